// Stand-in for Login with Amazon (not served): the answer of an authorization-code sign-in,
// under the SDK's shrunk accessor names: a() the authorization code, b() the client id, c() the
// redirect URI.
package com.amazon.identity.auth.device.api.authorization;

public final class AuthorizeResult {
    private final String authorizationCode;
    private final String clientId;
    private final String redirectUri;

    public AuthorizeResult(String authorizationCode, String clientId, String redirectUri) {
        this.authorizationCode = authorizationCode;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    public String a() {
        return authorizationCode;
    }

    public String b() {
        return clientId;
    }

    public String c() {
        return redirectUri;
    }
}
