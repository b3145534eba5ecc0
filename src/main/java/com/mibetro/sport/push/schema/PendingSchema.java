/*
 * Keeps one deep-link URI that must wait for login and replays it later. setPending stores the
 * URI, and a later flushPending sends it to the router's first matching handler, then clears it.
 */
package com.mibetro.sport.push.schema;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Description: 登陆后再进行的跳转操作
 */
public class PendingSchema {

    /**
     * Only one URI is held, so a second setPending before a flush replaces the first.
     */
    private static Uri pendingUri;

    static void dispatch(Context context, @NonNull Uri uri) {
        SchemaHandler handler = SchemaRouter.getInstance().findHandler(uri);
        if (handler != null) {
            handler.handle(context, uri, null);
        }
    }

    public static void flushPending(Context context) {
        if (pendingUri != null) {
            dispatch(context, pendingUri);
            // Cleared after dispatch so a repeated flush does not open the same page twice.
            pendingUri = null;
        }
    }

    static void setPending(Uri uri) {
        pendingUri = uri;
    }

}
