/*
 * View contract for a face list. It takes an applied face together with the index selected before
 * it, and also takes loading state, progress and the selected index, and it reports whether
 * editing is active.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.callback;

import com.mibetro.sport.home.devices.common.watchface.actions.FaceView;
import com.mibetro.sport.http.resp.face.FaceData;

public interface FaceListCallback extends FaceView {
    void onFaceApplied(FaceData faceData, int oldIndex);

    void refreshList();

    void setLoading(boolean loading);

    void onProgress(int progress);

    void showSelectedIndex(int selectedIndex);

    boolean isEditing();
}
