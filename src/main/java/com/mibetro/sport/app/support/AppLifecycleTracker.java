/*
 * Tracks activity lifecycle for the whole application through one ActivityLifecycleCallbacks
 * instance, registered in the constructor, which also registers the network monitor and runs
 * startup init. Started and stopped callbacks keep a count that defines foreground state, resumed
 * callbacks remember the latest activity, and MainActivity creation and destruction toggle a
 * liveness flag. The time the app last went to the background is kept, so resuming MainActivity
 * more than an hour later refreshes the female health settings once.
 */
package com.mibetro.sport.app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.secure.prefs.AppPrefs;
import app.util.AppStartup;
import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.app.network.NetworkMonitor;
import com.mibetro.sport.common.base.ui.webview.CookieUtils;

import java.lang.ref.WeakReference;

public class AppLifecycleTracker {

    /**
     * Number of activities between onStart and onStop: 0 to 1 means the app came to the
     * foreground, 1 to 0 means the last visible activity stopped.
     */
    private int startedActivityCount = 0;
    private boolean mainActivityAlive = false;
    private WearableApplication app;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private WeakReference<Activity> currentActivity;

    public AppLifecycleTracker(WearableApplication application) {
        app = application;
        // The callbacks object must be built before it is registered on the next line, or a null
        // listener would be passed.
        registerLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        NetworkMonitor.getInstance().register(application.getApplicationContext());
        AppStartup.init();
    }

    private void registerLifecycleCallbacks() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creating MainActivity marks the user as logged in and starts cookie planting on
                // the application executor.
                if (activity instanceof MainActivity) {
                    mainActivityAlive = true;
                    AppPrefs.setLoggedIn(true);
                    onMainActivityCreated();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                if (startedActivityCount == 1) {
                    onFirstActivityStarted();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Held weakly so a finished activity can still be collected; onActivityPaused does
                // nothing, so this stays the last resumed activity even while the app is in the
                // background.
                currentActivity = new WeakReference<>(activity);
                if (activity instanceof MainActivity) {
                    checkSessionTimeout();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                // Only the stop that brings the count back to zero counts as going to the
                // background.
                if (startedActivityCount == 0) {
                    updateBackgroundTimestamp();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    mainActivityAlive = false;
                }
            }
        };
    }

    private void updateBackgroundTimestamp() {
        // Worked trace: the field starts at 0, so the first background skips the update, while the
        // first MainActivity resume sees a huge duration, fetches and sets null; the next
        // background then stores now, and each later background within the hour refreshes it.
        if (backgroundTimestamp == null || backgroundTimestamp > 0) {
            backgroundTimestamp = System.currentTimeMillis();
        }
    }

    private void onFirstActivityStarted() {
    }

    private void onMainActivityCreated() {
        fetchInitialData();
    }

    private void fetchInitialData() {
        app.getExecutorService().execute(CookieUtils.plantCookies());
    }

    /**
     * Starts at 0 rather than null, so the first MainActivity resume always counts as more than an
     * hour away.
     */
    private Long backgroundTimestamp = 0l;

    private void checkSessionTimeout() {
        if (backgroundTimestamp == null) return;
        // The limit is 60 * 60 * 1000 = 3,600,000 ms; for example, 3,700,000 ms since the last
        // background triggers the fetch.
        long duration = System.currentTimeMillis() - backgroundTimestamp;
        // 距上次进入后台超过1小时后重新请求一次
        if (duration > 60 * 60 * 1000) {
            MaiApiRequests.fetchFemaleHealthSettings().subscribe(v -> {
            }, e -> {
            });
            // Setting null blocks any further fetch until updateBackgroundTimestamp stores a new
            // time.
            backgroundTimestamp = null;
        }
    }


    @Nullable
    public Activity getCurrentActivity() {
        if (currentActivity == null || currentActivity.get() == null) return null;
        return currentActivity.get();
    }

    public boolean isAppInForeground() {
        return startedActivityCount > 0;
    }

    public boolean isMainActivityAlive() {
        return mainActivityAlive;
    }

    public boolean isMainActivityForeground() {
        Activity activity = getCurrentActivity();
        // Checks the last resumed activity only, so it can be true while isAppInForeground is
        // false.
        return activity != null && activity instanceof MainActivity;
    }


}
