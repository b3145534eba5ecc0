/*
 * Wraps one string key and value in a new Bundle.
 */
package com.amazon.identity.auth.device.k;

import android.os.Bundle;

public final class a {
    public static Bundle a(final String s, final String s2) {
        final Bundle bundle = new Bundle();
        bundle.putString(s, s2);
        return bundle;
    }
}
