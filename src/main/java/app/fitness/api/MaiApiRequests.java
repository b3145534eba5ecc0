/*
 * Builds the app's server requests as static methods. Each method returns an RxJava Observable
 * made by wrapping an ApiCall (or a lambda) around one MaiApiService method, in MaiRequestAdapter
 * and then ApiObservable. Most methods put their fields in a HashMap and pass it to
 * signedRequestBody inside the call step, which adds uuid, channel, ts, token and sig from
 * MaiBridge and the app config when that step runs. Account, login and binding methods instead
 * sign by hand with MibetroKeyUtils when the method itself runs, and send the map through
 * toJsonBody. A few calls, such as weather, config and facebookLogin, carry no signature at all.
 * Every ts sent is the device clock plus the server offset held by MaiBridge, and the two upload
 * methods use signedJsonBody on Gson trees and reduce their replies to a Boolean.
 */
package app.fitness.api;

import android.content.Context;
import android.text.TextUtils;

import app.bridge.AppConfigBridge;

import com.mibetro.key.MibetroKeyUtils;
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
import com.mibetro.sport.core.api.service.MaiApiService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiException;
import com.xiaomi.common.api.ApiObservable;
import com.xiaomi.common.util.CommonUtil;
import com.xiaomi.common.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.LocalDate;

import retrofit2.Response;

/**
 * Holds no instance state; every member is static, and the only shared object is gson. A request
 * is built in two stages. The outer method first captures its arguments in a map. The ApiCall then
 * turns that map into a body when its call method runs. Any signature made in that second stage
 * therefore uses the time of that run, while hand-signed methods fix ts and sig before the
 * observable is even returned.
 */
public class MaiApiRequests {

    /**
     * Shared by signedRequestBody, toJsonBody and the two upload methods, so every body here is
     * written with default Gson settings; a change of settings here changes every request.
     */
    static final Gson gson = new Gson();

