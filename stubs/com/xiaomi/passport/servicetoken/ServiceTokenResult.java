// Stand-in for the Xiaomi account (passport) SDK's service-token result, which no registry
// serves: the token a signed-in account holds for one service id, or why there is none.
package com.xiaomi.passport.servicetoken;

public class ServiceTokenResult {
    public enum ErrorCode {
        ERROR_NONE,
        ERROR_NO_ACCOUNT
    }

    public final String sid;
    public final String serviceToken;
    public final String userId;
    public final ErrorCode errorCode;
    public final String errorMessage;

    public ServiceTokenResult(String sid, String serviceToken, String userId, ErrorCode errorCode, String errorMessage) {
        this.sid = sid;
        this.serviceToken = serviceToken;
        this.userId = userId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
