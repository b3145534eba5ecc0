/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    public void add(DataPoint point) {
        if (point.getDataSource() != dataSource) throw new IllegalArgumentException("data point from another source");
        points.add(point);
    }

    /** The points, in the order they were added. */
    public List<DataPoint> getDataPoints() {
        return points;
    }

    public static final class Builder {
        private final DataSet set;

        private Builder(DataSource dataSource) {
            set = new DataSet(dataSource);
        }

        public Builder add(DataPoint point) {
            set.add(point);
            return this;
        }

        public DataSet build() {
            return set;
        }
    }
}
