/*
 * Callback that receives the new AuthState when authorization state changes.
 */
package com.mibetro.sport.home.devices.ble.avs.auth;

import com.meldenix.alexa4watch.AuthState;

public interface AuthStateListener {
    void onAuthStateChanged(AuthState authState);
}
