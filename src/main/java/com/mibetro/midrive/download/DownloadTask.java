/*
 * Runs one URL download on a worker thread. It opens a source, resumes a partial file from the
 * bytes already stored, and appends chunks until the source ends. It then checks the length and an
 * optional MD5 before reporting success. Every listener callback is posted through the given
 * executor rather than called on the download thread, and each posted runnable rereads the
 * listener, so a cleared or replaced listener is honoured at delivery time. On completion,
 * cancellation or error the task first broadcasts REMOVE_TASK_ACTION synchronously with its URL,
 * then notifies the listener.
 */
package com.mibetro.midrive.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.midrive.download.file.PartialDownload;
import com.mibetro.midrive.download.cache.DownloadCacheProvider;

import java.util.concurrent.Executor;

import log.Logger;

public class DownloadTask implements Runnable {

    private static final String TAG = DownloadTask.class.getSimpleName();

    private String url;

    private String md5;

    private Context context;

    /**
     * Volatile because cancel() clears it from another thread; run() copies it once into a local
     * before use.
     */
    private volatile DownloadFileLocator locator;

    private volatile DownloadListener listener;

    /**
     * Set by cancel(); isCancelled also treats a thread interrupt as cancellation.
     */
    private volatile boolean cancelled;

    /**
     * Guards the cancel check plus append in the read loop and the whole of verifyFile, so
     * verification never overlaps an append.
     */
    private final Object lock = new Object();

    /**
     * Set by onError and read in run's finally block to skip the final progress report after a
     * failure.
     */
    private boolean failed;
    private final Executor executor;

    public DownloadTask(Context context, Executor executor,String url, String md5, DownloadFileLocator locator, DownloadListener listener) {
        this.url = url;
        this.md5 = md5;
        this.locator = locator;
        this.listener = listener;
        this.context = context.getApplicationContext();
        failed = false;
        this.executor = executor;
    }

