/*
 * Declares the remote HTTP endpoints as a Retrofit interface, each method bound to one relative
 * path resolved against the base URL the service is built with. Most calls carry their whole
 * payload as one string named data, sent either as a form field or as a query parameter, so the
 * request content is decided by the caller's serialized string. Every method returns an RxJava
 * Observable of a Retrofit Response, so HTTP error statuses arrive as emitted responses to
 * inspect, while transport or body conversion failures go to onError.
 */
package com.mibetro.sport.core.api.service;

import com.mibetro.sport.core.api.model.AppModule;
import com.mibetro.sport.core.api.model.BaseResult;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.ConfigModel;
import com.mibetro.sport.core.api.model.DeviceModel;
import com.mibetro.sport.core.api.model.FDSModel;
import com.mibetro.sport.core.api.model.FeedBackModel;
import com.mibetro.sport.core.api.model.FitnessDataModel;
import com.mibetro.sport.core.api.model.HuamiBindModel;
import com.mibetro.sport.core.api.model.MiscModel;
import com.mibetro.sport.core.api.model.OngoingPlanModel;
import com.mibetro.sport.core.api.model.StatisticsModel;
import com.mibetro.sport.core.api.model.UploadFileModel;
import com.mibetro.sport.core.api.model.UserModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Form fields marked encoded = true are sent exactly as given, without further URL-encoding, so
 * callers must pass a value that is already encoded for a form body.
 */
public interface MiioApiService {

    // 检查更新
    @FormUrlEncoded
    @POST("version/check_upgrade")
    Observable<Response<CommonResult<AppModule.UpgradeInfo>>> checkUpgrade(@Field(value = "data", encoded = true) String data);

    // 获取配置
    @FormUrlEncoded
    @POST("service/getthirdconfig")
    Observable<Response<CommonResult<ConfigModel.AppConfig>>> getThirdConfig(@Field(value = "data", encoded = true) String data);

    // 获取产品配置
    @GET("product/get_config_info")
    Observable<Response<String>> getProductConfig(@Query("locale") String locale,
                                                  @Query("data") String data);

    // 上报反馈
    @FormUrlEncoded
    @POST("stat/feedback")
    Observable<Response<CommonResult<String>>> feedback(@Field(value = "data", encoded = true) String data);

    // 注册推送
    @FormUrlEncoded
    @POST("mipush/reg")
    Observable<Response<CommonResult<Boolean>>> registerPush(@Field(value = "data", encoded = true) String data);

    // 注销推送
    @FormUrlEncoded
    @POST("mipush/unreg")
    Observable<Response<CommonResult<Boolean>>> unregisterPush(@Field(value = "data", encoded = true) String data);


    // 申请 deviceSN
    @FormUrlEncoded
    @POST("device/bltapplydid")
    Observable<Response<CommonResult<DeviceModel.ApplyDeviceSN>>> applyDeviceSN(@Field(
            value = "data", encoded = true) String data);

    // 绑定设备
    @FormUrlEncoded
    @POST("device/bltbind")
    Observable<Response<CommonResult<Boolean>>> bindDevice(@Field(value = "data",
            encoded = true) String data);

    // 通过设备签名绑定设备
    @FormUrlEncoded
    @POST("device/bind_with_devicesign")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> bindDeviceWithSign(@Field(
            value = "data", encoded = true) String data);

    //解绑设备
    @FormUrlEncoded
    @POST("home/unbind")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> unbindDevice(@Field(
            value = "data", encoded = true) String data);

    // 撤销授权
    @FormUrlEncoded
    @POST("privacy/device/delete")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> revokeAuthorization(@Field(
            value = "data", encoded = true) String data);

    // 批量获取设备属性
    @FormUrlEncoded
    @POST("device/batchdevicedatas")
    Observable<Response<CommonResult<Map<String, Map<String, String>>>>> getDeviceProps(
            @Field(value = "data", encoded = true) String data);

    // 上传设备信息到服务端
    @FormUrlEncoded
    @POST("device/bledevice_info")
    Observable<Response<BaseResult>> reportDeviceInfo(@Field(
            value = "data", encoded = true) String data);

    /**
     * Posts the data field to device/up_event; the reply is parsed as a bare BaseResult, with no
     * typed payload.
     */
    @FormUrlEncoded
    @POST("device/up_event")
    Observable<Response<BaseResult>> reportData(@Field(value = "data",
            encoded = true) String data);

