/*
 * Keyed storage contract for download states: store, nullable lookup, and remove.
 */
package app.cache.store;

import androidx.annotation.Nullable;

import app.download.DownloadState;

public interface EntryStore {

    void put(DownloadState entry);

    @Nullable
    DownloadState get(String key);

    void remove(String key);
}
