/*
 * Holds one integer code, which callers read through its getter.
 */
package app.device.code;

public class DeviceCode {
    private int code;

    public int getCode() {
        return code;
    }
}
