/*
 * Extends the base template fetch so that each emitted template first initialises the art face
 * records for its watch face, through ArtTemplateInitFunction, before subscribers receive it.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.core.api.model.MaiWatchModel;

import io.reactivex.Observable;

public class ArtTemplatePresenter extends WatchFaceInfoV2Presenter
{
    @Override
    protected Observable<MaiWatchModel.WatchFaceTemplate> fetchFaceTemplate(final WatchFaceInfo watchFaceInfo) {
        return super.fetchFaceTemplate(watchFaceInfo).map(new ArtTemplateInitFunction(watchFaceInfo));
    }
}
