// Stand-in for Login with Amazon (not served): makes the scopes of a sign-in request.
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public final class ScopeFactory {
    private ScopeFactory() {
    }

    public static Scope scopeNamed(String name) {
        return new Scope(name, null);
    }

    public static Scope scopeNamed(String name, JSONObject scopeData) {
        return new Scope(name, scopeData);
    }
}
