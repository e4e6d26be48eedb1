/*
 * Single-method callback that delivers a string result.
 */
package unnamed;

public interface StringCallback {
    void onStringReceived(String response);
}
