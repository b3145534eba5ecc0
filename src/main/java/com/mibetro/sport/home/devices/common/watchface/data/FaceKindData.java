/*
 * Holds the banner list and tab list for one watch-face category page; each has-method is true
 * only when its list is non-null and non-empty.
 */
package com.mibetro.sport.home.devices.common.watchface.data;

import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;

import java.util.List;

public class FaceKindData {
    public List<FaceBannerResp.DataBean> banners;
    public List<FaceTabResp.DataBean> tabs;

    public boolean hasBanners() {
        return banners != null && !banners.isEmpty();
    }

    public boolean hasTabs() {
        return tabs != null && !tabs.isEmpty();
    }
}
