package com.xiaomi.common.api;

/**
 * The error of a failed request: the HTTP status (or -1 when no response came) and the message
 * (the response's error body when the server sent one).
 */
public class ApiError {

    public static final ApiError HTTP_ENGINE_EXCEPTION = new HttpEngineException();

    private final int code;
    private final String message;
    private final Throwable cause;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message=" + message + "}";
    }
}
