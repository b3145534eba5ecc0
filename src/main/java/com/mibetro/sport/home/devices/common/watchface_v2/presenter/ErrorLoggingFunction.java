/*
 * Error-recovery map step. Each Throwable is logged under the FaceInfoV2Presenter tag and replaced
 * by the fixed Integer supplied at construction, so the stream continues with that value.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import io.reactivex.functions.Function;
import log.Logger;

public final class ErrorLoggingFunction implements Function
{
    public final Integer value;
    
    public ErrorLoggingFunction(final Integer value) {
        this.value = value;
    }
    
    @Override
    public Object apply(final Object ex) throws Exception {
        Logger.error("FaceInfoV2Presenter", (Throwable) ex);
        return value;
    }
}
