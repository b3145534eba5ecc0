/*
 * Opens the keep-alive help page through NavigationHelper from a plain activity, then builds
 * CommonBaseWebViewActivity from the intent that call started. The first test fetches the loaded
 * URL over HTTP, extracts the HTML title and passes it to the WebChromeClient, expecting it in the
 * title bar. The second reports the icon's 404 to the WebViewClient and expects no toast, and the
 * third sets the battery state on the shadow PowerManager and calls the JavaScript interface.
 * Robolectric's WebView loads nothing, so each test plays the browser's part by calling the
 * clients directly.
 */
package com.mibetro.sport.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import app.bridge.AppConfigBridge;
import app.util.NavigationHelper;

import com.mibetro.sport.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

/** A help page opened through NavigationHelper loads from the cloud at the app's configured host, under the page's title. */
@RunWith(AppTestRunner.class)
public class WebPageTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void helpPageComesFromTheCloudUnderItsOwnTitle() throws Exception {
        // A bare Activity is enough as the starting context, and its shadow records the intent
        // that openWebPage starts.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.getInstance().openWebPage(screen, "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpKeepAlive);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonBaseWebViewActivity.class.getName(), started.getComponent().getClassName());

        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL doubles as the failure message, so a mismatch shows which host the config
        // pointed to.
        assertTrue(url, url.startsWith(cloud.server.baseUrl()));

        // what the web view fetches and reports back: the page the cloud serves, and its title
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        // The test fetches the page itself because the shadow web view only records the URL it was
        // asked to load.
        assertEquals(200, http.getResponseCode());
        assertTrue(http.getContentType().startsWith("text/html"));
        String html;
        try (InputStream in = http.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The quantifier is non-greedy so the first closing title tag ends the match. Without
        // DOTALL, a title that spans a line break is not found.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(html, title.find());
        // Calls the chrome client as a real web view would after a load, with the title taken from
        // the served HTML.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title.group(1));
        assertEquals(title.group(1), ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void aMissingIconOfTheHelpPageIsNoLoadError() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.getInstance().openWebPage(screen, "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpKeepAlive);
        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.web_view);

        // the web view's own request for the page's icon, which the cloud doesn't have
        Uri icon = Uri.parse(cloud.server.baseUrl() + "/favicon.ico");
        // Confirms that the cloud really answers 404 for the icon, and supplies the error stream
        // used as the response body below.
        HttpURLConnection http = (HttpURLConnection) new URL(icon.toString()).openConnection();
        assertEquals(404, http.getResponseCode());
        // A minimal GET for the icon. isForMainFrame false marks it as a sub-resource rather than
        // the page itself.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return icon; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The response mirrors the server's 404, with the real error stream as its body.
        shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request,
                new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", Collections.emptyMap(), http.getErrorStream()));
        // No toast means the client did not treat the failed icon request as an error in loading
        // the page.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void theKeepAlivePageLearnsWhetherBatteryOptimizationsAreIgnored() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.getInstance().openWebPage(screen, "", AppConfigBridge.getInstance().getAppConfig().h5Url.helpKeepAlive);
        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The shadow PowerManager is set to report this package as exempt before the bridge is
        // asked.
        shadowOf(page.getApplication().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(page.getPackageName(), true);

        // what the page's script gets back from the bridge the web view was given
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("WearableJsBridge");
        // The method is called by reflection on the interface object registered under the name
        // WearableJsBridge. getMethod throws if no public method of that name takes no arguments,
        // and invoke returns the boolean boxed.
        assertEquals(Boolean.TRUE, bridge.getClass().getMethod("isIgnoringBatteryOptimizations").invoke(bridge));
    }
}
