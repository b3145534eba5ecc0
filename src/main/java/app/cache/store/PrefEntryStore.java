/*
 * Persists only each entry's download id, as a long preference under the entry's key. It rebuilds
 * a DownloadState from that pair on lookup.
 */
package app.cache.store;

import androidx.annotation.Nullable;

import app.download.DownloadState;
import app.util.PrefHelper;

class PrefEntryStore implements EntryStore {

    @Override
    public void put(DownloadState entry) {
        PrefHelper.getInstance().putLong(entry.key, entry.downloadId);
    }

    @Nullable
    @Override
    public DownloadState get(String key) {
        long downloadId = PrefHelper.getInstance().getLong(key);
        // An id of zero or less counts as absent. That is why remove writes 0L instead of deleting
        // the preference.
        if (downloadId > 0) {
            return new DownloadState(key, downloadId);
        }
        return null;
    }

    @Override
    public void remove(String key) {
        PrefHelper.getInstance().putLong(key, 0L);
    }
}
