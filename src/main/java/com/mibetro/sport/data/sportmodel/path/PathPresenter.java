package com.mibetro.sport.data.sportmodel.path;

import rx.functions.Action1;

/**
 * The route map of a sport record, as the record page drives it.
 */
public interface PathPresenter {

    /**
     * Frames the whole route and hands the path of the saved map image to the callback (null
     * when no image could be taken).
     */
    void takeSnapshot(Action1<String> callback);

    /** Puts the camera back where the user left it before the snapshot. */
    void restoreCamera();

    /** Covers the map (the record page's "hide map"). */
    void showMapBackground();

    /** Uncovers the map again. */
    void hideMapBackground();

    void showKilometerMarkers();

    void hideKilometerMarkers();

    void showLocationButton();

    void hideLocationButton();
}
