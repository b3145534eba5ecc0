/*
 * Callback surface that uses only primitive and string arguments. It covers token requests, auth
 * failure, connection status, dialog state, notifications, do-not-disturb, alerts, templates,
 * playback, logging, no-speech and captions. Dialog state arrives as an int code, not an enum.
 */
package com.meldenix.alexa4watch;

public interface JniAlexaListener {
    String onAuthGetToken();

    void onAuthFauilure(String token);

    void onAvsConnectionStatus(int code);

    void onDialogUxState(int state);

    void onNotifications(int state, boolean update, boolean hasNotifications);

    void onAvsDndChanged(boolean enabled);

    void onDialogFinish();

    void onSetAlert(String payload);

    void onDeleteAlert(String token);

    void onDeleteAlerts(String payload);

    void onTemplate(String payload);

    void onPlay();

    void onAuthClearData();

    void onLogger(String level_tag);

    void onNoSpeechDetected();

    void onCaptionActivity(String caption);
}
