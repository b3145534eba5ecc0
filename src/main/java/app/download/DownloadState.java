/*
 * Mutable state of one system download, identified by an app key and a DownloadManager id.
 * DownloadManagerQuery fills it in. The predicates combine the system status with whether the
 * local file exists, and progress comes from realDownloadedBytes, not downloadedBytes.
 */
package app.download;

import android.app.DownloadManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

public class DownloadState {

    public final String key;
    public final long downloadId;
    public long totalSize;
    public long downloadedBytes;

    /**
     * 实际下载的字节数
     */
    public long realDownloadedBytes;

    public String localPath;

    /**
     * @see DownloadManager#STATUS_RUNNING
     */
    public int status;

    /**
     * @see DownloadManager#COLUMN_REASON
     */
    public int reason;

    public DownloadState(String key, long downloadId) {
        this.key = key;
        this.downloadId = downloadId;
    }

    private boolean isSuccessful() {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isFileExists() {
        // Checks the file system on each call.
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    public int getPercent() {
        if (totalSize <= 0) {
            return 0;
        }

        // Multiplies before dividing so small fractions are not lost. Example: 512 of 2048 bytes
        // gives 25. A size of 0 or less gives 0.
        return (int) (realDownloadedBytes * 100 / totalSize);
    }

    /**
     * 系统下载完成并且本地文件存在
     */
    public boolean isComplete() {
        // Complete and isFileMissing are exclusive; both need STATUS_SUCCESSFUL.
        return isSuccessful() && isFileExists();
    }

    /**
     * 系统下载完成但是文件不存在
     */
    public boolean isFileMissing() {
        return isSuccessful() && !isFileExists();
    }

    /**
     * 系统下载失败并且 reason 为 1
     */
    public boolean isFailed() {
        // A totalSize of 0 or less never counts as failed.
        return totalSize > 0 && status == DownloadManager.STATUS_FAILED && reason == 1;
    }

    @NonNull
    @Override
    public String toString() {
        return "DownloadState{" +
            "key='" + key + '\'' +
            ", downloadId=" + downloadId +
            ", total=" + totalSize +
            ", downloaded=" + downloadedBytes +
            ", realDownloaded=" + realDownloadedBytes +
            ", localUrl='" + localPath + '\'' +
            ", status=" + status +
            ", reason=" + reason +
            '}';
    }
}
