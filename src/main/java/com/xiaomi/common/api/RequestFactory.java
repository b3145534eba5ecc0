package com.xiaomi.common.api;

/**
 * 构造请求的对象工厂
 *
 * @param <M> 数据类型
 */
public interface RequestFactory<M> {
    /**
     * 根据实现类的内部属性和提供的回调生成请求
     *
     * @param callback 回调方法
     * @return 封装好的http请求
     */
    ApiRequest<M> createRequest(ApiRequest.RequestCallback<M> callback);
}