    /**
     * Adds the auth fields to the caller's map in place and serialises it as JSON. A caller may
     * preset channel, but that value must be a Long, because it is unboxed with a (long) cast and
     * an Integer would throw ClassCastException. Without a preset, channel comes from the app
     * config. Because the map is changed, a second call on the same map overwrites uuid, channel,
     * ts, token and sig with fresh values instead of adding duplicates.
     */
    public static RequestBody signedRequestBody(HashMap<String, Object> hashMap) {
        // Server-adjusted time in milliseconds. For example, a device clock of 1,000,000 and an
        // offset of -2,500 give a ts of 997,500.
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        long channel = hashMap.containsKey("channel") ? (long)hashMap.get("channel") : AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel;
        // Credentials may be absent. token is then null, and the string concatenation below writes
        // it as the four letters null.
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        String accountId = MaiBridge.getInstance().getAccountId();
        hashMap.put("uuid", accountId);
        hashMap.put("channel", channel);
        hashMap.put("ts", serverTime);
        hashMap.put("token", token);
        // The signed text is token + accountId + channel, joined with no separator. For example,
        // token "t", account "42" and channel 7 give "t427". channel and the same serverTime that
        // goes into ts are also passed to signRequest, so ts and sig always describe the same
        // moment.
        hashMap.put("sig", new MibetroKeyUtils().signRequest(channel, serverTime, token + accountId + channel));
        // Serialised only after sig is put, so the body carries every field added above along with
        // the caller's own fields.
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(hashMap));
    }

    /**
     * Unsigned. condition goes straight to getAppConfig, and the reply is a plain String rather
     * than a MaiCommonResult, so callers parse it themselves.
     */
    public static Observable<String> fetchAppConfig(String condition) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<String, MaiApiService>() {
                    @Override
                    public Observable<Response<String>> call(MaiApiService service) {
                        return service.getAppConfig(condition);
                    }
                }
        ));
    }

    /**
     * Asks for an avatar upload target. The UploadResult it returns is what uploadAvatarUrl takes,
     * which reads cdnConfigCode and cdnFileName from it, so this call comes first in that pair.
     */
    public static Observable<MaiCommonResult<AvatarUploadModel.UploadResult>> fetchAvatarUploadUrl(String localName) {
        HashMap hashMap = new HashMap();
        hashMap.put("contentType", "image/*");
        hashMap.put("localname", localName);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<AvatarUploadModel.UploadResult>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<AvatarUploadModel.UploadResult>>> call(MaiApiService service) {
                        // signedRequestBody runs inside call. ts and sig are therefore taken when
                        // call runs, not when this method returns, so a kept observable still
                        // signs with a current time.
                        return service.getAvatarUploadUrl(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The URL is built from miHealthHost in the app config when this method runs, so a host
     * changed later is not seen by this observable. The json string is passed through unchanged,
     * and nothing is signed.
     */
    public static Observable<LocationByNameResp> fetchCityLocation(String json) {
        String url = AppConfigBridge.getInstance().getAppConfig().interfaces.miHealthHost + "/weather/get_city_location_info";
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<LocationByNameResp, MaiApiService>() {

                    @Override
                    public Observable<Response<LocationByNameResp>> call(MaiApiService service) {
                        return service.getCityInfo(url, json);
                    }
                }
        ));
    }

    /**
     * Sends the same five fields as fetchNormalWatchFaceTags and fetchWatchFaceTags; only the
     * service endpoint differs. deviceChannel is a boxed Long and is put into the map as given.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceTags>> fetchDiyWatchFaceTags(Long deviceChannel, String lang,
                                                                                                 String deviceId, int pageCount, int pageIndex) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceChannel", deviceChannel);
        hashMap.put("deviceId", deviceId);
        hashMap.put("lang", lang);
        // pagecount and pageindex are written in lower case here, unlike pageCount in the
        // watch-data and device queries, so keys must not be copied between those groups.
        hashMap.put("pagecount", pageCount);
        hashMap.put("pageindex", pageIndex);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceTags>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> call(MaiApiService service) {
                        return service.getDIYWatchFaceTags(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Lists watch faces for one tag. displayUnsupported is always true and deviceSubversion is
     * fixed at "a"; every other field is copied from the arguments without checks.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceDescrPages>> fetchWatchFaceDescrPages(int androidSupportVersion,
                                                                                                           String deviceBaseVersion,
                                                                                                           long deviceChannel, String deviceId, int faceClass, String lang,
                                                                                                           int pageCount, int pageIndex, int tagId) {
        HashMap hashMap = new HashMap();
        hashMap.put("androidSupportVersion", androidSupportVersion);
        hashMap.put("deviceBaseVersion", deviceBaseVersion);
        hashMap.put("displayUnsupported", true);
        hashMap.put("deviceChannel", deviceChannel);
        hashMap.put("deviceId", deviceId);
        hashMap.put("deviceSubversion", "a");
        hashMap.put("faceClass", faceClass);
        hashMap.put("lang", lang);
        hashMap.put("pagecount", pageCount);
        hashMap.put("pageindex", pageIndex);
        hashMap.put("tagId", tagId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceDescrPages>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDescrPages>>> call(MaiApiService service) {
                        return service.listWatchFacesByTag(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The map starts empty, so the body holds only the auth fields that signedRequestBody adds.
     * This uses the service overload without a URL, unlike fetchDeviceConfFileUrlV2, which passes
     * a full address.
     */
    public static Observable<MaiCommonResult<String>> fetchDeviceConfFileUrl() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.getDeviceConfFileUrl(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * A new empty map is made each time call runs, so the body holds only the auth fields read
     * from MaiBridge at that moment.
     */
    public static Observable<MaiCommonResult<Boolean>> logout() {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.logout(signedRequestBody(new HashMap<>()));
                    }
                }
        ));
    }

    /**
     * Builds the auth fields by hand instead of through signedRequestBody. token is always null,
     * and ts and sig are fixed when this method runs. An observable that is kept and subscribed
     * later still carries that earlier ts. baseUrl is a base address, and the V2 path is appended to
     * it.
     */
    public static Observable<MaiCommonResult<String>> fetchDeviceConfFileUrlV2(String baseUrl) {
        HashMap hashMap = new HashMap();
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        String accountId = MaiBridge.getInstance().getAccountId();
        hashMap.put("uuid", accountId);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("ts", serverTime);
        String token = null;
        hashMap.put("token", token);
        // token is null here, so the signed text reads "null" + accountId + channel. For example,
        // account "42" and channel 7 give "null427".
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, token + accountId + AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        // The full address is baseUrl followed by the V2 path with nothing
                        // trimmed. A baseUrl ending in "/" therefore yields a double slash before
                        // baseServiceApi.
                        return service.getDeviceConfFileUrl(baseUrl + "/baseServiceApi/V2/getDeviceConfFileUrl",
                                RequestBody.create(MediaType.parse("application/json"), gson.toJson(hashMap)));
                    }
                }
        ));
    }

    /**
     * Always spans one whole calendar year, month 1 to month 12 of startYear. summaryTypes is
     * written by Gson as a JSON array, so {1, 3} becomes [1,3].
     */
    public static Observable<MaiCommonResult<DailyModel.ValidResultList>> fetchValidDataMask(int startYear, int[] summaryTypes) {
        HashMap hashMap = new HashMap();
        hashMap.put("startYear", startYear);
        hashMap.put("startMonth", 1);
        hashMap.put("endYear", startYear);
        hashMap.put("endMonth", 12);
        hashMap.put("summaryTypes", summaryTypes);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<DailyModel.ValidResultList>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<DailyModel.ValidResultList>>> call(MaiApiService service) {
                        return service.queryMultiValidMask(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * romSubVersion is fixed at "a", the same sub-version value used by reportWatchConnected,
     * checkNewRom and checkNewRomForDevice.
     */
    public static Observable<MaiCommonResult<List<MaiWatchModel.LanguagePackage>>> fetchLanguagePackList(String romVersion,
                                                                                                            long deviceChannel, long deviceModule, long deviceType, String deviceId) {
        HashMap hashMap = new HashMap();
        hashMap.put("romVersion", romVersion);
        hashMap.put("romSubVersion", "a");
        hashMap.put("deviceChannel", deviceChannel);
        hashMap.put("deviceModule", deviceModule);
        hashMap.put("deviceType", deviceType);
        hashMap.put("deviceId", deviceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<MaiWatchModel.LanguagePackage>>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<List<MaiWatchModel.LanguagePackage>>>> call(MaiApiService service) {
                        return service.getDeviceLangPackList(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The caller supplies the time offset object, which Gson writes as a nested object under
     * timeOffset. No offset is computed here, unlike fetchUserConfig.
     */
    public static Observable<MaiCommonResult<OverViewModel.OverViewResponse>> queryOverView(UploadModel.WatchDataTimeOffset watchDataTimeOffset) {
        HashMap hashMap = new HashMap();
        hashMap.put("timeOffset", watchDataTimeOffset);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<OverViewModel.OverViewResponse>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<OverViewModel.OverViewResponse>>> call(MaiApiService service) {
                        return service.queryOverView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * deviceId and challengeBody are sent exactly as given. challengeAuth sends the same pair plus
     * an upper-cased btMac.
     */
    public static Observable<MaiCommonResult<String>> fetchDeviceSignToken(String deviceId, String challengeBody) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceId", deviceId);
        hashMap.put("challengeBody", challengeBody);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.getDeviceSignToken(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * queryType is fixed at 0 here. The viewing methods further down take queryType as an argument
     * and also send a zero timeOffset, which this body lacks.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse>> queryTargetForDay(int day, int month
            , int year) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", day);
        hashMap.put("month", month);
        hashMap.put("year", year);
        hashMap.put("queryType", 0);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.QueryTargetForDayResponse>>> call(MaiApiService service) {
                        return service.queryTargetForDay(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * A new empty map is made inside call, so the request body holds only the auth fields.
     */
    public static Observable<MaiCommonResult<List<WatchFamousCelebrities>>> fetchFamousCelebrities() {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<WatchFamousCelebrities>>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<List<WatchFamousCelebrities>>>> call(MaiApiService service) {
                        return service.getFamousCelebrities(signedRequestBody(new HashMap()));
                    }
                }
        ));
    }

    /**
     * Sends only the auth fields, like fetchUserRightData and createUserRightData, which return
     * the same DownloadData type from other endpoints.
     */
    public static Observable<MaiCommonResult<UserRightModel.DownloadData>> refreshUserRightData() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserRightModel.DownloadData>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> call(MaiApiService service) {
                        return service.refreshUserRightData(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Unsigned. The body carries token but no uuid, ts or sig, and goes through toJsonBody. token
     * is read when this method runs, so a login that happens before subscription is not reflected.
     */
    public static Observable<MaiCommonResult<UploadUrlModel>> fetchFeedbackAttachmentUploadUrl(String localName) {
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        HashMap hashMap = new HashMap();
        hashMap.put("token", token);
        hashMap.put("localName", localName);
        // contentType is fixed at application/zip for the attachment.
        hashMap.put("contentType", "application/zip");
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UploadUrlModel>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UploadUrlModel>>> call(MaiApiService service) {
                        return service.getFeedbackAttachmentUploadUrl(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * softwareSubVersion is fixed at "a"; deviceId and softwareVersionNumber are sent as given.
     */
    public static Observable<MaiCommonResult<Boolean>> reportWatchConnected(String deviceId, String softwareVersionNumber) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceId", deviceId);
        hashMap.put("softwareVersionNumber", softwareVersionNumber);
        hashMap.put("softwareSubVersion", "a");
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.reportWatchConnected(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Serialises any object with the shared gson and labels it as JSON, adding nothing. Callers
     * that need a signature must already have put sig and ts into the map.
     */
    private static <T> RequestBody toJsonBody(T t) {
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(t));
    }

    /**
     * startTs and endTs are sent unchanged with no unit conversion, unlike fetchWatchDataAddr,
     * which multiplies seconds by 1000.
     */
    public static Observable<MaiCommonResult<CurseSymptomRes>> requestSymptoms(long startTs, long endTs) {
        HashMap hashMap = new HashMap();
        hashMap.put("startTs", startTs);
        hashMap.put("endTs", endTs);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<CurseSymptomRes>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<CurseSymptomRes>>> call(MaiApiService service) {
                        return service.reqSymptoms(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The range is given as a start year, a start month and a count of months; no end month is
     * computed here.
     */
    public static Observable<MaiCommonResult<CurseRecordCalendar>> fetchMensesCalendar(int startYear, int startMonth, int reqMonths) {
        HashMap hashMap = new HashMap();
        hashMap.put("startYear", startYear);
        hashMap.put("startMonth", startMonth);
        hashMap.put("reqMonths", reqMonths);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<CurseRecordCalendar>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<CurseRecordCalendar>>> call(MaiApiService service) {
                        return service.getMensesCalendar(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Signs by hand without token or uuid. The signed text is deviceType, then email or "null",
     * then mobile or "null", then the encoded password. For example, type 3, no email, mobile
     * "123" and encoded password "p" give "3null123p". verifyCode is sent but is not in the signed
     * text.
     */
    public static Observable<MaiCommonResult<String>> changePassword(String mobile, String email, String password, String verifyCode) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        // The password is encoded once, and that single value is both sent as passWord and used in
        // the signed text, so the two cannot disagree.
        String passwordEncode = encryptPassword(password);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        // email and mobile are left out of the body when null, but the signed text still holds the
        // word null in their place, so the server side must build it the same way.
        if (email != null) {
            hashMap.put("email", email);
        }
        if (mobile != null) {
            hashMap.put("mobile", mobile);
        }
        hashMap.put("passWord", passwordEncode);
        hashMap.put("verifyCode", verifyCode);
        StringBuilder stringBuilder = new StringBuilder();
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.type).append(email == null ? "null" : email).append(mobile == null ? "null" : mobile).append(passwordEncode).toString()));
        // ts must equal the time passed to signRequest above, which is why one serverTime is used
        // for both.
        hashMap.put("ts", serverTime);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.changePwd(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Only year is sent besides the auth fields; the reply is a list of CurseRecordListItem.
     */
    public static Observable<MaiCommonResult<List<MaiWatchModel.CurseRecordListItem>>> fetchMensesList(int year) {
        HashMap hashMap = new HashMap();
        hashMap.put("year", year);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<MaiWatchModel.CurseRecordListItem>>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<List<MaiWatchModel.CurseRecordListItem>>>> call(MaiApiService service) {
                        return service.getMensesList(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Self-signed like changePassword, but the signed text stops after mobile: deviceType + email
     * + mobile, with "null" for whichever is absent. The password is not involved. type is sent as
     * "type".
     */
    public static Observable<MaiCommonResult<String>> sendVerifyCode(Context context, String mobile, String email, int type) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("type", type);
        if (email != null) {
            hashMap.put("email", email);
        }
        if (mobile != null) {
            hashMap.put("mobile", mobile);
        }
        // context must be non-null. lang is the language code alone, or language_COUNTRY when the
        // locale has a country, for example "en_US" or "fr".
        Locale locale = context.getResources().getConfiguration().locale;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            stringBuilder.append("_");
            stringBuilder.append(locale.getCountry());
        }
        hashMap.put("lang", stringBuilder.toString());
        StringBuilder stringBuilder2 = new StringBuilder();
        // The signed text here, for example, is "3enull" for type 3, email "e" and no mobile. lang
        // and type are sent but not signed.
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder2.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.type).append(email == null ? "null" : email).append(mobile == null ? "null" : mobile).toString()));
        hashMap.put("ts", serverTime);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.sendUserVerifyCode(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Same body as fetchDiyWatchFaceTags and fetchWatchFaceTags; only getNormalWatchFaceTags
     * differs.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceTags>> fetchNormalWatchFaceTags(Long deviceChannel, String lang,
                                                                                                      String deviceId, int pageCount, int pageIndex) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceChannel", deviceChannel);
        hashMap.put("deviceId", deviceId);
        hashMap.put("lang", lang);
        hashMap.put("pagecount", pageCount);
        hashMap.put("pageindex", pageIndex);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceTags>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> call(MaiApiService service) {
                        return service.getNormalWatchFaceTags(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> updateUserInfo(MaiUserModel.UserProfile userProfile) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        // The map is built inside call, so userProfile.getRequestObject() is read
                        // each time call runs, not when this method returns. userProfile must be
                        // non-null by then.
                        HashMap hashMap = new HashMap();
                        hashMap.put("userinfo", userProfile.getRequestObject());
                        return service.updateAllUserInfo(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Unsigned and sent without a body, so, unlike the signed requests here, it does not use the
     * server offset from MaiBridge.
     */
    public static Observable<MaiCommonResult<Long>> fetchServerTimestamp() {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Long>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Long>>> call(MaiApiService service) {
                        return service.getServerTimestamp();
                    }
                }
        ));
    }

    /**
     * Encodes a password by passing it to signRequest with the app channel and null in place of a
     * time. changePassword, userLogin, userRegister and addPassword send its output in place of
     * the plain password.
     */
    private static String encryptPassword(String str) {
        return new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, null, str);
    }

    /**
     * Argument order is summaryType, end, start, page size, lastEndTs. endSeconds is the end and startSeconds the
     * start, both in seconds, and both are scaled here to milliseconds. For example, 1,700,000,000
     * s becomes 1,700,000,000,000 ms. summarySubType is always 10000.
     */
    public static Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> fetchWatchDataAddr(Integer summaryType, long endSeconds,
                                                                                                            long startSeconds, int pageCount,
                                                                                                            Long lastEndTs) {
        // Existing conversions below run when this method runs, so the range is fixed before
        // subscription; only the auth fields are added later in call.
        HashMap hashMap = new HashMap();
        // startSeconds is already a long, so the product is computed in long arithmetic and cannot overflow
        // for any time in seconds.
        hashMap.put("startTs", startSeconds * 1000L);
        hashMap.put("endTs", endSeconds * 1000L);
        hashMap.put("summaryType", summaryType);
        // fetchWatchDataAddrByType posts to the same endpoint but sends neither summaryType nor
        // summarySubType.
        hashMap.put("summarySubType", 10000);
        hashMap.put("pageCount", pageCount);
        // lastEndTs is optional; when null the key is left out, so a first request carries no
        // lastEndTs at all.
        if (lastEndTs != null) {
            hashMap.put("lastEndTs", lastEndTs);
        }
        // A lambda stands in for the anonymous ApiCall; the body is still signed only when the
        // lambda runs.
        return new ApiObservable<>(new MaiRequestAdapter<>((service) ->
                service.getWatchDataAddr(signedRequestBody(hashMap)
        )));
    }

    /**
     * Identified by the deviceId and watchFaceId pair, the same pair that
     * fetchStyleUploadPreSignedUrl, fetchUserStyleDownloadUrl and deleteWatchFaceUserStyle send.
     */
    public static Observable<MaiCommonResult<Object>> markStyleUploaded(String deviceId, long watchFaceId) {
        HashMap hashMap = new HashMap();
        hashMap.put("watchFaceId", watchFaceId);
        hashMap.put("deviceId", deviceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Object>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Object>>> call(MaiApiService service) {
                        return service.styleUploaded(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> fetchSportDataAddrForTime(String deviceId,
                                                                                                                   int summaryType,
                                                                                                                   long startTs, int pageCount,
                                                                                                                   Long lastEndTs) {
        HashMap hashMap = new HashMap();
        // TextUtils.isEmpty treats null and "" alike, so in both cases deviceId is left out of the
        // body.
        if (!TextUtils.isEmpty(deviceId)) {
            hashMap.put("deviceId", deviceId);
        }
        hashMap.put("summaryType", summaryType);
        // startTs is sent exactly as given, not scaled, unlike the seconds-based arguments of
        // fetchWatchDataAddr.
        hashMap.put("startTs", startTs);
        hashMap.put("pageCount", pageCount);
        if (lastEndTs != null) {
            hashMap.put("lastEndTs", lastEndTs);
        }
        return new ApiObservable<>(new MaiRequestAdapter<>((service) -> service.getSportDataAddrForTime(signedRequestBody(hashMap))));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.UserConfigResult>> fetchUserConfig() {
        Calendar instance = Calendar.getInstance();
        HashMap hashMap = new HashMap();
        // The language is read from CommonUtil when this method runs, not when the request is
        // sent.
        hashMap.put("lang", CommonUtil.getLanguage());
        // Calendar field 16 is DST_OFFSET and 15 is ZONE_OFFSET, both in milliseconds. Each is cut
        // to quarter hours by integer division, which drops remainders toward zero. For example, a
        // zone of +5:30 with no daylight saving is 19,800,000 ms, which gives 19,800 s, 330 min
        // and 22, so the object is built as (0, 22).
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(instance.get(16) / 1000 / 60 / 15, instance.get(15) / 1000 / 60 / 15));
        return new ApiObservable<>(new MaiRequestAdapter<>((service) -> service.synUserConfig(signedRequestBody(hashMap))));
    }

    /**
     * The map is empty, so only the auth fields are sent.
     */
    public static Observable<MaiCommonResult<List<Integer>>> fetchSportSummaryTypes() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<Integer>>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<List<Integer>>>> call(MaiApiService service) {
                        return service.getSportSummaryTypes(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Signs by hand with token + accountId + channel, the same text signedRequestBody would build.
     * It sends through toJsonBody, though, so ts and sig are fixed when this method runs.
     */
    public static Observable<MaiCommonResult<ThirdPartyBindAccountListInfoModel>> fetchThirdPartyBindList() {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        // A missing login leaves token null, which is both sent and written as null in the signed
        // text.
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", token);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(token);
        stringBuilder2.append(MaiBridge.getInstance().getAccountId());
        stringBuilder2.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder2.toString()));
        hashMap.put("ts", serverTime);
        // The account id is read a second time here. The same MaiBridge value is expected in the
        // signed text and in uuid.
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<ThirdPartyBindAccountListInfoModel>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<ThirdPartyBindAccountListInfoModel>>> call(MaiApiService service) {
                        return service.thirdpartyAccountList(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * watchFaceId is a boxed Long and deviceId a String, both sent as given.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.StyleDownloadUrl>> fetchUserStyleDownloadUrl(
            String deviceId, Long watchFaceId) {
        HashMap hashMap = new HashMap();
        hashMap.put("watchFaceId", watchFaceId);
        hashMap.put("deviceId", deviceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.StyleDownloadUrl>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.StyleDownloadUrl>>> call(MaiApiService service) {
                        return service.getUserStyleDownloadUrl(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The signed text is accountId + channel only, with no token; account "42" and channel 7 give
     * "427". oauthToken and pin are sent but not signed, and ts is fixed when this method runs.
     */
    public static Observable<MaiCommonResult<UserToken>> twitterLogin(String oauthToken, String pin) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("oauthToken", oauthToken);
        hashMap.put("pin", pin);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        hashMap.put("ts", serverTime);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.twitterLogin(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * origFileName is sent beside the deviceId and watchFaceId pair that markStyleUploaded later
     * reports.
     */
    public static Observable<MaiCommonResult<String>> fetchStyleUploadPreSignedUrl(String deviceId, String origFileName
            , long watchFaceId) {
        HashMap hashMap = new HashMap();
        hashMap.put("watchFaceId", watchFaceId);
        hashMap.put("deviceId", deviceId);
        hashMap.put("origFileName", origFileName);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.getStyleUploadPreSignedUrl(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * oauthInfo must be non-null; its channelType and channelUserId are copied into the body. The
     * signed text is token + accountId + channel, fixed when this method runs.
     */
    public static Observable<MaiCommonResult<String>> unbindFacebook(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", token);
        hashMap.put("channelType", oauthInfo.channelType);
        hashMap.put("channelUserId", oauthInfo.channelUserId);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(token);
        stringBuilder2.append(MaiBridge.getInstance().getAccountId());
        stringBuilder2.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder2.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.unBindFacebook(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * authType must be non-null. It is lower-cased with String.toLowerCase, which follows the default
     * locale.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.GetTh3rdPartyAuthReponse>> fetchTh3rdPartyAuth(String authType) {
        HashMap hashMap = new HashMap();
        hashMap.put("authType", authType.toLowerCase());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.GetTh3rdPartyAuthReponse>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.GetTh3rdPartyAuthReponse>>> call(MaiApiService service) {
                        return service.getTh3rdPartyAuthByType(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Builds the same body as unbindFacebook field for field; only the endpoint differs.
     */
    public static Observable<MaiCommonResult<String>> unbindGoogle(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", token);
        hashMap.put("channelType", oauthInfo.channelType);
        hashMap.put("channelUserId", oauthInfo.channelUserId);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(token);
        stringBuilder2.append(MaiBridge.getInstance().getAccountId());
        stringBuilder2.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder2.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.unbindGoogle(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * No token is sent or signed; the signed text is accountId + channel. callBackUrl is sent as
     * given.
     */
    public static Observable<MaiCommonResult<String>> fetchTwitterAuthUrl(String callBackUrl) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("ts", serverTime);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        hashMap.put("callBackUrl", callBackUrl);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.getTwitterAuthUrl(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Signs with token + accountId + channel, as the other unbind methods do, and requires a
     * non-null oauthInfo.
     */
    public static Observable<MaiCommonResult<String>> unbindTwitter(ThirdPartyBindAccountListInfoModel.OauthInfo oauthInfo) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", token);
        hashMap.put("channelType", oauthInfo.channelType);
        hashMap.put("channelUserid", oauthInfo.channelUserId);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(token);
        stringBuilder2.append(MaiBridge.getInstance().getAccountId());
        stringBuilder2.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder2.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.unbindTwitter(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * A new empty map is made each time call runs, so the body holds only the current auth fields.
     */
    public static Observable<MaiCommonResult<MaiUserModel.MaiUserAccount>> fetchUserAccountInfo() {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiUserModel.MaiUserAccount>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiUserModel.MaiUserAccount>>> call(MaiApiService service) {
                        return service.getUserAccountInfo(signedRequestBody(new HashMap<>()));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> updateLastMenses(long pastStartTime) {
        // pastStartTime is in milliseconds and is divided by 1000 before DateUtil.toLocalDate, so
        // 86,400,000 becomes 86,400.
        LocalDate pastStartDate = DateUtil.toLocalDate(pastStartTime / 1000);
        HashMap hashMap = new HashMap();
        hashMap.put("year", pastStartDate.getYear());
        // getDayOfYear is 1-based, so the first of February is day 32 and the last day of a leap
        // year is 366.
        hashMap.put("startDay", pastStartDate.getDayOfYear());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.updateLastMense(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Sends only the auth fields. editUserInfoFemaleHealth writes the settings this call reads.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.CurseSettings>> fetchFemaleHealthSettings() {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.CurseSettings>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.CurseSettings>>> call(MaiApiService service) {
                        return service.getUserInfoFemaleHealth(signedRequestBody(new HashMap<>()));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<CurseRecordCalendar>> updateMensesCalendar(CurseRecordCalendar curseRecordCalendar) {
        HashMap hashMap = new HashMap();
        // The whole calendar object is serialised by Gson under calendar, and the reply carries
        // the same type back.
        hashMap.put("calendar", curseRecordCalendar);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<CurseRecordCalendar>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<CurseRecordCalendar>>> call(MaiApiService service) {
                        return service.updateMensesCalendar(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Empty map, so only the auth fields are sent; refreshUserRightData and createUserRightData
     * use the same pattern.
     */
    public static Observable<MaiCommonResult<UserRightModel.DownloadData>> fetchUserRightData() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserRightModel.DownloadData>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> call(MaiApiService service) {
                        return service.getUserRightData(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * year, startDay and endDay are sent as given, with no check that startDay is not after
     * endDay.
     */
    public static Observable<MaiCommonResult<Boolean>> updateMensesList(int year, int startDay, int endDay) {
        HashMap hashMap = new HashMap();
        hashMap.put("year", year);
        hashMap.put("startDay", startDay);
        hashMap.put("endDay", endDay);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.updateMensesList(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.ValidAdvertHomeHero>> fetchValidAdvertHomeHero() {
        HashMap hashMap = new HashMap();
        // The config's model field is sent under the key module, and its type under type.
        hashMap.put("type", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("module", AppConfigBridge.getInstance().getAppConfig().appDeviceType.model);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.ValidAdvertHomeHero>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.ValidAdvertHomeHero>>> call(MaiApiService service) {
                        return service.getValidAdvertHomeHero(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * agreementVersion is sent as a plain number; uploadPrivacyConfirm sends its own fixed
     * agreementVersion separately.
     */
    public static Observable<MaiCommonResult<Boolean>> updateUserAgreementVersion(int agreementVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("agreementVersion", agreementVersion);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.updateUserAgreementVersion(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<List<ShareCardWallPaperModel>>> fetchShareCardWallpapers(
            int sportType, int activeCalorie) {
        HashMap hashMap = new HashMap();
        Calendar instance = Calendar.getInstance();
        // requestTs is taken when this method runs, while signedRequestBody adds its own ts when
        // call runs, so the two values can differ by the delay before subscription.
        hashMap.put("requestTs", System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset());
        // Same quarter-hour rule as fetchUserConfig: DST offset first, zone offset second.
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(instance.get(16) / 1000 / 60 / 15, instance.get(15)
                / 1000 / 60 / 15));
        hashMap.put("sportType", sportType);
        hashMap.put("activeCalorie", activeCalorie);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<ShareCardWallPaperModel>>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<List<ShareCardWallPaperModel>>>> call(MaiApiService service) {
                        return service.listWatchShareWallpaper(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * cdnConfigCode and cdnFileName are taken from the upload result, and fileMd5 goes into cdnFileMd5
     * unchanged.
     */
    public static Observable<MaiCommonResult<String>> uploadAvatarUrl(AvatarUploadModel.UploadResult uploadResult, String fileMd5) {
        HashMap hashMap = new HashMap();
        // uploadResult must be non-null; its fields are read when this method runs.
        hashMap.put("cdnConfigCode", uploadResult.cdnConfigCode);
        hashMap.put("cdnFileMd5", fileMd5);
        hashMap.put("cdnFileName", uploadResult.cdnFileName);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.uploadAvatarUrl(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataActivityView>> fetchWatchDataActivityView(
            int queryType, LocalDate date) {
        HashMap hashMap = new HashMap();
        // date must be non-null. Joda months run from 1 to 12, so no shift is needed as it would
        // be with Calendar. timeOffset is zero here, unlike fetchUserConfig, which sends the
        // device offset.
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", queryType);
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<HealthViewModel.WatchDataActivityView>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataActivityView>>> call(
                            MaiApiService service
                    ) {
                        return service.getWatchDataActivityView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * uploadUrlModel must be non-null, even when there is no attachment, because its fields are
     * read.
     */
    public static Observable<MaiCommonResult<Boolean>> uploadLogFeedback(UploadUrlModel uploadUrlModel,
                                                                            String deviceId, String contact, String content, String appVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("appVersion", appVersion);
        // Attachment fields go in only when both fileName and cdnCode are non-empty; with either
        // missing, the feedback is sent without any attachment keys.
        if (!TextUtils.isEmpty(uploadUrlModel.fileName) && !TextUtils.isEmpty(uploadUrlModel.cdnCode)) {
            hashMap.put("attachmentCdnConfigCode", uploadUrlModel.cdnCode);
            hashMap.put("attachmentCdnFilename", uploadUrlModel.fileName);
        }
        hashMap.put("contact", contact);
        hashMap.put("content", content);
        // Sent as deviceChannel. signedRequestBody still adds its own channel key from the config,
        // because this map has no key named channel.
        hashMap.put("deviceChannel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceId", deviceId);
        hashMap.put("deviceVersion", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.uploadLogFeedback(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<UserToken>> addPassword(String registToken, int oauthRegistType, String password) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        // A null or empty password is sent unencoded; any other is replaced by the encryptPassword
        // result before it goes into the body.
        if (!TextUtils.isEmpty(password)) {
            password = encryptPassword(password);
        }
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("oauthRegistType", oauthRegistType);
        hashMap.put("registToken", registToken);
        hashMap.put("password", password);
        // The signed text is accountId + channel only; registToken and password are not signed. ts
        // is fixed when this method runs.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.userAddPassword(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * At least one of the three file types must be non-null. Otherwise an Observable that fails
     * with IllegalArgumentException is returned, and no request body is built. Only the non-null
     * types are sent. Times follow fetchWatchDataAddr: endSeconds is the end and startSeconds the start, both in
     * seconds, scaled to milliseconds.
     */
    public static Observable<MaiCommonResult<UploadModel.GetWatchDataAddrResponse>> fetchWatchDataAddrByType(
            Integer dataFileType1, Integer dataFileType2, Integer dataFileType3, long endSeconds, long startSeconds, int pageCount,
            Long lastEndTs) {
        if (dataFileType1 == null && dataFileType2 == null && dataFileType3 == null) {
            return Observable.error(new IllegalArgumentException());
        }
        HashMap hashMap = new HashMap();
        if (dataFileType1 != null) {
            hashMap.put("dataFileType1", dataFileType1);
        }
        if (dataFileType2 != null) {
            hashMap.put("dataFileType2", dataFileType2);
        }
        if (dataFileType3 != null) {
            hashMap.put("dataFileType3", dataFileType3);
        }
        hashMap.put("startTs", startSeconds * 1000L);
        hashMap.put("endTs", endSeconds * 1000L);
        hashMap.put("pageCount", pageCount);
        if (lastEndTs != null) {
            hashMap.put("lastEndTs", lastEndTs);
        }
        // Posts to the same getWatchDataAddr endpoint as fetchWatchDataAddr, but with dataFileType
        // keys in place of summaryType and summarySubType.
        return new ApiObservable<>(new MaiRequestAdapter<>((service) -> service.getWatchDataAddr(signedRequestBody(hashMap))));
    }


    public static Observable<MaiCommonResult<Boolean>> uploadPrivacyConfirm(String deviceTag, int deviceModule) {
        HashMap hashMap = new HashMap();
        // agreementType and agreementVersion share one boxed value, so both are sent as 1.
        Integer value = 1;
        hashMap.put("agreementType", value);
        hashMap.put("agreementVersion", value);
        hashMap.put("deviceModule", deviceModule);
        hashMap.put("deviceTag", deviceTag);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.uploadPrivacyConfirm(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * All six arguments, including the full url, go straight to amazonGetToken. Nothing is signed,
     * and the reply is not wrapped in MaiCommonResult.
     */
    public static Observable<MaiWatchModel.AmazonAuthorizeResult> fetchAmazonToken(String url, String grantType, String code,
                                                                                      String redirectUri, String clientId,
                                                                                      String codeVerifier) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiWatchModel.AmazonAuthorizeResult, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiWatchModel.AmazonAuthorizeResult>> call(MaiApiService service) {
                        return service.amazonGetToken(url, grantType, code, redirectUri, clientId, codeVerifier);
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataDrinkView>> fetchWatchDataDrinkView(int queryType,
                                                                                                              LocalDate date) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        // Boxing with Integer.valueOf writes the same JSON number as autoboxing does in the other
        // view methods.
        hashMap.put("queryType", Integer.valueOf(queryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<HealthViewModel.WatchDataDrinkView>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataDrinkView>>> call(MaiApiService service) {
                        return service.getWatchDataDrinkView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Reduces the upload to one Boolean, so subscribers see TRUE or FALSE instead of a
     * MaiCommonResult.
     */
    public static Observable<Boolean> uploadWatchData(UploadModel.WatchDataUpload watchDataUpload) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        // The model goes through toJsonTree first, because signedJsonBody adds
                        // fields to a tree; that tree is new, so watchDataUpload gets no auth
                        // fields. retry(1) resubscribes once to the service observable after an
                        // error, and since the body was built once here, the retried send carries
                        // the same ts and sig.
                        return service.uploadWatchData(signedJsonBody(gson.toJsonTree(watchDataUpload).getAsJsonObject())).retry(1);
                    }
                }
        )).map(new Function<MaiCommonResult<Boolean>, Boolean>() {
            @Override
            public Boolean apply(MaiCommonResult<Boolean> booleanMaiCommonResult) throws Exception {
                // TRUE when the result succeeded or failed with one of the error codes listed in
                // isAcceptableResult; FALSE otherwise.
                return isAcceptableResult(booleanMaiCommonResult);
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) throws Exception {
                // An ApiException with code 413 counts as TRUE, like an accepted result. Any other
                // error becomes FALSE instead of reaching the subscriber as an error.
                if (throwable instanceof ApiException
                        && ((ApiException) throwable).getApiError().getCode() == 413) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * All four arguments go straight to amazonRefreshToken; nothing is signed, and the reply is
     * the raw result type.
     */
    public static Observable<MaiWatchModel.AmazonAuthorizeResult> refreshAmazonToken(String url, String grantType,
                                                                                        String refreshToken, String clientId) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiWatchModel.AmazonAuthorizeResult, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiWatchModel.AmazonAuthorizeResult>> call(MaiApiService service) {
                        return service.amazonRefreshToken(url, grantType, refreshToken, clientId);
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataEnergyView>> fetchWatchDataEnergyView(int queryType,
                                                                                                                LocalDate date) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", queryType);
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        // Same date fields and zero timeOffset as the other view queries; a lambda replaces the
        // anonymous ApiCall.
        return new ApiObservable<>(new MaiRequestAdapter<>((service) -> service.getWatchDataEnergyView(signedRequestBody(hashMap))));
    }

    // The raw data is detached before serialising and handed to the follow-up upload step.
    public static Observable<Boolean> prepareUploadWatchData(UploadModel.WatchDataUploadWithContext upload) {
        // rawData is read before it is cleared. Clearing happens when this method runs, so the
        // caller's upload object holds null rawData afterwards even if the observable is never
        // subscribed.
        String rawData = upload.rawData;
        upload.rawData = null;
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        // Serialised without rawData, because it was nulled above. retry(1) works
                        // as in uploadWatchData and resends the same signed body.
                        return service.prepareUploadWatchData(signedJsonBody(gson.toJsonTree(upload).getAsJsonObject())).retry(1);
                    }
                }
        ))
                .flatMap(new WatchDataUploadMapper(upload, rawData))
                .onErrorReturn(new Function<Throwable, Boolean>() {

                    @Override
                    public Boolean apply(Throwable error) throws Exception {
                        // Sits after flatMap, so it covers errors from both the prepare call and
                        // the observable that WatchDataUploadMapper returns. Code 413 gives TRUE;
                        // any other error gives FALSE.
                        if (error instanceof ApiException
                                && ((ApiException) error).getApiError().getCode() == 413) {
                            return Boolean.TRUE;
                        }
                        return Boolean.FALSE;
                    }
                });
    }


    /**
     * authType must be non-null and is lower-cased before sending. authCode and scope are sent as
     * given.
     */
    public static Observable<MaiCommonResult<Boolean>> authTh3rdParty(String authType, String authCode, String scope) {
        HashMap hashMap = new HashMap();
        hashMap.put("authType", authType.toLowerCase());
        hashMap.put("authCode", authCode);
        hashMap.put("scope", scope);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.authTh3rdParty(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataHeartrateView>> fetchWatchDataHeartrateView(
            int queryType,
            LocalDate date
    ) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", Integer.valueOf(queryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        // A lambda replaces the anonymous ApiCall; date must be non-null, and queryType is boxed
        // as in fetchWatchDataDrinkView.
        return new ApiObservable<>(new MaiRequestAdapter<>(
                (service) -> service.getWatchDataHeartrateView(signedRequestBody(hashMap))
        ));
    }

    /**
     * Signed like changePassword, with deviceType + email or "null" + mobile or "null" + encoded
     * password. Unlike changePassword, it also sends uuid and sends no verifyCode.
     */
    public static Observable<MaiCommonResult<UserToken>> userLogin(String mobile, String email, String password) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        String passwordEncode = encryptPassword(password);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        if (email != null) {
            hashMap.put("email", email);
        }
        if (mobile != null) {
            hashMap.put("mobile", mobile);
        }
        hashMap.put("passWord", passwordEncode);
        StringBuilder stringBuilder = new StringBuilder();
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime,
                stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.type).append(email == null ? "null" : email).append(mobile == null ? "null" : mobile).append(passwordEncode).toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.userLogin(toJsonBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<UserToken>> userBindEmail(String email, String verifyCode, String registToken) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("registToken", registToken);
        // email is left out when null or empty. The signed text is accountId + channel only, so
        // email, verifyCode and registToken are not signed.
        if (!TextUtils.isEmpty(email)) {
            hashMap.put("email", email);
        }
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        hashMap.put("verifyCode", verifyCode);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        hashMap.put("ts", serverTime);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.userBindEmail(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * endSeconds is the end and startSeconds the start, both in seconds. They are scaled to milliseconds in long
     * arithmetic, for example 1,700,000,000 becomes 1,700,000,000,000.
     */
    public static Observable<MaiCommonResult<SportModel.HomeSprotResponse>> fetchWatchDataHomeSport(long endSeconds, long startSeconds) {
        HashMap hashMap = new HashMap();
        hashMap.put("startTs", startSeconds * 1000);
        hashMap.put("endTs", endSeconds * 1000);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<SportModel.HomeSprotResponse>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<SportModel.HomeSprotResponse>>> call(MaiApiService service) {
                        return service.getWatchDataHomeSport(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Body and signed text match changePassword, with uuid added; only the userRegist endpoint
     * differs.
     */
    public static Observable<MaiCommonResult<UserToken>> userRegister(String mobile, String email, String password, String verifyCode) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        String passwordEncode = encryptPassword(password);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        if (email != null) {
            hashMap.put("email", email);
        }
        if (mobile != null) {
            hashMap.put("mobile", mobile);
        }
        hashMap.put("passWord", passwordEncode);
        hashMap.put("verifyCode", verifyCode);
        StringBuilder stringBuilder = new StringBuilder();
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime,
                stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.type).append(email == null ? "null" : email).append(mobile == null ? "null" : mobile).append(passwordEncode).toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.userRegist(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * accessToken is sent unchanged. The signed text is token + accountId + channel, and ts is fixed
     * when this method runs.
     */
    public static Observable<MaiCommonResult<UserToken>> bindFacebook(String accessToken) {
        HashMap hashMap = new HashMap();
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", token);
        hashMap.put("accessToken", accessToken);
        // getCredentials() is dereferenced here without the null check used for token above, so
        // credentials must be present when this method runs or a NullPointerException is thrown.
        hashMap.put("userId", MaiBridge.getInstance().getCredentials().getUserID());
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(token);
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.bindFacebook(toJsonBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataPressureView>> fetchWatchDataPressureView(
            int queryType,
            LocalDate date, int count
    ) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", Integer.valueOf(queryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        // count is sent only for queryType 7. For any other query type, count is ignored.
        if (queryType == 7) {
            hashMap.put("count", Integer.valueOf(count));
        }
        return new ApiObservable<>(new MaiRequestAdapter<>(
                (service) -> service.getWatchDataPressureView(signedRequestBody(hashMap))
        ));
    }

    /**
     * Signed like bindFacebook, with idToken in place of accessToken and no userId. Absent
     * credentials only make token null here.
     */
    public static Observable<MaiCommonResult<UserToken>> bindGoogle(String idToken) {
        HashMap hashMap = new HashMap();
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        String str2 = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        hashMap.put("token", str2);
        hashMap.put("idToken", idToken);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str2);
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        hashMap.put("ts", serverTime);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.bindGoogle(toJsonBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataSleepView>> fetchWatchDataSleepView(int queryType,
                                                                                                               LocalDate date) {
        // date must be non-null; the day, month and year come from it as in the other view
        // queries.
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", Integer.valueOf(queryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<HealthViewModel.WatchDataSleepView>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataSleepView>>> call(MaiApiService service) {
                        return service.getWatchDataSleepView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Sends only the auth fields, to the endpoint paired with closeUserRight; both return a
     * CloseStatus.
     */
    public static Observable<MaiCommonResult<UserRightModel.CloseStatus>> cancelCloseUserRight() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserRightModel.CloseStatus>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserRightModel.CloseStatus>>> call(MaiApiService service) {
                        return service.cancelCloseUserRight(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<HealthViewModel.WatchDataSpo2View>> fetchWatchDataSpo2View(int queryType,
                                                                                                             LocalDate date, int count) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("queryType", queryType);
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        // count is sent only for queryType 7, as in fetchWatchDataPressureView.
        if (queryType == 7) {
            hashMap.put("count", count);
        }
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<HealthViewModel.WatchDataSpo2View>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<HealthViewModel.WatchDataSpo2View>>> call(MaiApiService service) {
                        return service.getWatchDataSpo2View(signedRequestBody(hashMap));
                    }
                }
        ));
    }


    /**
     * Sends the same deviceId and challengeBody as fetchDeviceSignToken, plus btMac, and returns a
     * ChallengeAuthResponse.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.ChallengeAuthResponse>> challengeAuth(
            String btMac,
            String deviceId,
            String challengeBody
    ) {
        HashMap hashMap = new HashMap();
        // btMac must be non-null. The MAC is upper-cased, the same form that fetchWatchDevices gives
        // to the btmac of listed devices.
        hashMap.put("btMac", btMac.toUpperCase());
        hashMap.put("deviceId", deviceId);
        hashMap.put("challengeBody", challengeBody);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.ChallengeAuthResponse>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.ChallengeAuthResponse>>> call(MaiApiService service) {
                        return service.challengeAuth(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<List<SportModel.SportData>>> fetchWatchDataSportList(int size
            , int summaryType, Long lastCreateTimestamp) {
        HashMap hashMap = new HashMap();
        hashMap.put("size", size);
        hashMap.put("summaryType", summaryType);
        // lastCreateTimestamp is optional, and the key is left out when it is null. size and
        // summaryType are always sent.
        if (lastCreateTimestamp != null) {
            hashMap.put("lastCreateTimestamp", lastCreateTimestamp);
        }
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<SportModel.SportData>>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<List<SportModel.SportData>>>> call(MaiApiService service) {
                        return service.getWatchDataSportList(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * token is sent and starts the signed text: token + accountId + channel. email is
     * sent only when non-empty.
     */
    public static Observable<MaiCommonResult<String>> changeEmail(String email, String verifyCode, String token) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("token", token);
        if (!TextUtils.isEmpty(email)) {
            hashMap.put("email", email);
        }
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        hashMap.put("verifyCode", verifyCode);
        // deviceType and verifyCode are sent but are not part of the signed text.
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(token);
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        hashMap.put("ts", serverTime);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<String>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<String>>> call(MaiApiService service) {
                        return service.changeEmail(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * allStatistics is always true, and personalBest is added only when skipPersonalBest is false.
     */
    public static Observable<MaiCommonResult<SportViewModel.SportOverViewResponse>> fetchSportOverView(int summaryType,
                                                                                                           boolean skipPersonalBest) {
        HashMap hashMap = new HashMap();
        hashMap.put("allStatistics", true);
        if (!skipPersonalBest) {
            hashMap.put("personalBest", true);
        }
        // summaryType is boxed with Integer.valueOf, which writes the same JSON number.
        hashMap.put("summaryType", Integer.valueOf(summaryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<SportViewModel.SportOverViewResponse>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<SportViewModel.SportOverViewResponse>>> call(MaiApiService service) {
                        return service.getWatchDataSportView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Uses the app's own device type and model from the config. checkNewRomForDevice posts to the
     * same endpoint with caller values plus deviceChannel and deviceId.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.UpgradeInfo>> checkNewRom(String baseVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("deviceModule", AppConfigBridge.getInstance().getAppConfig().appDeviceType.model);
        hashMap.put("baseVersion", baseVersion);
        hashMap.put("baseSubversion", "a");
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.UpgradeInfo>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.UpgradeInfo>>> call(MaiApiService service) {
                        return service.checkNewRomFromApp(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Sends personalBest without allStatistics or overview, to the same getWatchDataSportView
     * endpoint as fetchSportOverView and fetchSportOverViewByDate.
     */
    public static Observable<MaiCommonResult<SportViewModel.SportOverViewResponse>> fetchSportOverViewBest(int summaryType) {
        HashMap hashMap = new HashMap();
        hashMap.put("personalBest", true);
        hashMap.put("summaryType", Integer.valueOf(summaryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<SportViewModel.SportOverViewResponse>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<SportViewModel.SportOverViewResponse>>> call(MaiApiService service) {
                        return service.getWatchDataSportView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * Every argument is boxed and put into the map as given. baseSubversion is fixed at "a", as in
     * checkNewRom.
     */
    public static Observable<MaiCommonResult<MaiWatchModel.UpgradeInfo>> checkNewRomForDevice(Long channel, Integer type, Integer module, String deviceId, String baseVersion) {
        HashMap hashMap = new HashMap();
        hashMap.put("deviceChannel", channel);
        hashMap.put("deviceType", type);
        hashMap.put("deviceModule", module);
        hashMap.put("deviceId", deviceId);
        hashMap.put("baseVersion", baseVersion);
        hashMap.put("baseSubversion", "a");
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.UpgradeInfo>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.UpgradeInfo>>> call(MaiApiService service) {
                        return service.checkNewRomFromApp(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * overview is always true, and timeOffset is zero.
     */
    public static Observable<MaiCommonResult<SportViewModel.SportOverViewResponse>> fetchSportOverViewByDate(
            int queryType,
            LocalDate date, int summaryType
    ) {
        HashMap hashMap = new HashMap();
        hashMap.put("day", date.getDayOfMonth());
        hashMap.put("month", date.getMonthOfYear());
        hashMap.put("year", date.getYear());
        hashMap.put("overview", true);
        hashMap.put("queryType", Integer.valueOf(queryType));
        hashMap.put("summaryType", Integer.valueOf(summaryType));
        hashMap.put("timeOffset", new UploadModel.WatchDataTimeOffset(0, 0));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<SportViewModel.SportOverViewResponse>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<SportViewModel.SportOverViewResponse>>> call(MaiApiService service) {
                        return service.getWatchDataSportView(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The map is empty, so only the auth fields are sent; cancelCloseUserRight uses the same
     * pattern.
     */
    public static Observable<MaiCommonResult<UserRightModel.CloseStatus>> closeUserRight() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserRightModel.CloseStatus>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserRightModel.CloseStatus>>> call(MaiApiService service) {
                        return service.closeUserRight(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse>> fetchWatchDevices(Long lastConnTime) {
        HashMap hashMap = new HashMap();
        if (lastConnTime != null) {
            hashMap.put("lastConnTime", lastConnTime);
        }
        // order is fixed at 1 and pageCount at 20. lastConnTime is sent only when it is non-null.
        hashMap.put("order", 1);
        hashMap.put("pageCount", 20);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse>>> call(MaiApiService service) {
                        return service.getWatchDevices(signedRequestBody(hashMap));
                    }
                }
        )).map(new Function() {

            // Bluetooth MAC addresses are normalised to upper case.
            public MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse> normalizeBtMacs(MaiCommonResult<MaiWatchModel.GetWatchDevicesResponse> maiCommonResult) throws Exception {
                MaiWatchModel.GetWatchDevicesResponse getWatchDevicesResponse;
                List<MaiWatchModel.WatchDevice> list;
                // The list is walked only when the result is non-null and successful and has a
                // non-empty device list; otherwise the result is returned untouched. Each
                // WatchDevice is updated in place.
                if (!(maiCommonResult == null || !maiCommonResult.isSuccess() || (getWatchDevicesResponse = maiCommonResult.resultBodyObject) == null || (list = getWatchDevicesResponse.watchDeviceList) == null || list.size() <= 0)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).btmac != null) {
                            // Null btmac values are skipped. toUpperCase uses the default locale.
                            list.get(i).btmac = list.get(i).btmac.toUpperCase();
                        }
                    }
                }
                return maiCommonResult;
            }

            @Override
            public Object apply(Object maiCommonResult) throws Exception {
                // The Function is raw, so this cast to MaiCommonResult is unchecked, and the same
                // object is passed on.
                return normalizeBtMacs((MaiCommonResult) maiCommonResult);
            }
        });
    }

    /**
     * Sends only the auth fields, like fetchUserRightData and refreshUserRightData.
     */
    public static Observable<MaiCommonResult<UserRightModel.DownloadData>> createUserRightData() {
        HashMap hashMap = new HashMap();
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserRightModel.DownloadData>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<UserRightModel.DownloadData>>> call(MaiApiService service) {
                        return service.createUserRightData(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceDownload>> fetchWatchFaceBin(Long watchFaceId) {
        HashMap hashMap = new HashMap();
        // A boxed watchFaceId is sent as given; fetchWatchFaceExt builds the same body for another
        // endpoint.
        hashMap.put("watchFaceId", watchFaceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceDownload>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDownload>>> call(MaiApiService service) {
                        return service.getWatchFaceBin(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiUserModel.UserProfile>> addAllUserInfo(MaiUserModel.UserProfile userProfile) {
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiUserModel.UserProfile>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiUserModel.UserProfile>>> call(MaiApiService service) {
                        // As in updateUserInfo, the map is built inside call. The reply here
                        // carries a UserProfile rather than a Boolean.
                        HashMap hashMap = new HashMap();
                        hashMap.put("userinfo", userProfile.getRequestObject());
                        return service.addAllUserInfo(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<List<MaiWatchModel.WatchFaceDescr>>> fetchWatchFaceDescrList(List<Long> watchFaceIds) {
        HashMap hashMap = new HashMap();
        // The id list is written as a JSON array; lang comes from CommonUtil when this method
        // runs.
        hashMap.put("watchFaceIdList", watchFaceIds);
        hashMap.put("lang", CommonUtil.getLanguage());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<List<MaiWatchModel.WatchFaceDescr>>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<List<MaiWatchModel.WatchFaceDescr>>>> call(MaiApiService service) {
                        return service.getWatchFaceDescrList(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> deauthTh3rdParty(String authType) {
        HashMap hashMap = new HashMap();
        // authType must be non-null and is lower-cased before sending.
        hashMap.put("authType", authType.toLowerCase());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.deauthTh3rdParty(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceDownload>> fetchWatchFaceExt(Long watchFaceId) {
        HashMap hashMap = new HashMap();
        // Same body as fetchWatchFaceBin; only getWatchFaceExt differs.
        hashMap.put("watchFaceId", watchFaceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceDownload>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceDownload>>> call(MaiApiService service) {
                        return service.getWatchFaceExt(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> debindWatchDevice(String deviceId) {
        HashMap hashMap = new HashMap();
        // deviceId is the only field besides the auth fields.
        hashMap.put("deviceId", deviceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.debindWatchDevice(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<MaiWatchModel.WatchFaceTags>> fetchWatchFaceTags(Long deviceChannel
            , String lang, String deviceId, int pageCount, int pageIndex) {
        // Same body as fetchDiyWatchFaceTags and fetchNormalWatchFaceTags; only getWatchFaceTags
        // differs.
        HashMap hashMap = new HashMap();
        hashMap.put("deviceChannel", deviceChannel);
        hashMap.put("deviceId", deviceId);
        hashMap.put("lang", lang);
        hashMap.put("pagecount", pageCount);
        hashMap.put("pageindex", pageIndex);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<MaiWatchModel.WatchFaceTags>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<MaiWatchModel.WatchFaceTags>>> call(MaiApiService service) {
                        return service.getWatchFaceTags(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<CurseRet>> delMenstruations(List<String> list) {
        HashMap hashMap = new HashMap();
        // The ids are strings, written as a JSON array under ids.
        hashMap.put("ids", list);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<CurseRet>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<CurseRet>>> call(MaiApiService service) {
                        return service.delMenstruations(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<WeatherResp> fetchWeather(String locale, String json) {
        // Same pattern as fetchCityLocation: the URL comes from miHealthHost when this method
        // runs, locale and json are passed through, and nothing is signed.
        String url = AppConfigBridge.getInstance().getAppConfig().interfaces.miHealthHost + "/weather/get_weather_info_v3";
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<WeatherResp, MaiApiService>() {
                    @Override
                    public Observable<Response<WeatherResp>> call(MaiApiService service) {
                        return service.getWeather(url, locale, json);
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> deleteSportRecord(String deviceId, int type, long startTs) {
        HashMap<String, Object> hashMap = new HashMap();
        // The record is named by deviceId, type and startTs; startTs is sent as given, with no
        // scaling.
        hashMap.put("deviceId", deviceId);
        hashMap.put("type", type);
        hashMap.put("startTs", startTs);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.deleteSportRecord(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    /**
     * The signed text is accountId + channel; idToken and deviceType are sent but not signed. ts
     * is fixed when this method runs.
     */
    public static Observable<MaiCommonResult<UserToken>> googleLogin(String idToken) {
        long serverTime = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        HashMap hashMap = new HashMap();
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("idToken", idToken);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("ts", serverTime);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MaiBridge.getInstance().getAccountId());
        stringBuilder.append(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("sig", new MibetroKeyUtils().signRequest(AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel, serverTime, stringBuilder.toString()));
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.googleLogin(toJsonBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<Boolean>> deleteWatchFaceUserStyle(String deviceId, long watchFaceId) {
        HashMap hashMap = new HashMap();
        // Uses the same deviceId and watchFaceId pair as markStyleUploaded and
        // fetchUserStyleDownloadUrl.
        hashMap.put("watchFaceId", watchFaceId);
        hashMap.put("deviceId", deviceId);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.deleteWatchFaceUserStyle(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    //verifica si el result es aceptable
    static Boolean isAcceptableResult(MaiCommonResult result) {
        // A null result is never acceptable.
        if (result == null) {
            return Boolean.FALSE;
        }
        if (!result.isSuccess()) {
            int i = result.errorCode;
            // An unsuccessful result still counts as acceptable when errorCode is one of these six
            // values; any other code gives FALSE. A successful result skips this check and gives
            // TRUE.
            if (i != 904001 && i != 904002 && i != 904004 && i != 904006 && i != 904007 && i != 904008) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    public static Observable<MaiCommonResult<Boolean>> editUserInfoFemaleHealth(int cycleDays, int periodDays, int smartForecast) {
        HashMap hashMap = new HashMap();
        // cycleDays, periodDays and smartForecast are sent as plain numbers;
        // fetchFemaleHealthSettings reads them back.
        hashMap.put("cycleDays", cycleDays);
        hashMap.put("periodDays", periodDays);
        hashMap.put("smartForecast", smartForecast);
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<Boolean>, MaiApiService>() {
                    @Override
                    public Observable<Response<MaiCommonResult<Boolean>>> call(MaiApiService service) {
                        return service.editUserInfoFemaleHealth(signedRequestBody(hashMap));
                    }
                }
        ));
    }

    public static Observable<MaiCommonResult<UserToken>> facebookLogin(String accessToken) {
        // Sends channel, deviceType, accessToken and uuid with no ts, sig or token, through
        // toJsonBody.
        HashMap hashMap = new HashMap();
        hashMap.put("channel", AppConfigBridge.getInstance().getAppConfig().appDeviceType.channel);
        hashMap.put("deviceType", AppConfigBridge.getInstance().getAppConfig().appDeviceType.type);
        hashMap.put("accessToken", accessToken);
        hashMap.put("uuid", MaiBridge.getInstance().getAccountId());
        return new ApiObservable<>(new MaiRequestAdapter<>(
                new ApiCall<MaiCommonResult<UserToken>, MaiApiService>() {

                    @Override
                    public Observable<Response<MaiCommonResult<UserToken>>> call(MaiApiService service) {
                        return service.facebookLogin(toJsonBody(hashMap));
                    }
                }
        ));
    }

    /**
     * JsonObject version of signedRequestBody. It adds the same five fields in place to the given
     * tree and signs the same token + accountId + channel text.
     */
    public static RequestBody signedJsonBody(JsonObject jsonObject) {
        long serverClientTimeOffset = System.currentTimeMillis() + MaiBridge.getInstance().getServerTimeOffset();
        // A preset channel is read with getAsLong, so it must be a JSON value that converts to a
        // long; otherwise the config channel is used.
        long channel = jsonObject.has("channel") ? jsonObject.get("channel").getAsLong() : AppConfigBridge.getInstance()
                .getAppConfig().appDeviceType.channel;
        String token = MaiBridge.getInstance().getCredentials() != null ? MaiBridge.getInstance().getCredentials().token : null;
        String accountId = MaiBridge.getInstance().getAccountId();
        jsonObject.addProperty("uuid", accountId);
        jsonObject.addProperty("channel", channel);
        // Despite its name, serverClientTimeOffset holds the server-adjusted current time in
        // milliseconds, not an offset.
        jsonObject.addProperty("ts", serverClientTimeOffset);
        jsonObject.addProperty("token", token);
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append with a null String writes "null", so absent credentials give the
        // same signed text as the + concatenation in signedRequestBody.
        jsonObject.addProperty("sig", new MibetroKeyUtils().signRequest(channel, serverClientTimeOffset,
                sb.append(token).append(accountId).append(channel).toString()));
        // The tree is serialised with JsonObject.toString only after sig is set, so every added
        // field reaches the body.
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

}
