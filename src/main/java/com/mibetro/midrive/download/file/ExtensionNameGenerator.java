/*
 * Builds a local file name from DownloadUtils.md5 of the download URL, adding the URL's extension
 * when it is short enough.
 */
package com.mibetro.midrive.download.file;

import android.text.TextUtils;

import com.mibetro.midrive.download.DownloadUtils;

public class ExtensionNameGenerator implements NameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    private String extractExtension(String url) {
        String result = "";

        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            result = url.substring(dotIndex + 1, url.length());
        }

        return result;
    }

    @Override
    public String generateName(String downloadUrl) {
        String ext = extractExtension(downloadUrl);
        String name = DownloadUtils.md5(downloadUrl);
        // An empty extension, including one from a trailing dot, leaves the bare hash with no dot
        // added.
        if (!TextUtils.isEmpty(ext)) {
            name += "." + ext;
        }
        return name;
    }

}
