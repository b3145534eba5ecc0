/*
 * Contract for saving and looking up download records keyed by their URL.
 */
package com.mibetro.midrive.download.cache;

import com.mibetro.midrive.download.DownloadInfo;

public interface DownloadCache {

    void put(String url, DownloadInfo downloadInfo);

    DownloadInfo get(String url);

}
