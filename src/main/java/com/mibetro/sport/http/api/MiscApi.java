/*
 * Retrofit interface for outside services: a stock host lookup, stock suggestions, a stock token,
 * real-time stock quotes and weather. The stock suggestion, token and quote calls take a full
 * address through @Url, so the base URL only shapes the getStockHost and getWeather requests.
 * getStockSuggest and getStockInfo send a caller-supplied value in the Authorization header.
 */
package com.mibetro.sport.http.api;

import com.mibetro.sport.core.api.model.WeatherResp;
import com.mibetro.sport.http.resp.ble.StockHostResp;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.http.resp.ble.StockTokenRes;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 一些外部URL
 */
public interface MiscApi {

    /**
     * The map's entries become the query string on the base URL's root path.
     */
    @GET("/")
    Observable<StockHostResp> getStockHost(@QueryMap HashMap<String, String> map);

    /**
     * 股票查询
     */
    @GET
    Observable<StockModel.StockSuggestResult> getStockSuggest(@Url String url, @QueryMap HashMap<String, String> queryMap,
                                                              @Header("Authorization") String token);

    /**
     * Map entries are posted as URL-encoded form fields to the given address.
     */
    @FormUrlEncoded
    @POST
    Observable<StockTokenRes> getStockToken(@Url String url, @FieldMap HashMap<String, String> map);

    /**
     * 获取实时行情
     */
    @POST
    Observable<StockModel.StockInfo> getStockInfo(@Url String url,
                                                  @Header("Authorization") String token,
                                                  @Body RequestBody body);

    /**
     * With no leading slash, this path resolves against the base URL's own path rather than the
     * host root.
     */
    @GET("weather/get_weather_info_v3")
    Observable<WeatherResp> getWeather(@Query("data") String data);
}
