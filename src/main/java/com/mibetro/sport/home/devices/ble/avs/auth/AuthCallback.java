/*
 * Reports an authorization outcome: a code on success, otherwise failure.
 */
package com.mibetro.sport.home.devices.ble.avs.auth;

public interface AuthCallback {
    /**
     * 授权结果
     */
    void onSuccess(String code);

    void onFailure();
}
