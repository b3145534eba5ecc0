/*
 * A WebViewClient that lets http and https links load in place, hands other URI schemes to the
 * store check or to app navigation, and reports page start, finish and errors to a
 * WebViewCallback. The callback is held only weakly. When a page asks for a login in the expected
 * realm, the client either opens the login screen or fetches a service token on an io thread and
 * delivers it on the main thread through onTokenLoaded. A loading flag is set in onPageStarted and
 * cleared on finish or on main-frame errors. The disposable field keeps one token request at a
 * time.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.logger.AppLogger;
import app.util.AppUtils;
import app.util.MarketHelper;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.ui.AuthLoginActivity;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class HybridWebViewClient extends WebViewClient {
    private static final String LOG_PREFIX_WEB = "|WEBVIEW|";

    /**
     * True from onPageStarted until onPageFinished or a main-frame error. onPageFinished passes
     * the current value to onLoadingChanged before resetting it, so a page that failed first
     * reports false.
     */
    private boolean loading = false;
    /**
     * Weak so the host can be collected; getCallback then returns null, and every caller checks
     * for that.
     */
    private WeakReference<WebViewCallback> callbackRef;

    /**
     * The current token subscription; it is replaced by each new request and disposed by
     * cancelRequest.
     */
    private Disposable disposable;

    private Context appContext;

    public HybridWebViewClient(WeakReference<WebViewCallback> callbackRef) {
        // The application context outlives any screen, which is why the login activity started
        // later needs FLAG_ACTIVITY_NEW_TASK.
        this.appContext = WearableApplication.getInstance().getApplicationContext();
        this.callbackRef = callbackRef;
    }

    private void fetchServiceToken(Context context, String serviceId) {
        // Disposing any earlier request first keeps two token results from both reaching the page.
        AppUtils.disposeQuietly(disposable);
        // The blocking account call runs on an io thread and the result is observed on the main
        // thread before it reaches the callback. Failures are only logged, so the page then gets
        // neither a token nor an error signal.
        disposable = Observable.<String>create(
            emitter -> requestServiceToken(context, serviceId, emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> passTokenToPage(result),
                throwable -> AppLogger.log(LOG_PREFIX_WEB + throwable.getMessage()));
    }

    private boolean handleUri(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme != null && !TextUtils.isEmpty(scheme)) {
            if (scheme.equals("http") || scheme.equals("https")) {
                return false;
            } else {
                if (scheme.equals("market")) {
                    String id = uri.getQueryParameter("id");
                    // A toast is shown only when isMarketAvailable reports false; in both cases
                    // the URI counts as handled.
                    if (!MarketHelper.isMarketAvailable(appContext, id)) {
                        ToastUtil.showToastResource(R.string.common_not_find_app);
                    }
                } else {
                    NavigationHelper.getInstance().openUri(uri);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the io thread, where get() blocks until the account service answers. A null result
     * or any code other than ERROR_NONE becomes an error; only success emits the token and
     * completes. tryOnError drops an error that arrives after disposal instead of passing it to
     * the global RxJava handler.
     */
    private void requestServiceToken(Context context, String serviceId, ObservableEmitter<String> emitter)
        throws Exception {
        ServiceTokenResult result =
            MiAccountManager.get(context)
                .getServiceToken(context, serviceId)
                .get();
        if (result == null) {
            emitter.tryOnError(new Exception(String.format("%s account service token result is null",
                LOG_PREFIX_WEB)));
        } else if (result.errorCode != ServiceTokenResult.ErrorCode.ERROR_NONE) {
            emitter.tryOnError(new Exception(String.format(
                "%s service token result error code = %s error msg: %s", LOG_PREFIX_WEB,
                result.errorCode, result.errorMessage)));
        } else {
            emitter.onNext(result.serviceToken);
            emitter.onComplete();
        }
    }

    private void passTokenToPage(String result) throws Exception {
        WebViewCallback callback = getCallback();
        if (callback != null) {
            callback.onTokenLoaded(result);
        }
    }

    public void cancelRequest() {
        AppUtils.disposeQuietly(disposable);
    }

    public WebViewCallback getCallback() {
        if (callbackRef != null) {
            return callbackRef.get();
        }
        return null;
    }

    /**
     * The callback sees the flag's value before it is cleared, so a successful load reports true
     * here.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.log(LOG_PREFIX_WEB + "onPageFinished:" + url);
        WebViewCallback callback = getCallback();
        if (callback != null) {
            callback.onLoadingChanged(loading);
        }
        loading = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogger.log(LOG_PREFIX_WEB + "onPageStarted:" + url);
        loading = true;
        WebViewCallback callback = getCallback();
        if (callback != null) {
            callback.onPageStarted();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and above, errors are handled by the WebResourceRequest overload below, so
        // this version acts only on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        loading = false;
        AppLogger.log(String.
            format("%s onReceivedError,errorCode:%d", LOG_PREFIX_WEB,
                errorCode));
        // Codes -6 and -8 are reported as network errors; every other code is reported as a
        // general load error.
        if (errorCode == -6 || errorCode == -8) {
            WebViewCallback callback = getCallback();
            if (callback != null) {
                callback.onNetworkError();
            }
        } else {
            WebViewCallback callback = getCallback();
            if (callback != null) {
                callback.onLoadError();
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                          String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        AppLogger.log(LOG_PREFIX_WEB + "onReceivedHttpAuthRequest");
    }

    @SuppressLint("DefaultLocale")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        AppLogger.log(String.format("%s onReceivedHttpError,statusCode:%d", LOG_PREFIX_WEB,
            statusCode));

        // Only 404 and 500 on the main frame count. A 404 for an image, or a 403 for the page, is
        // only logged, and loading keeps its value.
        if ((404 == statusCode || 500 == statusCode) && request.isForMainFrame()) {
            WebViewCallback callback = getCallback();
            loading = false;
            if (callback != null) {
                callback.onHttpError();
            }
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        // Any other realm gets only the default behaviour from super.
        if (!"com.xiaomi".equals(realm)) {
            return;
        }

        // The login args are prefixed to form the service id; for example, args "a=1" give
        // "weblogin:a=1".
        String serviceId = "weblogin:" + args;

        if (MiAccountManager.get(appContext)
            .getAccountsByType("com.xiaomi").length == 0) {
            // No Xiaomi account yet: its login screen signs one in for the page that asks
            appContext.startActivity(new Intent(appContext, AuthLoginActivity.class)
                .putExtra("auth_login_url", view.getUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // An account exists, so a token is fetched and later passed to the page through
        // onTokenLoaded.
        fetchServiceToken(appContext, serviceId);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        AppLogger.log(String.format("%s onReceivedSslError", LOG_PREFIX_WEB));
        // Every SSL error cancels the load; no path lets the request proceed.
        handler.cancel();
    }
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.log(LOG_PREFIX_WEB + "shouldOverrideUrlLoading:" + url);
        // Both overloads log and then delegate to handleUri, so the routing decision is the same
        // on every API level.
        return handleUri(Uri.parse(url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        AppLogger.log(LOG_PREFIX_WEB + "shouldOverrideUrlLoading:" + request.getUrl());
        return handleUri(request.getUrl());
    }

    @SuppressLint("DefaultLocale")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        AppLogger.log(String.format("%s onReceivedError,errorCode:%d", LOG_PREFIX_WEB,
            errorCode));
        // Subresource failures are only logged; only main-frame errors clear loading and reach the
        // callback.
        if (request.isForMainFrame()) {
            loading = false;
            if ((errorCode == -6 || errorCode == -8)) {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onNetworkError();
                }
            } else {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onLoadError();
                }
            }
        }
    }

}
