// Stand-in for the Xiaomi account (passport) SDK, which no registry serves: a plain sign-in that
// lets the app's code run. A login by URL signs the local user in at once and completes its
// future with that account; nothing leaves the phone. Sign-out, the account and per-service
// tokens come from the same local record.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.passport.servicetoken.ServiceTokenFuture;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.util.concurrent.TimeUnit;

public class MiAccountManager {
    public static final String ACCOUNT_TYPE = "com.xiaomi";
    private static final String PREFS = "passport_stand_in";
    private static final String KEY_USER = "user";
    private static final String KEY_USE_SYSTEM = "use_system";
    private static final String KEY_TOKEN_ROUND = "token_round_";
    private static MiAccountManager instance;

    private final SharedPreferences prefs;

    private MiAccountManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MiAccountManager get(Context context) {
        if (instance == null) {
            instance = new MiAccountManager(context);
        }
        return instance;
    }

    /**
     * Signs in for the given login page. The result bundle names the account; the callback runs
     * on the handler's thread, or the main thread when the handler is null.
     */
    public AccountManagerFuture<Bundle> loginByUrl(String url, Activity activity, Bundle options,
                                                   AccountManagerCallback<Bundle> callback, Handler handler) {
        String user = prefs.getString(KEY_USER, null);
        if (user == null) {
            user = "local-user";
            prefs.edit().putString(KEY_USER, user).apply();
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, user);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
        result.putString("url", url);
        return complete(result, callback, handler);
    }

    /** The signed-in account, or null when no one is signed in. */
    public Account getXiaomiAccount() {
        String user = prefs.getString(KEY_USER, null);
        return user == null ? null : new Account(user, ACCOUNT_TYPE);
    }

    public Account[] getAccountsByType(String type) {
        Account account = getXiaomiAccount();
        return account != null && ACCOUNT_TYPE.equals(type) ? new Account[]{account} : new Account[0];
    }

    /**
     * The signed-in account's token for the service sid: it names the account and the service, and
     * a fresh one follows each invalidation.
     */
    public ServiceTokenFuture getServiceToken(Context context, String sid) {
        Account account = getXiaomiAccount();
        if (account == null) {
            return new ServiceTokenFuture(new ServiceTokenResult(sid, null, null,
                    ServiceTokenResult.ErrorCode.ERROR_NO_ACCOUNT, "no account signed in"));
        }
        String token = "st-" + account.name + "-" + sid + "-" + prefs.getInt(KEY_TOKEN_ROUND + sid, 0);
        return new ServiceTokenFuture(new ServiceTokenResult(sid, token, account.name,
                ServiceTokenResult.ErrorCode.ERROR_NONE, null));
    }

    public ServiceTokenFuture invalidateServiceToken(Context context, ServiceTokenResult result) {
        prefs.edit().putInt(KEY_TOKEN_ROUND + result.sid, prefs.getInt(KEY_TOKEN_ROUND + result.sid, 0) + 1).apply();
        return new ServiceTokenFuture(result);
    }

    /** True while the local (in-app) account store is used, the stand-in's only store. */
    public boolean isUseLocal() {
        return !isUseSystem();
    }

    /** True after a sign-in through the phone's system account; the stand-in starts local. */
    public boolean isUseSystem() {
        return prefs.getBoolean(KEY_USE_SYSTEM, false);
    }

    public void setUseLocal() {
        prefs.edit().putBoolean(KEY_USE_SYSTEM, false).apply();
    }

    /** Signs the local user out; the future's result is true once the account is gone. */
    public AccountManagerFuture<Boolean> removeXiaomiAccount(AccountManagerCallback<Boolean> callback, Handler handler) {
        prefs.edit().remove(KEY_USER).apply();
        return complete(Boolean.TRUE, callback, handler);
    }

    private static <T> AccountManagerFuture<T> complete(T result, AccountManagerCallback<T> callback, Handler handler) {
        DoneFuture<T> future = new DoneFuture<>(result);
        if (callback != null) {
            new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> {
                if (!future.isCancelled()) {
                    callback.run(future);
                }
            });
        }
        return future;
    }

    /** A future whose result is already there; cancelling only marks it. */
    private static final class DoneFuture<T> implements AccountManagerFuture<T> {
        private final T result;
        private volatile boolean cancelled;

        DoneFuture(T result) {
            this.result = result;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (cancelled) {
                return false;
            }
            cancelled = true;
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public T getResult() throws OperationCanceledException {
            if (cancelled) {
                throw new OperationCanceledException();
            }
            return result;
        }

        @Override
        public T getResult(long timeout, TimeUnit unit) throws OperationCanceledException {
            return getResult();
        }
    }
}
