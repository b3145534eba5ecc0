/*
 * Uses the text after the URL's last slash as the file name, dropping any query string that
 * follows it.
 */
package com.mibetro.midrive.download.file;

public class UrlPathNameGenerator implements NameGenerator {

    @Override
    public String generateName(String downloadUrl) {
        int slashIndex = downloadUrl.lastIndexOf("/");
        int questionMarkIndex = downloadUrl.lastIndexOf("?");

        int start = slashIndex < 0 ? 0 : slashIndex + 1;
        int end = questionMarkIndex > start ? questionMarkIndex : 0;

        String name;
        if (end > 0) {
            name = downloadUrl.substring(start, end);
        } else {
            name = downloadUrl.substring(start);
        }

        return name;

    }


}
