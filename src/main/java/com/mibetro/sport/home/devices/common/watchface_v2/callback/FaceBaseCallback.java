/*
 * Marker interface that adds nothing to FaceView; FaceCallback builds on it.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.callback;

import com.mibetro.sport.home.devices.common.watchface.actions.FaceView;

public interface FaceBaseCallback extends FaceView {
}
