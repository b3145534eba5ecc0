/*
 * Receives sport restart, stop, pause and measurement events, and reports together with the
 * connection state.
 */
package app.sport.session;

public interface SportStateListener {

    void onSportRestart(int sportType);

    void onSportStop();

    void onReport(boolean connected, SportReportData data);

    void onPause(int duration);

    void onMeasure(SportReportData data);
}
