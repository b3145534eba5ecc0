/*
 * A WebChromeClient that forwards progress, titles, fullscreen custom views and file chooser
 * requests to a WebViewCallback, which it holds strongly, unlike HybridWebViewClient. Progress and
 * title updates are dropped once isActivityInvalid() returns true. Custom-view and file-chooser
 * events are forwarded without that check.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.logger.AppLogger;

public class WebViewChromeClient extends WebChromeClient {

    private WebViewCallback callback;

    public WebViewChromeClient(@NonNull WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        callback.setFullscreen(false, null);
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (callback.isActivityInvalid()) {
            return;
        }
        callback.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback.isActivityInvalid()) {
            return;
        }
        AppLogger.log("|WEBVIEW|onReceivedTitle:" + title);
        callback.setTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback1) {
        AppLogger.log("|WEBVIEW|onShowCustomView");
        // The host gets the custom view before super runs, paired with setFullscreen(false, null)
        // when it is hidden.
        callback.setFullscreen(true, view);
        super.onShowCustomView(view, callback1);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        callback.openFileChooser(filePathCallback);
        // Returning true hands filePathCallback to the host, which must later pass it the chosen
        // URIs or null.
        return true;
    }
}
