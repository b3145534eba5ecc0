// Stand-in for Login with Amazon (not served): the sign-in regions.
package com.amazon.identity.auth.device.api.authorization;

public enum Region {
    AUTO, NA, EU, FE
}
