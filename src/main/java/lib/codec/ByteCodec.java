package lib.codec;

import java.util.Base64;

/**
 * Turns bytes into the Base64 text that the cloud carries (auth challenges, raw data) and back.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.getDecoder().decode(text);
    }
}
