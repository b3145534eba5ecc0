/*
 * Checked exception that carries an ApiError and reuses its message and cause as its own; the
 * constructor is package-private, so only this package creates one.
 */
package com.xiaomi.common.api;

/**
 * Http网络请求后抛出的异常
 */
public final class ApiException extends Exception {

    /**
     * 异常封装的错误信息
     */
    private final ApiError mApiError;

    /**
     * 创建一个异常
     *
     * @param apiError 错误信息
     */
    ApiException(ApiError apiError) {
        super(apiError.getMessage(), apiError.getCause());
        mApiError = apiError;
    }

    /**
     * 返回当前的错误信息
     *
     * @return 错误信息
     */
    public ApiError getApiError() {
        return mApiError;
    }
}
