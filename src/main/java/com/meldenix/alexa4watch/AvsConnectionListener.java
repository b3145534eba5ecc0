/*
 * Callback that receives an integer status code when the AVS connection status changes.
 */
package com.meldenix.alexa4watch;

public interface AvsConnectionListener {

    void onAvsConnectionStatusChanged(int statusCode);
}
