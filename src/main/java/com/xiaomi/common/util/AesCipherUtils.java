/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. Each public method turns the hex
 * key into an AES key through ByteUtils.hexToBytes and passes it to a private helper, along with
 * one fixed IV. Each call creates a fresh Cipher, so no cipher state is shared between calls.
 */
package com.xiaomi.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtils {
    /**
     * CBC needs exactly 16 IV bytes; because both directions use the same IV, decrypt reverses
     * only output produced here with the same key.
     */
    private static final byte[] IV = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    public static byte[] decrypt(String hexKey, byte[] data) throws Exception {
        return decryptWithKey(buildKey(hexKey), IV, data);
    }

    private static byte[] decryptWithKey(SecretKeySpec secretKeySpec, byte[] iv, byte[] data) throws Exception {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; doFinal throws when the input length is not a multiple of
        // 16 or the padding check fails.
        instance.init(2, secretKeySpec, new IvParameterSpec(iv));
        return instance.doFinal(data);
    }

    public static byte[] encryptText(String hexKey, String text) throws Exception {
        return encryptWithKey(buildKey(hexKey), IV, text.getBytes("UTF-8"));
    }

    public static byte[] encryptBytes(String hexKey, byte[] data) throws Exception {
        return encryptWithKey(buildKey(hexKey), IV, data);
    }

    private static byte[] encryptWithKey(SecretKeySpec secretKeySpec, byte[] iv, byte[] data) throws Exception {
        Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; output is padded to the next multiple of 16, e.g. 5 input
        // bytes give 16 and 16 give 32.
        instance.init(1, secretKeySpec, new IvParameterSpec(iv));
        return instance.doFinal(data);
    }

    private static SecretKeySpec buildKey(String hexKey) throws Exception {
        // The hex must decode to 16, 24 or 32 bytes (32, 48 or 64 digits), or cipher init rejects
        // the key.
        return new SecretKeySpec(ByteUtils.hexToBytes(hexKey), "AES");
    }
}
