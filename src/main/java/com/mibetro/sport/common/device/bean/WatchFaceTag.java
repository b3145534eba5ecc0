/*
 * Groups watch faces under one tag id and name, turning a list of catalog descriptors into
 * WatchFaceInfo objects.
 */
package com.mibetro.sport.common.device.bean;

import androidx.annotation.Keep;

import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WatchFaceTag {
    public int id;
    public String name;
    public List<WatchFaceInfo> dataList;

    public static int SYSTEM_TAG_PHONE = 1;
    public static int SYSTEM_TAG_ART = 2;
    public static int SYSTEM_TAG_AI = 3;
    public static int SYSTEM_TAG_ALWAYS_ON_DISPLAY = 4;

    /**
     * For each descriptor, a face that FaceUtil.getFace already knows is refreshed in place
     * through updateFromDescriptor, which keeps its device state. Otherwise a new face is built. A
     * null list leaves dataList empty, and a repeated descriptor is added once per occurrence.
     */
    public WatchFaceTag(List<MaiWatchModel.WatchFaceDescr> datas, int id, String name) {
        this.id = id;
        this.name = name;
        dataList = new ArrayList<>();
        if (datas != null) {
            for (MaiWatchModel.WatchFaceDescr data : datas) {
                WatchFaceInfo localData = FaceUtil.getFace(data.watchFaceId);
                if (localData != null) {
                    localData.updateFromDescriptor(data);
                } else {
                    localData = WatchFaceInfo.fromDescriptor(data);
                }
                dataList.add(localData);
            }
        }
    }
}
