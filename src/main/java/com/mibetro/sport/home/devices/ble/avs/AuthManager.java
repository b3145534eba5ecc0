/*
 * Keeps one device's Amazon login alive by trading the stored refresh token for an access token
 * and scheduling the next refresh. authorize takes the client id and refresh token from memory or
 * from the paired device's config, and startAuthFlow decides whether to refresh. doRefresh sends
 * the token request, and its result goes through onRefreshSuccess or onRefreshError into
 * handleAuthResult, which sets authState, schedules refresh and expiry jobs, retries with growing
 * delays or gives up. Refresh results are observed on the main thread, and retries and blocking
 * refreshes are posted there. getAccessToken and onAuthFailure read and change the volatile fields
 * from the caller's thread.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.fitness.api.MaiApiRequests;
import app.device.manager.DeviceManager;
import app.util.NetworkUtils;
import log.Logger;
import app.proto.messages.Summary;

import com.meldenix.alexa4watch.AuthState;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.ProductModel;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthCallback;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthController;
import com.mibetro.sport.home.devices.ble.avs.auth.AuthStateListener;
import com.mibetro.sport.home.devices.ble.avs.model.AuthError;
import com.mibetro.sport.home.devices.ble.avs.scheduler.ExpirationEvent;
import com.mibetro.sport.home.devices.ble.avs.scheduler.ExpirationJobService;
import com.mibetro.sport.home.devices.ble.avs.scheduler.RefreshEvent;
import com.mibetro.sport.home.devices.ble.avs.scheduler.RefreshJobService;
import com.xiaomi.common.api.ApiError;
import com.xiaomi.common.api.ApiException;
import com.xiaomi.common.util.ApplicationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AuthManager {
    private static final String TAG = "AVS|" + AuthManager.class.getSimpleName();
    /**
     * Maps the "error" string of a failed token response to an AuthError; filled once in the
     * static block and read by lookupAuthError.
     */
    private static Map<String, AuthError> errorCodes = new HashMap<>();
    /**
     * Retry backoff in milliseconds, indexed by the retry count; counts past the end reuse the
     * last entry, see getRetryDelay.
     */
    private static int[] retryDelaysMs =  { 0, 1000, 2000, 4000, 10000, 30000, 60000};
    /**
     * An IOException becomes UNKNOWN_ERROR and is retried; anything else other than an ApiException
     * becomes INTERNAL_ERROR, which handleAuthResult treats as
     * unrecoverable. An "error" string in the JSON body overrides the HTTP status mapping, so a
     * 400 carrying "slow_down" becomes SLOW_DOWN and is retried, and an unmapped string becomes
     * UNKNOWN_ERROR.
     */
    private static AuthError toAuthError(Throwable throwable){
        AuthError error = AuthError.INTERNAL_ERROR;
        if (throwable instanceof ApiException){
            ApiError apiError = ((ApiException) throwable).getApiError();
            switch (apiError.getCode()){
                case 400:
                    error = AuthError.INVALID_REQUEST;
                    break;
                case 500:
                    error = AuthError.SERVER_ERROR;
                    break;
                default:
                    error = AuthError.UNKNOWN_ERROR;
            }
            String errorMsg = null;
            if(!TextUtils.isEmpty(apiError.getMessage())){
                try {
                    // A body that is not JSON or has no "error" key leaves errorMsg null, so the
                    // status-code mapping stands.
                    errorMsg = new JSONObject(apiError.getMessage()).getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // parse the refresh_token error
            if(!TextUtils.isEmpty(errorMsg)){
                error = lookupAuthError(errorMsg);
            }
        } else if (throwable instanceof IOException){
            // a timeout or dropped connection is retried
            error = AuthError.UNKNOWN_ERROR;
        }
        return  error;
    }

    private final ProductModel.Alexa alexaConfig;
    private final String deviceId;
    private final Handler mainHandler;
    /**
     * Read from worker threads in getAccessToken and onAuthFailure, hence volatile; REFRESHED
     * means accessToken is current.
     */
    private volatile AuthState authState = AuthState.UNINITIALIZED;
    private final AuthStateListener authStateListener;
    /**
     * Token lifetime in seconds from the last successful response; multiplied by 1000 when the
     * refresh and expiry jobs are scheduled.
     */
    private int expiresIn;
    /**
     * Wall-clock start of the latest request, subtracted from the job delays so the schedule is
     * measured from when the request was sent rather than when the answer arrived.
     */
    private long refreshStartTime;
    private int retryCount = 0;
    private Disposable refreshSubscription;
    /**
     * Latch of the latest getAccessToken wait; stop counts it down so a blocked caller is
     * released.
     */
    private volatile CountDownLatch blockingLatch;

    private String clientId;
    private String refreshToken;
    /**
     * Handed out by getAccessToken only while authState is REFRESHED.
     */
    private volatile String accessToken;

    static {
        errorCodes.put("authorization_pending", AuthError.AUTHORIZATION_PENDING);
        errorCodes.put("invalid_client", AuthError.INVALID_VALUE);
        errorCodes.put("invalid_code_pair", AuthError.INVALID_CODE_PAIR);
        errorCodes.put("invalid_grant", AuthError.AUTHORIZATION_EXPIRED);
        errorCodes.put("invalid_request", AuthError.INVALID_REQUEST);
        errorCodes.put("InvalidValue", AuthError.INVALID_VALUE);
        errorCodes.put("servererror", AuthError.SERVER_ERROR);
        errorCodes.put("slow_down", AuthError.SLOW_DOWN);
        errorCodes.put("unauthorized_client", AuthError.UNAUTHORIZED_CLIENT);
        errorCodes.put("unsupported_grant_type", AuthError.UNSUPPORTED_GRANT_TYPE);
    }

    public AuthManager(ProductModel.Alexa alexaConfig, String deviceId, AuthStateListener authStateListener) {
        this.alexaConfig = alexaConfig;
        this.deviceId = deviceId;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.authStateListener = authStateListener;
    }

    /**
     * Sends one refresh-token grant to the configured Amazon host and routes the outcome, on the
     * main thread, to onRefreshSuccess or onRefreshError with the given callback, which may be
     * null. A pending retry is removed first so a scheduled refreshRunnable cannot fire a second
     * request alongside this one. Without a network the request is skipped and an UNKNOWN_ERROR is
     * posted instead; that still reaches the callback and schedules a retry.
     */
    private void doRefresh(AuthCallback refreshCallback){
        mainHandler.removeCallbacks(refreshRunnable);
        if(!NetworkUtils.isNetworkConnected()){
            mainHandler.post(() -> notifyUnknownError(refreshCallback));
            return;
        }
        refreshStartTime = System.currentTimeMillis();
        refreshSubscription = MaiApiRequests.refreshAmazonToken(alexaConfig.amazon_rest_host + "/auth/O2/token", "refresh_token", refreshToken, clientId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(amazonAuthorizeResult -> onRefreshSuccess(refreshCallback, amazonAuthorizeResult),
                        (throwable) -> onRefreshError(refreshCallback, throwable));
    }

    /**
     * Decides what to do with a credential pair. A new client id or refresh token resets state and
     * refreshes. An unchanged pair that is already REFRESHED just releases the controller, one
     * marked unrecoverable stops it, and any other state refreshes again. Both arguments must be
     * non-null because equals is called on them; the callers pass only non-empty values.
     */
    private void startAuthFlow(String clientId, String refreshToken, AuthController authController){
        Logger.d(TAG, "startAuthFlow");
        if(!clientId.equals(this.clientId) || !refreshToken.equals(this.refreshToken)){
            authState = AuthState.UNINITIALIZED;
            this.clientId = clientId;
            this.refreshToken = refreshToken;
            accessToken = null;
            // A new credential pair starts the backoff from the beginning.
            retryCount = 0;
            mainHandler.post(()-> authorizeWhenReady(authController));
        }else if(authState == AuthState.REFRESHED){
            mainHandler.post(()-> {
                if (authController != null){
                    authController.release();
                }
            });
        }else if (authState == AuthState.UNRECOVERABLE_ERROR){
            mainHandler.post(()-> {
                if (authController != null){
                    authController.stopAuth();
                }
            });
        }else {
            mainHandler.post(() -> authorizeWithCallback(authController));
        }
    }

    /**
     * Example: count 0 gives 0 ms, count 3 gives 4000 ms, and count 6 or any higher count gives
     * 60000 ms.
     */
    private static long getRetryDelay(int retryCount) {
        return retryCount >= retryDelaysMs.length ? retryDelaysMs[retryDelaysMs.length - 1] : retryDelaysMs[retryCount];
    }

    /**
     * An error string that is missing from errorCodes, including one that differs only in letter
     * case, becomes UNKNOWN_ERROR.
     */
    private static AuthError lookupAuthError(String error) {
        return errorCodes.containsKey(error) ? errorCodes.get(error) : AuthError.UNKNOWN_ERROR;
    }


    /**
     * Turns one refresh outcome into the next state. SUCCESS resets retries, schedules the refresh
     * and expiry jobs and subscribes to their events. The listed errors end in
     * UNRECOVERABLE_ERROR. Every other error, such as UNKNOWN_ERROR, SERVER_ERROR, SLOW_DOWN or
     * AUTHORIZATION_PENDING, schedules refreshRunnable after the backoff delay.
     */
    private void handleAuthResult(AuthError authError){
        Logger.d(TAG, "handleAuthResult:" + authError);
        switch (authError) {
            case SUCCESS:
                retryCount = 0;

                authState = AuthState.REFRESHED;
                long time = System.currentTimeMillis() - refreshStartTime;
                // Refresh comes at three quarters of the lifetime and expiry at the full lifetime,
                // both less the request time: expiresIn 3600 with 500 ms elapsed gives 2699500 ms
                // and 3599500 ms.
                RefreshJobService.scheduleRefresh(deviceId, ((expiresIn * 1000 * 3) / 4) - time);
                ExpirationJobService.scheduleExpiration(deviceId, expiresIn * 1000 - time);
                // Registration is what lets onRefreshEvent and onExpirationEvent be called; the
                // check keeps a repeated success from registering this object twice.
                if(!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                if(authStateListener != null) {
                    authStateListener.onAuthStateChanged(authState);
                }
                break;
            case INVALID_REQUEST:
            case AUTHORIZATION_FAILED:
            case UNAUTHORIZED_CLIENT:
            case INVALID_VALUE:
            case AUTHORIZATION_EXPIRED:
            case UNSUPPORTED_GRANT_TYPE:
            case INVALID_CODE_PAIR:
            case INTERNAL_ERROR:
            case INVALID_CBL_CLIENT_ID:
                authState = AuthState.UNRECOVERABLE_ERROR;
                RefreshJobService.cancelRefresh();
                ExpirationJobService.cancelExpiration();
                mainHandler.removeCallbacks(refreshRunnable);
                // markUnrecoverable clears the credentials, unregisters from events, releases any
                // blocked getAccessToken caller and then sets UNRECOVERABLE_ERROR again, so the
                // listener below sees that state.
                markUnrecoverable();
                Logger.d(TAG, "UNRECOVERABLE_ERROR");
                if(authStateListener != null){
                    authStateListener.onAuthStateChanged(authState);
                }
                break;
            default:
                // the delay is taken for the count before this retry
                int previousRetryCount = retryCount;
                if(retryCount <= 10000) {
                    ++retryCount;
                }
                long retryDelay = getRetryDelay(previousRetryCount);
                mainHandler.postDelayed(refreshRunnable, retryDelay);
                Logger.d(TAG, "retry:" + retryCount +" timeToRefresh:" + retryDelay);
        }
    }

    /**
     * Runs on the main thread for getAccessToken. Either callback outcome counts the latch down
     * once, so the waiting thread resumes after success or failure. A retry scheduled by a failure
     * then runs on its own, without the waiter.
     */
    private void refreshBlocking(CountDownLatch countDownLatch){
        blockingLatch = countDownLatch;
        doRefresh(new AuthCallback() {
            @Override
            public void onFailure() {
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(String newRefreshToken) {
                countDownLatch.countDown();
            }
        });
    }

    /**
     * A single shared instance, so removeCallbacks in doRefresh, handleAuthResult and stop can
     * cancel a pending retry.
     */
    private Runnable refreshRunnable = () -> refreshNow();

    private void refreshNow() {
        doRefresh(null);
    }

    private void refreshOnExpired() {
        doRefresh( null);
    }

    /**
     * State is updated before the callback runs, so a callback that reads authState, as
     * authorizeWithCallback's does, sees UNRECOVERABLE_ERROR when the error was fatal.
     */
    private void onRefreshError(AuthCallback refreshCallback, Throwable throwable) throws Exception {
        AuthError authError = toAuthError(throwable);
        handleAuthResult(authError);
        if(refreshCallback != null){
            refreshCallback.onFailure();
        }
    }


    private void notifyUnknownError(AuthCallback refreshCallback) {
        handleAuthResult(AuthError.UNKNOWN_ERROR);
        if(refreshCallback != null){
            refreshCallback.onFailure();
        }
    }

    /**
     * A response without an access token is treated as UNKNOWN_ERROR and retried. On success the
     * new refresh token is stored on the device and kept here in place of the old one before
     * SUCCESS is handled.
     */
    private void onRefreshSuccess(AuthCallback refreshCallback, MaiWatchModel.AmazonAuthorizeResult amazonAuthorizeResult) throws Exception {
        if (amazonAuthorizeResult != null && !TextUtils.isEmpty(amazonAuthorizeResult.accessToken)) {
            loginDevice(clientId, amazonAuthorizeResult.refreshToken);
            accessToken = amazonAuthorizeResult.accessToken;
            refreshToken = amazonAuthorizeResult.refreshToken;
            expiresIn = amazonAuthorizeResult.expiresIn;
            handleAuthResult(AuthError.SUCCESS);
            if (refreshCallback != null) {
                refreshCallback.onSuccess(refreshToken);
            }
        } else {
            handleAuthResult(AuthError.UNKNOWN_ERROR);
            if (refreshCallback != null) {
                refreshCallback.onFailure();
            }
        }
    }

    /**
     * On failure the controller is told to stop if the error was unrecoverable and to start a
     * fresh authorization otherwise; on success it is released.
     */
    private void authorizeWithCallback(AuthController authController) {
        doRefresh(new AuthCallback() {
            @Override
            public void onFailure() {
                if(authState == AuthState.UNRECOVERABLE_ERROR){
                    if (authController != null) {
                        authController.stopAuth();
                    }
                }else {
                    if (authController != null) {
                        authController.startAuth();
                    }
                }
            }

            @Override
            public void onSuccess(String newRefreshToken) {
                if(authController != null) {
                    authController.release();
                }
            }
        });
    }


    /**
     * Same callback handling as authorizeWithCallback; used when a new credential pair has just
     * been adopted.
     */
    private void authorizeWhenReady(AuthController authController) {
        doRefresh(new AuthCallback() {
            @Override
            public void onFailure() {
                if(authState == AuthState.UNRECOVERABLE_ERROR){
                    if (authController != null) {
                        authController.stopAuth();
                    }
                }else {
                    if (authController != null) {
                        authController.startAuth();
                    }
                }
            }

            @Override
            public void onSuccess(String newRefreshToken) {
                if(authController != null) {
                    authController.release();
                }
            }
        });
    }

    /**
     * The device config's key and value are used as the client id and refresh token. If either is
     * missing there is nothing to refresh with, so the controller is stopped.
     */
    private void onAuthInfoLoaded(AuthController authController, Summary summary) throws Exception {
        if(summary == null || TextUtils.isEmpty(summary.key) || TextUtils.isEmpty(summary.value)){
            if(authController != null) {
                authController.stopAuth();
            }
            return;
        }
        startAuthFlow(summary.key, summary.value, authController);
    }

    /**
     * Called with the token the AVS side rejected. Only the current access token counts, and only
     * while REFRESHED, so a report about an older token or a second report during a refresh is
     * ignored. EXPIRED stops getAccessToken from handing out the token until the posted refresh
     * succeeds.
     */
    public void onAuthFailure(String token) {
        Logger.d(TAG, "onAvsSdkAuthFailure current authState:" + authState);
        if(!TextUtils.isEmpty(token) && token.equals(accessToken) && authState == AuthState.REFRESHED) {
            authState = AuthState.EXPIRED;
            mainHandler.post(()->refreshOnExpired());
        }
    }

    /**
     * Uses the credentials already in memory when both are set. Otherwise it loads them from the
     * device config, which requires the device to be known and paired, and stops the controller if
     * loading fails. An unknown or unpaired device returns without calling the controller.
     */
    @SuppressLint("CheckResult")
    public void authorize(AuthController authController) {
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(refreshToken)) {
            Logger.d(TAG, "startAuthFlow has refreshToken");
            startAuthFlow(clientId, refreshToken, authController);
        } else {
            Logger.d(TAG, "startAuthFlow without refreshToken");
            DeviceModel2 deviceModel2 = DeviceManager.getInstance().getDeviceById(deviceId);
            if (deviceModel2 == null || !deviceModel2.isPaired()) {
                return;
            }
            deviceModel2.getConfig().subscribe(summary -> onAuthInfoLoaded(authController, summary),
                    (throwable) -> {
                        if (authController != null) {
                            authController.stopAuth();
                        }
                    });
        }
    }


    /**
     * Returns to UNINITIALIZED and forgets the credentials, so the next authorize reads them from
     * the device again. Cancels the scheduled jobs, a pending retry and any request in flight, and
     * frees a thread blocked in getAccessToken, which then gets null.
     */
    public void stop(){
        Logger.d(TAG, "stop");
        authState = AuthState.UNINITIALIZED;
        clientId = null;
        refreshToken = null;
        accessToken = null;
        RefreshJobService.cancelRefresh();
        ExpirationJobService.cancelExpiration();
        mainHandler.removeCallbacks(refreshRunnable);
        if(refreshSubscription!= null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
        CountDownLatch latch = blockingLatch;
        if (latch != null) {
            latch.countDown();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives up for good: besides doing what stop does, it leaves UNRECOVERABLE_ERROR in place and
     * clears the login stored on the device.
     */
    public void markUnrecoverable(){
        stop();
        authState = AuthState.UNRECOVERABLE_ERROR;
        loginDevice(null, null);
    }

    /** Stores the login on the device if it is still known; a failure is only logged. */
    private void loginDevice(String loginClientId, String loginRefreshToken) {
        DeviceModel2 device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device != null) {
            device.login(loginClientId, loginRefreshToken)
                    .subscribe(result -> {}, throwable -> Logger.d(TAG, "login failed:" + throwable));
        }
    }

    /**
     * Returns the token at once when REFRESHED and null when unrecoverable. Otherwise a worker
     * thread triggers a refresh on the main thread and blocks until it finishes. The main thread
     * gets null instead, because waiting there would block the looper that must deliver the
     * refresh result.
     */
    public String getAccessToken() {
        Logger.d(TAG, "getAccessToken current authState:" + authState);
        if(authState == AuthState.REFRESHED){
            return accessToken;
        }
        if(authState == AuthState.UNRECOVERABLE_ERROR){
            return null;
        }
        if(ApplicationUtils.isMainThread()){
            return null;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mainHandler.post(()-> refreshBlocking( countDownLatch));
        try {
            // Waits with no timeout until the refresh callback or stop counts the latch down; an
            // interrupt ends the wait early, and the state check below decides the result.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(authState == AuthState.REFRESHED){
            return accessToken;
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpirationEvent(ExpirationEvent event){
        if(event == null || TextUtils.isEmpty(event.deviceId) || !event.deviceId.equals(deviceId)){
            return;
        }
        Logger.d(TAG, "onExpirationEvent:" + deviceId);
        authState = AuthState.EXPIRED;
        if(authStateListener != null) {
            authStateListener.onAuthStateChanged(authState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event){
        if(event == null || TextUtils.isEmpty(event.deviceId) || !event.deviceId.equals(deviceId)){
            return;
        }
        Logger.d(TAG, "onRefreshEvent:" + deviceId);
        refreshNow();
    }
}
