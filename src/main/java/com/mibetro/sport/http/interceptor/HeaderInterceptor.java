/*
 * OkHttp interceptor that adds a "watch-appstore-common" header to requests whose host equals the
 * configured base URL's host, leaving every other request untouched. The header value is a
 * query-style string built fresh for each request. It carries the locale country, language, a
 * fixed device type of 1, the app version code, device model, OS release, build ID, a fixed pair
 * OS of Android, and the stored user id.
 */
package com.mibetro.sport.http.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import app.config.server.ServerConfig;
import app.secure.prefs.UserInfoStore;
import log.Logger;

import com.xiaomi.common.util.ApplicationUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//http header 配置
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        String commdHost = Uri.parse(ServerConfig.getBaseUrl()).getHost();
        // The comparison is an exact string match, so requests sent to other hosts through @Url
        // get no header. If the base URL has no parsable host, commdHost is null and equals
        // returns false.
        if (host.equals(commdHost)) {
            Logger.log("HeaderInterceptor", "intercept: "+host+"; "+commdHost);

            // header() replaces any existing value under the same name; the method and body are
            // carried over unchanged.
            return chain.proceed(request.newBuilder()
                    .header("watch-appstore-common", buildHeaderValue())
                    .method(request.method(), request.body())
                    .build());
        }

        return chain.proceed(request);
    }

    /**
     * Values are joined without URL-encoding, for example
     * "_locale=US&_language=en&_devtype=1&_ver=…". An empty country simply yields "_locale=&".
     */
    private String buildHeaderValue() {
        return "_locale="+ getCountry() //国家
                + "&_language="+ getLanguage() //语言
                + "&_devtype=1"
                + "&_ver="+getVersionCode()
                + "&_model="+getModel()
                + "&_osver="+ getOsVersion()
                + "&_pairos=Android"
                + "&_buildId="+getBuildId()
                + "&_uid="+ UserInfoStore.getInstance().getUserId();
    }


    private long getVersionCode() {
        try {
            Context context = ApplicationUtils.getApplication();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On API 28 and up the long version code is used, which also holds the major version
            // in its upper 32 bits. Older releases fall back to the int versionCode field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (NoSuchMethodError | Exception e) {
            e.printStackTrace();
        }
        // -1 is sent as the version whenever the package lookup or the method call fails.
        return -1;
    }

    private String getCountry() {
        return Locale.getDefault().getCountry();
    }

    private String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private String getBuildId() {
        return Build.ID;
    }

    private String getModel() {
        return Build.MODEL;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
