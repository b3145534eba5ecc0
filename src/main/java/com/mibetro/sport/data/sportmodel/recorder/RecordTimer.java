package com.mibetro.sport.data.sportmodel.recorder;

import android.content.Context;

import java.util.Locale;

/**
 * Elapsed time of the running recording, as the encoder reports it.
 */
public class RecordTimer {
    private final Context context;
    private volatile long elapsedMillis;

    public RecordTimer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setElapsed(long elapsedMillis) {
        this.elapsedMillis = Math.max(0, elapsedMillis);
    }

    public long getElapsed() {
        return elapsedMillis;
    }

    /** "mm:ss" of the elapsed time. */
    public String getText() {
        long seconds = elapsedMillis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
