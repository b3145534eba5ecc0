/*
 * A WebView subclass that applies one fixed set of settings while it is being constructed, so
 * every instance gets the same setup before any page loads, however it is created. All three
 * constructors lead into the three-argument one, which calls configureSettings() right after
 * super. The view also carries a loading flag that outside code sets and reads, and release()
 * tears the view down.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.AppInfo;
import app.util.AppVersionUtils;

import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.accountsdk.utils.x;

public class ConfigurableWebView extends WebView {

    /**
     * Changed only through setIsLoading; nothing in this class updates it from page events.
     */
    private boolean loading = false;

    public ConfigurableWebView(Context context) {
        this(context, null);
    }

    public ConfigurableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void configureSettings() {
        // Third-party cookies are accepted per WebView, and only on API 21 and above, where that
        // call exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        // The cache is wiped on every construction, and the LOAD_NO_CACHE mode set below makes
        // each page come from the network rather than from cache.
        clearCache(true);
        // Color 0 is fully transparent, so the surrounding layout shows through until the page
        // draws.
        setBackgroundColor(0);
        final WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide which insecure subresources an https page
            // may still load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(false);
        // Remote inspection of page content is switched on for the whole process, but only in
        // debug builds on API 19 and above.
        if (AppInfo.isDebugBuild()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        String userAgentString = webSettings.getUserAgentString();

        // The default agent gets " wearable/" and the app version name appended, then a fixed
        // hybrid-view suffix that embeds the value of x.a(). An empty default agent is left
        // untouched.
        if (!TextUtils.isEmpty(userAgentString)) {
            String s =
                String.format("%s wearable/%s", userAgentString,
                    AppVersionUtils.getVersionName(WearableApplication.getInstance()));
            String ua =
                String.format("%s PassportSDK/PassportHybridView/%s XiaoMi/HybridView/", s,
                    x.a());
            webSettings.setUserAgentString(ua);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * Swaps in an empty HTML page and detaches both clients so no further callbacks arrive. It
     * then clears cache and history, removes itself from its parent, and calls destroy() last,
     * since the view is unusable after that. It expects the view to still be attached to a
     * ViewGroup parent.
     */
    public void release() {
        this.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        setWebViewClient(null);
        setWebChromeClient(null);
        //clear
        clearCache(true);
        clearHistory();
        //remove views
        removeAllViews();
        //remove parent view
        ViewGroup group = (ViewGroup) getParent();
        group.removeView(this);
        //destroy
        destroy();
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }
}
