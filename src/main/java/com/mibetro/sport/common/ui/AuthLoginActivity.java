/*
 * Runs an account login for a URL passed in the launching intent and closes itself when that login
 * finishes. startLogin reads the "auth_login_url" extra and cancels any request still pending. It
 * then hands the URL to MiAccountManager.loginByUrl with this activity as host and keeps the
 * returned future in loginRequest. onCreate and onNewIntent both call startLogin, so a newer
 * intent replaces an older request, and onDestroy cancels whatever is still pending.
 */
package com.mibetro.sport.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.xiaomi.passport.accountmanager.MiAccountManager;

public class AuthLoginActivity extends Activity {
    private AccountManagerFuture<Bundle> loginRequest;

    private void startLogin(Intent intent) {
        String authUrl = intent.getStringExtra("auth_login_url");
        // A missing or empty URL closes the activity at once, without touching a request that is
        // already pending.
        if (TextUtils.isEmpty(authUrl)) {
            finish();
            return;
        }
        cancelPendingLogin();
        loginRequest = MiAccountManager.get(this).loginByUrl(
                authUrl,
                this,
                null,
                new AccountManagerCallback<Bundle>() {
                    // Any completion of a request that was not cancelled closes the activity.
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (!future.isCancelled()) {
                            AuthLoginActivity.this.finish();
                        }
                    }
                },
                null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startLogin(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelPendingLogin();
    }

    private void cancelPendingLogin() {
        if (null != loginRequest && !loginRequest.isCancelled()) {
            // cancel(true) marks the future as cancelled, so the callback's isCancelled check
            // skips finish() for this replaced request.
            loginRequest.cancel(true);
            loginRequest = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        startLogin(intent);
    }
}
