/*
 * Drives the OAuth flow in a WebView: fetchAuthUrl asks the backend for an authorization URL,
 * configureWebView loads it with an OAuthWebViewClient, and that client's callbacks return here as
 * WebEventListener events. Each ending reaches listener.onAuthResult: handleRedirect sends
 * RESULT_OK with oauth_verifier and oauth_token, and finishWithError sends the given code with the
 * exception under auth_error. The progress bar stays until a page finishes, an error arrives or
 * the redirect is seen.
 */
package com.mibetro.sport.thirdpart.oauth.twitter.identity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.fitness.api.MaiApiRequests;

import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.thirdpart.oauth.twitter.TwitterLogin;

import log.Logger;

public class OAuthWebController implements OAuthWebViewClient.WebEventListener {

    private final ProgressBar progressBar;
    private final WebView webView;
    final ResultListener listener;

    interface ResultListener {
        void onAuthResult(int resultCode, Intent data);
    }

    OAuthWebController(ProgressBar progressBar, WebView webView,
                      ResultListener listener) {
        this.progressBar = progressBar;
        this.webView = webView;
        this.listener = listener;
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void stopLoadingAndHide() {
        webView.stopLoading();
        hideProgress();
    }

    @Override
    public void onRedirect(String verifier, String token) {
        handleRedirect(verifier, token);
        // The result is handed to the listener before the WebView is stopped; with OAuthActivity
        // that listener also finishes the activity.
        stopLoadingAndHide();
    }

    private void onAuthUrlReceived(MaiCommonResult result)throws Exception {
        if (result != null && result.isSuccess()) {
            Logger.d(TwitterLogin.LOG_TAG, "Redirecting user to web view to complete authorization flow");
            // The prefix the client watches for is the same string passed to fetchTwitterAuthUrl,
            // so the two must stay equal or the redirect is not caught.
            configureWebView(webView,
                    new OAuthWebViewClient("twitterkit-TWITTER_CONSUMER_KEY://", this),
                    (String) result.resultBodyObject,
                    new SilentWebChromeClient());
        } else {
            Logger.w(TwitterLogin.LOG_TAG, "Failed to getTwitterAuthUrl; " + result.toString());
            // RESULT_FIRST_USER marks failures and keeps RESULT_CANCELED for back presses, so
            // TwitterLogin toasts on one and stays silent on the other.
            finishWithError(Activity.RESULT_FIRST_USER,
                    new Exception("Failed to getTwitterAuthUrl"));
        }
    }

    private void onAuthUrlError(Throwable e) throws Exception {
        Logger.e("Failed to getTwitterAuthUrl", e);
        finishWithError(Activity.RESULT_FIRST_USER,
                new Exception("Failed to getTwitterAuthUrl"));
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        hideProgress();
        // The WebView starts INVISIBLE in configureWebView and is shown only once a page has
        // finished loading.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(OAuthException error) {
        onWebError(error);
        stopLoadingAndHide();
    }

    private void onWebError(OAuthException e) {
        Logger.e("OAuth web view completed with an error", e);
        finishWithError(Activity.RESULT_FIRST_USER,
                new Exception("OAuth web view completed with an error"));
    }

    private void handleRedirect(String verfier, String token) {
        Logger.d(TwitterLogin.LOG_TAG, "OAuth web view completed successfully");
        // Either value empty, for instance a redirect with no oauth_token query, counts as failure
        // rather than partial success.
        if (TextUtils.isEmpty(verfier) || TextUtils.isEmpty(token)) {
            Logger.w(TwitterLogin.LOG_TAG, "Failed to get authorization, bundle incomplete " + "verifier empty:" + TextUtils.isEmpty(verfier) + " token empty:" + TextUtils.isEmpty(token));
            finishWithError(Activity.RESULT_FIRST_USER,
                    new Exception("Failed to get authorization, bundle incomplete"));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("oauth_verifier", verfier);
        intent.putExtra("oauth_token", token);
        listener.onAuthResult(Activity.RESULT_OK, intent);
    }

    protected void finishWithError(int resultCode, Exception e) {
        final Intent intent = new Intent();
        // The exception goes in as a Serializable extra.
        intent.putExtra("auth_error", e);
        listener.onAuthResult(resultCode, intent);
    }

    void configureWebView(WebView webView, WebViewClient client, String url,
                          WebChromeClient chromeClient) {
        final WebSettings settings = webView.getSettings();
        // The page is shown with file access, JavaScript and saved form data turned off.
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(false);
        settings.setSaveFormData(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
        // Hidden until onPageLoaded; the load started on the line above runs while invisible.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebChromeClient(chromeClient);
    }

    void fetchAuthUrl() {
        Logger.d(TwitterLogin.LOG_TAG, "getTwitterAuthUrl");
        // Each outcome ends either in configureWebView or in finishWithError.
        MaiApiRequests.fetchTwitterAuthUrl("twitterkit-TWITTER_CONSUMER_KEY://")
                .subscribe(maiCommonResult -> onAuthUrlReceived(maiCommonResult),
                        throwable -> onAuthUrlError(throwable)
                );
    }
}
