/*
 * Request body of watch face ids. generateParam copies each face's watchFaceId into ids in list
 * order and stores the model string beside them.
 */
package com.mibetro.sport.http.resp.face;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceParam {
    public String model;
    private ArrayList<Long> ids = new ArrayList<>();
    private FaceParam(String model) {
        this.model = model;
    }

    /**
     * faces must be non-null. Duplicates are kept, and an empty list gives empty ids.
     */
    public static FaceParam generateParam(List<WatchFaceInfo> faces, String model) {
        FaceParam param = new FaceParam(model);

        for (int i = 0, size = faces.size(); i < size; i++) {
            WatchFaceInfo face = faces.get(i);
            param.ids.add(face.watchFaceId);
        }

        return param;
    }
}
