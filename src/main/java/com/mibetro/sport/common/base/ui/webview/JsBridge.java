/*
 * Methods exposed to page JavaScript through @JavascriptInterface once the object is added to a
 * WebView. Each one either reads account or device state or opens a system settings page through
 * OemSettingsNavigator, using the application instance as its context. Bridge calls arrive on a
 * WebView background thread, so the one method that starts a screen posts that work to the main
 * looper through mainHandler.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.device.manager.DeviceManager;
import app.wear.core.common.util.BrandUtils;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.xiaomi.passport.accountmanager.MiAccountManager;

public class JsBridge {

    /**
     * Bound to the main looper explicitly, so posted work runs on the UI thread whichever thread
     * built the bridge.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public String getBrand() {
        return BrandUtils.getBrand();
    }

    @JavascriptInterface
    public String getUserId() {
        Account account =
            MiAccountManager.get(WearableApplication.getInstance())
                .getXiaomiAccount();
        // The page receives null when no account is present.
        return account != null ? account.name : null;
    }

    @JavascriptInterface
    public void gotoAutostartPage() {
        OemSettingsNavigator.openAutostartSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoBatteryOptimizePage() {
        OemSettingsNavigator.openBatteryOptimizeSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoPowSavePage() {
        OemSettingsNavigator.openPowerSaveSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void gotoRunBgPage() {
        OemSettingsNavigator.openRunInBackgroundSettings(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public boolean isConnected() {
        return DeviceManager.getInstance().isCurrentDeviceConnected();
    }

    @JavascriptInterface
    public boolean isDeviceBound() {
        // A device counts as bound whenever a current device exists, whether or not it is
        // connected; isConnected checks that separately.
        return DeviceManager.getInstance().getCurrentDevice() != null;
    }

    @JavascriptInterface
    public boolean isIgnoringBatteryOptimizations() {
        return OemSettingsNavigator.isIgnoringBatteryOptimizations(WearableApplication.getInstance());
    }

    @JavascriptInterface
    public void onDeviceGuidFinish() {
        // Posted rather than run directly, because bridge methods are not called on the main
        // thread.
        mainHandler.post(
            () -> MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null)
        );
    }

    @JavascriptInterface
    public void requestIgnoreBatteryOptimizations() {
        OemSettingsNavigator.requestIgnoreBatteryOptimizations(WearableApplication.getInstance());
    }

}
