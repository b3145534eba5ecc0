/*
 * Static factory that returns a new c_2 built from the given context and app info, typed as the
 * endpoint resolver a.
 */
package com.amazon.identity.auth.device.j;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;

import javax.net.ssl.HttpsURLConnection;

public class b_2 {
    public static synchronized a a(final Context context, final AppInfo appInfo) {
        return new c_2(context, appInfo);
    }

    public static void c(final HttpsURLConnection httpsURLConnection) {
    }

    public static boolean b() {
        return true;
    }
}
