/*
 * Shows a connect or disconnect screen for one fitness service, chosen by the "service" and
 * "status" extras or by saved state, and keeps the action button in step with authStatus. For
 * Strava, a click either opens the authorize page in an external handler after storing a random
 * value in the static oauthState, or sends the deauthorize request. The redirect comes back as a
 * VIEW intent through onCreate or onNewIntent, and handleAuthIntent checks its scheme and state
 * before sending the code to the server. For Google Fit, a click asks for Fit permissions, and
 * onActivityResult marks the service connected on RESULT_OK. Both server requests are added to
 * disposables and deliver on the main thread; onDestroy disposes them and dismisses the loading
 * dialog.
 */
package com.mibetro.sport.thirdpart.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.fitness.api.MaiApiRequests;
import app.fitness.ui.FitnessLayoutIds;
import app.fitness.ui.FitnessViewIds;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class FitnessOAuthActivity extends Activity implements View.OnClickListener {
    private View backView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView actionButton;
    private View extraInfoView;
    private View extraDetailView;
    private ImageView logoView;
    private View connectedPanel;

    /**
     * Holds the auth and unlink subscriptions. It is disposed once, in onDestroy, so a result that
     * arrives after that is dropped instead of touching views that are gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private String serviceName;
    /**
     * 0 means not connected, and onClick and updateActionButton treat any other value as
     * connected. It starts from the launch intent or saved state and changes on auth, unlink and
     * permission results.
     */
    private int authStatus;

    /**
     * Passed to the Fit permission request and matched again in onActivityResult.
     */
    private static final int REQ_REQUEST_FIT = 1;

    // The state sent with the last authorize request; a redirect is taken only when it returns it.
    private static String oauthState;

    /**
     * Created on the first show and reused after that, so later shows only reset its text.
     */
    protected LoadingDialog progressDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar color only takes effect when the window draws system bar backgrounds and
        // translucent status is off, so both flags are set before the transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setStatusBarDarkMode(true);

        setContentView(R.layout.activity_fitness_oauth);
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        actionButton = findViewById(R.id.action_button);
        logoView = findViewById(R.id.logo);
        extraInfoView = findViewById(R.id.extra_info);
        extraDetailView = findViewById(R.id.extra_detail);
        connectedPanel = findViewById(R.id.connected_panel);
        backView.setOnClickListener((v) -> {
            onBackClicked(v);
        });

        actionButton.setOnClickListener(this);
        // Saved state wins over the intent, so a status changed on this screen, for example by a
        // successful auth, survives recreation instead of going back to the launch value.
        if (savedInstanceState != null) {
            serviceName = savedInstanceState.getString("service");
            authStatus = savedInstanceState.getInt("status", 0);
        } else {
            serviceName = getIntent().getStringExtra("service");
            authStatus = getIntent().getIntExtra("status", 0);
        }

        // Any other name, null included, hides both extra views and uses the other logo.
        if ("Google fit".equals(serviceName)) {
            logoView.setImageResource(FitnessViewIds.secondViewId);
        } else {
            extraInfoView.setVisibility(View.GONE);
            extraDetailView.setVisibility(View.GONE);
            logoView.setImageResource(FitnessViewIds.thirdViewId);
        }

        // An unknown name leaves the title and description as the layout defines them.
        if ("Strava".equals(serviceName)) {
            titleView.setText(getString(R.string.fitness_connect_title, "Strava"));
            descriptionView.setText(R.string.strava_description);
        } else if ("Google fit".equals(serviceName)) {
            titleView.setText(getString(R.string.fitness_connect_title, "Google fit"));
            descriptionView.setText(R.string.google_fit_description);
        }
        updateActionButton();
        // Called on a fresh create so a redirect that starts a new instance is handled. onNewIntent
        // covers an instance that is already running.
        if (savedInstanceState == null) {
            handleAuthIntent(getIntent());
        }
    }

    // Handles the OAuth redirect back into the app and sends the code to the server
    private void handleAuthIntent(Intent intent) {
        // Non-VIEW intents, such as the explicit launch from the adapter, which sets no action, do
        // nothing here.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            // Only the Strava redirect scheme with the state this app sent is handled. Other VIEW
            // intents are ignored.
            if (getString(R.string.strava_redirect_scheme).equals(uri.getScheme())
                    && oauthState != null && oauthState.equals(uri.getQueryParameter("state"))) {
                // Cleared before the request, so a second redirect with the same state is ignored.
                // Because the field is static, it outlives the instance that set it when the
                // redirect creates a new instance.
                oauthState = null;
                // Either value is null when its parameter is absent, and both go to the server as
                // read.
                String code = uri.getQueryParameter("code");
                String scope = uri.getQueryParameter("scope");
                showProgressDialog(this);
                // observeOn moves the callbacks to the main thread, because they touch the dialog
                // and the views.
                disposables.add(MaiApiRequests.authTh3rdParty("Strava", code, scope).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                    onAuthResult(result);
                }, (e) -> {
                    onAuthError(e);
                }));
            }
        }
    }

    /**
     * Connected only when the call succeeds and the body is Boolean true. Error code 904009 alone
     * gets the separate rejection string, and every other outcome, a false or missing body
     * included, gets the generic failure toast.
     */
    private void onAuthResult(MaiCommonResult result) throws Exception {
        hideProgressDialog();
        if (result != null && result.isSuccess() && result.resultBodyObject != null && (Boolean) result.resultBodyObject) {
            authStatus = 1;
            updateActionButton();
        } else if (result != null && result.errorCode == 904009) {
            ToastUtil.showToastResource(R.string.fitness_auth_rejected);
        } else {
            ToastUtil.showToastResource(R.string.fitness_auth_failed);
        }
    }

    /**
     * Any thrown error is reported like a failed result, and authStatus is left as it was.
     */
    private void onAuthError(Throwable e) throws Exception {
        hideProgressDialog();
        ToastUtil.showToastResource(R.string.fitness_auth_failed);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Re-syncs the button with authStatus each time the screen returns to the foreground, for
     * example after the external authorize page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateActionButton();
    }

    /**
     * Disposing cancels any auth or unlink request still in flight, so its callbacks never run
     * against this destroyed activity, and the dialog is dismissed so it does not outlive the
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        hideProgressDialog();
    }

    /**
     * For Strava the button toggles: status 0 starts OAuth and any other value unlinks. Google Fit
     * only reacts while not connected, and updateActionButton also disables the button once it is
     * connected.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_button) {
            if ("Strava".equals(serviceName)) {
                if (authStatus == 0) {
                    startStravaOAuth();
                } else {
                    disconnectService();
                }
            } else if ("Google fit".equals(serviceName)) {
                if (authStatus == 0) {
                    startGoogleFitAuth();
                }
            }
        }
    }

    private void startGoogleFitAuth() {
        FitnessSyncHelper.requestFitPermissions(this, REQ_REQUEST_FIT);
    }

    /**
     * Only RESULT_OK on the Fit request sets the status to connected. A cancel leaves the status
     * unchanged and shows no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_REQUEST_FIT) {
            if (resultCode == Activity.RESULT_OK) {
                authStatus = 1;
                updateActionButton();
            }
        }
    }

    /**
     * Unlike onAuthResult, any non-null body counts as success here, whatever its value.
     */
    private void onUnlinkResult(MaiCommonResult result) throws Exception {
        hideProgressDialog();
        if (result != null && result.isSuccess() && result.resultBodyObject != null) {
            authStatus = 0;
            updateActionButton();
        } else {
            ToastUtil.showToastResource(R.string.request_failed);
        }
    }

    private void onUnlinkError(Throwable e) throws Exception {
        hideProgressDialog();
        ToastUtil.showToastResource(R.string.request_failed);
    }

    /**
     * The keys match the ones onCreate reads back, so the service and any status change made here
     * survive recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("service", serviceName);
        savedInstanceState.putInt("status", authStatus);
    }

    /**
     * Uses serviceName as stored. onClick only reaches this for Strava.
     */
    private void disconnectService() {
        showProgressDialog(this);
        disposables.add(MaiApiRequests.deauthTh3rdParty(serviceName).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            onUnlinkResult(result);
        }, (e) -> {
            onUnlinkError(e);
        }));
    }

    private void startStravaOAuth() {
        // Opens the authorize page in an external handler. The code returns through
        // handleAuthIntent on the redirect scheme and host built from resources, with the state.
        oauthState = UUID.randomUUID().toString();
        Uri oauthUri = Uri.parse("https://www.strava.com/oauth/mobile/authorize").buildUpon()
                .appendQueryParameter("client_id", getString(R.string.strava_client_id))
                .appendQueryParameter("redirect_uri", getString(R.string.strava_redirect_scheme) + "://" + getString(R.string.strava_redirect_host))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "auto")
                .appendQueryParameter("scope", "activity:write")
                .appendQueryParameter("state", oauthState)
                .build();
        Intent i = new Intent(Intent.ACTION_VIEW, oauthUri);
        // If no app can open the page, the exception is only printed. oauthState stays set until
        // the next attempt replaces it.
        try {
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For Strava, the not-connected state clears the text and shows connectedPanel, and the
     * connected state shows the disconnect text and hides the panel; both use the same background.
     * For Google Fit the button is disabled once connected, and any other name leaves the button
     * as it is.
     */
    private void updateActionButton() {
        if ("Strava".equals(serviceName)) {
            if (authStatus == 0) {
                actionButton.setText(null);
                connectedPanel.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(FitnessLayoutIds.layoutId);
            } else {
                actionButton.setText(R.string.fitness_disconnect);
                connectedPanel.setVisibility(View.GONE);
                actionButton.setBackgroundResource(FitnessLayoutIds.layoutId);
            }
        } else if ("Google fit".equals(serviceName)) {
            actionButton.setEnabled(authStatus == 0);
            actionButton.setText(authStatus == 0 ? R.string.fitness_connect : R.string.fitness_connected);
        }
    }

    /**
     * On API 23 and above, true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status bar icons and
     * false leaves it out. Both keep SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, so content is drawn under
     * the status bar.
     */
    private void setStatusBarDarkMode(boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkMode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            // Older devices: fall back to MIUI's own status bar dark mode flag
            Class clazz = getWindow().getClass();
            try {
                int darkModeFlag = 0;
                // The class, field and method are looked up by reflection because they exist only
                // on some builds. If any of them is missing, the catch leaves the status bar as it
                // is.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                // not a MIUI window, nothing to do
            }
        }

    }

    /**
     * Handles a redirect that reaches an instance that is already running. getIntent is not
     * replaced here, and only the new intent is passed on.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent);
    }

    /**
     * Returns true only when it actually dismissed a showing dialog.
     */
    public boolean hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The dialog is bound to the context of the first call, and later contexts only supply the
     * loading text.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }
        progressDialog.setLoadingText(context.getString(R.string.loading));
        progressDialog.show();
    }
}
