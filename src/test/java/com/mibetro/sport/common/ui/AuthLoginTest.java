/*
 * Opens CommonBaseWebViewActivity on a help page served by a running CloudAccount and calls its
 * WebViewClient's onReceivedLoginRequest twice. With no account on the phone, the first request
 * starts AuthLoginActivity, which signs in and finishes. The second request must then lead the web
 * view to load a URL containing the weblogin link for the same arguments. The test plays the web
 * view's part by calling the client directly.
 */
package com.mibetro.sport.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.CommonBaseWebViewActivity;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A web page asks for a Xiaomi login with no account on the phone: the login screen signs one in, and the page then gets its login link. */
@RunWith(AppTestRunner.class)
public class AuthLoginTest {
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
    public void pageAskingForXiaomiLoginSignsInThenGetsItsLink() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonBaseWebViewActivity.class)
                .putExtra(CommonBaseWebViewActivity.EXTRA_URL, cloud.server.baseUrl() + "html/help");
        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The realm, a null account and the args, as a web view would pass them. The args are what
        // the link must carry later.
        client.onReceivedLoginRequest(webView, "com.xiaomi", null, "sid=help");
        // The login intent is read from the application's shadow, which records the activities
        // started.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthLoginActivity.class.getName(), login.getComponent().getClassName());
        AuthLoginActivity screen = Robolectric.buildActivity(AuthLoginActivity.class, login).setup().get();
        // Idling lets the login screen's posted sign-in work run before the test checks that the
        // screen closed.
        ShadowLooper.idleMainLooper();
        assertTrue("the login screen closes once signed in", screen.isFinishing());

        // The same request again, now with an account signed in, must produce the link rather than
        // another login screen.
        client.onReceivedLoginRequest(webView, "com.xiaomi", null, "sid=help");
        // until waits, because the link is loaded only after work that need not finish within this
        // call.
        CloudAccount.until(() -> shadowOf(webView).getLastLoadedUrl().contains("weblogin:sid=help"));
    }
}
