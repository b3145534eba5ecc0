// Stand-in for Login with Amazon (not served): a stored token of a sign-in.
package com.amazon.identity.auth.device.dataobject;

import java.util.Date;

public class AuthorizationToken {
    public enum AUTHZ_TOKEN_TYPE {
        ACCESS, REFRESH
    }

    protected String appId;
    protected String token;
    protected String directedId;
    protected Date creationTime;
    protected Date expirationTime;
    protected byte[] data;
    protected AUTHZ_TOKEN_TYPE o;

    public AuthorizationToken() {
    }

    public AuthorizationToken(String appId, String token, String directedId, Date creationTime,
                              Date expirationTime, byte[] data, AUTHZ_TOKEN_TYPE type) {
        this.appId = appId;
        this.token = token;
        this.directedId = directedId;
        this.creationTime = creationTime;
        this.expirationTime = expirationTime;
        this.data = data;
        this.o = type;
    }
}
