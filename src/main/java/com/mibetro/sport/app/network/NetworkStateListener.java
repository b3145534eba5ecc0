/*
 * Told true when connectivity comes back and false when it is lost.
 */
package com.mibetro.sport.app.network;

public interface NetworkStateListener {

    void onNetworkStateChanged(boolean networkAvailable);

}
