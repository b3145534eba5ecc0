package com.xiaomi.viewlib.banner.entity;

/**
 * A banner page with no title unless a subclass gives one.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
