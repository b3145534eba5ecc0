/*
 * Retrofit interface for the watch-face catalogue, with every call returning an Observable. Icons
 * are requested by POST with a caller-built body. Tabs, banners, per-tab lists and details are
 * fetched by GET, filtered by device model, with page and size for paging and the firmware version
 * where given. A separate call downloads any file by its full URL.
 */
package com.mibetro.sport.http.api;

import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceDetailResp;
import com.mibetro.sport.http.resp.face.FaceIconResp;
import com.mibetro.sport.http.resp.face.FaceTabListResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApi {

    @POST("/api/app/get_icons")
    Observable<FaceIconResp> getIcons(@Body RequestBody body);

    @POST("/api/watchface/get_icons/v2")
    Observable<FaceIconResp> getFaceIcon(@Body RequestBody body);

    /**
     * pageIndex and pageSize go out as the page and size query values; firmwareVersion is sent
     * alongside the model.
     */
    @GET("/api/watchface/prize/tabs")
    Observable<FaceTabResp> getFaceKind(@Query("model")String model, @Query("page")int pageIndex, @Query("size")int pageSize, @Query("firmware_version") String firmwareVersion);

    @GET("/api/watchface/prize/pic_tabs")
    Observable<FaceBannerResp> getFaceBanner(@Query("model")String model);

    /**
     * Same paging parameters as getFaceKind, narrowed to the faces of a single tab_id.
     */
    @GET("/api/watchface/prize/by_tab")
    Observable<FaceTabListResp> getFaceTab(@Query("model")String model, @Query("tab_id")String tabId, @Query("page")int pageIndex, @Query("size")int pageSize, @Query("firmware_version") String firmwareVersion);

    @GET("/api/watchface/prize/detail")
    Observable<FaceDetailResp> getFaceDetail(@Query("model")String model, @Query("id")String id);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
