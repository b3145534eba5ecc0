package com.xiaomi.common.api;

import androidx.annotation.RestrictTo;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * 调用接口
 *
 * @param <M> 包装类请求结果数据类型
 * @param <S> api接口定义的类型
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ApiCall<M, S> {
    /**
     * 返回一个异步的观察者
     *
     * @param api 代理api方法的对象
     * @return http请求的观察者
     */
    Observable<Response<M>> call(S api);
}
