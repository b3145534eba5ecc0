// Stand-in for Twitter's sign-in page (the authorize page the cloud's auth URL opens in the app's
// web view), which can't be had here. It plays the page's answer: the user signs in and the page
// sends the browser on to the callback the app asked for, with the request token and a verifier
// that names the user, which the cloud stand-in's twitterLogin accepts as the Twitter account.
package com.mibetro.sport.stub.signin;

import android.net.Uri;

public final class TwitterSignInService {
    private TwitterSignInService() {
    }

    /** The address the authorize page at authUrl moves on to once userName has signed in. */
    public static String signIn(String authUrl, String userName) {
        Uri auth = Uri.parse(authUrl);
        return auth.getQueryParameter("oauth_callback") + "?oauth_token=" + auth.getQueryParameter("oauth_token")
                + "&oauth_verifier=" + Uri.encode("tw-" + userName);
    }
}
