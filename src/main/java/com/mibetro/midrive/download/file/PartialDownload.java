/*
 * Writes a download into a temporary file named after the target plus ".download" (for "map.zip",
 * "map.zip.download" in the given folder), appending chunk by chunk, then moves it onto the
 * target. Completion is judged from the disk alone: the target exists and the temporary file does
 * not.
 */
package com.mibetro.midrive.download.file;

import com.mibetro.midrive.download.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A download in progress: bytes go to "name.download" in the folder, and complete() moves that
 * file to its final name (through the copier when a rename fails).
 */
public class PartialDownload {

    private static final String TEMP_SUFFIX = ".download";

    public File file;
    private final File tempFile;
    private final FileCopier copier;

    public PartialDownload(File file, File directory, FileCopier copier) throws DownloadException {
        this.file = file;
        this.tempFile = new File(directory, file.getName() + TEMP_SUFFIX);
        this.copier = copier;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DownloadException("cannot create the download folder " + directory);
        }
    }

    public File getFile() {
        return file;
    }

    /** Bytes stored so far. */
    public int available() {
        return (int) (isCompleted() ? file.length() : tempFile.length());
    }

    public void append(byte[] data, int length) throws IOException {
        // Each call opens the temporary file in append mode, so bytes accumulate across calls and
        // across restarts.
        try (FileOutputStream out = new FileOutputStream(tempFile, true)) {
            out.write(data, 0, length);
        }
    }

    public boolean isCompleted() {
        return file.exists() && !tempFile.exists();
    }

    public void complete() {
        if (isCompleted()) {
            return;
        }
        // Any old target is removed first, so the moved file takes its place.
        file.delete();
        if (!tempFile.renameTo(file)) {
            try {
                // renameTo can fail, for example across storage volumes. Then the bytes are copied
                // and the temporary file is removed; a failed copy leaves the temporary file in
                // place.
                copier.copyFile(tempFile, file);
            } catch (IOException e) {
                throw new IllegalStateException("cannot move the download to " + file, e);
            }
            tempFile.delete();
        }
    }

    public void delete() {
        tempFile.delete();
        file.delete();
    }
}
