/*
 * Single-method log sink; NO_OP discards every message and is the fallback for a null logger.
 */
package com.xiaomi.common.api;

/**
 * 日志记录接口。
 */
public interface Logger {

    Logger NO_OP = new Logger() {
        @Override
        public void log(String message) {
        }
    };

    /**
     * 记录日志
     *
     * @param message 日志信息
     */
    void log(String message);
}
