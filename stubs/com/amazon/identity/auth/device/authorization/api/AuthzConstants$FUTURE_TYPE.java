// Stand-in for Login with Amazon (not served): how a sign-in future ended.
package com.amazon.identity.auth.device.authorization.api;

public enum AuthzConstants$FUTURE_TYPE {
    SUCCESS, ERROR, CANCEL
}
