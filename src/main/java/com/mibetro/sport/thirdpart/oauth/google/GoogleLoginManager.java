/*
 * Singleton that runs Google sign-in and exchanges the ID token with the app's backend, either to
 * log in or to bind the account. A client calls attach with its listener and operation, launches
 * createSignInIntent for a result, and passes the returned intent to handleSignInResult. That
 * method extracts the account, shows progress, and picks login or bindAccount from the stored
 * operation. Their RxJava subscriptions report to the listener on the main thread. For a Fragment
 * listener, attach installs a lifecycle observer that clears the listener and the static
 * disposable on destroy.
 */
package com.mibetro.sport.thirdpart.oauth.google;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.fitness.api.MaiApiRequests;
import app.fitness.core.ui.Strings;
import app.fitness.ui.listener.FitnessListener;

import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class GoogleLoginManager {

    /**
     * Rebuilt on each createSignInIntent call, from the current listener's activity.
     */
    private GoogleSignInClient signInClient;

    /**
     * Static, and it holds only the latest backend request; the destroy observer disposes it and
     * sets it to null.
     */
    private static Disposable disposable;

    /**
     * Set by handleSignInResult; login and bindAccount read its ID token later, so it must be set
     * before either runs.
     */
    private GoogleSignInAccount account;

    public enum GoogleOperation {
        BINDACCOUNT, LOGIN
    }

    /**
     * Chosen by the latest attach; handleSignInResult uses it to send the ID token to login or to
     * bind.
     */
    private GoogleOperation operation;


    private FitnessListener listener;


    /**
     * The JVM initializes this holder once, on the first getInstance call, so the single instance
     * is created lazily.
     */
    private static class GoogleInstanceHolder {
        private static GoogleLoginManager instance = new GoogleLoginManager();
    }

    public static GoogleLoginManager getInstance() {
        return GoogleInstanceHolder.instance;
    }

    // Request code of the Google sign-in activity
    public static final int GOOGLE = 9999;

    private GoogleLoginManager() {
    }

    /**
     * A failed or cancelled sign-in surfaces as ApiException from getResult and ends in the
     * failure toast.
     */
    public void handleSignInResult(Intent intent) {
        Task<GoogleSignInAccount> completedTask =
                GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            account =
                    completedTask.getResult(ApiException.class);
            // Both backend calls need the ID token, so an account without one is treated as a
            // failed sign-in.
            if (account != null && !TextUtils.isEmpty(account.getIdToken())) {
                listener.showProgress();
                // With LOGIN the token goes to login(), and with BINDACCOUNT to bindAccount();
                // attach must run first, because switching on a null enum throws
                // NullPointerException.
                switch (operation) {
                    case LOGIN:
                        login();
                        break;
                    case BINDACCOUNT:
                        bindAccount();
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.showToastResource(Strings.login_failed);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            ToastUtil.showToastResource(Strings.login_failed);
        }
    }

    /**
     * Replaces any previous listener and operation; a Fragment listener also gets an observer that
     * cleans up on ON_DESTROY.
     */
    public void attach(FitnessListener listener, GoogleOperation operation) {
        this.listener = listener;
        this.operation = operation;
        if (listener instanceof Fragment) {
            final Fragment fragment = (Fragment) listener;
            fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself, so it fires once and stops referring to the
                        // fragment.
                        source.getLifecycle().removeObserver(this);
                        // The identity check stops a destroyed fragment from clearing a newer
                        // listener: if fragment B attached after fragment A, A's destroy event
                        // leaves B and its request alone.
                        if (GoogleLoginManager.this.listener == fragment) {
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                            GoogleLoginManager.this.listener = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests an ID token for the server client id from string resources, plus the email scope;
     * the listener must be a Fragment attached to an activity, because both the id and the client
     * come from getActivity().
     */
    public Intent createSignInIntent() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(((Fragment)listener).getActivity().getString(Strings.server_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(((Fragment)listener).getActivity(), gso);
        return signInClient.getSignInIntent();
    }

    private void bindAccount() {
        // Sends the ID token to the bind endpoint; observeOn delivers the response on the main
        // thread.
        disposable = MaiApiRequests.bindGoogle(account.getIdToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaiCommonResult<UserToken>>() {
                    @Override
                    public void accept(MaiCommonResult<UserToken> userToken) throws Exception {
                        listener.hideProgress();
                        // Success calls onBindSuccess; error code 5002018 calls
                        // onGoogleAccountNotRegistered rather than onAccountNotRegistered; any
                        // other code shows the failure toast.
                        if(userToken.isSuccess()) {
                            listener.onBindSuccess();
                        } else if(userToken.errorCode == 5002018) {
                            listener.onGoogleAccountNotRegistered();
                        } else {
                            ToastUtil.showToastResource(Strings.login_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error hides the dialog and shows the same failure toast.
                        listener.hideProgress();
                        ToastUtil.showToastResource(Strings.login_failed);
                    }
                });
    }

    private void login() {
        account.getIdToken();
        // Exchanges the ID token for a backend UserToken and observes the response on the main
        // thread.
        disposable = MaiApiRequests.googleLogin(account.getIdToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MaiCommonResult<UserToken>>() {
                    @Override
                    public void accept(MaiCommonResult<UserToken> userToken) throws Exception {
                        listener.hideProgress();
                        // Only a non-null, successful result with a body reaches onReportReady;
                        // anything else shows the failure toast.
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
                        // Any error from the request hides the dialog and shows the generic
                        // failure toast.
                        listener.hideProgress();
                        ToastUtil.showToastResource(Strings.login_failed);
                    }
                });
    }
}
