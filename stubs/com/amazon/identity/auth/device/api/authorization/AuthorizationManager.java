// Stand-in for Login with Amazon (not served): starts a sign-in. The real SDK opens Amazon's
// sign-in page; here the sign-in service stand-in (AmazonSignInService) answers at once, as a
// user who signs in and consents would, and the answer reaches the request context's listeners.
package com.amazon.identity.auth.device.api.authorization;

import com.mibetro.sport.stub.amazon.AmazonSignInService;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void authorize(AuthorizeRequest request) {
        AmazonSignInService.authorize(request);
    }
}
