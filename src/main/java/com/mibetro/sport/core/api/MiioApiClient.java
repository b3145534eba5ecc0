/*
 * Creates the Miio service on the shared ApiService base without a typed token, and gives it an
 * ApiInterceptor that queries this client as its provider. Every provider answer is fixed: no
 * items, disabled, an empty name and a timestamp of 0.
 */
package com.mibetro.sport.core.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.sport.core.api.interceptor.ApiInterceptor;
import com.mibetro.sport.core.api.service.MiioApiService;
import com.xiaomi.common.api.ApiService;
import com.xiaomi.common.api.Logger;

import java.util.List;

import okhttp3.Interceptor;

public class MiioApiClient extends ApiService<Object, MiioApiService> implements ApiInterceptor.ApiProvider {

    public MiioApiClient(@NonNull Context context,
                         @NonNull String baseUrl,
                         @NonNull List<Interceptor> interceptors,
                         @NonNull List<Interceptor> networkInterceptors,
                         @NonNull Logger logger) {
        super(context, baseUrl, interceptors, networkInterceptors, logger);
    }

    @Override
    protected void addInterceptors(@NonNull List<Interceptor> interceptors) {
        // Passing this ties the interceptor to the fixed provider answers below.
        interceptors.add(new ApiInterceptor(this));
    }

    /**
     * The timeout is dropped, which is why getTimestamp can return a constant.
     */
    @Override
    protected void applyTimeout(long timeout) {

    }

    @Nullable
    @Override
    public List<String> getItems() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @NonNull
    @Override
    public String getName() {
        return "";
    }

    @Override
    public long getTimestamp() {
        return 0;
    }
}
