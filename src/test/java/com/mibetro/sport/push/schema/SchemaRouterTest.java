package com.mibetro.sport.push.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mibetro.sport.common.base.ui.CommonBaseWebViewActivity;
import com.mibetro.sport.push.schema.handler.DataSchemaHandler;
import com.mibetro.sport.push.schema.handler.FallbackSchemaHandler;
import com.mibetro.sport.push.schema.handler.HomeSchemaHandler;
import com.mibetro.sport.push.schema.handler.MineSchemaHandler;
import com.mibetro.sport.push.schema.handler.WebSchemaHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.annotation.Config;

/** Deep links wearable://homepage|data|mine|web/...: which handler takes which link. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SchemaRouterTest {

    /**
     * Returns the handler's class so assertions compare types, or null when the router matches
     * nothing.
     */
    private static Class<?> handlerOf(String link) {
        SchemaHandler handler = SchemaRouter.getInstance().findHandler(Uri.parse(link));
        return handler == null ? null : handler.getClass();
    }

    @Test
    public void linksGoToTheirTabHandlersAndTheRestToTheFallback() {
        assertEquals(HomeSchemaHandler.class, handlerOf("wearable://homepage"));
        // A host that starts with homepage and goes on with more labels still reaches the home
        // handler.
        assertEquals(HomeSchemaHandler.class, handlerOf("wearable://homepage.brand.example/open_app?url=x"));
        assertEquals(DataSchemaHandler.class, handlerOf("wearable://data/"));
        assertEquals(MineSchemaHandler.class, handlerOf("wearable://mine/debug/"));
        assertEquals(WebSchemaHandler.class, handlerOf("wearable://web?url=https%3A%2F%2Fhelp.example%2Fa"));
        // a path that its tab does not list, and an unknown host, still open the app
        assertEquals(FallbackSchemaHandler.class, handlerOf("wearable://mine/unknown"));
        assertEquals(FallbackSchemaHandler.class, handlerOf("wearable://settings"));
        // A different scheme gets null, not the fallback handler.
        assertNull(handlerOf("https://homepage/"));
    }

    @Test
    public void webLinkOpensItsDecodedUrlInTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uri.encode escapes the whole address, including its ? and =, so it travels as one query
        // value of url.
        Uri link = Uri.parse("wearable://web?url=" + Uri.encode("https://help.example/a?b=1"));
        // The third argument is passed as null throughout these tests.
        SchemaRouter.getInstance().findHandler(link).handle(activity, link, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonBaseWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The web page gets the address under the URL extra, back in its form from before
        // encoding.
        assertEquals("https://help.example/a?b=1", started.getStringExtra("URL"));
    }

    @Test
    public void openAppLinkOpensItsUrlWithAPercentSignAsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Encoding turns the trailing 50% into 50%25, so the expected data string is the value
        // decoded exactly once.
        Uri link = Uri.parse("wearable://homepage/open_app?url=" + Uri.encode("https://shop.example/sale?off=50%"));
        SchemaRouter.getInstance().findHandler(link).handle(activity, link, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // open_app hands its URL over as the started intent's data, not as an extra.
        assertEquals("https://shop.example/sale?off=50%", started.getDataString());
    }

    @Test
    public void webLinkKeepsAnEncodedCharacterOfItsUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Encoding turns %2B into %252B; one decode gives %2B back, while a second decode would
        // turn it into +.
        Uri link = Uri.parse("wearable://web?url=" + Uri.encode("https://help.example/a?q=b%2Bc"));
        SchemaRouter.getInstance().findHandler(link).handle(activity, link, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://help.example/a?q=b%2Bc", started.getStringExtra("URL"));
    }
}
