/*
 * Manages WebView cookies for signed-in pages. It can clear every stored cookie, or build a task
 * that fetches an account service token and plants it, with the user id, as cookies on the
 * server's base domain and on two fixed test domains. The serviceId chosen at class load names
 * both the token service that is requested and the token cookie. Cookie writes go through
 * setCookies, which uses the legacy CookieSyncManager path below API 21 and CookieManager.flush
 * otherwise.
 */
package com.mibetro.sport.common.base.ui.webview;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.config.server.ServerConfig;
import app.util.AppUtils;
import app.logger.AppLogger;

import com.mibetro.sport.app.WearableApplication;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;

import java.util.ArrayList;
import java.util.List;

public class CookieUtils {

    /**
     * Picked once at class load from the debug flag, so a flag change after the class is loaded
     * has no effect here.
     */
    private static String serviceId;

    static {
        serviceId = ServerConfig.isDebugEnabled() ? "platform2app" : "plato-toapp-api";
    }

    public static void clearCookie() {
        try {
            CookieManager instance = CookieManager.getInstance();
            // Below API 21, CookieSyncManager must be created before cookies are removed and
            // synced; newer platforms persist the removal with flush instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(WearableApplication.getInstance());
                instance.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                instance.removeAllCookies(null);
                instance.flush();
            }
        } catch (Exception e) {
            AppLogger.error("|COOKIE|clearCookie:" + AppUtils.getStackTraceString(e));
        }
    }

    /**
     * Returns the work as a Runnable instead of running it, so the caller chooses the thread;
     * nothing happens until run() is called.
     */
    public static Runnable plantCookies() {
        return () -> {
            StringBuilder logInfo = new StringBuilder();
            WearableApplication context = WearableApplication.getInstance();
            MiAccountManager accountManager = MiAccountManager.get(context);
            ServiceTokenResult serviceTokenResult = accountManager.getServiceToken(context, serviceId).get();
            String serviceToken = null;
            String userId = null;
            // A valid token is invalidated and then requested again, so the cookies carry the
            // token issued after the invalidation. If the first request fails, nothing is planted
            // and nothing is logged.
            if (serviceTokenResult != null && serviceTokenResult.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                accountManager.invalidateServiceToken(context, serviceTokenResult);
                serviceTokenResult = accountManager.getServiceToken(context, serviceId).get();
                serviceToken = serviceTokenResult != null ? serviceTokenResult.serviceToken : null;
                userId = serviceTokenResult != null ? serviceTokenResult.userId : null;
                // The token itself is masked as *** in the log.
                logInfo.append("S_TOKEN:").append("***").append("\r\n");
                logInfo.append("\r\n");
            }
            if (serviceToken != null && userId != null) {
                String baseUrl = "." + ServerConfig.getResolvedBaseUrl().replace("https://", "").replace("http://", "");
                // 测试环境
                String domain2 = ".dev.fe.home.mi.com";
                String domain3 = ".st.iot.home.mi.com";
                final String[] domains = {baseUrl, domain2, domain3};
                try {
                    for (String domain : domains) {
                        List<String> cookies = new ArrayList<>();
                        // For serviceId "platform2app" the token cookie is named
                        // "platform2app_serviceToken".
                        String tokenCookieStr = String.format("%s_serviceToken=%s", serviceId, serviceToken);
                        String userIdCookieStr = String.format("cUserId=%s", userId);
                        cookies.add(tokenCookieStr);
                        cookies.add(userIdCookieStr);
                        logInfo.append(domain).append(":")
                                .append(serviceId).append("_serviceToken=***").append(",")
                                .append(userIdCookieStr).append(",");
                        setCookies(domain, cookies);
                    }
                } catch (Exception e) {
                    logInfo.append("exception:").append(AppUtils.getStackTraceString(e));
                    AppLogger.info("|COOKIE|" + logInfo.toString());
                    return;
                }
                logInfo.append("plant cookie success\n");
                AppLogger.info("|COOKIE|" + logInfo.toString());
            }
        };
    }

    /**
     * A null list plants nothing but still syncs or flushes. Each string is passed whole to
     * setCookie as name=value with no further attributes.
     */
    private static void setCookies(String url, List<String> cookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(WearableApplication.getInstance());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (String item : cookies) {
                cookieManager.setCookie(url, item);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }
}
