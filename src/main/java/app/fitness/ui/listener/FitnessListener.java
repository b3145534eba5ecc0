package app.fitness.ui.listener;

import com.mibetro.sport.core.api.UserToken;

/**
 * Lifecycle callbacks plus a report callback that receives a UserToken.
 */
public interface FitnessListener {
    void onStart4();

    void onReportReady(UserToken user);

    void onStop3();

    void onPause3();

    void onResume3();

    void onDestroy3();
}
