// Stand-in for Google's sign-in service (the account picker of Google Play services that the
// sign-in intent opens), which can't be had here. The play-services-auth library is the real one;
// this plays the service's answer: the picked account signs in and the result carries an ID token
// that names it, which the cloud stand-in accepts as the Google account. A permission request
// (GoogleSignIn.requestPermissions) is granted and kept for the app, as the service keeps a grant.
package com.mibetro.sport.stub.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInService {
    private GoogleSignInService() {
    }

    /** The intent the sign-in activity sends back once the account with this e-mail is picked. */
    public static Intent signIn(String email) {
        return answer(account(email, new JSONArray()));
    }

    /**
     * The answer to the permission request the app started (its sign-in intent): the account with
     * this e-mail is granted the scopes asked, and the grant is kept where GoogleSignIn reads it.
     */
    public static Intent grant(Context context, Intent request, String email) {
        Bundle config = request.getBundleExtra("config");
        config.setClassLoader(SignInConfiguration.class.getClassLoader());
        GoogleSignInOptions options = ((SignInConfiguration) config.getParcelable("config")).zba();
        JSONArray scopes = new JSONArray();
        for (Scope scope : options.getScopes()) {
            scopes.put(scope.getScopeUri());
        }
        GoogleSignInAccount account = account(email, scopes);
        // as the library's sign-in activity keeps a signed-in account: its store and the copy GoogleSignIn reads
        zbn.zbc(context).zbe(options, account);
        return answer(account);
    }

    private static GoogleSignInAccount account(String email, JSONArray scopes) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", "g-" + email);
            json.put("tokenId", "google-token-" + email);
            json.put("email", email);
            json.put("displayName", email);
            json.put("expirationTime", System.currentTimeMillis() / 1000 + 3600);
            json.put("obfuscatedIdentifier", "g-" + email);
            json.put("grantedScopes", scopes);
            return GoogleSignInAccount.zab(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent answer(GoogleSignInAccount account) {
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return result;
    }
}
