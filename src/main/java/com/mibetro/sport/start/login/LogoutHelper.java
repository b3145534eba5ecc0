/*
 * Logs the user out, or resets state for a region switch, by clearing local data and then opening
 * the splash page on the main thread. logoutAccount chooses its path from MiAccountManager and,
 * where removal is needed, waits for the removal future before clearing. Each success path posts a
 * message to a main-looper handler, which reports true to the optional callback and then
 * navigates. A failed removal leaves the data in place, skips navigation and reports false.
 */
package com.mibetro.sport.start.login;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;

import app.bridge.BridgeHost;
import app.device.manager.DeviceManager;
import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.util.NavigationHelper;
import app.logger.AppLogger;

import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.IOException;

/**
 * 登出处理
 */
public class LogoutHelper {

    /**
     * Posting to this main-looper handler puts the callback and the navigation on the UI thread,
     * whatever thread posts. msg.obj carries the optional callback.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null) {
                ((ValueCallback<Boolean>) msg.obj).onReceiveValue(true);
            }
            NavigationHelper.getInstance().goSplashPage();
        }
    };

    public static void logoutLocal() {
        StringBuilder dataBuilder = new StringBuilder().append("logout success,");
        // Destroys devices and clears the stored account and device cache, then calls
        // BridgeHost.unsupported and clearLoginData for the rest of the wipe.
        DeviceManager.getInstance().destroy(true);
        UserInfoStore.getInstance().clearAccount();
        DeviceManager.getInstance().clearDeviceCacheAsync(true);
        BridgeHost.getInstance().unsupported();
        LoginManager2.clearLoginData();
    }

    private static void clearDataOnSwitchRegion() {
        StringBuilder dataBuilder = new StringBuilder().append(" clearDataOnSwitchRegion,");
        DeviceManager.getInstance().destroy(true);
        UserInfoStore.getInstance().clearAccount();
        DeviceManager.getInstance().clearDeviceCacheAsync(true);
        BridgeHost.getInstance().unsupported();
        LoginManager2.clearLoginData();
    }

    /**
     * Clears synchronously, then posts so that the callback gets true and navigation follows on
     * the main thread.
     */
    public static void switchRegion(ValueCallback<Boolean> valueCallback) {
        clearDataOnSwitchRegion();
        handler.sendMessage(handler.obtainMessage(0, valueCallback));
    }

    public static void logout(ValueCallback<Boolean> valueCallback) {
        // A plain logout passes false for removeAccount.
        logoutAccount(false, valueCallback);
    }

    public static void logoutAccount(boolean removeAccount, ValueCallback<Boolean> valueCallback) {
        // When the system account is in use, the local store is switched to and local data is
        // cleared at once. Otherwise the account is removed, and clearing waits for its result.
        if (MiAccountManager.get(WearableApplication.getInstance()).isUseSystem()) {
            MiAccountManager.get(WearableApplication.getInstance()).setUseLocal();
            logoutLocalWithCallback(removeAccount, valueCallback);
            return;
        }
        MiAccountManager.get(WearableApplication.getInstance()).removeXiaomiAccount(amFuture -> {
            try {
                // getResult returns or rethrows the removal outcome, and only a normal return
                // leads to the local wipe.
                amFuture.getResult();
                logoutLocalWithCallback(removeAccount, valueCallback);
            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                e.printStackTrace();
                AppLogger.log("logout" + AppUtils.getStackTraceString(e));
                // On failure no data is cleared and no navigation happens. A callback, if present,
                // receives false.
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(false);
                }
            }
        }, null);
    }

    private static void logoutLocalWithCallback(boolean removeAccount, ValueCallback<Boolean> valueCallback) {
        logoutLocal();
        // obtainMessage stores the callback, which may be null, as obj for handleMessage to read.
        handler.sendMessage(handler.obtainMessage(0, valueCallback));
    }
}
