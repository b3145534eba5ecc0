package com.mibetro.key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native request-signing library "banyackey" (not available): the stand-in
 * native library built from stubs/jni/banyackey.c hands MibetroKeyUtils.sign to this method.
 * The signature is a plain SHA-256 digest of the timestamp and the content, its first 32 hex
 * digits (the length AppConfigBridge.verifySignature reads a signature at); it holds no secret
 * and no key.
 */
public final class BanyackeyStandIn {

    private BanyackeyStandIn() {
    }

    public static String sign(long timestamp, String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((timestamp + ":" + data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
