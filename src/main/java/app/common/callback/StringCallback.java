/*
 * Single-method callback delivering one String result to the caller.
 */
package app.common.callback;

public interface StringCallback {
    void onResult(String value);
}
