/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
    private final String name;
    private final String activity;
    private final long startMillis;
    private final long endMillis;

    private Session(Builder b) {
        name = b.name;
        activity = b.activity;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
    }

    public String getName() {
        return name;
    }

    public String getActivity() {
        return activity;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private String name;
        private String activity;
        private long startMillis;
        private long endMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            endMillis = unit.toMillis(time);
            return this;
        }

        public Session build() {
            if (startMillis <= 0) throw new IllegalStateException("Start time should be set");
            if (endMillis != 0 && endMillis < startMillis) throw new IllegalStateException("End time before start time");
            return new Session(this);
        }
    }
}
