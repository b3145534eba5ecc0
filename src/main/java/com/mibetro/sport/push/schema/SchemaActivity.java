/*
 * Entry activity for an incoming deep-link URI. A logged-in user has the URI dispatched at once.
 * Otherwise the URI is parked in PendingSchema and the privacy page opens. In every case the
 * activity finishes inside onCreate.
 */
package com.mibetro.sport.push.schema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.secure.prefs.AppPrefs;
import app.util.NavigationHelper;

/**
 * Description: 特殊URI处理
 */
public class SchemaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            if (AppPrefs.isLoggedIn()) {
                PendingSchema.dispatch(this, intent.getData());
            } else {
                // 登录后方可跳转的页面
                PendingSchema.setPending(intent.getData());
                NavigationHelper.getInstance().goPrivacyPage();
            }
        }
        // Reached whether or not the intent carried data, so an intent without a URI just closes
        // the activity.
        finish();
    }

}
