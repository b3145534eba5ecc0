/*
 * Response models for health banners: a list of items, each holding a main title, a head icon and
 * a jump source.
 */
package com.mibetro.sport.http.resp.health;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthBanners implements Serializable{
    public ArrayList<BannerItem> list;

    public class BannerItem implements Serializable{
        public String mainTitle;
        public String iconHead;
        public String jumpSource;
    }
}
