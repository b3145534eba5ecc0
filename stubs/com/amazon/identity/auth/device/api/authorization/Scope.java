// Stand-in for Login with Amazon (not served): one scope a sign-in asks for.
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public final class Scope {
    private final String name;
    private final JSONObject data;

    Scope(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public JSONObject getScopeData() {
        return data;
    }
}
