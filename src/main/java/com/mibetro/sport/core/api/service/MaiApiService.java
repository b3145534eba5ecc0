/*
 * Declares the Retrofit endpoints for watch devices, accounts, watch faces, watch data uploads,
 * health views, user rights and cycle tracking. Almost every method POSTs a RequestBody built by
 * the caller. It returns an RxJava Observable of a Retrofit Response, whose body is a
 * MaiCommonResult wrapper around the typed payload. A few methods take a full @Url and parse a
 * bare model or String instead. Keeping the Response means HTTP error codes reach subscribers as
 * values rather than errors, so callers check the status and then the wrapper. Each Observable
 * sends its request on every subscription.
 */
package com.mibetro.sport.core.api.service;

import com.mibetro.sport.core.api.UserToken;
import com.mibetro.sport.core.api.model.AvatarUploadModel;
import com.mibetro.sport.core.api.model.CurseRecordCalendar;
import com.mibetro.sport.core.api.model.CurseRet;
import com.mibetro.sport.core.api.model.CurseSymptomRes;
import com.mibetro.sport.core.api.model.LocationByNameResp;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.api.model.ShareCardWallPaperModel;
import com.mibetro.sport.core.api.model.ThirdPartyBindAccountListInfoModel;
import com.mibetro.sport.core.api.model.UploadUrlModel;
import com.mibetro.sport.core.api.model.UserRightModel;
import com.mibetro.sport.core.api.model.WatchFamousCelebrities;
import com.mibetro.sport.core.api.model.WeatherResp;
import com.mibetro.sport.core.api.model.fitness.DailyModel;
import com.mibetro.sport.core.api.model.fitness.HealthViewModel;
import com.mibetro.sport.core.api.model.fitness.OverViewModel;
import com.mibetro.sport.core.api.model.fitness.SportModel;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.core.api.model.fitness.UploadModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Needs a Retrofit instance with an RxJava 2 call adapter and converters for both the JSON models
 * and plain String bodies. Paths without a leading slash are resolved under the base URL's own
 * path.
 */
public interface MaiApiService {

    // WatchDevice

    @POST("watchApi/challengeAuth")
    Observable<Response<MaiCommonResult<MaiWatchModel.ChallengeAuthResponse>>> challengeAuth(@Body RequestBody body);

    /**
     * The Boolean outcome sits inside the wrapper, so a successful HTTP status can still carry
     * false or a server error code.
     */
    @POST("watchApi/reportWatchConnected")
    Observable<Response<MaiCommonResult<Boolean>>> reportWatchConnected(@Body RequestBody body);

    /**
     * Nothing here checks for an empty or missing payload; the caller has to handle a wrapper with
     * no device data.
     */
    @POST("watchApi/getWatchDevices")
    Observable<Response<MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse>>> getWatchDevices(@Body RequestBody body);

    /**
     * Unbinding reports its outcome as a wrapped Boolean, the same as the connection report above.
     */
    @POST("watchApi/debindWatchDevice")
    Observable<Response<MaiCommonResult<Boolean>>> debindWatchDevice(@Body RequestBody body);

    /**
     * The token arrives as a plain String, and nothing here caches it, so each subscription asks
     * the server again.
     */
    @POST("watchApi/getDeviceSignToken")
    Observable<Response<MaiCommonResult<String>>> getDeviceSignToken(@Body RequestBody body);

    /**
     * The fixed-path variant is resolved against the base URL. The overload below sends the same
     * kind of body to a URL chosen at runtime.
     */
    @POST("baseServiceApi/V2/getDeviceConfFileUrl")
    Observable<Response<MaiCommonResult<String>>> getDeviceConfFileUrl(@Body RequestBody body);

    @POST
    Observable<Response<MaiCommonResult<String>>> getDeviceConfFileUrl(@Url String url, @Body RequestBody body);

    // 设备/用户（固件、APP版本）信息
    @POST("/versionApi/V2/checkNewRomFromApp")
    Observable<Response<MaiCommonResult<MaiWatchModel.UpgradeInfo>>> checkNewRomFromApp(@Body RequestBody body);

