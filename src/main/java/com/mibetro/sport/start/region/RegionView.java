/*
 * Declares the view callbacks for region selection: one receives the full list of configured
 * regions, the other a single chosen region.
 */
package com.mibetro.sport.start.region;

import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.core.config.model.AppConfig;

import java.util.List;

public interface RegionView extends MvpView {

    void showRegions(List<AppConfig.Region> list);

    void showRegion(AppConfig.Region region);
}
