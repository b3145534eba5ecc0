/*
 * Fills a DownloadState from the system DownloadManager row for its downloadId. Size, bytes, local
 * path, status and reason are copied into the same object, which is then returned. When the query
 * finds no row, the object comes back unchanged.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

class DownloadManagerQuery implements DownloadStateQuery {

    private final DownloadManager systemDownloadManager;

    DownloadManagerQuery(Context context) {
        systemDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public DownloadState refreshState(@NonNull DownloadState downloadState) {
        final long downloadId = downloadState.downloadId;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        final Cursor cursor = systemDownloadManager.query(query);
        if (cursor.moveToFirst()) {
            int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int localUrlIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

            // Sizes are read with getInt and widened to long.
            long totalSize = cursor.getInt(sizeIndex);
            long downloadedBytes = cursor.getInt(downloadedIndex);
            int status = cursor.getInt(statusIndex);
            int reason = cursor.getInt(reasonIndex);

            final String localUrl = cursor.getString(localUrlIndex);

            downloadState.downloadedBytes = downloadedBytes;
            downloadState.totalSize = totalSize;

            if (!TextUtils.isEmpty(localUrl)) {
                downloadState.localPath = localUrl.replace("file://", "");
            }

            downloadState.status = status;
            downloadState.reason = reason;

            // 失败时保留之前的实际下载字节数
            if (!downloadState.isFailed()) {
                // isFailed reads the status and reason written just above, so this check must come
                // after them. On a failure with reason 1 and a known size, the earlier
                // realDownloadedBytes is kept, and getPercent shows the last progress instead of
                // the system's count.
                downloadState.realDownloadedBytes = downloadedBytes;
            }
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();

        return downloadState;
    }
}