    /**
     * This is an OAuth 2.0 authorization-code exchange sent as application/x-www-form-urlencoded.
     * code_verifier is the PKCE secret that matches the challenge used when the code was
     * requested. The reply is parsed straight into the authorize-result model, with no
     * MaiCommonResult wrapper, and it goes to the url given rather than the base URL.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<MaiWatchModel.AmazonAuthorizeResult>> amazonGetToken(
        @Url String url,
        @Field("grant_type") String grantType,
        @Field("code") String code,
        @Field("redirect_uri") String redirectUri,
        @Field("client_id") String clientId,
        @Field("code_verifier") String codeVerifier);

    @FormUrlEncoded
    @POST
    Observable<Response<MaiWatchModel.AmazonAuthorizeResult>> amazonRefreshToken(
        @Url String url,
        @Field("grant_type") String grantType,
        @Field("refresh_token") String refreshToken,
        @Field("client_id") String clientId);

    /**
     * The Authorization value is sent exactly as given, so any scheme prefix must already be part
     * of token. The body comes back as an unparsed String.
     */
    @GET
    @Headers("Content-Type: application/json")
    Observable<Response<String>> alexaAlerms(
        @Url String url,
        @Header("Authorization") String token);


    // Account
    @POST("accountApi/V3/userLogOut")
    Observable<Response<MaiCommonResult<Boolean>>> logout(@Body RequestBody body);

    /**
     * Registration and password login both return a wrapped UserToken, so the same token handling
     * can follow either call.
     */
    @POST("accountApi/V3/userRegist")
    Observable<Response<MaiCommonResult<UserToken>>> userRegist(@Body RequestBody body);

    @POST("accountApi/V3/userLoginPwd")
    Observable<Response<MaiCommonResult<UserToken>>> userLogin(@Body RequestBody body);

    /**
     * Channel login and bind calls return a UserToken, while the matching unbind calls return only
     * a wrapped String.
     */
    @POST("accountApi/channel/facebookLogin")
    Observable<Response<MaiCommonResult<UserToken>>> facebookLogin(@Body RequestBody body);

    @POST("accountApi/channel/facebookBind")
    Observable<Response<MaiCommonResult<UserToken>>> bindFacebook(@Body RequestBody body);

    @POST("accountApi/channel/facebookUnbind")
    Observable<Response<MaiCommonResult<String>>> unBindFacebook(@Body RequestBody body);

    @POST("accountApi/channel/googleLogin")
    Observable<Response<MaiCommonResult<UserToken>>> googleLogin(@Body RequestBody body);

    @POST("accountApi/channel/googleUnbind")
    Observable<Response<MaiCommonResult<String>>> unbindGoogle(@Body RequestBody body);

    @POST("accountApi/channel/googleBind")
    Observable<Response<MaiCommonResult<UserToken>>> bindGoogle(@Body RequestBody body);

    /**
     * This also yields a UserToken, like the login calls, rather than a simple status.
     */
    @POST("accountApi/channel/emailAuthentication")
    Observable<Response<MaiCommonResult<UserToken>>> userBindEmail(@Body RequestBody body);

    /**
     * Despite the method name, the endpoint is the channel registration path, and it returns a
     * UserToken.
     */
    @POST("accountApi/channel/oauthRegist")
    Observable<Response<MaiCommonResult<UserToken>>> userAddPassword(@Body RequestBody body);

    /**
     * Only the authorization URL comes back, as a String. The channel login that follows is a
     * separate request.
     */
    @POST("accountApi/channel/getTwitterAuthUrl")
    Observable<Response<MaiCommonResult<String>>> getTwitterAuthUrl(@Body RequestBody body);

    @POST("accountApi/channel/twitterLogin")
    Observable<Response<MaiCommonResult<UserToken>>> twitterLogin(@Body RequestBody body);

    @POST("accountApi/channel/twitterUnbind")
    Observable<Response<MaiCommonResult<String>>> unbindTwitter(@Body RequestBody body);

    /**
     * Returns the list of linked external accounts, which the bind and unbind calls above change.
     */
    @POST("accountApi/channel/userOAuthList")
    Observable<Response<MaiCommonResult<ThirdPartyBindAccountListInfoModel>>> thirdpartyAccountList(@Body RequestBody body);

