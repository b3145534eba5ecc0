/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class SessionInsertRequest {
    private final Session session;
    private final List<DataSet> dataSets;

    private SessionInsertRequest(Builder b) {
        session = b.session;
        dataSets = b.dataSets;
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public static final class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        public SessionInsertRequest build() {
            if (session == null) throw new IllegalStateException("Must specify a valid session");
            return new SessionInsertRequest(this);
        }
    }
}
