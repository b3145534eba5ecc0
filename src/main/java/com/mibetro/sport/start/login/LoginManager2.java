/*
 * Holds the signed-in user's token as a process-wide singleton, cached in memory and persisted as
 * JSON in SecureManager. init must run once before getInstance, and a second init throws. getUser
 * loads the stored token lazily, and saveUser writes both the memory copy and the stored copy.
 * logout clears the token, wipes login data through clearLoginData and opens the splash page. The
 * instance also listens on EventBus and logs out when a token-invalid event matches the current
 * token. It also stores the accepted agreement version, both locally and on the server.
 */
package com.mibetro.sport.start.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bridge.AppConfigBridge;
import app.device.manager.DeviceManager;
import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;
import app.secure.prefs.SecureManager;
import app.secure.prefs.UserInfoStore;
import app.util.NavigationHelper;
import app.voice.session.AivsUserData;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.webview.CookieUtils;
import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.home.devices.ble.sync.SyncEngine;
import com.mibetro.sport.keepalive.KeepAliveHelper;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fitness.core.api.event.TokenInvalidEvent;

public class LoginManager2 {

    @SuppressLint("StaticFieldLeak")
    private static LoginManager2 instance;

    /**
     * UUID from SecureManager, read once at construction and returned unchanged afterwards.
     */
    private String sessionId;

    /**
     * In-memory token. It is null until getUser loads it or saveUser sets it.
     */
    private UserToken user;

    public LoginManager2(Context context) {
        sessionId = SecureManager.getInstance().getUuid();

        // Registration lets onMessageEvent receive TokenInvalidEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Throws until init has run, so init must be called early in the process.
     */
    public static synchronized LoginManager2 getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LoginManager has not initialized");
        }
        return instance;
    }

    public static synchronized void init(@NonNull Context context) {
        if (instance != null) {
            throw new IllegalStateException("LoginManager singleton instance already exists");
        } else {
            instance = new LoginManager2(context);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getAgreementVersion() {
        String agreeVersion = SecureManager.getInstance().getString(KEY_AGREEMENT_VERSION);
        try {
            // Parsing a missing or non-numeric stored value throws. The exception is swallowed and
            // the method returns 0.
            return Integer.valueOf(agreeVersion);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Reads only the cached field. It returns null until getUser or saveUser has filled it, even
     * when a token is stored.
     */
    public Long getUserId() {
        if (null != user) {
            return user.userID;
        } else {
            return null;
        }
    }

    public UserToken getUser() {
        if (user != null) {
            return user;
        }

        // An empty or absent stored string means no user is logged in.
        String data = SecureManager.getInstance().getString(KEY_USER_TOKEN);
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        UserToken userToken = new Gson().fromJson(data, UserToken.class);
        // Only tokens stamped with version 1 are accepted and cached. For any other version the
        // method returns null without caching, so every later call parses the JSON again.
        if (userToken != null && userToken.tokenVersion == 1) {
            user = userToken;
            return userToken;
        }

        return null;
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public void logout() {
        // Clearing the token first makes isLoggedIn false before the data wipe and the navigation.
        saveUser(null);
        clearLoginData();
        NavigationHelper.getInstance().goSplashPage();
    }

    public void resetAgreementAndLogout() {
        // Storing "0" makes getAgreementVersion report 0 afterwards.
        SecureManager.getInstance().setString(KEY_AGREEMENT_VERSION, String.valueOf(0));
        logout();
    }

    public void saveUser(UserToken user) {
        if (user != null) {
            // Stamps the version that getUser requires, so a saved token can be read back later.
            // Passing null removes the stored token.
            user.tokenVersion = 1;
        }
        this.user = user;
        SecureManager.getInstance().setString(KEY_USER_TOKEN, user != null ? new Gson().toJson(user) : null);
    }

    public void saveAgreementVersion(int version) {
        SecureManager.getInstance().setString(KEY_AGREEMENT_VERSION, String.valueOf(version));

        // The server update runs without waiting, and both its result and any error are ignored.
        // The local value is already saved.
        MaiApiRequests.updateUserAgreementVersion(version).subscribe(result -> {
        }, e -> {
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TokenInvalidEvent event) {
        if (event == null || TextUtils.isEmpty(event.getToken())) {
            return;
        }

        // Only an event carrying the cached user's token logs out. Events for other tokens, or
        // arriving while no user is cached, are ignored.
        if (user != null && event.getToken().equals(user.getToken())) {
            ToastUtil.showToastResource(R.string.login_expired);
            logout();
        }
    }

    /**
     * Static so that LogoutHelper can call it without an instance. It tears down devices and the
     * stored account, resets keep-alive, cookies, sync times and AivsUserData, deletes every Realm
     * object, then logs whether the local account store is in use.
     */
    public static void clearLoginData() {
        DeviceManager.getInstance().destroy(true);
        UserInfoStore.getInstance().clearAccount();
        DeviceManager.getInstance().clearDeviceCacheAsync(true);
        AppConfigBridge.getInstance().warmUp();
        KeepAliveHelper.getInstance().cancelKeepAlive();
        CookieUtils.clearCookie();
        SyncEngine.resetAllSyncLastTime();
        AivsUserData.releaseAll();
        RealmDbHelper.deleteAllRealmObjects();
        StringBuilder dataBuilder = new StringBuilder().append("logout success,clear cookies,delete all realm objects,")
                .append(String.format("go splash page,isUseLocal:" + "%b\n", MiAccountManager.get(WearableApplication.getInstance()).isUseLocal()));
        AppLogger.log(dataBuilder.toString());
    }

    /**
     * SecureManager keys for the JSON token and for the agreement version string.
     */
    private static final String KEY_USER_TOKEN = "pref_user_token";
    private static final String KEY_AGREEMENT_VERSION = "pref_agreement_version";
}
