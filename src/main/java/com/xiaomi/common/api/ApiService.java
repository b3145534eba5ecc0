/*
 * Builds one OkHttp client and a Retrofit proxy for the API interface S, and runs each call on a
 * private background HandlerThread. The constructor starts that thread and assembles the
 * interceptor chain: user agent, body logging, then the caller's and subclass interceptors. It
 * installs itself as a cookie jar that keeps nothing, and only then creates the proxy from the
 * base URL. request() returns an ApiRequest at once; later, on the dispatcher thread, it asks the
 * ApiCall for an observable against the current proxy and hands that to the request. setBaseUrl
 * swaps in a new proxy that reuses the same client.
 */
package com.xiaomi.common.api;

import android.content.Context;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.ParameterizedType;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import com.xiaomi.common.api.useragent.UserAgentInterceptor;

/**
 * 提供一个http网络连接， 管理http请求。
 *
 * @param <T> 真正的http请求实现类的超类
 * @param <S> retrofit框架定义好的api接口类
 * @see ApiRequest
 */
public class ApiService<T, S> implements CookieJar, ApiServiceType<S> {

    /**
     * Read by the body-logging interceptor, so every logged request and response line ends up
     * here.
     */
    protected final Logger logger;

    /**
     * 提供一个工作线程和Looper，使代码运行在工作线程中
     */
    private final Scheduler scheduler;
    /**
     * 代理api的实例
     */
    private S api;
    /**
     * ok http3 请求客户端
     */
    private final OkHttpClient client;
    /**
     * api的基础地址
     */
    private String baseUrl;

    /**
     * 创建一个的api实例
     *
     * @param context     安卓上下文
     * @param baseUrl     api的基础地址
     * @param interceptor 请求拦截器
     * @param network     网络拦截器
     * @param logger      日志记录接口
     */
    public ApiService(@NonNull Context context, @NonNull String baseUrl,
                      @NonNull List<Interceptor> interceptor,
                      @NonNull List<Interceptor> network, @NonNull Logger logger) {
        this.baseUrl = baseUrl;
        this.logger = logger;


        // The thread is named after this instance's hash code. It must be started before
        // getLooper, which returns null for a thread that is not running.
        HandlerThread dispatcher = new DispatcherThread(String.valueOf(hashCode()));
        dispatcher.start();
        scheduler = AndroidSchedulers.from(dispatcher.getLooper());

        // 构造okhttp帮助类
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor());
        // Added right after the user-agent interceptor, so logged requests show that header.
        // Changes made by interceptors added later do not appear in the log.
        HttpLoggingInterceptor requestLogger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                ApiService.this.logger.log(message);
            }
        });
        requestLogger.setLevel(HttpLoggingInterceptor.Level.BODY);

        // 设置okkhttp3各项的参数
        builder.addInterceptor(requestLogger)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        // Subclass hooks may add to the caller's list before it is applied, so their interceptors
        // run after the built-in ones.
        addInterceptors(interceptor);
        for (Interceptor i : interceptor) {
            builder.addInterceptor(i);
        }

        addNetworkInterceptors(network);
        for (Interceptor i : network) {
            builder.addNetworkInterceptor(i);
        }

        builder.cookieJar(this);
        client = builder.build();

        // Must come after client is built, since createApi hands client to Retrofit. Because it
        // runs inside this constructor, an override sees subclass fields still unset.
        api = createApi(this.baseUrl);
    }

    /**
     * 设置本次请求结束时间
     *
     * @param endTime 本次请求截止时间
     */
    public void setDeadline(Date endTime) {
        // Remaining time in milliseconds: a deadline 5000 ms from now gives 5000, and a deadline
        // already past gives a negative value.
        applyTimeout(endTime.getTime() - System.currentTimeMillis());
    }

    /**
     * 封装一个异步的Http请求。根据提供的api定义，创建一个请求{@link ApiRequest}；调用api实例执行请求。
     * <p>
     * {@link ApiCall}返回的Observable会被切换到工作线程的调度器上执行和回调
     *
     * @param call     api定义
     * @param callback 请求回调接口
     * @param <M>      请求结果类型
     * @return http网络请求
     */
    public <M> ApiRequest<M> request(final ApiCall<M, S> call, ApiRequest.RequestCallback<M> callback) {
        // Returned before the call is built, so the caller can cancel it and the isCanceled check
        // below then skips the call entirely.
        final ApiRequest<M> request = new ApiRequest<>(this, callback);

        // Runs on the dispatcher thread, so the ApiCall uses whatever proxy api holds at that
        // moment. The emitted Object only completes this wrapper and nothing consumes it.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (!request.isCanceled()) {
                    request.setObservable(
                            call.call(api)
                                    .subscribeOn(scheduler)
                                    .observeOn(scheduler)
                    );
                    request.start();
                }
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(scheduler).subscribe();
        return request;
    }

    /**
     * 为okhttp3框架配置子类添加过滤器
     *
     * @param interceptors okhttp3的过滤器
     */
    protected void addInterceptors(@NonNull List<Interceptor> interceptors) {
    }

    /**
     * 为okhttp3框架配置子类添加网络过滤器
     *
     * @param networkInterceptors okhttp3的网络过滤器
     */
    protected void addNetworkInterceptors(@NonNull List<Interceptor> networkInterceptors) {
    }

    /**
     * 根据一个类型参数<code>S</code>创建一个http请求实例
     *
     * @param baseUrl api的基础地址
     * @return 类型参数的实例
     */
    protected S createApi(String baseUrl) {
        // Scalars is registered before Gson because Retrofit picks the first converter that
        // accepts a type, so String and primitive bodies bypass Gson.
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
        // 获取父类（ApiService）的泛型参数类型中的第二个（代表API接口的类）
        Class<S> type = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[1];
        // The lookup needs a subclass that extends ApiService with concrete type arguments. A
        // plain ApiService instance has Object as its superclass and fails the ParameterizedType
        // cast.
        return builder.build().create(type);
    }

    /**
     * 子类实例化{@link ApiService}时提供http请求的超时时间
     *
     * @param ms 距离截止时间的毫秒数
     */
    protected void applyTimeout(long ms) {
        throw null;
    }

    /**
     * 修改api地址
     *
     * @param baseUrl api基础地址
     */
    protected void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Only the proxy is rebuilt; the OkHttp client and dispatcher thread stay. Calls whose
        // observable was already built keep the old proxy.
        this.api = createApi(this.baseUrl);
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
        // No cookies are ever attached to requests, and saveFromResponse drops whatever the server
        // sets.
        return Collections.emptyList();
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
    }

    /**
     * 为分发线程提供一个统一的线程名
     */
    private static class DispatcherThread extends HandlerThread {
        /**
         * Background priority keeps the dispatcher from competing with foreground work.
         */
        DispatcherThread(String name) {
            super("dispatcher-" + name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