    /**
     * The tag filter travels in the body; the unfiltered listing below has its own response type.
     */
    @POST("watchFaceApi/listWatchFacesByTag")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDescrPages>>> listWatchFacesByTag(@Body RequestBody body);

    @POST("watchFaceApi/listWatchFaces")
    Observable<Response<MaiCommonResult<MaiWatchModel.ListWatchFacesReponse>>> listWatchFaces(@Body RequestBody body);

    /**
     * Reads a configuration document from a runtime URL and returns its text unparsed, leaving
     * parsing to the caller.
     */
    @GET
    Observable<Response<String>> getAppConfig(@Url String url);

    /**
     * The parameter names describe the expected request shape, but any RequestBody is accepted and
     * nothing is validated here.
     */
    @POST("huami/reqSymptoms")
    Observable<Response<MaiCommonResult<CurseSymptomRes>>> reqSymptoms(@Body RequestBody uploadCurseSymptomReq);

    @POST("huami/delMenstruations")
    Observable<Response<MaiCommonResult<CurseRet>>> delMenstruations(@Body RequestBody delMensesReq);

    @POST("huami/uploadSymptoms")
    Observable<Response<MaiCommonResult<CurseRet>>> uploadSymptoms(@Body RequestBody uploadMensesReq);

    /**
     * The three tag endpoints share the WatchFaceTags response type, so one parser covers DIY,
     * normal and general tags.
     */
    @POST("watchFaceApi/getDIYWatchFaceTags")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> getDIYWatchFaceTags(@Body RequestBody body);

    @POST("watchFaceApi/getNormalWatchFaceTags")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> getNormalWatchFaceTags(@Body RequestBody body);

    @POST("watchFaceApi/getWatchFaceTags")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> getWatchFaceTags(@Body RequestBody body);

    @POST("watchFaceApi/getWatchFaceDescrList")
    Observable<Response<MaiCommonResult<List<MaiWatchModel.WatchFaceDescr>>>> getWatchFaceDescrList(@Body RequestBody requestBody);

    /**
     * The binary and extension downloads both return WatchFaceDownload, so one download handler
     * fits either.
     */
    @POST("watchFaceApi/getWatchFaceBin")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDownload>>> getWatchFaceBin(@Body RequestBody requestBody);

    @POST("watchFaceApi/getWatchFaceExt")
    Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDownload>>> getWatchFaceExt(@Body RequestBody body);

    @POST("watchFaceUserStyleApi/deleteStyle")
    Observable<Response<MaiCommonResult<Boolean>>> deleteWatchFaceUserStyle(@Body RequestBody deleteRequest);

    /**
     * This call returns the upload URL as a String, and the upload itself happens outside this
     * interface. After it, styleUploaded reports completion.
     */
    @POST("watchFaceUserStyleApi/getStyleUploadPresignedUrl")
    Observable<Response<MaiCommonResult<String>>> getStyleUploadPreSignedUrl(@Body RequestBody deleteRequest);

    /**
     * The payload is typed Object, so the converter accepts any JSON value without mapping it to a
     * model.
     */
    @POST("watchFaceUserStyleApi/styleUploaded")
    Observable<Response<MaiCommonResult<Object>>> styleUploaded(@Body RequestBody finished);

    @POST("watchFaceUserStyleApi/getStyleDownloadUrl")
    Observable<Response<MaiCommonResult<MaiWatchModel.StyleDownloadUrl>>> getUserStyleDownloadUrl(@Body RequestBody body);

    /**
     * The three address queries differ only in path and share GetWatchDataAddrResponse.
     */
    @POST("watchDataApi/v2/getDataAddrForTimeWindow")
    Observable<Response<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>>> getWatchDataAddr(@Body RequestBody body);

    @POST("watchDataApi/v2/getSportDataAddrForTime")
    Observable<Response<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>>> getSportDataAddrForTime(@Body RequestBody body);

    @POST("watchDataApi/v2/getDataAddrForTime")
    Observable<Response<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>>> getWatchDataAddrForTime(@Body RequestBody body);

