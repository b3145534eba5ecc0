/*
 * Application object that wires up process-wide services at startup. onCreate first does the work
 * every process needs: time-zone tracking, the file logger, secure storage, tracker flushing and
 * crash handling. Only in the main process does it then go on to the native library, login, maps,
 * lifecycle tracking, the RxJava error handler, versioned config, API clients, environment,
 * logging bridges, database, cached devices and refresh-layout defaults, in that order. Other code
 * reaches the app through the static instance, the lifecycle-tracker accessors and one shared
 * thread pool.
 */
package com.mibetro.sport.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import app.common.log.LogCallbacks;
import app.logger.AppLogger;
import app.logger.LogConfig;
import app.logger.LogLevels;
import app.logger.Logger;
import app.logger.printer.LogWriter;
import app.logger.printer.file.builder.FileLogWriterBuilder;
import app.logger.printer.file.naming.LogFileName;
import app.logger.printer.file.backup.LogFileSizeStrategy;
import app.fitness.api.ApiSessionProvider;
import app.fitness.api.MaiBridge;
import app.fitness.api.MiioBridge;
import app.bluetooth.bridge.BluetoothBridge;
import app.bridge.AppConfigBridge;
import app.device.manager.DeviceManager;
import app.secure.prefs.SecureManager;
import app.tracking.TrackerHelper;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.AppVersionUtils;
import app.util.FileUtil;
import app.util.PrefHelper;

import com.mibetro.key.MibetroKeyUtils;
import com.mibetro.sport.R;
import com.mibetro.sport.app.support.AppLifecycleTracker;
import com.mibetro.sport.app.support.CrashHandler;
import com.mibetro.sport.app.support.EnvironmentSwitcher;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.common.util.sp.StartConfig;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;
import com.mibetro.sport.start.login.LoginManager2;
import com.mapbox.mapboxsdk.Mapbox;
import com.xiaomi.common.api.ApiClient;
import com.xiaomi.common.api.ApiLogger;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.viewlib.refresh.SmartRefreshLayout;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTimeZone;

