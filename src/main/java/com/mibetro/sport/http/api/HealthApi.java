/*
 * Retrofit interface for health content: banners, recommended articles and a recommended plan.
 * Each response is wrapped in HealthCommonResult and returned as an Observable.
 */
package com.mibetro.sport.http.api;

import com.mibetro.sport.http.resp.health.HealthBanners;
import com.mibetro.sport.http.resp.health.HealthCommonResult;
import com.mibetro.sport.http.resp.health.HealthNews;
import com.mibetro.sport.http.resp.health.HealthRecommendPlan;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HealthApi {

    @GET("/cgi-op/api/v1/watch/health/banners?group=1")
    Observable<HealthCommonResult<HealthBanners>> getHealthBanners();

    /**
     * Uses the same path as getHealthBanners and differs only in the fixed group query value, 2
     * instead of 1.
     */
    @GET("/cgi-op/api/v1/watch/health/banners?group=2")
    Observable<HealthCommonResult<HealthBanners>> getDeviceBanners();

    @GET("/cgi-op/api/v1/watch/health/article/list/recommend")
    Observable<HealthCommonResult<HealthNews>> getRecommendFeeds();

    /**
     * The plan is looked up for the user whose id is sent as the userId query parameter.
     */
    @GET("/cgi-op/api/v1/watch/health/plan/recommend")
    Observable<HealthCommonResult<HealthRecommendPlan>> getRecommendPlan(@Query("userId") String userId);

}