    /**
     * Returns a String from the server. Nothing in this interface forces this call to happen
     * before the upload calls below.
     */
    @POST("watchDataApi/v2/prepareUpload")
    Observable<Response<MaiCommonResult<String>>> prepareUploadWatchData(@Body RequestBody body);

    @POST("watchDataApi/v2/uploadData")
    Observable<Response<MaiCommonResult<Boolean>>> uploadWatchData(@Body RequestBody body);

    /**
     * Same Boolean result as uploadWatchData, but posted to the path that takes extra context.
     */
    @POST("watchDataApi/v2/uploadDataWithContext")
    Observable<Response<MaiCommonResult<Boolean>>> uploadWatchDataWithContext(@Body RequestBody body);

    /**
     * Sending the code and the later password or email change are independent requests; this
     * interface does not link them.
     */
    @POST("accountApi/V3/sendUserVerifyCode")
    Observable<Response<MaiCommonResult<String>>> sendUserVerifyCode(@Body RequestBody body);

    @POST("accountApi/V3/changePwd")
    Observable<Response<MaiCommonResult<String>>> changePwd(@Body RequestBody body);

    @POST("accountApi/V3/emailChange")
    Observable<Response<MaiCommonResult<String>>> changeEmail(@Body RequestBody body);

    /**
     * With no parameters, Retrofit sends an empty request body for this POST. The wrapped Long is
     * the server's timestamp.
     */
    @POST("baseServiceApi/V2/getTs")
    Observable<Response<MaiCommonResult<Long>>> getServerTimestamp();

    @GET
    Observable<Response<WeatherResp>> getWeather(@Url String url, @Query("locale") String locale, @Query("data") String json);

    /**
     * Same query scheme as the weather call, but without a locale parameter.
     */
    @GET
    Observable<Response<LocationByNameResp>> getCityInfo(@Url String url, @Query("data") String json);

    /**
     * Reads the agreement version as a wrapped Integer; the update call below reports success as a
     * Boolean.
     */
    @POST("accountApi/V2/getUserAgreementVersion")
    Observable<Response<MaiCommonResult<Integer>>> getUserAgreementVersion(@Body RequestBody body);

    @POST("accountApi/V2/updateUserAgreementVersion")
    Observable<Response<MaiCommonResult<Boolean>>> updateUserAgreementVersion(@Body RequestBody body);

    @POST("deviceLangPackApi/getDeviceLangPackList")
    Observable<Response<MaiCommonResult<List<MaiWatchModel.LanguagePackage>>>> getDeviceLangPackList(@Body RequestBody body);

    /**
     * The leading slash resolves this path from the host root, dropping any path segment in the
     * base URL. The same holds for every other slash-prefixed path here.
     */
    @POST("/accountApi/V4/synUserConfig")
    Observable<Response<MaiCommonResult<MaiWatchModel.UserConfigResult>>> synUserConfig(@Body RequestBody body);

    @POST("accountApi/V2/addAccountFeedBack")
    Observable<Response<MaiCommonResult<Boolean>>> uploadLogFeedback(@Body RequestBody body);

    /**
     * This path starts with a slash while querySportList below does not. They hit the same API
     * prefix only when the base URL has no path.
     */
    @POST("/watchDataSportApi/v2/queryView")
    Observable<Response<MaiCommonResult<SportViewModel.SportOverViewResponse>>> getWatchDataSportView(@Body RequestBody body);

    @POST("/watchDataSportApi/v2/getSportSummaryTypes")
    Observable<Response<MaiCommonResult<List<Integer>>>> getSportSummaryTypes(@Body RequestBody body);

    @POST("watchDataSportApi/v2/querySportList")
    Observable<Response<MaiCommonResult<List<SportModel.SportData>>>> getWatchDataSportList(@Body RequestBody body);

    /**
     * The daily target query and the views below each take a RequestBody and return their own
     * HealthViewModel or OverViewModel type.
     */
    @POST("watchDataActivityApi/queryTargetForDay")
    Observable<Response<MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse>>> queryTargetForDay(@Body RequestBody requestBody);

    @POST("watchDataFitnessApi/queryOverView")
    Observable<Response<MaiCommonResult<OverViewModel.OverViewResponse>>> queryOverView(@Body RequestBody requestBody);

