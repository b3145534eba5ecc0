/*
 * Callback for setting one alert from a payload, deleting one by token, or deleting several.
 */
package com.meldenix.alexa4watch;

public interface AlertListener {

    void onSetAlert(String payload);

    void onDeleteAlert(String token);

    void onDeleteAlerts(String tokens);
}
