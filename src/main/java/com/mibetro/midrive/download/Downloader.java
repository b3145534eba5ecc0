/*
 * Starts, reuses and cancels DownloadTasks keyed by URL. Tasks live in a static map and run one at
 * a time on a static single-thread executor, so every Downloader instance shares them. A local
 * broadcast from each finishing task removes its URL through a receiver registered once per
 * process. Listener callbacks are posted to the main thread via callbackExecutor.
 */
package com.mibetro.midrive.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.midrive.download.file.ExtensionNameGenerator;
import com.mibetro.midrive.download.file.FileCopier;
import com.mibetro.midrive.download.file.NameGenerator;
import com.mibetro.midrive.download.file.NoopFileCopier;
import com.xiaomi.common.util.Md5Utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {

    /**
     * Static so getOrCreateTask and cancel serialise across all instances, matching the shared
     * task map.
     */
    private static final Object lock = new Object();
    private Context context;
    private final DownloadFileLocator locator;

    private final Executor callbackExecutor;

    public Downloader(Context context, DownloadFileLocator locator) {
        this.context = context.getApplicationContext();
        this.locator = Preconditions.requireNonNull(locator);
        registerReceiver(this.context);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posts each callback to the main looper, so listeners run on the UI thread.
        callbackExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * Single thread: downloads and the existing-file checks queued by download() run strictly in
     * submission order, each waiting behind the ones before it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final Map<String, DownloadTask> defaultTasks = new ConcurrentHashMap<>();

    /**
     * A URL whose task is still in the map reuses that task and only swaps in the new listener;
     * the md5 passed on that call is ignored.
     */
    private DownloadTask getOrCreateTask(String url, String md5, DownloadListener listener) {
        synchronized (lock) {
            Map<String, DownloadTask> activeTasks = defaultTasks;
            DownloadTask task = activeTasks.get(url);
            if (task == null) {
                task = new DownloadTask(context, callbackExecutor, url, md5, locator, listener);
                activeTasks.put(url, task);
                executor.submit(task);
            } else {
                task.setListener(listener);
            }

            return task;
        }
    }

    public static File getDefaultDownloadDir(Context context) {
        return DownloadUtils.getDownloadDir(context, Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Static flag, so only the first Downloader created in the process registers the receiver.
     */
    private static boolean receiverRegistered = false;

    public static void removeTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            defaultTasks.remove(url);
        }
    }

    /**
     * Removes the URL carried in the intent extra; an empty or missing URL is ignored.
     */
    private static final BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadUtils.REMOVE_TASK_ACTION.equals(intent.getAction())) {
                removeTask(intent.getStringExtra("url"));
            }
        }
    };

    /**
     * Defaults to the shared download directory, a NoopFileCopier store and an
     * ExtensionNameGenerator; only the directory and the name generator have setters.
     */
    public static final class Builder {
        private File directory;
        private FileCopier progressStore;
        private NameGenerator nameGenerator;
        private Context context;

        public Builder(Context context) {
            this.directory = getDefaultDownloadDir(context);
            this.progressStore = new NoopFileCopier();
            this.nameGenerator = new ExtensionNameGenerator();
            this.context = context;
        }

        private DownloadFileLocator createLocator() {
            return new DownloadFileLocator(directory, nameGenerator, progressStore);
        }

        public Downloader build() {
            DownloadFileLocator locator = createLocator();
            return new Downloader(context, locator);
        }

        public Builder setDirectory(File directory) {
            this.directory = Preconditions.requireNonNull(directory);
            return this;
        }

        public Builder setNameGenerator(NameGenerator nameGenerator) {
            this.nameGenerator = Preconditions.requireNonNull(nameGenerator);
            return this;
        }
    }

    private void startTask(String url, final String md5, final DownloadListener listener) {
        getOrCreateTask(url, md5, listener);
    }

    public File getFileForUrl(String url) {
        return locator.getFileForUrl(url);
    }

    /**
     * Throws NullPointerException with a message for a null URL; true only means a file exists at
     * the mapped path.
     */
    public boolean isDownloaded(String video) {
        Preconditions.requireNonNullWithMessage(video, "Url can't be null!");

        File file = getFileForUrl(video);

        return file.exists();
    }

    public void registerReceiver(Context context) {
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(completionReceiver, new IntentFilter(DownloadUtils.REMOVE_TASK_ACTION));
            receiverRegistered = true;
        }
    }

    public void download(final String url, final String md5, final DownloadListener listener, boolean ignoreCache) {
        // ignoreCache forces a new or reused task even when a file exists at the mapped path.
        if (ignoreCache || !isDownloaded(url)) {
            startTask(url, md5, listener);
        } else {
            // verify the existing file off the main thread before reusing it
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    File file = getFileForUrl(url);

                    // A file is reused when no md5 is given or its hash equals md5 exactly;
                    // otherwise it is fetched again through startTask.
                    if (file == null || (!TextUtils.isEmpty(md5) && !md5.equals(Md5Utils.md5OfFile(file)))) {
                        startTask(url, md5, listener);
                    } else {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAlreadyDownloaded();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Returns false when no task for the URL is in the map, e.g. after it finished and was
     * removed. A cancelled task stays in the map until its run() sends the removal broadcast.
     */
    public boolean cancel(String url) {
        synchronized (lock) {
            DownloadTask task = defaultTasks.get(url);
            if (task != null) {
                return task.cancel();
            }
            return false;
        }
    }

}
