/*
 * Tracks app downloads run by the system DownloadManager. A content observer on the downloads
 * provider queues, on a dedicated HandlerThread, a refresh of every key in pendingKeys. Each
 * refresh loads the DownloadState from the EntryStore, updates it through DownloadStateQuery, then
 * writes it back or removes it. Listeners registered for that key are told when the percent or
 * status changes, and a completed .apk is handed to ApkInstaller. There is one instance, created
 * by getInstance with double-checked locking.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.cache.store.CompositeEntryStore;
import app.cache.store.EntryStore;
import log.Logger;
import app.logger.AppLogger;

import com.mibetro.sport.common.update.ApkInstaller;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class AppDownloadManagerImpl implements AppDownloadManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile AppDownloadManagerImpl instance;
    /**
     * Listeners per download key, read by dispatchDownloadState.
     */
    private final Map<String, List<DownloadStateListener>> downloadListeners = new ConcurrentHashMap<>();
    /**
     * Keys refreshed, with install enabled, on every change reported by the downloads provider.
     */
    private final HashSet<String> pendingKeys = new HashSet<>();
    private final EntryStore store;
    private final DownloadStateQuery statusQuery;
    private final Context context;
    private final Executor callbackExecutor;

    private AppDownloadManagerImpl(@NonNull Context context, @NonNull DownloadStateQuery statusQuery, @NonNull EntryStore store) {
        // This constructor creates its own download thread; the test constructor takes any
        // executor.
        this(context, statusQuery, store, createExecutor());
    }

    /**
     * Notifies only the listeners registered under the state's key, in list order on the calling
     * thread. When none exist, it logs and returns.
     */
    @SuppressLint("DefaultLocale")
    private void dispatchDownloadState(DownloadState downloadState) {
        if (downloadListeners.isEmpty()) {
            AppLogger.log(String.format("%s dispatchDataIfNeed map listener is null", "|UPDATE|"));
            return;
        }

        final String deviceKey = downloadState.key;
        List<DownloadStateListener> listeners = downloadListeners.get(deviceKey);

        if (listeners == null || listeners.isEmpty()) {
            AppLogger.log(String.format("%s dispatchDataIfNeed listener is null key:%s", "|UPDATE|", deviceKey));
            return;
        }
        AppLogger.log(String.format("%s dispatchDataIfNeed percent:%d key:%s", "|UPDATE|", downloadState.getPercent(), deviceKey));
        for (DownloadStateListener listener : listeners) {
            listener.onStateChanged(downloadState);
        }
    }

    private static Executor createExecutor() {
        // The executor posts each task to this thread's Looper, so refreshes run one at a time, in
        // the order they were queued.
        final HandlerThread thread = new HandlerThread("App download");
        thread.start();

        final Handler handler = new Handler(thread.getLooper());
        return handler::post;
    }

    public static AppDownloadManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDownloadManagerImpl.class) {
                if (instance == null) {
                    // Only the application context is kept, so the caller's own context object is
                    // not held. Contexts passed on later calls are ignored.
                    final Context appContext = context.getApplicationContext();
                    instance = new AppDownloadManagerImpl(
                        appContext,
                        new DownloadManagerQuery(context),
                        new CompositeEntryStore()
                    );
                }
            }
        }

        return instance;
    }

    @VisibleForTesting
    void updateDownloadState(String key, boolean installOnComplete) {
        final DownloadState downloadState = this.store.get(key);

        if (downloadState == null) {
            return;
        }

        // 进度不需要更新
        if (downloadState.isComplete()) {
            // A completed state returns here, so the install below runs only on the refresh in
            // which the download turns complete.
            return;
        }

        // Saved before refreshState mutates this same object, so that changes can be detected.
        final int oldPercent = downloadState.getPercent();
        final int oldStatus = downloadState.status;

        this.statusQuery.refreshState(downloadState);

        // The download succeeded but its file is gone. The entry is dropped and both byte counts
        // are zeroed, so listeners see 0 percent.
        if (downloadState.isFileMissing()) {
            store.remove(key);
            downloadState.downloadedBytes = 0;
            downloadState.realDownloadedBytes = 0;
            dispatchDownloadState(downloadState);
        } else {
            this.store.put(downloadState);

            Logger.log("AppDownloadManagerImpl", "Download progress change " + downloadState);

            // Example: 40 percent and running both before and after the refresh dispatches
            // nothing; 40 to 45, or a status change at the same percent, dispatches.
            if (oldPercent != downloadState.getPercent() || oldStatus != downloadState.status) {
                dispatchDownloadState(downloadState);
            }
        }

        if (installOnComplete) {
            // isComplete already requires a non-empty localPath whose file exists, so endsWith has
            // a path to test.
            if (downloadState.isComplete() && downloadState.localPath.endsWith(".apk")) {
                ApkInstaller.install(context, new File(downloadState.localPath));
            }
        }
    }

    @VisibleForTesting
    AppDownloadManagerImpl(@NonNull Context context, @NonNull DownloadStateQuery statusQuery, @NonNull EntryStore store, @NonNull Executor executor) {
        this.context = context;
        this.statusQuery = statusQuery;
        this.store = store;
        this.callbackExecutor = executor;

        // notifyForDescendants is true, so changes to any single download under the URI also
        // trigger this observer.
        context.getApplicationContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, new ContentObserver(null) {

            private void updatePendingDownloads() {
                if (pendingKeys.isEmpty()) {
                    return;
                }
                for (String key : pendingKeys) {
                    updateDownloadState(key, true);
                }
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                // The observer has no Handler, so refresh work is moved to callbackExecutor and
                // runs on the download thread.
                callbackExecutor.execute(this::updatePendingDownloads);
            }
        });
    }

    public interface DownloadStateListener {

        void onStateChanged(DownloadState downloadState);
    }
}
