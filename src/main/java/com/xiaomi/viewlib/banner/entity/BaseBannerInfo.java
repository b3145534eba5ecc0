package com.xiaomi.viewlib.banner.entity;

/**
 * One banner page: the image to show (a URL or a resource) and its title.
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
