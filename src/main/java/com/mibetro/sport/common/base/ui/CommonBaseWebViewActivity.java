/*
 * Builds a WebView screen from intent extras, routes the web client's and chrome client's events
 * through the WebViewCallback methods, and releases the view on destroy. Page loading drives the
 * progress bar, errors show a toast, fullscreen video goes into a separate container, and file
 * inputs go through the system picker with one pending callback at a time.
 */
package com.mibetro.sport.common.base.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.webview.ConfigurableWebView;
import com.mibetro.sport.common.base.ui.webview.HybridWebViewClient;
import com.mibetro.sport.common.base.ui.webview.JsBridge;
import com.mibetro.sport.common.base.ui.webview.WebViewCallback;
import com.mibetro.sport.common.base.ui.webview.WebViewChromeClient;
import com.mibetro.sport.common.widget.TitleBar;
import com.xiaomi.common.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * In-app web page (help, protocol, policy, guides). Extras: "URL" the page, "Title" the bar's
 * first title (the page's own title replaces an empty one), "is_title_bar_show" whether the
 * bar shows. Back walks the page history before it closes the screen.
 */
public class CommonBaseWebViewActivity extends BaseFragmentActivity implements WebViewCallback {

    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_TITLE_BAR_SHOW = "is_title_bar_show";
    /**
     * Request code for the file picker, matched in onActivityResult.
     */
    private static final int REQUEST_FILE = 0x3F1;

    private TitleBar titleBar;
    private ProgressBar progressBar;
    private ConfigurableWebView webView;
    private FrameLayout fullscreenContainer;
    private HybridWebViewClient webViewClient;
    /**
     * True when the launcher gave a title, so that setTitle keeps page titles from replacing it.
     */
    private boolean fixedTitle;
    /**
     * The page's pending file-input callback; null when no chooser is open.
     */
    private ValueCallback<Uri[]> fileCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        progressBar = view.findViewById(R.id.web_progress);
        webView = view.findViewById(R.id.web_view);
        fullscreenContainer = view.findViewById(R.id.web_fullscreen_container);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        boolean showTitleBar = getIntent().getBooleanExtra(EXTRA_TITLE_BAR_SHOW, true);
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        fixedTitle = !TextUtils.isEmpty(title);
        titleBar.setTitle(title);
        // The bar's back icon goes through onBackPressed, so it steps back in page history just
        // like the system back key.
        titleBar.setOnLeftIconClickListener(this::onBackPressed);
        // The client is handed a weak reference to the activity, not the activity itself.
        webViewClient = new HybridWebViewClient(new WeakReference<>(this));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        // Pages reach the bridge as the JavaScript object WearableJsBridge.
        webView.addJavascriptInterface(new JsBridge(), "WearableJsBridge");
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the WebView is released.
        if (webViewClient != null) {
            webViewClient.cancelRequest();
        }
        if (webView != null) {
            webView.release();
            // Nulled so that a later back press or getCurrentUrl sees no page.
            webView = null;
        }
        super.onDestroy();
    }

    public String getCurrentUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void setFullscreen(boolean fullscreen, View customView) {
        // Clears any earlier custom view first, so leaving fullscreen, or entering it without a
        // view, leaves the container empty.
        fullscreenContainer.removeAllViews();
        if (fullscreen && customView != null) {
            fullscreenContainer.addView(customView);
        }
        fullscreenContainer.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        if (!fixedTitle && titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Shows the bar while loading; onProgress hides it again once progress reaches 100.
        webView.setIsLoading(loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadError() {
        progressBar.setVisibility(View.GONE);
        ToastUtil.showToastResource(R.string.common_load_failed);
    }

    @Override
    public void onNetworkError() {
        progressBar.setVisibility(View.GONE);
        ToastUtil.showToastResource(R.string.common_network_error);
    }

    @Override
    public void onHttpError() {
        // HTTP errors share the load-error toast.
        onLoadError();
    }

    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        // Example: 40 shows the bar at 40 percent, and 100 hides it.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTokenLoaded(String token) {
        webView.loadUrl(token);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> resultMsg) {
        // A chooser still open is answered with null first, so the page isn't left waiting on it
        // when the new callback takes its place.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = resultMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, REQUEST_FILE);
        } catch (ActivityNotFoundException e) {
            // When no app handles the content picker, the page gets null at once and the pending
            // callback is cleared.
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            // Cancelling, or a result without data, answers the page with null; otherwise the page
            // gets a one-element array holding the chosen URI.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        }
    }
}
