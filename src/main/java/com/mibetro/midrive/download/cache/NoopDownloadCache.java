/*
 * DownloadCache that keeps nothing: put discards its arguments and get always returns null, so
 * every lookup misses.
 */
package com.mibetro.midrive.download.cache;

import com.mibetro.midrive.download.DownloadInfo;

public class NoopDownloadCache implements DownloadCache {

    @Override
    public void put(String url, DownloadInfo taskItem) {
        // ignore
    }

    @Override
    public DownloadInfo get(String url) {
        return null;
    }

}
