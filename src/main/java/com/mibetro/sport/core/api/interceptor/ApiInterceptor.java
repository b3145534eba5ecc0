package com.mibetro.sport.core.api.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stamps the requests of an API client with the header its {@link ApiProvider} names, carrying the
 * provider's timestamp, while the provider is enabled. With items, only requests whose path ends
 * with one of them are stamped; without, every request is.
 */
public class ApiInterceptor implements Interceptor {

    public interface ApiProvider {
        @Nullable
        List<String> getItems();

        boolean isEnabled();

        @NonNull
        String getName();

        long getTimestamp();
    }

    private final ApiProvider provider;

    public ApiInterceptor(@NonNull ApiProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!provider.isEnabled() || provider.getName().isEmpty() || !matches(request.url().encodedPath())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header(provider.getName(), String.valueOf(provider.getTimestamp()))
                .build());
    }

    private boolean matches(String path) {
        List<String> items = provider.getItems();
        if (items == null) {
            return true;
        }
        for (String item : items) {
            if (path.endsWith(item)) {
                return true;
            }
        }
        return false;
    }
}
