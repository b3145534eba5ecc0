/*
 * A lazily created singleton that builds one Retrofit instance per base URL and caches it. Each
 * instance has its own OkHttp client, Gson conversion and RxJava2 call adapters. Both
 * createService overloads go through getRetrofit, which returns the cached instance or builds a
 * new one through buildClient. In debug builds every client also gets one shared logging
 * interceptor that logs full request and response bodies under the "Wearable.api" tag.
 */
package app.http;

import log.Logger;
import app.util.AppInfo;

import com.mibetro.sport.http.interceptor.CommonInterceptor;
import com.mibetro.sport.http.interceptor.HeaderInterceptor;

import java.util.HashMap;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {

    /**
     * Keyed by baseUrl alone: the client built on the first call for a URL is reused, and any
     * later cookieJar for that URL is ignored. Access to the map is synchronized.
     */
    private HashMap<String, Retrofit> retrofitCache = new HashMap<>();
    private HttpLoggingInterceptor loggingInterceptor;

    /**
     * loggingInterceptor stays null outside debug builds. buildClient adds it only under the same
     * check, so a null is never registered.
     */
    private HttpClientManager() {
        if (AppInfo.isDebugBuild()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Logger.debug("Wearable.api", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor = logging;
        }
    }

    private OkHttpClient buildClient(CookieJar cookieJar) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppInfo.isDebugBuild()) {
            // Interceptors run in the order they are added. Logging comes first, so it logs the
            // request before HeaderInterceptor and CommonInterceptor change it.
            builder.addInterceptor(loggingInterceptor);
        }
        builder.addInterceptor(new HeaderInterceptor())
                .addInterceptor(new CommonInterceptor());
        // With a null jar, OkHttp keeps its default jar, which stores and sends no cookies.
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        return builder.build();
    }

    /**
     * Synchronized so that two threads asking for a new URL at the same time cannot both build and
     * cache a client.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, CookieJar cookieJar) {
        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(buildClient(cookieJar))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitCache.put(baseUrl, retrofit);
        return retrofit;
    }

    /**
     * Passes no cookie jar, but if this baseUrl is already cached, the earlier client and its jar
     * are returned.
     */
    public <T> T createService(Class<T> tClass, String baseUrl) {
        return createService(tClass, baseUrl, null);
    }

    public <T> T createService(Class<T> tClass, String baseUrl, CookieJar cookieJar) {
        return getRetrofit(baseUrl, cookieJar).create(tClass);
    }

    public static HttpClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialization makes that
     * creation happen only once.
     */
    private static class InstanceHolder {
        private static final HttpClientManager INSTANCE = new HttpClientManager();
    }
}
