package com.mibetro.sport.testing;

import android.app.Application;

import app.bridge.AppConfigBridge;
import app.fitness.api.MaiApiRequests;
import app.fitness.api.MaiBridge;
import app.fitness.api.MiioBridge;

import com.mibetro.sport.start.login.LoginManager2;
import com.mibetro.sport.stub.cloud.CloudServer;
import com.mibetro.sport.stub.cloud.CloudSetting;
import com.mibetro.sport.stub.watch.StandInWatch;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** A signed-in user on the cloud stand-in and a stand-in watch in range, for the device tests. */
public final class WatchRig {
    public final CloudServer cloud;
    public final StandInWatch watch = new StandInWatch();

    public WatchRig() throws Exception {
        this(false);
    }

    /** As above, with the stand-in watch made the other product, "Mibetro Watch B", when watchB. */
    public WatchRig(boolean watchB) throws Exception {
        if (watchB) {
            watch.asWatchB();
        }
        if (Boolean.getBoolean("rig.log")) { org.robolectric.shadows.ShadowLog.stream = System.out; Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace(System.out)); }
        Application app = RuntimeEnvironment.getApplication();
        // What the merged manifest's androidx.startup provider does on a phone (the manifest here lacks it)
        try {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException once) {
            // WorkManager keeps its instance across the tests of one JVM
        }
        cloud = new CloudServer(new File("stubs/com/mibetro/sport/stub/cloud/data")).start();
        CloudSetting.pointAppAt(app, cloud.baseUrl());
        AppConfigBridge.getInstance().loadConfig();
        MaiBridge.getInstance().updateBaseUrl(cloud.baseUrl());
        MiioBridge.getInstance().updateBaseUrl(cloud.baseUrl());
        String email = "watch@example.org";
        MaiApiRequests.sendVerifyCode(app, null, email, 1).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        MaiApiRequests.userRegister(null, email, "secret1", cloud.verifyCode(email)).timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst();
        LoginManager2.getInstance().saveUser(MaiApiRequests.userLogin(null, email, "secret1")
                .timeout(CloudAccount.WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst().resultBodyObject);
        watch.start();
    }

    /** Binds the watch as the add-device page does (scan, then the binder); returns its model. */
    public com.mibetro.sport.common.device.model.DeviceModel2 bind() {
        java.util.concurrent.atomic.AtomicReference<com.mibetro.sport.core.bluetooth.ble.BleDevice> found = new java.util.concurrent.atomic.AtomicReference<>();
        app.bluetooth.bridge.BluetoothBridge.getInstance().scanByServiceData(java.util.Collections.singletonList(new android.util.Pair<>(watch.channel() / 1000000, watch.channel() / 1000)),
                new com.mibetro.sport.core.bluetooth.ble.callback.ScanCallback() {
                    @Override public void onProgress(int progress) { }
                    @Override public void onDeviceFound(com.mibetro.sport.core.bluetooth.ble.BleDevice device) { found.compareAndSet(null, device); }
                    @Override public void onStop() { }
                });
        await("the scan", () -> found.get() != null);
        app.bluetooth.bridge.BluetoothBridge.getInstance().stopScan();
        com.mibetro.sport.core.bluetooth.ble.BleDevice device = found.get();
        com.mibetro.sport.core.config.model.ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(new android.util.Pair<>(device.rssi, device.deviceType));
        java.util.concurrent.atomic.AtomicReference<String> outcome = new java.util.concurrent.atomic.AtomicReference<>();
        bindCallback = new com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback() {
            @Override public void onBindSuccess() { outcome.set("bound"); }
            @Override public void onConnectFailed(int what) { outcome.set("connect failed " + what); }
            @Override public void onError(int errorCode) { outcome.set("error " + errorCode); }
        };
        new app.bluetooth.binder.BleDeviceBinder(device, device.getMacAddress(), product.privateUUID, product.defaultServiceVersion)
                .bind(new java.lang.ref.WeakReference<>(bindCallback));
        await("the bind", () -> outcome.get() != null);
        if (!"bound".equals(outcome.get())) {
            throw new AssertionError(outcome.get());
        }
        return app.device.manager.DeviceManager.getInstance().getDeviceByKey(watch.address());
    }

    private com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback bindCallback;

    /** Binds the watch, then connects it through DeviceConnectManager as the main page does. */
    public com.mibetro.sport.common.device.model.DeviceModel2 connect() {
        com.mibetro.sport.common.device.model.DeviceModel2 device = bind();
        app.device.manager.connect.DeviceConnectManager.getInstance().reconnect(device);
        await("the connection", () -> device.getConnectState() == 3);
        return device;
    }

    /** Connects the watch and syncs it as the main page does, until the app has uploaded and confirmed each of its day's seven files. */
    public com.mibetro.sport.common.device.model.DeviceModel2 syncDay() {
        com.mibetro.sport.common.device.model.DeviceModel2 device = connect();
        app.device.sync.DeviceSyncManager.getInstance().syncData(device);
        await("the watch's day", () -> watch.requests(8, 5) >= 7);
        return device;
    }

    /** The day the stand-in watch recorded, once synced: the day its data lies in. */
    public org.joda.time.LocalDate watchDay() {
        java.time.LocalDate day = watch.recordedDay();
        return new org.joda.time.LocalDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }

    /** Runs the main looper, its clock keeping pace with real time, (and lets worker threads run) until done holds, at most CloudAccount.WAIT_SECONDS. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + CloudAccount.WAIT_SECONDS * 1000L;
        long mark = System.nanoTime();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            mark = CloudAccount.keepPace(mark);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The phone's GPS on, and the app allowed to use it, before a workout starts. */
    public static android.location.LocationManager phoneGps() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** Feeds the phone's GPS one fix a second, about 3.3 m north each (a 5:00 pace), until done holds. */
    public static void runWithPhone(android.location.LocationManager locations, String what, BooleanSupplier done) {
        long start = System.currentTimeMillis();
        int[] second = {0};
        await(what, () -> {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.52 + second[0] * 0.00003);
            fix.setLongitude(13.40);
            fix.setAccuracy(5);
            fix.setTime(start + second[0] * 1000L);
            fix.setElapsedRealtimeNanos(second[0]++ * 1_000_000_000L);
            org.robolectric.Shadows.shadowOf(locations).simulateLocation(fix);
            return done.getAsBoolean();
        });
    }

    /** Stops reconnecting and logs out as the app does (its device singletons let go of the watch), then stops the stand-ins. */
    public void stop() {
        app.device.manager.connect.DeviceConnectManager.getInstance().release();
        app.device.manager.DeviceManager.getInstance().destroy(true);
        watch.stop();
        // the BLE worker thread delivers the disconnection while the test's app still stands (its log of the
        // device asks for the app's attribution; asked between tests, it ends the thread for the later tests)
        org.robolectric.Shadows.shadowOf(app.ble.worker.BleWorker.getLooper()).idle();
        cloud.stop();
    }
}
