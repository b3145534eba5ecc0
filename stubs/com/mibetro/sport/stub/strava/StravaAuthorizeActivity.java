// Stand-in for Strava's mobile OAuth page (https://www.strava.com/oauth/mobile/authorize), which
// can't be had here. It answers the app's VIEW intent as the page does once the user approves:
// it checks the request, has StravaServer issue a code and opens redirect_uri with code and scope.
// A bad request goes back with error=invalid_request, as the page would.
package com.mibetro.sport.stub.strava;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class StravaAuthorizeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri request = getIntent().getData();
        String redirect = request == null ? null : request.getQueryParameter("redirect_uri");
        if (!TextUtils.isEmpty(redirect)) {
            startActivity(new Intent(Intent.ACTION_VIEW, answer(request, Uri.parse(redirect))));
        }
        finish();
    }

    static Uri answer(Uri request, Uri redirect) {
        String clientId = request.getQueryParameter("client_id");
        String scope = request.getQueryParameter("scope");
        Uri.Builder builder = redirect.buildUpon();
        String state = request.getQueryParameter("state");
        if (state != null) {
            builder.appendQueryParameter("state", state);
        }
        if (TextUtils.isEmpty(clientId) || !"code".equals(request.getQueryParameter("response_type"))) {
            return builder.appendQueryParameter("error", "invalid_request").build();
        }
        return builder.appendQueryParameter("code", StravaServer.getInstance().issueCode(clientId, scope))
                .appendQueryParameter("scope", scope == null ? "" : scope)
                .build();
    }
}
