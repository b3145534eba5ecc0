/*
 * An event carrying the region a user selected.
 */
package com.mibetro.sport.common.event;

import com.mibetro.sport.core.config.model.AppConfig;

/**
 * The region is set only by the constructor and has no setter.
 */
public class SelectRegionEvent implements MessageEvent{
    public AppConfig.Region getRegionItem() {
        return regionItem;
    }

    private AppConfig.Region regionItem;

    public SelectRegionEvent(AppConfig.Region regionItem) {
        this.regionItem = regionItem;
    }
}
