/*
 * ApiError built from -1 and a fixed message for timed-out requests.
 */
package com.xiaomi.common.api;

/**
 * 网络请求超时
 */
public class HttpTimeoutException extends ApiError {
    /**
     * 创建一个网络超时异常
     */
    public HttpTimeoutException() {
        super(-1, "Http Timeout");
    }
}
