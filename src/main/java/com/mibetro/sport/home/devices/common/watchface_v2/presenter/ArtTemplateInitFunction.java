/*
 * Map step in the template fetch chain. For each WatchFaceTemplate it seeds the art records
 * through WatchFaceArtRM.init, keyed by the captured face id and given the model file URL, model
 * version and filter list, then emits the template unchanged.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import com.mibetro.sport.common.db.table.WatchFaceArtRM;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.core.api.model.MaiWatchModel;

import io.reactivex.functions.Function;

public final class ArtTemplateInitFunction implements Function
{
    public final WatchFaceInfo data;
    
    public ArtTemplateInitFunction(final WatchFaceInfo data) {
        this.data = data;
    }
    
    @Override
    public Object apply(final Object value) throws Exception {
        final MaiWatchModel.WatchFaceTemplate watchFaceTemplate = (MaiWatchModel.WatchFaceTemplate) value;
        WatchFaceArtRM.init(data.watchFaceId, watchFaceTemplate.tfFileUrl, watchFaceTemplate.tfFileVersion, watchFaceTemplate.filterList);
        return watchFaceTemplate;
    }
}
