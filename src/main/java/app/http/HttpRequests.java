package app.http;

import app.bridge.AppConfigBridge;

import com.mibetro.sport.http.api.HttpApi;
import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceTabListResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;

import io.reactivex.Observable;

/**
 * The watch-face market calls of {@link HttpApi}, on the app's server (the host of the app config).
 */
public final class HttpRequests {

    private HttpRequests() {
    }

    private static HttpApi api() {
        String host = AppConfigBridge.getInstance().getAppConfig().interfaces.host;
        return HttpClientManager.getInstance().createService(HttpApi.class, host.endsWith("/") ? host : host + "/");
    }

    /** One page of the faces under a tab. */
    public static Observable<FaceTabListResp> fetchFaceFeed(String model, String tabId, int page, int size, String firmwareVersion) {
        return api().getFaceTab(model, tabId, page, size, firmwareVersion);
    }

    /** The market's tabs, each with its first faces. */
    public static Observable<FaceTabResp> fetchFaceTabs(String model, int page, int size, String firmwareVersion) {
        return api().getFaceKind(model, page, size, firmwareVersion);
    }

    public static Observable<FaceBannerResp> fetchFaceBanners(String model) {
        return api().getFaceBanner(model);
    }
}
