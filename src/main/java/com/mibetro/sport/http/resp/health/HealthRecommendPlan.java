/*
 * Response model for a recommended health plan: a "more" string plus one Recommend object holding
 * the plan's id, names, descriptions, banners and icon.
 */
package com.mibetro.sport.http.resp.health;

public class HealthRecommendPlan {
    public String more;
    public Recommend recommend;
    public class Recommend{
        public String timespan;
        public String planBanner;
        public long joinUserTota;
        public int id;
        public String name;
        public String description;
        public String planType;
        public String brief;
        public String planBannerBig;
        public String planIcon;
    }
}