    @POST("watchDataActivityApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataActivityView>>> getWatchDataActivityView(@Body RequestBody requestBody);

    @POST("watchDataHeartrateApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataHeartrateView>>> getWatchDataHeartrateView(@Body RequestBody requestBody);

    @POST("watchDataPressureApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataPressureView>>> getWatchDataPressureView(@Body RequestBody requestBody);

    @POST("watchDataDrinkWaterApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataDrinkView>>> getWatchDataDrinkView(@Body RequestBody requestBody);

    @POST("watchDataSleepApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataSleepView>>> getWatchDataSleepView(@Body RequestBody requestBody);

    @POST("watchDataEnergyApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataEnergyView>>> getWatchDataEnergyView(@Body RequestBody requestBody);

    @POST("watchDataBloodOxygenApi/queryView")
    Observable<Response<MaiCommonResult<HealthViewModel.WatchDataSpo2View>>> getWatchDataSpo2View(@Body RequestBody requestBody);

    /**
     * HomeSprotResponse is the model name as declared in SportModel.
     */
    @POST("watchDataSportApi/queryHomeSport")
    Observable<Response<MaiCommonResult<SportModel.HomeSprotResponse>>> getWatchDataHomeSport(@Body RequestBody requestBody);

    /**
     * First step of an avatar change: this returns the upload details, and after the upload,
     * uploadAvatarUrl reports it to the server.
     */
    @POST("/accountApi/V3/getFaceImageUploadPresignedUrl")
    Observable<Response<MaiCommonResult<AvatarUploadModel.UploadResult>>> getAvatarUploadUrl(@Body RequestBody requestBody);

    @POST("/accountApi/V3/faceImageUploaded")
    Observable<Response<MaiCommonResult<String>>> uploadAvatarUrl(@Body RequestBody requestBody);

    /**
     * Both wallpaper-sharing calls return plain lists inside the wrapper, which may be empty.
     */
    @POST("/watchShareWallpageApi/listWatchShareWallpages")
    Observable<Response<MaiCommonResult<List<ShareCardWallPaperModel>>>> listWatchShareWallpaper(@Body RequestBody body);

    @POST("/watchShareWallpageApi/randomListWatchFamousCelebrities")
    Observable<Response<MaiCommonResult<List<WatchFamousCelebrities>>>> getFamousCelebrities(@Body RequestBody body);

    /**
     * Returns an UploadUrlModel for a feedback attachment; this is separate from
     * uploadLogFeedback.
     */
    @POST("accountApi/V2/getFeedbackAttachmentUploadUrl")
    Observable<Response<MaiCommonResult<UploadUrlModel>>> getFeedbackAttachmentUploadUrl(@Body RequestBody body);

    /**
     * The method name and the endpoint differ. This one calls getAllUserInfo and returns
     * MaiUserAccount, while getAllUserInfo below calls getWatchUserInfo.
     */
    @POST("watchUserApi/getAllUserInfo")
    Observable<Response<MaiCommonResult<MaiUserModel.MaiUserAccount>>> getUserAccountInfo(@Body RequestBody requestBody);

    @POST("watchUserApi/getWatchUserInfo")
    Observable<Response<MaiCommonResult<MaiUserModel.UserProfile>>> getAllUserInfo(@Body RequestBody requestBody);

    /**
     * Editing returns only a Boolean, but adding returns the stored UserProfile.
     */
    @POST("watchUserApi/editWatchUserInfo")
    Observable<Response<MaiCommonResult<Boolean>>> updateAllUserInfo(@Body RequestBody requestBody);

    @POST("watchUserApi/addWatchUserInfo")
    Observable<Response<MaiCommonResult<MaiUserModel.UserProfile>>> addAllUserInfo(@Body RequestBody requestBody);

    @POST("watchAgreementApi/updateWatchAgreement")
    Observable<Response<MaiCommonResult<Boolean>>> uploadPrivacyConfirm(@Body RequestBody body);

    /**
     * The summary types to check are sent in the body, and the valid masks come back as a
     * ValidResultList.
     */
    @POST("watchDataApi/queryMultiValidMaskWithSummaryTypes")
    Observable<Response<MaiCommonResult<DailyModel.ValidResultList>>> queryMultiValidMask(@Body RequestBody body);

    /**
     * The four data-rights calls around here share the DownloadData type, so create, fetch and
     * refresh can be handled alike.
     */
    @POST("/userDataSecurityApi/accountDataDownload")
    Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> getUserRightData(@Body RequestBody body);

    @POST("/userDataSecurityApi/refreshDownloadUrl")
    Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> refreshUserRightData(@Body RequestBody body);

    @POST("/userDataSecurityApi/createAccountDataDownload")
    Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> createUserRightData(@Body RequestBody body);

    /**
     * Closing an account and cancelling the closure both return CloseStatus, so one handler can
     * show either outcome.
     */
    @POST("/userDataSecurityApi/closeAccount")
    Observable<Response<MaiCommonResult<UserRightModel.CloseStatus>>> closeUserRight(@Body RequestBody body);

    @POST("/userDataSecurityApi/closeAccountCancel")
    Observable<Response<MaiCommonResult<UserRightModel.CloseStatus>>> cancelCloseUserRight(@Body RequestBody body);

    /**
     * Settings are read as CurseSettings and written back through the edit call, which returns
     * only a Boolean.
     */
    @POST("/watchUserFemaleHealthApi/getUserInfoFemaleHealth")
    Observable<Response<MaiCommonResult<MaiWatchModel.CurseSettings>>> getUserInfoFemaleHealth(@Body RequestBody body);

    @POST("/watchUserFemaleHealthApi/editUserInfoFemaleHealth")
    Observable<Response<MaiCommonResult<Boolean>>> editUserInfoFemaleHealth(@Body RequestBody body);

    @POST("/watchDataFemaleHealthApi/getMensesList")
    Observable<Response<MaiCommonResult<List<MaiWatchModel.CurseRecordListItem>>>> getMensesList(@Body RequestBody body);

    @POST("/watchDataFemaleHealthApi/updateMense")
    Observable<Response<MaiCommonResult<Boolean>>> updateMensesList(@Body RequestBody body);

    @POST("/watchDataFemaleHealthApi/updateLastMense")
    Observable<Response<MaiCommonResult<Boolean>>> updateLastMense(@Body RequestBody body);

    /**
     * Reading and updating the calendar both return CurseRecordCalendar, so the update response
     * can replace the shown calendar directly.
     */
    @POST("/watchDataFemaleHealthApi/getCycleCalendar")
    Observable<Response<MaiCommonResult<CurseRecordCalendar>>> getMensesCalendar(@Body RequestBody body);

    @POST("/watchDataFemaleHealthApi/updateMensesCalendar")
    Observable<Response<MaiCommonResult<CurseRecordCalendar>>> updateMensesCalendar(@Body RequestBody body);

    /**
     * A leading-slash path like the other root-resolved endpoints here, returning a
     * ValidAdvertHomeHero model.
     */
    @POST("/advertApi/getValidAdvertHomeHero")
    Observable<Response<MaiCommonResult<MaiWatchModel.ValidAdvertHomeHero>>> getValidAdvertHomeHero(@Body RequestBody body);

    /**
     * Deletes a sport record and returns a Boolean, so the caller learns the outcome from the
     * wrapper rather than the HTTP status.
     */
    @POST("watchDataSportApi/deleteSportRecord")
    Observable<Response<MaiCommonResult<Boolean>>> deleteSportRecord(@Body RequestBody request);

    /**
     * The auth and deauth calls return only Booleans; the current state must be read back through
     * getTh3rdPartyAuthByType.
     */
    @POST("health3rdPartyAuthApi/auth")
    Observable<Response<MaiCommonResult<Boolean>>> authTh3rdParty(@Body RequestBody request);

    @POST("health3rdPartyAuthApi/deauth")
    Observable<Response<MaiCommonResult<Boolean>>> deauthTh3rdParty(@Body RequestBody request);

    @POST("health3rdPartyAuthApi/getAuthByType")
    Observable<Response<MaiCommonResult<MaiWatchModel.GetTh3rdPartyAuthReponse>>> getTh3rdPartyAuthByType(@Body RequestBody request);
}
