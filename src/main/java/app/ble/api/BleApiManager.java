/*
 * Fetches stock quotes and stock search suggestions, weather, and GNSS assistance files, and
 * reports results through ResultCallback or an Observable. Stock calls first resolve a service
 * host and then a bearer token. Each comes from memory, then shared preferences, then the network,
 * and is saved back once obtained. An auth error clears the token and may retry once. Weather
 * requests reuse a saved location key while it is under an hour old and the device is within 500
 * of the saved point; otherwise they send coordinates and save the returned key. Every
 * subscription goes into one CompositeDisposable, which dispose() cancels.
 */
package app.ble.api;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.http.ApiHttpClient;
import app.http.ApiObserver;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.ClickBinder;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.core.api.model.WeatherResp;
import com.mibetro.sport.http.resp.ble.LocationKey;
import com.mibetro.sport.http.resp.ble.Request;
import com.mibetro.sport.http.resp.ble.StockHostResp;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.http.resp.ble.StockTokenRes;
import com.google.gson.Gson;
import com.xiaomi.ai.android.utils.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * API management for BLE stock, weather and GNSS assistance data requests
 */
public class BleApiManager {

    /**
     * In-memory copies of the persisted host and token. Null means not yet loaded, or, for the
     * token, cleared after an auth error.
     */
    private StockModel.StockHost cachedHost;
    private StockModel.StockToken cachedToken;
    private Gson gson = new Gson();
    /**
     * Holds every in-flight subscription so dispose() can cancel them. Once disposed, the
     * container disposes anything added later at once, so requests made after dispose() never
     * deliver.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives either the parsed result or a bare error signal. The callback passed to each public
     * method may be null, in which case the outcome is dropped.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
        void onError();
    }

    /**
     * 查询股票信息
     * @param needRetry 是否需要重试
     * @param stockCodes 股票代码
     * @param resultCallback 查询结果
     */
    public void fetchStockInfo(boolean needRetry, List<String> stockCodes, ResultCallback<StockModel.StockInfo> resultCallback) {
        // The host is resolved first because the brief-stock URL is built from it.
        // fetchBriefStocks then resolves the token, so a cold start makes three calls: host list,
        // guest token, then the quote request.
        final Observable observable = ensureStockHost().flatMap(hostModel -> {
                    return fetchBriefStocks(stockCodes, hostModel);
                }).compose(ClickBinder.applySchedulers());
        final ApiObserver<StockModel.StockInfo> observer = new ApiObserver<StockModel.StockInfo>() {
            @Override
            public void onSuccess(StockModel.StockInfo result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Auth errors are status 10503, 401 or 403, or the message invalid_token. Clearing
                // the token makes ensureStockToken fetch a new guest token on the next call, while
                // the cached host is kept.
                boolean isAuthError = isAuthError(status, msg);
                if(isAuthError) {
                    clearCachedToken();
                }

                // The retry passes needRetry as false, so a second auth failure ends in onError
                // instead of looping. Non-auth errors never retry.
                if(needRetry && isAuthError) {
                    fetchStockInfo(false, stockCodes, resultCallback);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onError();
                    }
                }
            }
        };
        observable.subscribeWith(observer);
        // The observer is registered right after subscribing, so dispose() cancels it along with
        // the rest.
        addDisposable(observer);
    }

    /**
     * Search stock by keyword
     * @param needRetry 是否需要重试
     * @param keyword 搜索关键词
     * @param resultCallback 查询结果回调
     */
    public void fetchStockSuggestions(boolean needRetry, String keyword, ResultCallback<StockModel.StockSuggestResult> resultCallback) {
        // Same host-then-token chain and single auth retry as fetchStockInfo, but against the
        // suggestion endpoint.
        final Observable observable = ensureStockHost().flatMap(hostModel -> {
            return fetchSuggestions(keyword, hostModel);
        }).compose(ClickBinder.applySchedulers());
        final ApiObserver<StockModel.StockSuggestResult> observer = new ApiObserver<StockModel.StockSuggestResult>() {
            @Override
            public void onSuccess(StockModel.StockSuggestResult result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(int status, String msg) {
                boolean isAuthError = isAuthError(status, msg);
                if(isAuthError) {
                    clearCachedToken();
                }

                if(needRetry && isAuthError) {
                    fetchStockSuggestions(false, keyword, resultCallback);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onError();
                    }
                }
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Fetch weather information
     */
    public void fetchWeather(double longitude, double latitude, ResultCallback<WeatherResp.Weather> callback) {
        try {
            boolean useExistLocation = false;
            // The saved location is JSON in shared preferences. A malformed string throws here and
            // lands in the catch below, which reports onError.
            LocationKey locationInfo = gson.fromJson(BleSharePrefConfig.getInstance().getWeatherLocationInfo(), LocationKey.class);

            // A saved key is reused only when it is non-empty, less than 3,600,000 ms old (abs
            // also treats a clock moved backwards as age), and not over 500 away. For example, a
            // key saved 20 minutes ago at a point 120 away gives useExistLocation true.
            if(locationInfo != null && !TextUtils.isEmpty(locationInfo.locationKey) && Math.abs(System.currentTimeMillis() - locationInfo.time) < 60 * 60 * 1000) {
                useExistLocation = !isLocationChanged(longitude, latitude, locationInfo);
            }

            String requestJson = null;
            if(useExistLocation) {
                // With a key, the coordinates are sent as 0, 0. Without one, the key is null and
                // the real coordinates let the server resolve a new key.
                requestJson = gson.toJson(Request.GetWeather.create(locationInfo.locationKey, 0, 0));
            } else {
                requestJson = gson.toJson(Request.GetWeather.create(null, longitude, latitude));
            }

            // Copied into an effectively final local so the lambdas below can capture it.
            final boolean useCachedLocation = useExistLocation;
            // The language tag is language and country joined by an underscore, e.g. en_US. Any
            // transport error goes straight to onError, while a delivered response is checked in
            // handleWeatherResponse.
            addDisposable(MaiApiRequests.fetchWeather(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), requestJson).compose(ClickBinder.applySchedulers()).subscribe(
                    data -> handleWeatherResponse(callback, useCachedLocation, latitude, longitude, locationInfo, data),
                    e -> {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
            ));
        } catch (Exception e) {
            Logger.error("BleApiManager", "performWeatherRequest: " + e.getMessage());
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Fetch weather by known location key
     */
    public void fetchWeatherByLocation(String locationKey, ResultCallback<WeatherResp.Weather> callback) {
        // Always sends the given key with 0, 0 coordinates and never reads or writes the saved
        // location, so city and location names come only from the response.
        Request.GetWeather weatherRequest = Request.GetWeather.create(locationKey, 0, 0);
        String body = gson.toJson(weatherRequest);
        addDisposable(MaiApiRequests.fetchWeather(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry(), body).compose(ClickBinder.applySchedulers()).subscribe(data -> {
                    // Same acceptance rule as handleWeatherResponse: code 0, a non-null result and
                    // a non-empty pubTime; anything else is onError.
                    if (data.code != 0 || data.result == null || TextUtils.isEmpty(data.result.pubTime)) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(data.result);
                    }
                },
                e -> {
                    if (callback != null) {
                        callback.onError();
                    }
                }
        ));
    }

    /**
     * Download assisted GPS (EPO) file
     */
    public Observable<String> downloadEpo(final int type, final int pvType, final String provider, final int days) {
        // Nothing runs until subscription. The blocking download then runs on the subscribing
        // thread, since no scheduler is applied here. Exceptions thrown by downloadEpoFile reach
        // the subscriber as onError.
        return Observable.create(emitter -> downloadEpoFile(type, pvType, provider, days, emitter));
    }

    /**
     * Validates the response, then does one of two things before handing the result to the
     * callback. After a coordinate lookup it saves the returned key with the current coordinates
     * and time. When a saved key was used, it copies the saved city and location names into the
     * result.
     */
    private void handleWeatherResponse(ResultCallback<WeatherResp.Weather> callback,
            boolean useExistLocation, double latitude, double longitude,
            LocationKey locationInfo, WeatherResp data) throws Exception {
        if (data.code != 0 || data.result == null || TextUtils.isEmpty(data.result.pubTime)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // A coordinate lookup whose response has no key saves nothing, so the next call queries by
        // coordinates again.
        if (!useExistLocation && !TextUtils.isEmpty(data.result.locationKey)) {
            BleSharePrefConfig.getInstance().setWeatherLocationInfo(
                    gson.toJson(new LocationKey(latitude, longitude, data.result.locationKey,
                            data.result.city_name, data.result.location_name,
                            System.currentTimeMillis())));
        } else if(useExistLocation) {
            //使用现有数据
            data.result.city_name = locationInfo.cityName;
            data.result.location_name = locationInfo.locationName;
        }
        if (callback != null) {
            callback.onSuccess(data.result);
        }
    }

    /**
     * 保存股票host信息
     */
    private void saveStockHost(StockModel.StockHost host) {
        // Updates memory and preferences together, so a later instance can load the host without a
        // network call.
        cachedHost = host;
        BleSharePrefConfig.getInstance().setLocalStockHost(gson.toJson(host));
    }

    /**
     * 保存股票访问token
     */
    private void saveStockToken(StockModel.StockToken token) {
        cachedToken = token;
        BleSharePrefConfig.getInstance().setLocalStockToken(gson.toJson(token));
    }

    /**
     * 获取股票服务访问地址
     */
    private StockModel.StockHost getStockHost() {
        // Loads lazily from preferences. A saved host lacking hqlist or oauth is ignored, leaving
        // cachedHost null so ensureStockHost fetches a new one.
        if(cachedHost == null) {
            String stockHostStr = BleSharePrefConfig.getInstance().getLocalStockHost();
            if(!TextUtils.isEmpty(stockHostStr)) {
                StockModel.StockHost host = gson.fromJson(stockHostStr, StockModel.StockHost.class);
                if(!TextUtils.isEmpty(host.hqlist) && !TextUtils.isEmpty(host.oauth)) {
                    cachedHost = host;
                }
            }
        }
        return cachedHost;
    }

    /**
     * 获取股票access token
     */
    private StockModel.StockToken getStockToken() {
        // Same lazy load as getStockHost. After clearCachedToken the saved value is empty, so this
        // returns null.
        if(cachedToken == null) {
            String tokenStr = BleSharePrefConfig.getInstance().getLocalStockToken();
            if(!TextUtils.isEmpty(tokenStr)) {
                StockModel.StockToken token = gson.fromJson(tokenStr, StockModel.StockToken.class);
                if(!TextUtils.isEmpty(token.access_token)) {
                    cachedToken = token;
                }
            }
        }
        return cachedToken;
    }

    /**
     * 清除股票access token
     */
    private void clearCachedToken() {
        cachedToken = null;
        // Writing an empty string is enough, because getStockToken treats an empty value as
        // absent.
        BleSharePrefConfig.getInstance().setLocalStockToken("");
    }

    private Observable<StockModel.StockHost> ensureStockHost() {
        StockModel.StockHost existingHost = getStockHost();
        if (existingHost == null) {
            // The host list request carries the device parameters from buildCommonParams.
            // parseStockHostResp checks and saves the first entry.
            return ApiHttpClient.getStockHostList(buildCommonParams()).flatMap(req -> {
                return parseStockHostResp(req);
            });
        }
        return Observable.just(existingHost);
    }

    private Observable<StockModel.StockToken> ensureStockToken() {
        StockModel.StockToken existingToken = getStockToken();
        if (existingToken == null) {
            // A guest token needs the host's oauth address, so the host is resolved first, usually
            // from cache.
            return ensureStockHost().flatMap(stockHost -> {
                return fetchGuestToken(stockHost);
            });
        }
        return Observable.just(existingToken);
    }

    /**
     * Picks a URL from provider, pvType and type, then runs the request synchronously. It returns
     * the still-open body on a successful response, leaving the caller to close its stream. It
     * returns null for an unknown provider, an unhandled pvType, an unsuccessful status or any
     * exception.
     */
    private ResponseBody requestEpoData(int type, int pvType, String provider, int days) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Full body logging is added only in debug builds.
        if(AppInfo.isDebugBuild()) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> {
                Logger.debug("Wearable.api", message);
            });
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }
        OkHttpClient client = builder.build();
        okhttp3.Request request = null;
        if ("airoha".equals(provider)) {
            // This provider is handled only for pvType 1. The POST carries a signed body with days
            // and the current time in ms, and type 0 picks the first path while any other type
            // picks the second.
            if (pvType == 1) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("days", days);
                params.put("startDayTs", System.currentTimeMillis());
                RequestBody requestBody = MaiApiRequests.signedRequestBody(params);
                request = new okhttp3.Request.Builder().url(AppConfigBridge.getInstance().getAppConfig().interfaces.host + (type == 0 ? "/airoha/getQEpo" : "/airoha/getEpo")).method("POST", requestBody).build();
            }
        } else if ("ublox".equals(provider)) {
            // Also pvType 1 only. Type 0 requests online data; any other type requests offline
            // data from start 0 for the given number of days.
            if (pvType == 1) {
                request = new okhttp3.Request.Builder().url(AppConfigBridge.getInstance().getAppConfig().interfaces.host + (type == 0 ? "/ublox/getOnlineData" : "/ublox/getOfflineData?start=0&days=" + days)).build();
            }
        } else if ("broadcom".equals(provider)) {
            // This provider ignores type, pvType and days and always requests the same file.
            request = new okhttp3.Request.Builder().url(AppConfigBridge.getInstance().getAppConfig().interfaces.host + "/LTODataFileDownload/getDataFile").build();
        }
        if (request != null) {
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful() && response.body() != null) {
                    return response.body();
                }
                // Closed here only on failure; on success the body is returned open.
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Dispose ongoing requests
     */
    public void dispose() {
        // Cancels all pending requests. The container cannot be reused afterwards, so later
        // requests on this instance are disposed as soon as they are added.
        disposables.dispose();
    }

    /**
     * Parameters sent with the host list, guest token and suggestion requests. All values are
     * strings, so the pixel sizes are converted, e.g. a width of 454 becomes "454".
     */
    private HashMap<String, String> buildCommonParams() {
        DisplayMetrics metrics = WearableApplication.getInstance().getResources().getDisplayMetrics();
        HashMap<String, String> params = new HashMap<>();
        params.put("device", Build.MODEL);
        params.put("deviceId", "miwatch-" + DeviceUtils.getDeviceId(WearableApplication.getInstance()));
        params.put("osVer", Build.VERSION.RELEASE);
        params.put("appVer", AppInfo.getAppVersion());
        params.put("appName", WearableApplication.getInstance().getString(R.string.app_name));
        params.put("platform", "rtos");
        //TODO not support zh_TW,zh_HK
        params.put("lang", "zh_CN");
        params.put("screenW", "" + metrics.widthPixels);
        params.put("screenH", "" + metrics.heightPixels);
        return params;
    }

    /**
     * 解析股票服务地址
     */
    private ObservableSource parseStockHostResp(StockHostResp req) throws Exception {
        // Accepts only ret 0 with at least one item. Only the first item is checked and saved, and
        // it needs both hqlist and oauth non-empty.
        if (req.ret == 0 && req.items != null && !req.items.isEmpty() && !TextUtils.isEmpty(req.items.get(0).hqlist) && !TextUtils.isEmpty(req.items.get(0).oauth)) {
            final StockModel.StockHost host = req.items.get(0);
            saveStockHost(host);
            return Observable.just(host);
        }
        return null;
    }

    /**
     * 解析token
     */
    private ObservableSource parseStockTokenResp(StockTokenRes res) throws Exception {
        // Succeeds only when is_succ is set and the token string is non-empty. The token is saved
        // before it is emitted, so the next call reuses it.
        if(res != null && res.is_succ && !TextUtils.isEmpty(res.data.access_token)) {
            saveStockToken(res.data);
            return Observable.just(res.data);
        }

        return null;
    }

    /**
     * Fetch guest token
     */
    private ObservableSource fetchGuestToken(StockModel.StockHost host) throws Exception {
        // The guest endpoint is built from the oauth host, not the quote host used by the stock
        // requests.
        String url = host.getOauthHost() + "/api/v4/auth/guest";
        return ApiHttpClient.postGuestToken(url, buildCommonParams()).flatMap(data -> {
            return parseStockTokenResp(data);
        });
    }

    /**
     * Query brief stock data
     */
    private ObservableSource fetchBriefStocks(List<String> stockCodes, StockModel.StockHost hostModel) throws Exception {
        String url = hostModel.getHost() + "/stock_info/brief/all";
        return ensureStockToken().flatMap(tokenData -> {
            // The bearer header is rebuilt for each request from whichever token ensureStockToken
            // produced.
            String authToken = "Bearer " + tokenData.access_token;
            Request.GetStockDetail getStockDetail = Request.GetStockDetail.create(stockCodes);
            return ApiHttpClient.postAuthorized(url, authToken, getStockDetail);
        });
    }

    /**
     * Search stocks
     */
    private ObservableSource fetchSuggestions(String keyword, StockModel.StockHost hostModel) throws Exception {
        // The keyword is URI-encoded as a path segment, so characters such as spaces or slashes
        // cannot change the URL's structure.
        String url = hostModel.getHost() + "/suggest/v4/" + Uri.encode(keyword);
        return ensureStockToken().flatMap(tokenData -> {
            return fetchSuggestWithToken(url, tokenData);
        });
    }

    /**
     * 搜索
     */
    private ObservableSource fetchSuggestWithToken(String urlStr, StockModel.StockToken tokenData) throws Exception {
        return ApiHttpClient.getSuggest(urlStr, buildCommonParams(), "Bearer " + tokenData.access_token);
    }

    /**
     * 是否需要刷新token
     */
    private boolean isAuthError(int status, String msg) {
        // Either the status or the message can mark an auth failure, so an invalid_token message
        // counts even with another status.
        return status == 10503 || 401 == status || 403 == status || "invalid_token".equals(msg);
    }

    private void downloadEpoFile(int type, int pvType, String provider, int days, ObservableEmitter<String> emitter) throws Exception {
        ResponseBody body = requestEpoData(type, pvType, provider, days);
        if (body != null) {
            // The file name combines provider, pvType and type. For example, provider p with
            // pvType 1 and type 0 gives p-agps-online, and pvType 2 with type 1 gives
            // p-beidou-offline; each combination overwrites only its own file.
            String filePrefix = provider + "-";
            if (pvType == 1) {
                filePrefix += "agps-";
            } else {
                filePrefix += "beidou-";
            }
            String fileName;
            if (type == 0) {
                fileName = filePrefix + "online";
            } else {
                fileName = filePrefix + "offline";
            }
            String path = saveStreamToFile(body.byteStream(), fileName);
            // Nothing is emitted once the subscriber has disposed, though the file is still
            // written.
            if (!emitter.isDisposed()) {
                emitter.onNext(path);
                emitter.onComplete();
            }
        } else if (!emitter.isDisposed()) {
            // A null body from any provider is reported as this same IOException.
            emitter.onError(new IOException("request ublox failed"));
        }
    }

    /**
     * 判断实际位置与已获得的位置的距离大于500米就需要重新获取位置key
     */
    private boolean isLocationChanged(double currentLongitude, double currentLatitude, LocationKey locationInfo) {
        // Compares the AppUtils.calculateDistance result against 500; both points are passed
        // longitude first, then latitude.
        return AppUtils.calculateDistance(currentLongitude, currentLatitude, locationInfo.longitude, locationInfo.latitude) > 500D;
    }

    public static String saveStreamToFile(InputStream inputStream, String fileName) throws IOException {
        // Writes under the gnss folder in app files through a temp file named with a _tmp suffix.
        // The target is replaced only after the whole stream has been copied, so a failed read
        // leaves the previous file in place.
        File gnssDir = new File(WearableApplication.getInstance().getFilesDir(), "gnss");
        if (!gnssDir.exists()) {
            gnssDir.mkdirs();
        }
        File file = new File(gnssDir, fileName);
        File file2 = new File(gnssDir, fileName + "_tmp");
        // A leftover temp file from an earlier failed run is removed first.
        if (file2.exists()) {
            file2.delete();
        }
        OutputStream fileOutputStream = new FileOutputStream(file2);
        byte[] buffer = new byte[1024];
        try {
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            for (int length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
                fileOutputStream.write(buffer, 0, length);
            }
            if (file.exists()) {
                file.delete();
            }
            file2.renameTo(file);
            return file.getAbsolutePath();
        } finally {
            // Both streams are closed even when copying throws, which also closes the response
            // body stream handed in by downloadEpoFile.
            fileOutputStream.close();
            inputStream.close();
        }
    }
}