    /**
     * The reply is parsed into a DeviceModel.LatestVersion for whatever the data string describes.
     */
    @FormUrlEncoded
    @POST("device/latest_ver")
    Observable<Response<CommonResult<DeviceModel.LatestVersion>>> getLatestVersion(@Field(value = "data", encoded = true) String data);

    // 获取绑定key
    @GET("user/get_bindkey")
    Observable<Response<CommonResult<DeviceModel.GetBindKey>>> getBindKey();

    /**
     * Here data is a query parameter, which Retrofit URL-encodes itself; the result maps keys to
     * FDSModel.Value entries.
     */
    @GET("service/gen_upload_url")
    Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> getFDSUploadUrl(
            @Query("data") String data);

    /**
     * Download counterpart of getFDSUploadUrl, with the same query shape and the same map result.
     */
    @GET("service/gen_download_url")
    Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> getFDSDownloadUrl(
            @Query("data") String data);

    /**
     * Writes user device data; the reply is only a BaseResult.
     */
    @FormUrlEncoded
    @POST("user/set_user_device_data")
    Observable<Response<BaseResult>> setDeviceData(@Field(value = "data", encoded = true) String data);


    /**
     * Read side of setDeviceData, returning a list of DeviceModel.DeviceData.
     */
    @FormUrlEncoded
    @POST("user/get_user_device_data")
    Observable<Response<CommonResult<List<DeviceModel.DeviceData>>>> getDeviceData(@Field(value = "data", encoded = true) String data);

    /**
     * The result maps each key to a list of FitnessDataModel.Result records.
     */
    @GET("user/get_fitness_data")
    Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> getFitnessData(@Query("data") String data);

    /**
     * Same result shape as getFitnessData, served from a different path.
     */
    @GET("user/get_latest_user_records")
    Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> getLatestUserData(@Query("data") String data);

    /**
     * Unlike the other form posts, this field omits encoded = true, so Retrofit URL-encodes the
     * value; an already-encoded string would be encoded twice.
     */
    @FormUrlEncoded
    @POST("huami/get_server_sign")
    Observable<Response<CommonResult<HuamiBindModel.SignResult>>> getServerSign(
            @Field("data") String data);

    /**
     * Takes no arguments, so the request carries nothing beyond what the client adds.
     */
    @GET("open/bind_to_wechat")
    Observable<Response<CommonResult<MiscModel.WechatBindResult>>> bindWechat();

    /**
     * The Boolean payload carries the server's answer to the profile write.
     */
    @FormUrlEncoded
    @POST("user/set_miot_user_profile")
    Observable<Response<CommonResult<Boolean>>> setUserProfile(@Field(value = "data", encoded = true) String data);

    /**
     * Takes no arguments and returns the stored UserModel.UserProfile.
     */
    @GET("user/get_miot_user_profile")
    Observable<Response<CommonResult<UserModel.UserProfile>>> getUserProfile();

    /**
     * Sent as a GET even though it removes the profile; the payload is a Boolean.
     */
    @GET("user/remove_miot_user_profile")
    Observable<Response<CommonResult<Boolean>>> removeUserProfile();

    /**
     * The server's Unix timestamp arrives as a Long payload.
     */
    @GET("device/get_unix_timestamp")
    Observable<Response<CommonResult<Long>>> getTimestamp();

    /**
     * Returns the list of FeedBackModel.FeedBackType entries.
     */
    @GET("stat/feedback_tags")
    Observable<Response<CommonResult<List<FeedBackModel.FeedBackType>>>> getFeedBackTypes();

    /**
     * Posts the rename request; the reply is only a BaseResult.
     */
    @FormUrlEncoded
    @POST("device/rename")
    Observable<Response<BaseResult>> rename(@Field(value = "data", encoded = true) String data);

    /**
     * Takes no arguments and returns a list of OngoingPlanModel.
     */
    @GET("plan/get_going_plans")
    Observable<Response<CommonResult<List<OngoingPlanModel>>>> getOngoingPlans();

    /**
     * The stats request is posted as the data field and answered with a list of
     * StatisticsModel.Value.
     */
    @FormUrlEncoded
    @POST("user/get_stats_data")
    Observable<Response<CommonResult<List<StatisticsModel.Value>>>> statistics(@Field(value = "data", encoded = true) String data);

    /**
     * The data string travels as a query parameter and the reply is an
     * UploadFileModel.UploadFileResult.
     */
    @GET("user/gen_upload_userfileurl")
    Observable<Response<CommonResult<UploadFileModel.UploadFileResult>>> getUploadFileInfo(@Query("data") String data);
}
