/*
 * Installs itself as the process-wide uncaught exception handler, writes a crash trace file with
 * app and device details, and then hands the crash to the handler that was installed before it.
 * init must run once with a context before any crash, because it captures the previous handler and
 * the context used for error tracking and device info. Trace files live under the files root in
 * log/crash, named by the second of the crash, and older ones are pruned so only the newest few
 * remain.
 */
package com.mibetro.sport.app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.tracking.TrackerHelper;
import app.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context context;
    private String crashDirName = "crash";

    /**
     * Runs only when more than three traces exist; it sorts newest first and deletes everything
     * from index 2 on, keeping two, so after the new trace is written the folder holds three.
     * Example: five files leave the two newest plus the new one.
     */
    private void trimOldLogs(File[] allFiles) {
        if (allFiles != null && allFiles.length > 3) {
            // Arrays.asList is backed by the array, so sorting the list reorders it in place
            // without copying.
            List<File> fileInTraces = Arrays.asList(allFiles);

            Collections.sort(fileInTraces, new Comparator<File>() {
                @Override
                public int compare(File file, File anotherFile) {
                    // Larger lastModified returns -1, putting newer files first.
                    long diff = file.lastModified() - anotherFile.lastModified();
                    if (diff > 0)
                        return -1;
                    else if (diff == 0)
                        return 0;
                    else
                        return 1;
                }
            });

            for (File traceFile : fileInTraces.subList(2, fileInTraces.size())) {
                if (traceFile.exists())
                    traceFile.delete();
            }
        }
    }

    /**
     * Without an earlier handler the process is killed directly so it does not keep running after
     * an uncaught exception.
     */
    private void forwardToDefaultHandler(Thread t, Throwable e) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    private String buildDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        StringBuilder sb = new StringBuilder();
        try {
            // If the package lookup fails, no device lines are added and the trace keeps only the
            // timestamp and stack trace.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        sb.append("APP Version:");
        sb.append(pi.versionName).append("_").append(pi.versionCode).append("\n");
        sb.append("OS Version:");
        sb.append(Build.VERSION.RELEASE);
        sb.append("_");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append("Vendor:");
        sb.append(Build.MANUFACTURER);
        sb.append("\n");
        sb.append("Model:");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append("CUP ABI:");
        sb.append(Build.CPU_ABI);
        sb.append("\n");
        return sb.toString();
    }


    private void saveCrashLog(Throwable ex) {
        try {
            long millisTime = System.currentTimeMillis();
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
            String timeStamp = format.format(new Date(millisTime));
            String traceName = timeStamp + ".trace";
            String crashDir = FileUtil.getFilesRootDir() + File.separator + "log";
            File crashesDirFile = new File(crashDir);
            if (!crashesDirFile.exists()) {
                // If the directory cannot be created the log is dropped silently, and the caller
                // still forwards the crash.
                if (!crashesDirFile.mkdirs()) return;
            }
            File traceFileFolder = new File(crashesDirFile, crashDirName);

            if (!traceFileFolder.exists()) {
                if (!traceFileFolder.mkdirs()) return;
            } else {
                // Pruning runs only when the folder already existed, since a newly created one is
                // empty.
                trimOldLogs(traceFileFolder.listFiles());
            }
            File file = new File(traceFileFolder, traceName);
            if (!file.exists()) {
                file.createNewFile();
            }
            PrintWriter print = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            print.println(timeStamp);
            String deviceInfo = buildDeviceInfo(context);
            print.println(deviceInfo);
            ex.printStackTrace(print);
            print.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler must be read before replacing it; calling init twice would make
        // this instance its own previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Tracking runs first, even when the thread or throwable is null.
        TrackerHelper.trackError(context, e);
        // The log is written only when both arguments are present; either way the crash is
        // forwarded.
        if (t == null || e == null) {
            forwardToDefaultHandler(t, e);
        } else {
            saveCrashLog(e);
            forwardToDefaultHandler(t, e);
        }
    }
}
