// Stand-in for the Flutter embedding (not served here). There is no Dart VM: what the app sends
// to Dart is kept in sentToDart, and callFromDart plays the Dart side calling into the app.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final List<String> sentToDart = new ArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public synchronized void send(String channel, MethodCall call) {
        sentToDart.add(channel + ": " + call);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Each message sent to Dart, as "channel: method(arguments)". */
    public synchronized List<String> getSentToDart() {
        return new ArrayList<>(sentToDart);
    }

    /** Calls the app's handler of the channel as Dart would; false when nothing handles it. */
    public boolean callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) return false;
        handler.onMethodCall(call, result);
        return true;
    }
}
