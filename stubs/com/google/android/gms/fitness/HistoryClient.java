/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    /** Every data set written, oldest first; an update replaces the points of its stream in its range. */
    static final List<DataSet> STORE = Collections.synchronizedList(new ArrayList<>());

    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> updateData(DataUpdateRequest request) {
        if (account == null) {
            return Tasks.forException(new IllegalStateException("no signed-in account"));
        }
        DataSet set = request.getDataSet();
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        for (DataPoint p : set.getDataPoints()) {
            if (p.getStartTime(TimeUnit.MILLISECONDS) < start || p.getEndTime(TimeUnit.MILLISECONDS) > end) {
                return Tasks.forException(new IllegalArgumentException("data point outside the update interval"));
            }
        }
        synchronized (STORE) {
            for (DataSet stored : STORE) {
                if (!stored.getDataSource().getStreamName().equals(set.getDataSource().getStreamName())) continue;
                Iterator<DataPoint> it = stored.getDataPoints().iterator();
                while (it.hasNext()) {
                    DataPoint p = it.next();
                    if (p.getStartTime(TimeUnit.MILLISECONDS) >= start && p.getEndTime(TimeUnit.MILLISECONDS) <= end) it.remove();
                }
            }
            STORE.add(set);
        }
        return Tasks.forResult(null);
    }

    /** What has been written so far (read by tests and the start command's report). */
    public static List<DataSet> getStoredData() {
        synchronized (STORE) {
            return new ArrayList<>(STORE);
        }
    }
}
