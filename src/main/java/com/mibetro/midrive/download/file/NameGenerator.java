/*
 * Strategy that derives a local file name from a download URL.
 */
package com.mibetro.midrive.download.file;

public interface NameGenerator {

    String generateName(String downloadUrl);

}
