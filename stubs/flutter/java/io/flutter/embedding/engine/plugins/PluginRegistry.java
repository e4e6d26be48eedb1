// Stand-in for the Flutter embedding (not served here): attaches plugins to the engine.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final Context context;
    private final BinaryMessenger messenger;

    public PluginRegistry(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, messenger));
    }
}
