/*
 * Base face callback plus one notification for a changed name.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.callback;

public interface FaceCallback extends FaceBaseCallback {
    void onNameChanged(String name);
}
