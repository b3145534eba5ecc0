package com.xiaomi.common.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * api调用辅助类。从{@link ApiClient.Builder}创建调用方法，准备好调用参数，执行然后返回Http请求的结果。
 *
 * @param <T> api实现类的超类
 * @param <S> api接口
 */
public abstract class ApiClient<T, S> {

    protected final Context context;
    protected final Logger logger;

    /**
     * api实现类的父类，相当于一个封装了http网络请求的工具类。
     */
    protected ApiService<T, S> service;

    /**
     * 创建一个ApiClient
     *
     * @param context 安卓上下文
     * @param logger  日志记录接口
     */
    protected ApiClient(Context context, Logger logger) {
        // Keeps only the application context, so a client never holds an activity alive.
        this.context = context.getApplicationContext();
        // A null logger becomes the no-op logger, so logger is never null here.
        this.logger = logger == null ? Logger.NO_OP : logger;
    }

    /**
     * 根据api描述返回一个http请求。
     *
     * @param call     描述请求过程
     * @param callback 回调方法
     * @param <M>      请求后返回的请求实体类型
     * @return 一个Http请求
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final <M> ApiRequest<M> enqueue(ApiCall<M, S> call, ApiRequest.RequestCallback<M> callback) {
        // service is left for subclasses to assign; until then every request is rejected.
        if (service == null) {
            throw new IllegalArgumentException("api caller has not initialized");
        }
        return service.request(call, callback);
    }

    public final void updateBaseUrl(String url) {
        // Before service exists the new address is dropped, not kept for later.
        if (service != null) {
            service.setBaseUrl(url);
        }
    }

    /**
     * ApiClient的构造器，提供网络请求的拦截器等配置。构造合适的ApiClient的子类。
     * <p>
     * 在调用{@link #build()}之前，提供请求拦截器{@link #interceptors}和网络请求拦截器{@link #networkInterceptors}，
     * {@link #logger}等信息。
     * <p>
     * 最后构造一个ApiClient实体，封装网络请求。
     */
    public static abstract class Builder {

        protected final Context context;

        protected Logger logger;

        protected List<Interceptor> interceptors = new ArrayList<>();

        protected List<Interceptor> networkInterceptors = new ArrayList<>();

        public Builder(@NonNull Context context) {
            // Stores the application context, as the client does.
            this.context = context.getApplicationContext();
        }

        /**
         * 在构造{@link ApiClient}实例之前提供一个日志记录接口实现。
         *
         * @param logger 日志记录接口实例
         * @return 当前Builder
         */
        public Builder setLogger(@NonNull Logger logger) {
            // If this is never called, logger stays null.
            this.logger = logger;
            return this;
        }

        /**
         * 构造一个ApiClient的子类实例.
         *
         * @return 一个ApiClient子类的实体
         */
        public abstract ApiClient build();
    }
}
