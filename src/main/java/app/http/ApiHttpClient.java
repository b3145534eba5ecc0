package app.http;

import app.bridge.AppConfigBridge;

import com.google.gson.Gson;
import com.mibetro.sport.http.api.MiscApi;
import com.mibetro.sport.http.resp.ble.Request;
import com.mibetro.sport.http.resp.ble.StockHostResp;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.mibetro.sport.http.resp.ble.StockTokenRes;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The stock calls of {@link MiscApi}. The host list comes from the app's server (the host of the
 * app config); the token, quote and search calls go to the full URLs that the host list names.
 */
public final class ApiHttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ApiHttpClient() {
    }

    private static MiscApi api() {
        String host = AppConfigBridge.getInstance().getAppConfig().interfaces.host;
        return HttpClientManager.getInstance().createService(MiscApi.class, host.endsWith("/") ? host : host + "/");
    }

    public static Observable<StockHostResp> getStockHostList(HashMap<String, String> params) {
        return api().getStockHost(params);
    }

    public static Observable<StockTokenRes> postGuestToken(String url, HashMap<String, String> params) {
        return api().getStockToken(url, params);
    }

    public static Observable<StockModel.StockInfo> postAuthorized(String url, String authToken, Request.GetStockDetail detail) {
        return api().getStockInfo(url, authToken, RequestBody.create(JSON, new Gson().toJson(detail)));
    }

    public static Observable<StockModel.StockSuggestResult> getSuggest(String url, HashMap<String, String> params, String authToken) {
        return api().getStockSuggest(url, params, authToken);
    }
}
