package com.mibetro.sport.data.sportmodel.callback;

/**
 * Told when a route marker's animation has ended.
 */
public interface MarkerCallback {
    void callback();
}
