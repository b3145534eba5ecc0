package com.mibetro.sport.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.util.NavigationHelper;

import com.mibetro.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mibetro.sport.testing.AppTestRunner;

/** M5: a help page opened through NavigationHelper loads its URL in the web view under its title. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    @Test
    public void openWebPageLoadsUrlUnderTitle() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.getInstance().openWebPage(screen, "Help", "http://127.0.0.1:8080/help/index.html");
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonBaseWebViewActivity.class.getName(), started.getComponent().getClassName());

        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/help/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
