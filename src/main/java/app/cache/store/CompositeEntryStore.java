/*
 * Keeps download states in two tiers: an in-memory map and a preference-backed store. Writes and
 * removals go to both tiers, and a lookup checks memory first. When memory misses, the lookup
 * falls back to preferences and copies any hit into memory.
 */
package app.cache.store;

import androidx.annotation.Nullable;

import app.download.DownloadState;

public class CompositeEntryStore implements EntryStore {

    private final EntryStore memoryStore;

    private final EntryStore persistentStore;

    public CompositeEntryStore() {
        // The public constructor always pairs a fresh MemoryEntryStore with a PrefEntryStore, so
        // the memory tier starts empty for each instance.
        this(new MemoryEntryStore(), new PrefEntryStore());
    }

    private CompositeEntryStore(EntryStore memoryStore, EntryStore persistentStore) {
        this.memoryStore = memoryStore;
        this.persistentStore = persistentStore;
    }

    @Override
    public void put(DownloadState entry) {
        memoryStore.put(entry);
        persistentStore.put(entry);
    }

    @Nullable
    @Override
    public DownloadState get(String key) {
        DownloadState entry = memoryStore.get(key);
        if (entry == null) {
            entry = persistentStore.get(key);
            if (entry != null) {
                // The persistent tier rebuilds entries from only a key and a download id. So a
                // promoted entry carries just those two values.
                memoryStore.put(entry);
            }
        }
        return entry;
    }

    @Override
    public void remove(String key) {
        memoryStore.remove(key);
        persistentStore.remove(key);
    }
}
