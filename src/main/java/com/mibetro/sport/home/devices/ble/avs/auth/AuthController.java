/*
 * Operations to start, stop and release an authorization flow.
 */
package com.mibetro.sport.home.devices.ble.avs.auth;

public interface AuthController {
    void startAuth();

    void stopAuth();

    void release();
}
