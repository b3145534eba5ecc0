/*
 * Callbacks through which a download reports its outcome and progress; DownloadTask posts them
 * through its callback executor.
 */
package com.mibetro.midrive.download;

import java.io.File;

public interface DownloadListener {

    void onAlreadyDownloaded();

    void onCompleted(File file);

    void onVerifying();

    void onProgress(long totalBytes, long downloadedBytes);

    void onCancelled();

    void onFailed();

    void onStorageUnavailable();

}
