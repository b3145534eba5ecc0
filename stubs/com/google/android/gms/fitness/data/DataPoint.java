/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startNanos = unit.toNanos(start);
        endNanos = unit.toNanos(end);
        return this;
    }

    /**
     * Any field gets a Value here, made on first use with that field's format, whereas Google Fit
     * throws IllegalArgumentException for a field that is not part of the point's data type.
     */
    public Value getValue(Field field) {
        Value v = values.get(field);
        if (v == null) {
            v = new Value(field.getFormat());
            values.put(field, v);
        }
        return v;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public static final class Builder {
        private final DataPoint point;

        private Builder(DataSource dataSource) {
            point = new DataPoint(dataSource);
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            point.setTimeInterval(start, end, unit);
            return this;
        }

        public Builder setActivityField(Field field, String activity) {
            point.getValue(field).setString(activity);
            return this;
        }

        public DataPoint build() {
            if (point.endNanos < point.startNanos) throw new IllegalStateException("end before start");
            return point;
        }
    }
}
