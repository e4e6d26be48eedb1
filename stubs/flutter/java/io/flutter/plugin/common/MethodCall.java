// Stand-in for the Flutter embedding (not served here).
package io.flutter.plugin.common;

/**
 * Flutter's class also offers argument(key) lookups, which this stub lacks.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return arguments == null ? method : method + "(" + arguments + ")";
    }
}
