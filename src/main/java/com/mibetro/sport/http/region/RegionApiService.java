/*
 * Retrofit calls that read and set the user's region on the server. Each call returns an RxJava
 * Observable of the raw Response wrapping a CommonResult, so callers can check the HTTP status
 * before using the body.
 */
package com.mibetro.sport.http.region;

import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.start.region.data.RegionBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RegionApiService {

    //获取服务器用户的区域信息
    @GET("healthapp/region/user_region")
    Observable<Response<CommonResult<RegionBean.UserRegion>>> getUserRegion();

    //设置用户的区域信息
    @FormUrlEncoded
    @POST("healthapp/region/set_user_region")
    Observable<Response<CommonResult<Object>>> setUserRegion(@Field(value = "data", encoded = true) String region);

    //根据国家名获取区域列表
    @FormUrlEncoded
    @POST("healthapp/region/country_to_region")
    Observable<Response<CommonResult<List<Object>>>> getCountryRegions(@Field(value = "data", encoded = true) String country);
}
