/*
 * Shows the Alexa voice service page for one wearable device and passes the user's actions to an
 * AvsPresenter built for that device. onAttach resolves the device from the argument bundle, and
 * onFirstVisible then calls the presenter's onAuthorizeClicked. The AvsView callbacks
 * showAuthState and showAuthCode update the page: the first either reveals the signed-in sections
 * or opens AvsAuthFragment, and the second stores and displays the current language. The logout
 * and language rows open dialogs that act on the device's Alexa session or on the presenter.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.util.AppUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.xiaomi.common.util.ToastUtil;

import java.util.Objects;

public class AvsFragment extends BaseMvpFragment<AvsView, AvsPresenter> implements AvsView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.sub_info)
    TextView mSubInfo;

    @BindView(R.id.exmaples)
    View mExmaples;

    @BindView(R.id.info_container)
    View mInfoContainer;

    @BindView(R.id.language_container)
    View mLanguageContainer;

    @BindView(R.id.language)
    TextView mLanguageTV;

    @BindView(R.id.language_container_separatorLine)
    View mLanguageContainerSeparatorLine;

    /**
     * Kept so that a later logout tap can dismiss a dialog that is still showing before a new one
     * is built.
     */
    private CommonDialog logoutDialog;

    /**
     * Resolved in onAttach from the id under key_param1; read by the logout checks and passed to
     * AvsPresenter in createPresenter.
     */
    private WearDeviceModel device;

    /**
     * Language code that both selection loops match against R.array.language_keys; it starts as
     * en-US and only a non-empty code in showAuthCode replaces it.
     */
    private String languageCode = "en-US";


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Runs after the base class's own first-visible handling.
        presenter.onAuthorizeClicked();
    }

    @Override
    public void onAttach(Context context) {
        // The device is assigned before super.onAttach runs, so it is already set during any
        // base-class work there; a missing arguments bundle makes requireNonNull throw
        // NullPointerException.
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        String deviceId = arguments.getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        super.onAttach(context);
    }

    @OnClick({R.id.logout, R.id.language_container})
    public void onClick(View v) {
        if (v.getId() == R.id.logout) {
            // Logout is sent only when the device is both active and paired; otherwise a toast
            // is shown and nothing else happens.
            if (!device.isActive() || !device.isPaired()) {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
                return;
            }
            // Keeps at most one logout dialog open: a showing one is dismissed before the next one
            // replaces it.
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(R.string.avs_auth_logout_alert_title);
            builder.setMessage(R.string.avs_auth_logout_alert_message);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.common_cancel, null);
            // Confirm logs the device's Alexa session out and then finishes the whole host
            // activity, not just this page.
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                device.getAlexaSession().logoutAccount();
                activity.finish();
            });
            logoutDialog = builder.create();
            logoutDialog.show();
        } else if (v.getId() == R.id.language_container) {
            String[] languageNames = getResources().getStringArray(R.array.language_names);
            String[] languageCodes = getResources().getStringArray(R.array.language_keys);
            // The loop has no break, so the last matching key wins; with unique keys that is the
            // only match, e.g. a code at index 3 preselects row 3.
            int selected = 0;
            for (int i = 0; i < languageCodes.length; i++) {
                if (languageCodes[i].equals(languageCode)) {
                    selected = i;
                }
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(R.string.avs_language);
            // Picking a row dismisses the dialog and passes that row's code to bindAccount;
            // languageCode is not changed here, because only showAuthCode writes it.
            builder.setSingleChoiceItems(languageNames, selected, (dialog, which) -> {
                dialog.dismiss();
                presenter.bindAccount(languageCodes[which]);
            });
            builder.create().show();
        }
    }

    @Override
    public void showAuthState(boolean isLogined) {
        // Signed in: the examples, info, language row and its separator become visible, and then
        // the access token is requested.
        if (isLogined) {
            mTitleBar.setSubtitle(R.string.device_status_connected);
            mExmaples.setVisibility(View.VISIBLE);
            mInfoContainer.setVisibility(View.VISIBLE);
            mLanguageContainer.setVisibility(View.VISIBLE);
            mLanguageContainerSeparatorLine.setVisibility(View.VISIBLE);
            presenter.fetchAccessToken();
        } else {
            // Not signed in: opens AvsAuthFragment with the device id under key_param1, the same
            // key this fragment's onAttach reads, and calls setLoadEveryTime(true) on this page.
            Bundle args = new Bundle();
            args.putString("key_param1", device.getDid());
            openPageInHost(AvsAuthFragment.class, args);
            setLoadEveryTime(true);
        }

    }

    @Override
    public void showAuthCode(String code) {
        // A null or empty code keeps the previous value, so the label shows en-US or the last code
        // set.
        if (!TextUtils.isEmpty(code)) {
            languageCode = code;
        }
        String[] languageNames = getResources().getStringArray(R.array.language_names);
        String[] languageCodes = getResources().getStringArray(R.array.language_keys);
        // falls back to the first language when the code is not listed
        int selected = 0;
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(languageCode)) {
                selected = i;
            }
        }
        // language_names and language_keys are indexed in parallel, so both arrays must list the
        // languages in the same order and length.
        mLanguageTV.setText(languageNames[selected]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avs;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View layout) {
        // The clickable span starts at the first place the app name occurs in the formatted text;
        // e.g. a 12-character name found at offset 20 makes characters 20 to 31 clickable.
        String app = getString(R.string.avs_alexa_app);
        String info = getString(R.string.avs_guide_after_login_info_2, app);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openAlexaApp(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link look with the highlight colour, bold type and no
                // underline.
                ds.setColor(getResources().getColor(R.color.color_alexa_highLight));
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        SpannableString spStr = new SpannableString(info);
        int index = info.indexOf(app);
        spStr.setSpan(clickableSpan, index, index + app.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSubInfo.setText(spStr);
        // LinkMovementMethod routes taps on the text to the span, and the transparent highlight
        // hides the pressed-state background.
        mSubInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mSubInfo.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected AvsView createView() {
        // Returns the fragment itself through getMvpView.
        return getMvpView();
    }

    @Override
    protected AvsPresenter createPresenter() {
        return new AvsPresenter(device);
    }

    protected AvsView getMvpView() {
        return this;
    }

    @Override
    public void showData(Object o) {
        // Hands incoming data to MvpUtils.update with this fragment as the target.
        MvpUtils.update(this, o);
    }
}
