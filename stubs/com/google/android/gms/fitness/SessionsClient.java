/* Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no
 * registry serves: only the members FitnessSyncHelper calls. Google Fit itself is an outside service;
 * written data is kept in memory (see HistoryClient / SessionsClient). */
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionsClient {
    static final List<SessionInsertRequest> STORE = Collections.synchronizedList(new ArrayList<>());

    private final GoogleSignInAccount account;

    SessionsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        if (account == null) {
            return Tasks.forException(new IllegalStateException("no signed-in account"));
        }
        STORE.add(request);
        return Tasks.forResult(null);
    }

    public static List<SessionInsertRequest> getStoredSessions() {
        synchronized (STORE) {
            return new ArrayList<>(STORE);
        }
    }
}
