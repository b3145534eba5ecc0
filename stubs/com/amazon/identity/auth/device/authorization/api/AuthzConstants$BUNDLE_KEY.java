// Stand-in for Login with Amazon (not served): the bundle keys of a sign-in result; the class
// carries the nested name that the SDK's internal classes import.
package com.amazon.identity.auth.device.authorization.api;

public enum AuthzConstants$BUNDLE_KEY {
    FUTURE("com.amazon.identity.auth.device.authorization.future");

    public final String val;

    AuthzConstants$BUNDLE_KEY(String val) {
        this.val = val;
    }
}
