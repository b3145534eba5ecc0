/*
 * Result callback: onSuccess receives the value, and onError receives only an integer error code.
 */
package com.mibetro.sport.common.device.model;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(int errCode);
}
