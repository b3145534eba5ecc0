/*
 * Creates the Mai service on the shared ApiService base, typed with UserToken, and answers the
 * ApiProvider queries. createApi takes the service the base class builds. When
 * ServiceProxy.proxyEnabled is set, it returns a dynamic proxy that sends each call through
 * ServiceProxy instead. getTimestamp reports whatever applyTimeout last stored.
 */
package com.mibetro.sport.core.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.sport.core.api.interceptor.ApiInterceptor;
import com.mibetro.sport.core.api.service.MaiApiService;
import com.xiaomi.common.api.ApiService;

import java.lang.reflect.Proxy;
import java.util.List;

import okhttp3.Interceptor;

public class MaiApiClient extends ApiService<UserToken, MaiApiService> implements ApiInterceptor.ApiProvider {
    /**
     * Last value passed to applyTimeout; it stays 0 until that runs.
     */
    private long timestamp = 0L;

    public MaiApiClient(@NonNull Context context,
                         @NonNull String baseUrl,
                         @NonNull List<Interceptor> interceptors,
                         @NonNull List<Interceptor> networkInterceptors,
                         @NonNull com.xiaomi.common.api.Logger logger) {
        super(context, baseUrl, interceptors, networkInterceptors, logger);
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
        return null;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    protected void applyTimeout(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    protected MaiApiService createApi(String baseUrl) {
        MaiApiService maiApiService = super.createApi(baseUrl);
        // The flag is read only when createApi runs, so a service built while it was false stays
        // unwrapped. The proxy implements the real object's interfaces, which lets the cast back
        // to MaiApiService hold.
        if (ServiceProxy.proxyEnabled) {
            // 动态代理: ServiceProxy中声明的同名方法返回Mock数据
            return (MaiApiService) Proxy.newProxyInstance(
                    maiApiService.getClass().getClassLoader(),
                    maiApiService.getClass().getInterfaces(),
                    new ServiceProxy(maiApiService)
            );
        }
        return maiApiService;
    }
}
