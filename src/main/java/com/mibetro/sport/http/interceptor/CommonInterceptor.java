/*
 * OkHttp interceptor that checks connectivity before each request, logs the result, and throws
 * NoNetException when offline; otherwise it passes the request on unchanged.
 */
package com.mibetro.sport.http.interceptor;

import app.util.NetworkUtils;

import log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共拦截器
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean netEnable = NetworkUtils.isNetworkConnected();

        Logger.log("CommonInterceptor", "intercept: netEnable = " + netEnable);

        // NoNetException is a RuntimeException, not an IOException, so code that catches only
        // IOException will not catch it.
        if(!netEnable) {
            throw new NoNetException("network is unavailable");
        }

        Request request = chain.request();
        return chain.proceed(request);
    }
}
