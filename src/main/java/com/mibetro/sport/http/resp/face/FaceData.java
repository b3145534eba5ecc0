/*
 * Pairs a watch face with an optional template. The face is fixed at construction, while template
 * may be null or set later.
 */
package com.mibetro.sport.http.resp.face;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.core.api.model.MaiWatchModel;

public class FaceData {

    public final WatchFaceInfo watchFace;
    public MaiWatchModel.WatchFaceTemplate template;

    public FaceData(WatchFaceInfo watchFace) {
        this.watchFace = watchFace;
    }

    public FaceData(WatchFaceInfo watchFace, MaiWatchModel.WatchFaceTemplate template) {
        this.watchFace = watchFace;
        this.template = template;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: watchFace prints as face and template as
        // photoTemplate.
        return "FaceData{" +
                "face=" + watchFace +
                ", photoTemplate=" + template +
                '}';
    }
}
