/*
 * Stores each URL's length and mime as a small JSON string in a private preferences file keyed by
 * the URL, and rebuilds a DownloadInfo from it on lookup.
 */
package com.mibetro.midrive.download.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibetro.midrive.download.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps each URL's DownloadInfo in preferences, so a resumed download knows its length. */
class PersistentDownloadCache implements DownloadCache {

    private final SharedPreferences prefs;

    PersistentDownloadCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("download_cache", Context.MODE_PRIVATE);
    }

    @Override
    public void put(String url, DownloadInfo downloadInfo) {
        try {
            // A null mime makes JSONObject.put drop the key, and get's optString then reads it
            // back as null.
            JSONObject json = new JSONObject().put("length", downloadInfo.length).put("mime", downloadInfo.mime);
            prefs.edit().putString(url, json.toString()).apply();
        } catch (JSONException ignored) {
        }
    }

    @Override
    public DownloadInfo get(String url) {
        String value = prefs.getString(url, null);
        if (value == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(value);
            return new DownloadInfo(url, json.getInt("length"), json.optString("mime", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
