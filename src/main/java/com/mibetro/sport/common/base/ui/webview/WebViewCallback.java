/*
 * The contract through which the web view client and chrome client report page state to a host
 * screen: loading, errors by kind, title, progress, fullscreen custom views, file picking and a
 * fetched service token.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewCallback {

    void setFullscreen(boolean fullscreen, View customView);

    void setTitle(String title);

    void onLoadingChanged(boolean loading);

    boolean isActivityInvalid();

    void onLoadError();

    void onNetworkError();

    void onHttpError();

    void onPageStarted();

    void onProgress(int progress);

    void onTokenLoaded(String token);

    void openFileChooser(ValueCallback<Uri[]> resultMsg);
}
