package app.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

final class TokenCookieJar implements CookieJar {
    private final String host;

    TokenCookieJar(String host) {
        this.host = host;
    }

    /**
     * Server-sent cookies are dropped.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // no-op
    }

    /**
     * Reads the token on every request, so a new token applies without rebuilding the client. With
     * no token, or to any host but the one given, no cookie is sent; otherwise one cookie is sent,
     * scoped to that host.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (TextUtils.isEmpty(TokenStore.serviceToken) || !url.host().equals(host)) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        Cookie cookie = new Cookie.Builder().secure().domain(url.host()).path("/")
                .name("oauth2.0_serviceToken")
                .value(TokenStore.serviceToken).build();
        cookies.add(cookie);
        return cookies;
    }
}
