// Stand-in for Facebook's login service (the Facebook app or web page that the SDK's
// FacebookActivity opens), which can't be had here. The SDK itself is the real one; this plays the
// service's answer: the user signs in, and the login activity returns a token that names that
// user, which the cloud stand-in accepts as the Facebook account. In the SDK's package because
// the login result is package-private there.
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Date;

public final class FacebookLoginService {
    /** The request code the SDK starts its login activity with, and reads the answer under. */
    public static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    private FacebookLoginService() {
    }

    /**
     * The intent the login activity sends back to the SDK once userName has signed in, for the
     * login request intent that the SDK started (null if that intent holds no request).
     */
    public static Intent signIn(Intent loginRequest, String userName) {
        Bundle extras = loginRequest.getBundleExtra(LoginFragment.REQUEST_KEY);
        LoginClient.Request request = extras != null ? extras.getParcelable(LoginFragment.EXTRA_REQUEST) : null;
        if (request == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        AccessToken token = new AccessToken("fb-token-" + userName, FacebookSdk.getApplicationId(), userName,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(now + 60L * 24 * 3600 * 1000), new Date(now), null);
        Intent result = new Intent();
        result.putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        return result;
    }
}
