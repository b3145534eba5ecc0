package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import io.reactivex.functions.Function;

public final class ErrorLoggingFunction implements Function
{
    public final Integer value;
    
    public ErrorLoggingFunction(final Integer value) {
        this.value = value;
    }
    
    @Override
    public Object apply(final Object ex) throws Exception {
        WatchFaceInfoV2Presenter.logError(value, (Throwable) ex);
        return value;
    }
}
