/*
 * Hands out lazily created, process-wide DownloadCache singletons: one persistent cache and one
 * no-op cache. The persistent cache is built from the Context of the first call, and later calls
 * get that same instance whatever Context they pass.
 */
package com.mibetro.midrive.download.cache;

import android.content.Context;

public class DownloadCacheProvider {

    private static DownloadCache persistentCache;
    private static DownloadCache noopCache;

    public static DownloadCache getPersistentCache(Context context) {
        if (persistentCache == null) {
            persistentCache = new PersistentDownloadCache(context);
        }
        return persistentCache;
    }

    public static DownloadCache getNoopCache() {
        if (noopCache == null) {
            noopCache = new NoopDownloadCache();
        }
        return noopCache;
    }
}
