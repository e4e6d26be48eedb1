// Stand-in for the Flutter embedding (not served here): the messenger between the app and Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Delivers a method call to the Dart side of the channel. */
    void send(String channel, MethodCall call);

    /** Registers the handler that receives the Dart side's calls on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