public class WearableApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate; getInstance and getAppContext return null before then.
     */
    private static WearableApplication instance;
    /**
     * Created only in the main process, so it stays null in other processes. Of the accessors
     * below, only isStateManagerReady checks for that.
     */
    private AppLifecycleTracker appStateManager;
    /**
     * A single cached pool handed out by getExecutorService. Idle threads are reused, and new
     * threads are created on demand with no upper limit.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    public static WearableApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Joda-Time keeps its own default zone apart from the JVM's. On each system time-zone change
     * this resets it from TimeZone.getDefault, so later Joda date-times use the new zone.
     */
    private BroadcastReceiver timeZoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Registered before the main-process check, so every process tracks zone changes.
        IntentFilter timeZoneChangeFilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
        registerReceiver(this.timeZoneReceiver, timeZoneChangeFilter);

        // Runs first so that AppLogger is set up before any later step logs through it.
        initFileLogger();
        SecureManager.init(this);
        initSdkBootstrap();
        CrashHandler.getInstance().init(this);

        // Secondary processes stop here; everything below runs only in the main process.
        if (!AppUtils.isMainProcess(this)) {
            return;
        }

        MibetroKeyUtils.loadNativeLibrary();

        // Set up before initApiClients, whose session provider reads from LoginManager2.
        LoginManager2.init(this);

        Mapbox.getInstance(getApplicationContext(), getString(R.string.mapbox_key));
        ApplicationUtils.init(instance, AppInfo.isDebugBuild());
        // Must exist before anything calls the visibility or activity accessors below.
        appStateManager = new AppLifecycleTracker(this);
        initRxErrorHandler();
        initVersionState();
        initApiClients();
        EnvironmentSwitcher.getInstance().applyStoredEnvironment();
        initLogging();
        RealmDbHelper.init();
        loadCachedDevices();
        initRefreshLayout();

        NotifySyncService.start(this);
    }

    /**
     * Forwards Bluetooth bridge log callbacks to a logger tagged "Wearable.ble", each entry
     * formatted as "[tag] message". Debug and info callbacks both land at verbose level, while
     * errors and warnings keep their own levels.
     */
    private void initLogging() {
        BluetoothBridge.initialize(this, new LogCallbacks.LogCallback() {
            Logger logger = AppLogger.tag("Wearable.ble").build();
            @Override
            public void onError(String tag, String message) {
                logger.errorFormat("[%s] %s", tag, message);
            }

            @Override
            public void onDebug(String tag, String message) {
                logger.verboseFormat("[%s] %s", tag, message);
            }

            @Override
            public void onWarn(String tag, String message) {
                logger.warnFormat("[%s] %s", tag, message);
            }

            @Override
            public void onInfo(String tag, String message) {
                logger.verboseFormat("[%s] %s", tag, message);
            }
        });
    }

    /**
     * Clears the stored app config when the saved version is empty (first run) or differs from the
     * installed one, for example saved "1.2" against current "1.3". It then records the current
     * version and loads the config, so the clear always happens before loadConfig reads.
     */
    @SuppressLint("CheckResult")
    private void initVersionState() {
        {
            // Runs before the getInstance calls below and uses the region currently stored in
            // StartConfig.
            AppConfigBridge.init(this, StartConfig.getInstance().getCurrentRegion());
        }

        {
            String savedVersion = PrefHelper.getInstance().getString("saved.last.app.version", "");
            String currentVersion = AppVersionUtils.getVersionName(this);
            if (TextUtils.isEmpty(savedVersion) || !savedVersion.equals(currentVersion)) {
                AppConfigBridge.getInstance().clearConfigFile(this);
            }
            // Written on every start, so after an upgrade the next start with the same version
            // skips the clear.
            PrefHelper.getInstance().putString("saved.last.app.version", currentVersion);

            AppConfigBridge.getInstance().loadConfig();
        }
    }

    /**
     * Restores the device list serialized at DeviceManager's cache path. A null read only logs,
     * and any read or cast failure is caught and logged so startup carries on.
     */
    private void loadCachedDevices() {
        AppLogger.info("|DEVICE|readDeviceList from cache on app create");
        try{
            Serializable serializable = FileUtil.readSerializable(DeviceManager.getInstance().getDeviceCachePath());
            if (null == serializable) {
                AppLogger.info("|DEVICE|app initDeviceModels,readDeviceList:null");
            } else {
                // An unchecked raw cast: the element types of the list are not checked here.
                final ArrayList devices = ((ArrayList) serializable);
                DeviceManager.getInstance().onDeviceListRequested(true, devices, null);
                AppLogger.info("|DEVICE|app initDeviceModels,readDeviceList" + devices.size());
            }
        } catch (Exception e) {
            AppLogger.error("|DEVICE|app initDeviceModels", e);
        }
    }

    /**
     * Reports whether the main activity is in the foreground, whereas isAppForeground covers the
     * app as a whole. Both need the main-process tracker.
     */
    public boolean isAppVisible() {
        return appStateManager.isMainActivityForeground();
    }

    public boolean isAppForeground() {
        return appStateManager.isAppInForeground();
    }

    /**
     * Alias of isAppVisible.
     */
    public boolean isMainPageCurrent() {
        return isAppVisible();
    }

    /**
     * Alias of isAppForeground.
     */
    public boolean isForeground() {
        return isAppForeground();
    }

    /**
     * Returns false instead of failing when the tracker was never created, as in secondary
     * processes.
     */
    public boolean isStateManagerReady() {
        return appStateManager != null && appStateManager.isMainActivityAlive();
    }

    public Activity getCurrentActivity() {
        return appStateManager.getCurrentActivity();
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Sets up AppLogger to write "Wearable.log" into FileUtil's log directory, one pipe-separated
     * line per entry.
     */
    private void initFileLogger() {
        final String appVersion = AppVersionUtils.getVersionName(this);
        final boolean debugBuild = AppInfo.isDebugBuild();

        LogConfig.LogConfigBuilder configBuilder = new LogConfig.LogConfigBuilder();
        // Integer.MIN_VALUE lets every level through in debug builds; release builds use threshold
        // 4.
        configBuilder.setLogLevel(debugBuild ? Integer.MIN_VALUE : 4);
        configBuilder.setTag("Wearable");
        LogConfig logConfig = configBuilder.build();

        LogWriter logWriter = new LogWriter();
        FileLogWriterBuilder writerBuilder = new FileLogWriterBuilder(FileUtil.getLogDir());
        writerBuilder.setFileName(new LogFileName(String.format("%s.log", "Wearable")));
        // Size threshold in bytes for backing up the log file: 20971520 (20 MiB) in debug builds
        // and 2097152 (2 MiB) in release.
        writerBuilder.setBackupStrategy(new LogFileSizeStrategy(debugBuild ? 20 * 1024 * 1024L : 2 * 1024 * 1024L));
        // Each line reads time|version|level|tag|message, with the time to the millisecond and the
        // version name captured once when this method runs.
        writerBuilder.setFormatter((logLevel, tag, message) -> String.format("%s|%s|%s|%s|%s",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date()),
                appVersion,
                LogLevels.getLevelName(logLevel),
                tag,
                message));

        AppLogger.init(logConfig, logWriter, writerBuilder.build());
    }

    /**
     * Builds and installs the two API bridges. Each logs its messages at verbose level under the
     * "Wearable.api" tag.
     */
    private void initApiClients() {
        ApiClient.Builder miOnlineApiBuilder = new MiioBridge.MiioBridgeBuilder(this);
        miOnlineApiBuilder.setLogger(new ApiLogger() {
            Logger logger = AppLogger.tag("Wearable.api").build();
            @Override
            public void log(String message) {
                logger.verbose(message);
            }
        });

        MiioBridge.initialize(miOnlineApiBuilder);

        MaiBridge.MaiBridgeBuilder builder = new MaiBridge.MaiBridgeBuilder(this);
        // The provider looks up LoginManager2 each time it is called, so it returns whatever
        // session id and user are current then rather than values fixed at startup. Either may be
        // null.
        builder.setProvider(new ApiSessionProvider() {
            @Nullable
            @Override
            public String getAccountId(Context context) {
                return LoginManager2.getInstance().getSessionId();
            }

            @Nullable
            @Override
            public UserToken getCredentials(Context context) {
                return LoginManager2.getInstance().getUser();
            }
        });
        builder.setLogger(new ApiLogger() {
            Logger logger = AppLogger.tag("Wearable.api").build();
            @Override
            public void log(String message) {
                logger.verbose(message);
            }
        });
        MaiBridge.initialize(builder);
    }

    /**
     * Sets the process-wide default header factory, so each SmartRefreshLayout that uses the
     * default gets a new DefaultRefreshHeader.
     */
    private void initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new com.xiaomi.viewlib.refresh.header.DefaultRefreshHeader(context));
    }

    /**
     * Runs in every process, before the main-process check.
     */
    private void initSdkBootstrap() {
        TrackerHelper.flush();
    }

    private void initRxErrorHandler() {
        // Network and interruption errors are ignored; runtime bugs go to the crash handler, the rest is logged.
        RxJavaPlugins.setErrorHandler(throwable -> {
            // RxJava wraps errors that no subscriber could receive in UndeliverableException.
            // Unwrapping lets the checks below see the real cause.
            if (throwable instanceof UndeliverableException) {
                throwable = throwable.getCause();
            }
            // For example, a wrapped SocketTimeoutException stops here as an IOException, while a
            // wrapped NullPointerException goes on to the crash handler with the current thread.
            if ((throwable instanceof IOException) || (throwable instanceof SocketException)) {
                return;
            }
            if (throwable instanceof InterruptedException) {
                return;
            }
            if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
                CrashHandler.getInstance().uncaughtException(Thread.currentThread(), throwable);
                return;
            }
            if (throwable instanceof IllegalStateException) {
                CrashHandler.getInstance().uncaughtException(Thread.currentThread(), throwable);
                return;
            }
            // Any other type, such as a custom exception, is only logged as a warning with its
            // stack trace.
            AppLogger.warn("|UndeliverableException|" +  AppUtils.getStackTraceString(throwable));
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the JVM for a garbage collection, which it is free to ignore.
        System.gc();
    }
}
