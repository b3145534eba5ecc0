/*
 * Catches a URI with the wearable scheme, whatever its host or path, and opens the main screen.
 */
package com.mibetro.sport.push.schema.handler;

import android.content.Context;
import android.net.Uri;

import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.push.schema.SchemaHandler;

/**
 * Description: 其余wearable schema（未知host或path）只打开主页
 */
public class FallbackSchemaHandler implements SchemaHandler {

    @Override
    public boolean canHandle(Uri uri) {
        // Matches on scheme alone; the constant-first equals gives false rather than throwing on a
        // null scheme.
        return "wearable".equals(uri.getScheme());
    }

    @Override
    public void handle(Context context, Uri uri, Object extra) {
        // Both arguments are null, and the URI and extra go unused.
        MainActivity.startMainActivity(null, null);
    }
}
