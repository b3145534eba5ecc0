// Stand-in for Login with Amazon (not served): the sign-in services an endpoint belongs to.
package com.amazon.identity.auth.device.authorization;

public enum Service {
    AUTHORIZATION, PANDA
}
