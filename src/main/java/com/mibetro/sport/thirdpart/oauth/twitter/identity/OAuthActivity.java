/*
 * Hosts the web authorization page: onCreate builds an OAuthWebController around the layout's
 * progress bar and WebView and starts fetching the auth URL. The controller reports back through
 * onAuthResult, which sets the activity result and finishes, and a back press goes through the
 * controller as a RESULT_CANCELED error.
 */
package com.mibetro.sport.thirdpart.oauth.twitter.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.fitness.base.ui.ResId;
import app.fitness.base.ui.ResLayout;

public class OAuthActivity extends Activity implements OAuthWebController.ResultListener {
    OAuthWebController controller;

    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onAuthResult(int resultCode, Intent data) {
        // The intent carries either the verifier and token extras or an auth_error extra,
        // depending on the path the controller took.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        controller.finishWithError(Activity.RESULT_CANCELED,
                new Exception("Authorization failed, request was canceled."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.oauth);
        this.progressBar = findViewById(ResId.progressBar);
        this.webView = findViewById(ResId.webView);

        // A fresh start shows the spinner; after recreation it shows only if onSaveInstanceState
        // recorded it visible.
        boolean progress = savedInstanceState != null ?
                savedInstanceState.getBoolean("progress", false) : true;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);

        controller = new OAuthWebController(progressBar, webView, this);
        // The URL is fetched again on every creation, recreation included.
        controller.fetchAuthUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            outState.putBoolean("progress", true);
        }
        super.onSaveInstanceState(outState);
    }
}
