/*
 * Singleton that runs Facebook sign-in and exchanges the access token with the app's backend,
 * either to log in or to bind the account. The private constructor, run once through the holder
 * class, creates a static CallbackManager and registers one FacebookCallback on the SDK's
 * LoginManager. A client calls attach with its listener and operation, then requestPublicProfile.
 * Its onActivityResult must forward to callbackManager so the callback fires. onSuccess picks
 * login or bindAccount from the stored operation, and their RxJava subscriptions report to the
 * listener on the main thread.
 */
package com.mibetro.sport.thirdpart.oauth.facebook;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fitness.api.MaiApiRequests;
import app.fitness.core.ui.Strings;
import app.fitness.ui.listener.FitnessListener;

import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;

public class FacebookLoginManager{

    private static final String TAG = "FacebookLoginManager";
    // 负责实现facebook登录/登出的具体方法
    private LoginManager facebookLoginManager;
    // 负责处理facebook的回调方法，在onActivityResult中将结果返回给callbackManager，并且将接收到的请求结果进行分发
    public static CallbackManager callbackManager;

    /**
     * Static, and it holds only the latest request started by login or bindAccount; a new request
     * overwrites the reference without disposing the previous one.
     */
    private static Disposable disposable;

    public enum FacebookOperation {
        BINDACCOUNT, LOGIN
    }
    /**
     * Set by attach and read only when a Facebook result arrives, so the most recent attach
     * decides which backend call runs.
     */
    private FacebookOperation operation;

    /**
     * The screen being served; it must be a Fragment for requestPublicProfile, and it is null
     * after release.
     */
    private FitnessListener listener;

    /**
     * The JVM initializes this holder, and so builds the instance, once, on the first getInstance
     * call.
     */
    private static class FacebookInstanceHolder {
        private static FacebookLoginManager instance = new FacebookLoginManager();
    }

    public static FacebookLoginManager getInstance() {
        return FacebookInstanceHolder.instance;
    }


    /**
     * Same forwarding as FacebookLogin.onActivityResult, for callers without the instance; it does
     * nothing until the singleton has been constructed.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Disposes the last backend request if it is still running and drops the listener; operation
     * and the Facebook callback registration stay for the next attach.
     */
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        listener = null;
    }

    public void attach(FitnessListener listener, FacebookOperation operation) {
        this.listener = listener;
        this.operation = operation;
    }

    /**
     * Runs once from the constructor, so every Facebook result for the life of the process goes
     * through this one callback and the static callbackManager.
     */
    private void performLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginManager = LoginManager.getInstance();
        facebookLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onError(FacebookException error) {
                        String tag = TAG;
                        ToastUtil.showToastResource(Strings.login_failed);
                    }

                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // With no access token there is nothing to send to the backend, so the
                        // result is reported as a failed login.
                        if (loginResult != null && loginResult.getAccessToken() != null) {
                            listener.showProgress();
                            // Example: after attach(fragment, LOGIN), a successful result calls
                            // login(loginResult); after attach(listener, BINDACCOUNT), it calls
                            // bindAccount instead.
                            switch (operation){
                                case LOGIN:
                                    login(loginResult);
                                    break;
                                case BINDACCOUNT:
                                    bindAccount(loginResult);
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            ToastUtil.showToastResource(Strings.login_failed);
                        }
                    }

                    // A cancelled sign-in shows no message and starts no request.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void login(final LoginResult loginResult) {
        // Sends the Facebook access token string to the backend; observeOn moves the response to
        // the main thread so the listener can update dialogs and views.
        disposable = MaiApiRequests.facebookLogin(loginResult.getAccessToken().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaiCommonResult<UserToken>>() {
                    @Override
                    public void accept(MaiCommonResult<UserToken> userToken) throws Exception {
                        listener.hideProgress();
                        // Only a non-null, successful result with a body yields a UserToken; any
                        // other response shows the generic login-failure toast.
                        if (userToken != null && userToken.isSuccess()
                                && userToken.resultBodyObject != null) {
                            if (listener != null) {
                                listener.onReportReady(userToken.resultBodyObject);
                            }
                        } else {
                            ToastUtil.showToastResource(Strings.login_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.hideProgress();
                        ToastUtil.showToastResource(Strings.login_failed);
                    }
                });
    }

    public void requestPublicProfile() {
        // Clears the current Facebook session so the request below starts a new sign-in instead of
        // reusing it.
        facebookLoginManager.logOut();
        // The cast requires the attached listener to be a Fragment; the SDK starts its activity
        // from it, so the result lands in that fragment's onActivityResult.
        facebookLoginManager.logInWithReadPermissions((Fragment)listener, Collections.singletonList("public_profile"));
    }

    /**
     * Private so that only the holder creates the instance; the callback is wired here, before any
     * attach, because operation and listener are read only when a result arrives.
     */
    private FacebookLoginManager() {
        super();
        performLogin();
    }

    private void bindAccount(final LoginResult loginResult) {
        // Same flow as login, but the token goes to the bind endpoint.
        disposable = MaiApiRequests.bindFacebook(loginResult.getAccessToken().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaiCommonResult<UserToken>>() {
                    @Override
                    public void accept(MaiCommonResult<UserToken> userToken) throws Exception {
                        listener.hideProgress();
                        // Success calls onBindSuccess without passing on any token; error code
                        // 5002018 goes to onAccountNotRegistered, and any other code shows the
                        // failure toast.
                        if(userToken.isSuccess()) {
                            listener.onBindSuccess();
                        } else if(userToken.errorCode == 5002018) {
                            listener.onAccountNotRegistered();
                        } else {
                            ToastUtil.showToastResource(Strings.login_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error ends like a rejected response: the dialog is hidden and
                        // the failure toast is shown.
                        listener.hideProgress();
                        ToastUtil.showToastResource(Strings.login_failed);
                    }
                });
    }

}
