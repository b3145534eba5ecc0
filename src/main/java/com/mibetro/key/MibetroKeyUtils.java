/*
 * Signs request content through a native method, appending the user id when present;
 * loadNativeLibrary must run before signRequest.
 */
package com.mibetro.key;

public class MibetroKeyUtils {

    public static void loadNativeLibrary() {
        System.loadLibrary("banyackey");
    }

    private native String sign(long timestamp , String data);

    public String signRequest(long timestamp, Long userId, String content) {
        if (userId != null) {
            return sign(timestamp, content + userId);
        }
        return sign(timestamp, content);
    }
}
