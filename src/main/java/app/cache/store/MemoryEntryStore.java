/*
 * Holds download states in an ArrayMap keyed by each entry's key. The contents last only as long
 * as this instance. A later put with the same key replaces the earlier entry.
 */
package app.cache.store;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.download.DownloadState;

class MemoryEntryStore implements EntryStore {

    private final ArrayMap<String, DownloadState> entries = new ArrayMap<>();

    @Override
    public void put(DownloadState entry) {
        entries.put(entry.key, entry);
    }

    @Nullable
    @Override
    public DownloadState get(String key) {
        return entries.get(key);
    }

    @Override
    public void remove(String key) {
        entries.remove(key);
    }
}
