// Stand-in for Login with Amazon (not served): the region helper, under its shrunk name.
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.Region;

public final class g_2 {
    private g_2() {
    }

    /** The region the sign-in runs in; the stand-in serves one region, chosen automatically. */
    public static Region c(Context context) {
        return Region.AUTO;
    }
}
