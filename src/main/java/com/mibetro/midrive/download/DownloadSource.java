/*
 * Byte source a download reads from, seeking past bytes already stored before reading.
 */
package com.mibetro.midrive.download;

public interface DownloadSource {

    void seek(int offset) throws DownloadException;

    int read(byte[] buffer) throws DownloadException;

    int length() throws DownloadException;

    void close() throws DownloadException;

}
