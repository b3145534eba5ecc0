/*
 * Map step that stores each emitted Boolean as the presenter's pending-sync flag through
 * setPendingSync, then emits the same value unchanged.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import io.reactivex.functions.Function;

public final class FlagSetterFunction implements Function {
    public final WatchFaceInfoV2Presenter presenter;
    public FlagSetterFunction(final WatchFaceInfoV2Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(final Object argValue) throws Exception {
        final WatchFaceInfoV2Presenter presenter = this.presenter;
        presenter.setPendingSync((Boolean) argValue);
        return argValue;
    }
}
