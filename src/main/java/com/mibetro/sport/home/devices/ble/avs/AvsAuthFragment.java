/*
 * Runs account linking between a paired watch and Alexa, and shows a four-page guide above the
 * login button. A login click creates a random PKCE code verifier and sends a Login with Amazon
 * authorization request that carries its S256 challenge and product scopes. The listener moves
 * each callback onto the main thread. A successful authorization is exchanged at the product's
 * token endpoint, and the refresh token is passed to the device's login. The static request
 * context and verifier are shared by all instances of this fragment. They are reset on back press
 * and after a successful login.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.fitness.api.MaiApiRequests;
import app.device.manager.DeviceManager;
import app.util.AppVersionUtils;
import app.util.ClickBinder;
import log.Logger;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.viewpagerindicator.CirclePageIndicator;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.config.model.ProductModel;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class AvsAuthFragment extends BaseFragment {
    private static final String TAG = "AVS|" + AvsAuthFragment.class.getSimpleName();
    /**
     * Created lazily in onAttach and reused by later instances while non-null. Clearing it on back
     * press or after success makes the next attach build a fresh context.
     */
    private static RequestContext authManager;
    /**
     * Written before the authorize request and read again in requestToken, so it must keep the
     * exact value its challenge was derived from. It holds "" outside a flow.
     */
    private static String codeVerifier = "";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.sub_title_bar)
    View mSubTitleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.login_with_amazon)
    ImageView loginWithAmazon;

    /**
     * Holds the token exchange and device login chain; it is disposed in onDetach so results
     * cannot reach a detached fragment.
     */
    private Disposable tokenSubscription;
    /**
     * Looked up in onAttach by the id passed as argument "key_param1"; setupGuide and the token
     * steps dereference it.
     */
    private WearDeviceModel deviceModel;
    /**
     * Read from argument "key_param2" (false by default). It decides whether the right title
     * button is shown and whether leaving goes to device switching or finishes the activity.
     */
    private boolean fromSwitchDevice;
    /**
     * Kept so that a repeated cancel dismisses the earlier dialog before showing a new one.
     */
    private CommonDialog cancelDialog;

    /**
     * Has 62 symbols, matching the bound of nextInt(62) in onLoginClick, so every index is valid.
     */
    private String codeCharset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Each callback first drops the event if the view is already destroyed. It then re-posts the
     * work through a one-item Observable observed on the Android main thread, because the handlers
     * show toasts, dialogs and touch views.
     */
    private AuthorizeListener authListener = new AuthorizeListener() {

        @Override
        public void onSuccess(AuthorizeResult authorizeResult) {
            Logger.debug(TAG, "Authorize success");
            if (isViewDestroyed()) {
                return;
            }
            Observable.just(Boolean.TRUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> onAuthorizeResult(authorizeResult, b));
        }

        @Override
        public void onError(AuthError authError) {
            Logger.debug(TAG, "Authorize error:" + new Gson().toJson(authError));
            if (isViewDestroyed()) {
                return;
            }
            Observable.just(Boolean.TRUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> ToastUtil.showToastResource(R.string.amazon_alexa_auth_fail));
        }

        @Override
        public void onCancel(AuthCancellation authCancellation) {
            Logger.debug(TAG, "Authorize cancel:" + new Gson().toJson(authCancellation));
            if (isViewDestroyed()) {
                return;
            }
            Observable.just(Boolean.TRUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> showCancelAlert(b));
        }
    };

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avs_auth;
    }

    @Override
    protected void initView(View contentView) {
        ClickBinder.bindClick(loginWithAmazon, this::onLoginClick);
        // The right button's listener is set in all cases, but it can only be pressed when the
        // fragment was opened from device switching.
        mTitleBar.setRightButtonVisible(fromSwitchDevice);
        if (fromSwitchDevice) {
            TextView rightButton = mTitleBar.getRightButton();
            if (rightButton != null) rightButton.setTextColor(Color.parseColor("#00CAFF"));
        }
        mTitleBar.setOnRightButtonClickListener(() ->
                MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null)
        );
        setupGuide();
    }

    private void setupGuide() {
        mSubTitleBar.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);
        loginWithAmazon.setVisibility(View.VISIBLE);
        // Requires deviceModel to be resolved, since the guide images come from the product's
        // Alexa configuration.
        mViewPager.setAdapter(new GuidePagerAdapter(deviceModel.getProduct().alexa));
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Clears the shared verifier and request context so that no stale flow survives leaving the
     * screen. Returning true consumes the back press.
     */
    @Override
    public boolean isBackPressedHandled() {
        codeVerifier = "";
        authManager = null;
        if (fromSwitchDevice) {
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requireNonNull makes a fragment created without arguments fail here with a
        // NullPointerException.
        String did = Objects.requireNonNull(getArguments()).getString("key_param1");
        fromSwitchDevice = Objects.requireNonNull(getArguments()).getBoolean("key_param2", false);
        deviceModel = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(did);
        if (authManager == null) {
            authManager = RequestContext.create(WearableApplication.getInstance());
        }
        // Registered on every attach and unregistered in onDetach, so only the attached instance
        // receives authorization callbacks.
        authManager.registerListener(authListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (authManager != null) {
            authManager.unregisterListener(authListener);
        }
        if (tokenSubscription != null) tokenSubscription.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (authManager != null) {
            // The Login with Amazon SDK delivers a pending authorization result when
            // RequestContext.onResume is called, for example after returning from the browser.
            authManager.onResume();
        }
    }

    private void onLoginClick(Object o) throws Exception {
        if (isViewDestroyed() || deviceModel == null) return;
        // The final step logs in on the device, so the flow only starts while the device is
        // active and paired.
        if (!deviceModel.isActive() || !deviceModel.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }
        // Random PKCE code verifier
        Random random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();
        // 60 symbols fall inside the 43 to 128 character range that RFC 7636 allows for a code
        // verifier.
        for (int i = 0; i < 60; i++) {
            int intValue = random.nextInt(62);
            buffer.append(codeCharset.charAt(intValue));
        }
        // Stored statically before the request so that requestToken can send the same verifier
        // after the authorization callback.
        codeVerifier = buffer.toString();
        sendAuthorizeRequest(codeVerifier);
    }

    private void onAuthorizeResult(AuthorizeResult result, Boolean ok) throws Exception {
        // An empty result.a() is treated as a failed authorization, and no token request is made.
        if (result == null || TextUtils.isEmpty(result.a())) {
            ToastUtil.showToastResource(R.string.amazon_alexa_auth_fail);
            return;
        }
        requestToken(result);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The negative button leaves the flow.
     * The positive button has no listener, so it only closes the dialog and the user can start the
     * login again. The message is formatted with the app's version name.
     */
    private void showCancelAlert(Boolean ok) throws Exception {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        String confirm = getString(R.string.avs_auth_cancel_alert_message, AppVersionUtils.getVersionName(getContext()));
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(R.string.avs_auth_cancel_alert_title);
        builder.setMessage(confirm);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.avs_auth_cancel_alert_cancel, this::onCancelAlertClick);
        builder.setPositiveButton(R.string.avs_auth_cancel_alert_comfirm, null);
        cancelDialog = builder.create();
        cancelDialog.show();
    }

    private void onCancelAlertClick(DialogInterface dialogInterface, int which) {
        if (fromSwitchDevice) {
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
        } else {
            activity.finish();
        }
    }

    private void sendAuthorizeRequest(String verifier) {
        JSONObject scopeData = new JSONObject();
        JSONObject attr = new JSONObject();
        try {
            // S256 code challenge: unpadded URL-safe Base64 of the SHA-256 of the verifier
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform charset, but the verifier is plain ASCII, so the digested
            // bytes are the same under any ASCII-compatible charset.
            digest.update(verifier.getBytes());
            // The three flags are distinct bits, so adding them equals OR-ing them. For example, a
            // 32-byte SHA-256 digest encodes to 43 characters with no '=' padding and no line
            // break.
            String challenge = Base64.encodeToString(digest.digest(), Base64.URL_SAFE + Base64.NO_PADDING + Base64.NO_WRAP);
            // The device id is sent as the serial number, and the product id comes from the
            // product's Alexa configuration. Both are attached to the "alexa:all" scope.
            attr.put("deviceSerialNumber", deviceModel.getDid());
            scopeData.put("productInstanceAttributes", attr);
            scopeData.put("productID", deviceModel.getProduct().alexa.productID);
            AuthorizeRequest.Builder builder = new AuthorizeRequest.Builder(authManager);
            builder.addScopes(ScopeFactory.scopeNamed("alexa:voice_service:pre_auth"),
                    ScopeFactory.scopeNamed("alexa:all", scopeData));
            builder.forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE);
            builder.withProofKeyParameters(challenge, "S256");
            // Returns without waiting for the result, which arrives through authListener
            // registered on authManager. Any exception before this point, from the digest, the
            // JSON or the builder, ends in the failure toast.
            AuthorizationManager.authorize(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastResource(R.string.amazon_alexa_auth_fail);
        }
    }

    /**
     * Shows the loading view and posts to amazon_rest_host + "/auth/O2/token" with grant type
     * "authorization_code", three values from the authorize result and the stored verifier. A
     * successful response is chained into the device login, and both outcomes are handled on the
     * main thread.
     */
    private void requestToken(AuthorizeResult result) {
        showLoading();
        tokenSubscription = MaiApiRequests.fetchAmazonToken(
                deviceModel.getProduct().alexa.amazon_rest_host + "/auth/O2/token",
                "authorization_code",
                result.a(),
                result.c(),
                result.b(),
                codeVerifier
        ).flatMap(tokenResult -> fetchRefreshToken(result, tokenResult))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTokenSaved, this::onTokenError);
    }

    /**
     * Throws when the refresh token is empty, which routes the chain to onTokenError. Otherwise it
     * returns the device login Observable, whose Boolean reaches onTokenSaved.
     */
    private ObservableSource<Boolean> fetchRefreshToken(AuthorizeResult result, MaiWatchModel.AmazonAuthorizeResult tokenResult) throws Exception {
        if (TextUtils.isEmpty(tokenResult.refreshToken)) {
            Logger.debug(TAG, "getToken:" + new Gson().toJson(tokenResult));
            throw new IllegalStateException("Empty token");
        }
        Logger.debug(TAG, "getToken: success");
        return deviceModel.login(result.b(), tokenResult.refreshToken);
    }

    /**
     * On true, it clears the shared flow state, resyncs the device's Alexa session and opens the
     * next guide page, passing the same switch-device flag. On false, only an error toast is shown
     * and the user stays on this page.
     */
    private void onTokenSaved(Boolean ok) throws Exception {
        if (isViewDestroyed()) return;
        dismissLoading();
        if (ok) {
            codeVerifier = "";
            authManager = null;
            deviceModel.getAlexaSession().resync();
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_param2", fromSwitchDevice);
            openPageInHost(AvsGuideOneFragment.class, bundle);
        } else {
            ToastUtil.showToastResource(R.string.common_set_error);
        }
    }

    private void onTokenError(Throwable throwable) throws Exception {
        Logger.debug(TAG, "getToken fail:" + throwable);
        // The message is logged before the destroyed-view check, so failures are recorded even
        // when nothing is shown.
        if (isViewDestroyed()) return;
        dismissLoading();
        ToastUtil.showToastResource(R.string.amazon_alexa_auth_fail);
    }

    /**
     * Inflates all four pages up front from one layout, each with its own image URI from the Alexa
     * configuration and its own title and info strings. Because the same views are kept in the
     * list, instantiateItem and destroyItem only add or remove them, and isViewFromObject compares
     * by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pageViews = new ArrayList<>();

        public GuidePagerAdapter(ProductModel.Alexa alexa) {
            // Inflated with attachToRoot false; the pager attaches it later in instantiateItem.
            View item1 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_avs_guide, mViewPager, false);
            ((ImageView) item1.findViewById(R.id.image)).setImageURI(Uri.parse(alexa.guideListening));
            ((TextView) item1.findViewById(R.id.info)).setText(R.string.avs_guide_title_1);
            ((TextView) item1.findViewById(R.id.sub_info)).setText(R.string.avs_guide_info_1);
            pageViews.add(item1);
            View item2 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_avs_guide, mViewPager, false);
            ((ImageView) item2.findViewById(R.id.image)).setImageURI(Uri.parse(alexa.guideTimesUp));
            ((TextView) item2.findViewById(R.id.info)).setText(R.string.avs_guide_title_2);
            ((TextView) item2.findViewById(R.id.sub_info)).setText(R.string.avs_guide_info_2);
            pageViews.add(item2);
            View item3 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_avs_guide, mViewPager, false);
            ((ImageView) item3.findViewById(R.id.image)).setImageURI(Uri.parse(alexa.guideWeather));
            ((TextView) item3.findViewById(R.id.info)).setText(R.string.avs_guide_title_3);
            ((TextView) item3.findViewById(R.id.sub_info)).setText(R.string.avs_guide_info_3);
            pageViews.add(item3);
            View item4 = LayoutInflater.from(getContext()).inflate(R.layout.fragment_avs_guide, mViewPager, false);
            ((ImageView) item4.findViewById(R.id.image)).setImageURI(Uri.parse(alexa.guideWifiOff));
            ((TextView) item4.findViewById(R.id.info)).setText(R.string.avs_guide_title_4);
            ((TextView) item4.findViewById(R.id.sub_info)).setText(R.string.avs_guide_info_4);
            pageViews.add(item4);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
