/*
 * ApiError built from -1 and a fixed message for HTTP engine failures.
 */
package com.xiaomi.common.api;

/**
 * http引擎异常
 */
public class HttpEngineException extends ApiError {

    /**
     * 创建一个http引擎异常
     */
    public HttpEngineException() {
        super(-1, "Http Engine Exception");
    }
}
