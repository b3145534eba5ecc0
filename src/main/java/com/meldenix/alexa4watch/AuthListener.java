/*
 * Callbacks that supply an access token, report an authentication failure and clear data.
 */
package com.meldenix.alexa4watch;

public interface AuthListener {
    String onGetToken();

    void onAuthFailure(String error);

    void onClearData();
}
