package com.mibetro.sport.http.region;

import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.start.region.data.RegionBean;

import io.reactivex.k;

import java.util.List;

import retrofit2.Response;
import retrofit2.b.c_2;
import retrofit2.b.e_2;
import retrofit2.b.f_2;
import retrofit2.b.o;

/**
 * Each call yields the retrofit2 Response rather than the bare body, so callers can check the HTTP
 * status as well as the CommonResult. Both posting calls send their argument under the key "data".
 */
public interface RegionApiService {

    //获取服务器用户的区域信息
    @f_2("healthapp/region/user_region")
    k<Response<CommonResult<RegionBean.UserRegion>>> getUserRegion();

    //设置用户的区域信息
    @e_2
    @o("healthapp/region/set_user_region")
    k<Response<CommonResult<Object>>> setUserRegion(@c_2(value = "data", encoded = true) String region);

    //根据国家名获取区域列表
    @e_2
    @o("healthapp/region/country_to_region")
    k<Response<CommonResult<List<Object>>>> getCountryRegions(@c_2(value = "data", encoded = true) String country);
}
