/*
 * Static helpers for the download code: hex MD5 of strings and files, choosing a download
 * directory, building a URL source with a fallback cache, and looking up a MIME type from a URL's
 * extension.
 */
package com.mibetro.midrive.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.mibetro.midrive.download.cache.DownloadCache;
import com.mibetro.midrive.download.cache.DownloadCacheProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.Logger;

public class DownloadUtils {
  private static final String TAG = "e";

  static final String REMOVE_TASK_ACTION = DownloadUtils.class.getSimpleName() + ".removetask";

  /**
   * Two lowercase hex digits per byte with a leading zero, e.g. byte 0x0a becomes 0a.
   */
  private static String toHex (byte[] bytes) {
    StringBuffer hashString = new StringBuffer();

    for (int i = 0, len = bytes.length;i < len;i++) {
      hashString.append(String.format("%02x", bytes[i]));
    }

    return hashString.toString();
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        Logger.error(TAG, "Error closing resource", e);
      }
    }
  }

  /**
   * Hashes the string's bytes in the platform default charset; MD5 is required on every Java
   * platform, so the checked exception is rethrown unchecked.
   */
  public static String md5(String input) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      return toHex(digest.digest(input.getBytes()));
    } catch (NoSuchAlgorithmException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /**
   * Prefers the app's external files directory for the type when storage is mounted and write
   * permission is granted. It falls back to the internal cache dir if that is null or cannot be
   * created.
   */
  public static File getDownloadDir(Context context, String type) {
    File appDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWriteStoragePermission(context)) {
      appDir = context.getExternalFilesDir(type);
    }
    if (appDir == null || (!appDir.exists() && !appDir.mkdirs())) {
      appDir = context.getCacheDir();
    }
    return appDir;
  }

  private static boolean hasWriteStoragePermission(Context context) {
    // 0 is PackageManager.PERMISSION_GRANTED.
    return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
  }

  /**
   * Returns null for a missing or non-regular file and for any read or digest error.
   */
  public static String fileMd5(File file) {
    if (!file.isFile()) {
      return null;
    }
    MessageDigest digest = null;
    FileInputStream in = null;
    byte buffer[] = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("MD5");
       in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024)) != -1) {
        digest.update(buffer, 0, len);
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      closeQuietly(in);
    return null;
    }

    // BigInteger drops leading zero digits, so the loop pads back to 32 chars, e.g. a digest
    // starting 00 1f gives 30 hex chars and gets two zeros.
    BigInteger bigInt = new BigInteger(1, digest.digest());

    String md5 = bigInt.toString(16);

    int zeros = 32 - md5.length();
    if (zeros > 0) {
      String sZero = "";
      for (int i = 0; i < zeros; i++) {
        sZero = sZero + "0";
      }
      md5 = sZero + md5;
    }

    return md5;
  }

  public static DownloadSource createSource(String url, DownloadCache cache) {
    // A null cache becomes the no-op cache, so UrlSource always gets one.
    if (cache == null) {
      cache = DownloadCacheProvider.getNoopCache();
    }
    return new UrlSource(url, cache);
  }

  public static String getMimeType(String url) {
    MimeTypeMap mime = MimeTypeMap.getSingleton();
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);

    return TextUtils.isEmpty(extension) ? null : mime.getMimeTypeFromExtension(extension);
  }

}
