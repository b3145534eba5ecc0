// Stand-in for Login with Amazon (not served): the deployment stage of an endpoint.
package com.amazon.identity.auth.device.authorization;

public enum Stage {
    DEVO, PRE_PROD, PROD
}