    /**
     * Returns true only when the task is not cancelled, the stored byte count equals the source
     * length, and any expected MD5 matches case-insensitively. A mismatched MD5 deletes the file.
     * On success it asks the media scanner to index the file.
     */
    private boolean verifyFile(PartialDownload download, DownloadSource src) throws DownloadException {
        synchronized (lock) {
            if (isCancelled() || download.available() != src.length()) {
                return false;
            }

            download.complete();

            // An empty or null md5 skips the hash check; onVerifying is posted before hashing
            // because hashing runs here, on the download thread.
            if (!TextUtils.isEmpty(md5)) {
                if (listener != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onVerifying();
                            }
                        }
                    });
                }
                String fileMD5 = DownloadUtils.fileMd5(download.file);
                if (!md5.equalsIgnoreCase(fileMD5)) {
                    download.delete();
                    return false;
                }
            }

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            mediaScanIntent.setData(Uri.fromFile(download.getFile()));

            context.sendBroadcast(mediaScanIntent);
        }
        return true;
    }

    /**
     * Accepts null; a close failure is reported through onError, which marks the task failed and
     * notifies the listener.
     */
    private void closeSource(DownloadSource source) {
        if (source == null) {
            return;
        }

        try {
            source.close();
        } catch (DownloadException ex) {
            onError(new DownloadException("Error closing source " + source, ex));
        }
    }

    /**
     * Returns false only when available space is below 8192 bytes, e.g. 4096-byte blocks with one
     * free give 4096 and return false; any exception from StatFs falls through to true.
     */
    protected boolean hasEnoughStorage(){
        try {
            StatFs fs = new StatFs(locator.directory.getPath());
            long blockCount;
            long blockSize;
            long blocks;
            // The long getters exist from API 18; older releases use the int versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getBlockCountLong();
                blocks = fs.getAvailableBlocksLong();
            } else {
                blockSize = fs.getBlockSize();
                blockCount = fs.getBlockCount();
                blocks = fs.getAvailableBlocks();
            }
            if (blockSize * blocks < 8192) {
                Logger.info(TAG, "Download error storage unavailable!!");
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Checks both the cancel flag and the current thread's interrupt status, without clearing the
     * interrupt.
     */
    private boolean isCancelled() {
        return Thread.currentThread().isInterrupted() || cancelled;
    }

    /**
     * Note the argument order: onProgress receives total first, so notifyProgress(4096, 10000)
     * calls onProgress(10000, 4096).
     */
    protected void notifyProgress(final long progress, final long total) {
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(total, progress);
                    }
                }
            });
        }
    }

    private void notifyCompleted(final PartialDownload download) {
        // The synchronous broadcast lets the Downloader drop this URL from its task map before the
        // listener hears of it, so a new download of the same URL starts a fresh task.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(DownloadUtils.REMOVE_TASK_ACTION).putExtra("url", url));
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompleted(download.getFile());
                    }
                }
            });
        }
    }

    private void notifyCancelled() {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(DownloadUtils.REMOVE_TASK_ACTION).putExtra("url", url));
        if (listener != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCancelled();
                    }
                }
            });
        }
    }

    /**
     * Marks the task failed and logs interruptions at info level, other errors at error level. It
     * tells the listener onStorageUnavailable when free space is under the hasEnoughStorage limit,
     * otherwise onFailed.
     */
    protected final void onError(Throwable ex) {
        failed = true;
        if (ex instanceof InterruptedDownloadException) {
            Logger.info(TAG, "Download is interrupted");
        } else {
            Logger.error(TAG, "Download error", ex);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent(DownloadUtils.REMOVE_TASK_ACTION).putExtra("url", url));

        if (listener != null) {
            // Storage is checked on the calling thread before posting, so the callback itself does
            // no disk work.
            final boolean storageUnavailable = !hasEnoughStorage();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (storageUnavailable) {
                            listener.onStorageUnavailable();
                        } else {
                            listener.onFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by Downloader when the same URL is requested again; later callbacks go to the new
     * listener.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag and drops locator and listener; the worker notices on its next chunk.
     * Because the listener is cleared, queued callbacks deliver nothing. Always returns true.
     */
    public boolean cancel() {
        cancelled = true;
        locator = null;
        listener = null;
        return true;
    }

    @Override
    public void run() {
        // A task cancelled before it starts still sends the removal broadcast.
        if (isCancelled()) {
            notifyCancelled();
            return;
        }
        try {
            DownloadSource sourceUrl = DownloadUtils.createSource(url, DownloadCacheProvider.getPersistentCache(context));
            DownloadFileLocator locator = this.locator;
            PartialDownload dl;
            try {
                // A file already marked complete is deleted before available() is read below.
                dl = new PartialDownload(locator.getFileForUrl(url), locator.directory, locator.progressStore);
                if (dl.isCompleted()) {
                    dl.delete();
                }
            } catch (Exception e) {
                // The source is closed here because the later finally that closes it is not
                // reached on this path.
                closeSource(sourceUrl);
                throw e;
            }
            // totalBytes stays -1 until the source length is known; both are ints, so counts are
            // limited to Integer.MAX_VALUE bytes.
            int downloadedBytes = 0;
            int totalBytes = -1;
            try {
                // resume from the bytes already stored on disk
                downloadedBytes = dl.available();
                sourceUrl.seek(downloadedBytes);
                totalBytes = sourceUrl.length();
                int bytesRead = -1;
                byte[] buffer = new byte[8192];
                while ((bytesRead = sourceUrl.read(buffer)) != -1) {
                    synchronized (lock) {
                        // Checked under the lock once per 8192-byte chunk, so cancellation takes
                        // effect between chunks and no chunk is appended after it is seen.
                        if (isCancelled()) {
                            notifyCancelled();
                            return;
                        }
                        dl.append(buffer, bytesRead);
                    }
                    downloadedBytes += bytesRead;
                    notifyProgress(downloadedBytes, totalBytes);
                }
                // When verification fails, a cancel seen afterwards takes priority over reporting
                // an error.
                if (verifyFile(dl, sourceUrl)) {
                    notifyCompleted(dl);
                } else if (isCancelled()) {
                    notifyCancelled();
                } else {
                    onError(new DownloadException("con`t complete file"));
                }
            } catch (Throwable t) {
                onError(t);
            } finally {
                closeSource(sourceUrl);
                // After a cancel or early stop, a last progress report with the reached counts is
                // sent, e.g. 4096 of 10000. It is skipped once onError has run or when the counts
                // match.
                if (!failed && downloadedBytes != totalBytes) {
                    notifyProgress(downloadedBytes, totalBytes);
                }
            }
        } catch (DownloadException ex) {
            // Failures creating the source or the partial download arrive here and are reported
            // like read errors.
            onError(ex);
        } catch (Exception ex) {
            onError(ex);
        }
    }
}
