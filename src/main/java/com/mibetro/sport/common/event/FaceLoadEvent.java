/*
 * An event carrying a loaded watch face in a public field that any receiver can reassign.
 */
package com.mibetro.sport.common.event;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;

public class FaceLoadEvent implements MessageEvent {

    public WatchFaceInfo face;

    public FaceLoadEvent(WatchFaceInfo face) {
        this.face = face;
    }
}
