/*
 * Holds the download directory, the name generator and the store later handed to PartialDownload,
 * and maps a URL to a file in that directory named by the generator.
 */
package com.mibetro.midrive.download;

import com.mibetro.midrive.download.file.FileCopier;
import com.mibetro.midrive.download.file.NameGenerator;

import java.io.File;

class DownloadFileLocator {
  public final File directory;

  public final NameGenerator nameGenerator;

  public final FileCopier progressStore;

  DownloadFileLocator(File directory, NameGenerator nameGenerator, FileCopier progressStore) {
    this.directory = directory;
    this.nameGenerator = nameGenerator;
    this.progressStore = progressStore;
  }

  File getFileForUrl(String url) {
    String name = nameGenerator.generateName(url);

    return new File(directory, name);
  }
}
