/*
 * Refreshes a DownloadState in place; the test constructor accepts any implementation.
 */
package app.download;

import androidx.annotation.NonNull;

interface DownloadStateQuery {

    DownloadState refreshState(@NonNull DownloadState downloadState);
}
