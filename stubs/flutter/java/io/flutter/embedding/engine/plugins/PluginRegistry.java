// Stand-in for the Flutter embedding (not served here): attaches plugins to the engine.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final BinaryMessenger messenger;

    public PluginRegistry(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
    }
}
