// Stand-in for Google's sign-in service (the account picker of Google Play services that the
// sign-in intent opens), which can't be had here. The play-services-auth library is the real one;
// this plays the service's answer: the picked account signs in and the result carries an ID token
// that names it, which the cloud stand-in accepts as the Google account.
package com.mibetro.sport.stub.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInService {
    private GoogleSignInService() {
    }

    /** The intent the sign-in activity sends back once the account with this e-mail is picked. */
    public static Intent signIn(String email) {
        GoogleSignInAccount account;
        try {
            JSONObject json = new JSONObject();
            json.put("id", "g-" + email);
            json.put("tokenId", "google-token-" + email);
            json.put("email", email);
            json.put("displayName", email);
            json.put("expirationTime", System.currentTimeMillis() / 1000 + 3600);
            json.put("obfuscatedIdentifier", "g-" + email);
            json.put("grantedScopes", new JSONArray());
            account = GoogleSignInAccount.zab(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return result;
    }
}
