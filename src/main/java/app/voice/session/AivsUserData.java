/*
 * Keeps a static map of AivsUserData instances and tears them all down. releaseAll releases each
 * instance, then clears the "wearable_aivs_user_data" preferences.
 */
package app.voice.session;

import android.content.Context;
import android.content.SharedPreferences;

import app.aivs.AivsChannel;

import com.mibetro.sport.app.WearableApplication;

import java.util.Map;

public class AivsUserData {

    private VoiceSessionHandle config;
    private AivsChannel channel;
    private com.xiaomi.ai.android.core.a engine;

    /**
     * Can be null, so every access is guarded by a null check.
     */
    private static Map<String, AivsUserData> instances;

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background.
     */
    private static void clearPreferences() {
        SharedPreferences sp = WearableApplication.getInstance().getSharedPreferences("wearable_aivs_user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
    }

    public static void releaseAll() {

        // Locks on the class while looping, so other code that locks on the class cannot change
        // the map during the loop.
        synchronized (AivsUserData.class) {
            if (instances != null) {
                for (String k : instances.keySet()) {
                    instances.get(k).release();
                }
            }
        }
        // Runs after the lock is released and after the release loop has finished.
        clearPreferences();
    }

    private void release() {
        // The engine is optional and is shut down only when it is set. The config is stopped
        // unconditionally.
        if (engine != null) {
            engine.a();
        }
        this.config.stop();
    }
}
