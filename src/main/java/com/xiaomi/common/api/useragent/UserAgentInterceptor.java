/*
 * Sets the User-Agent header of every outgoing request to the JVM's http.agent property, or to a
 * fixed fallback string when that property is absent. Characters outside printable ASCII are
 * escaped before use.
 */
package com.xiaomi.common.api.useragent;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 封装请求的http头，向服务器特别提交安卓用户代理标志名
 */
public class UserAgentInterceptor implements Interceptor {

    /**
     * 从虚拟机参数中获取http代理名称，没有则使用默认用户代理名称
     *
     * @return 用户代理名称
     */
    private static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null) {
            userAgent = "Dalvik/2.1.0 (Linux; U; Android 5.0; SM-G9006V Build/LRX21T)";
        }

        return userAgent;
    }

    /**
     * 用户代理名称如果包含非可打印ASCII字符，则返回转义后的字符序列。
     *
     * @param s 用户代理名称
     * @return 转义之后的字符创
     */
    private static String escapeNonAscii(String s) {
        StringBuffer sb = new StringBuffer();
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String userAgent = escapeNonAscii(getUserAgent());
        // header() replaces any User-Agent the request already had instead of adding a second one.
        Request request = originalRequest.newBuilder()
                .header("User-Agent", userAgent)
                .build();

        return chain.proceed(request);
    }
}
