/*
 * Wraps a FacePickFragment reference as a FacePickViewModel.PickCallback and defines no methods of
 * its own.
 */
package com.mibetro.sport.home.devices.common.watchface;

public final class FacePickCallback implements FacePickViewModel.PickCallback {
    public final FacePickFragment fragment;

    public FacePickCallback(FacePickFragment target) {
        this.fragment = target;
    }
}
