/*
 * Holds a list of face template entries. Each entry pairs a local file path and local version with
 * a template filter from the watch model. An entry decides on its own whether its file must be
 * fetched again, by checking that the file exists and comparing its local version with the
 * filter's version.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.model;

import android.text.TextUtils;

import com.mibetro.sport.core.api.model.MaiWatchModel;

import java.io.File;
import java.util.List;

public class WatchFaceTemplateList {
    private List<WatchFaceEntry> entries;

    public List<WatchFaceEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<WatchFaceEntry> entries) {
        this.entries = entries;
    }

    public void bindTemplate(MaiWatchModel.WatchFaceTemplate template) {
    }

    public static class WatchFaceEntry {
        private String path;
        private MaiWatchModel.WatchFaceTemplate.Filter filter;
        /**
         * Version of the file on disk; it stays 0 until set.
         */
        private int localVersion;

        public MaiWatchModel.WatchFaceTemplate.Filter getFilter() {
            return filter;
        }

        public int getLocalVersion() {
            return localVersion;
        }

        public String getPath() {
            return path;
        }

        /**
         * True when no path is set, the file at the path is missing, or the local version is below
         * the filter's version; for example, local 2 against filter 3 gives true. The filter is
         * read only when the file exists, so it must be set by then.
         */
        public boolean needsUpdate() {
            return TextUtils.isEmpty(path) || !new File(path).exists() || localVersion < filter.version;
        }

        public void setFilter(MaiWatchModel.WatchFaceTemplate.Filter filter) {
            this.filter = filter;
        }

        public void setLocalVersion(int localVersion) {
            this.localVersion = localVersion;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
