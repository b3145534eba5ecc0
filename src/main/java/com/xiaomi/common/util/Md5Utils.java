/*
 * Computes MD5 digests and renders them as lowercase hex. md5 hashes a string in memory and
 * returns "" if MD5 is unavailable. The file variants stream the file through computeFileDigest in
 * 1 KB chunks and return null if it is not a regular file or cannot be read.
 */
package com.xiaomi.common.util;

import androidx.annotation.NonNull;

import app.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null str throws here, since only
            // NoSuchAlgorithmException is caught.
            instance.update(str.getBytes());
            str = toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            str = null;
        }
        return str == null ? "" : str;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 255);
            // Single digits are padded, e.g. byte 0x0A becomes "0a", so a 16-byte digest always
            // yields 32 characters.
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static String md5OfFile(File file) {
        return toHex(computeFileDigest(file));
    }

    public static String md5OfPath(@NonNull String path) {
        return toHex(computeFileDigest(new File(path)));
    }

    public static byte[] computeFileDigest(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            fileInputStream.close();
            return instance.digest();
        } catch (Exception e) {
            e.printStackTrace();
            // Only the failure path closes the stream through FileUtil; on success it was closed
            // above.
            FileUtil.closeQuietly(fileInputStream);
            return null;
        }
    }
}
