/*
 * Consent screen for app startup. initView either leaves at once, when the state manager is
 * already ready or privacy was already accepted, or sets up the consent form with links to the
 * agreement and policy pages and five permission checkboxes. Accepting stores the consent flag and
 * each checkbox state in AppPrefs. It then routes to region selection when no region is stored yet
 * and the config offers at least one server and one region, and to the splash screen otherwise.
 * Cancelling disables tracking and closes the screen, and a returning user who already agreed is
 * routed by the same rule.
 */
package com.mibetro.sport.start.privacy;

import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.secure.prefs.AppPrefs;
import app.tracking.TrackerHelper;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.lib.core.common.util.html.HtmlUtils;
import app.bridge.AppConfigBridge;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.cutout.CutoutManager;
import com.mibetro.sport.app.cutout.CutoutStrategy;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.start.region.RegionSelectFragment;
import com.mibetro.sport.start.splash.SplashActivity;
import com.xiaomi.common.util.DensityUtil;

public class PrivacyActivity extends BaseFragmentActivity {
    private CheckBox recordRadio;
    private CheckBox cameraRadio;
    private CheckBox calendarRadio;
    private View cancelButton;

    private View agreeButton;
    private TextView agreeActionTv;

    private CheckBox contactRadio;

    private CheckBox calllogRadio;

    private TextView titleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initData() {
        super.initData();
        statusBarInitialized = true;
        CutoutManager.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void initView(View view) {
        // When the state manager is already ready, there is nothing to ask and the screen closes
        // without showing the form.
        if (WearableApplication.getInstance().isStateManagerReady()) {
            finish();
            return;
        } else {
            if (AppPrefs.isPrivacyAgree()) {
                // A region is asked for only when none is stored and the config has a non-empty
                // servers list and a non-empty regions list. For example, with a stored region, or
                // with an empty regions list, the user goes straight to splash. Both branches
                // finish this activity.
                if (AppConfigBridge.getInstance().getRegion() == null && AppConfigBridge.getInstance().getAppConfig().servers != null && AppConfigBridge.getInstance().getAppConfig().servers.size() > 0 && AppConfigBridge.getInstance().getAppConfig().regions != null && AppConfigBridge.getInstance().getAppConfig().regions.size() > 0) {
                    goToRegionSelect();
                } else {
                    goToSplash();
                }
                // Returning here skips the view lookups below, so the fields stay null;
                // showPrivacyText and bindButtonActions are not reached on this path.
                return;
            }
            // When a cutout is reported, applyTitlePadding gives the title extra top padding.
            CutoutManager.getInstance().detectCutouts(this, result -> applyTitlePadding(result));
            agreeActionTv = findViewById(R.id.privacy_agree_action_tv);
            cameraRadio = findViewById(R.id.camera_radio);
            calendarRadio = findViewById(R.id.calendar_radio);
            recordRadio = findViewById(R.id.record_radio);

            agreeButton = findViewById(R.id.privacy_agree_btn);
            cancelButton = findViewById(R.id.privacy_cancel_btn);
            calllogRadio = findViewById(R.id.calllog_radio);
            contactRadio = findViewById(R.id.contact_radio);
        }
        // The call log row is shown only above API level O (26), and is hidden at 26 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            findViewById(R.id.privacy_call_log_cl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.privacy_call_log_cl).setVisibility(View.GONE);
        }
        // Both calls read the fields assigned above, so they must come after the findViewById
        // calls.
        showPrivacyText();
        bindButtonActions();
    }

    private void goToRegionSelect() {
        // Opens RegionSelectFragment with an empty argument bundle, so it starts without a
        // preselected region, then finishes this activity so back does not return to consent.
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setFragmentClass(RegionSelectFragment.class);
        builder.setArguments(new Bundle());
        FragmentParams params = builder.build();
        NavigationHelper.getInstance().startFragment(PrivacyActivity.this, params);
        finish();
    }

    private void goToSplash() {
        NavigationHelper.getInstance().startActivity(PrivacyActivity.this, SplashActivity.class);
        finish();
    }

    private void showPrivacyText() {
        // The string resource takes two format arguments, the user agreement URL and the privacy
        // policy URL from the app config. It is parsed as HTML so they become links, and
        // LinkMovementMethod makes those links tappable.
        String h5PrivacyHtml = getString(R.string.privacy_protocol_and_policy_login, AppConfigBridge.getInstance().getAppConfig().h5Url.userProtocol, AppConfigBridge.getInstance().getAppConfig().h5Url.userPolicy);
        agreeActionTv.setText(HtmlUtils.fromHtml(h5PrivacyHtml, true));
        agreeActionTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void applyTitlePadding(CutoutStrategy.CutoutResult result) {
        if (result != null && result.visible) {
            titleTv = findViewById(R.id.privacy_title_tv);
            // A 40 dp top padding moves the title clear of the cutout; nothing changes when the
            // result is null or not visible.
            titleTv.setPadding(0, DensityUtil.dp2px(40.0F), 0, 0);
        }
    }

    /**
     * 绑定按钮事件
     */
    private void bindButtonActions() {
        ClickBinder.bindClick(agreeButton, this::onAgreeClick);
        ClickBinder.bindClick(cancelButton, this::onCancelClick);
    }

    /**
     * 同意按钮点击
     */
    private void onAgreeClick(Object param) throws Exception {
        // 保存隐私政策同意状态
        AppPrefs.setPrivacyAgree(true);

        // 保存各权限的选择
        AppPrefs.setPrivacyCamera(cameraRadio.isChecked());
        // Each checkbox is read at click time, so the stored values are whatever the user left
        // checked when accepting.
        AppPrefs.setPrivacyCalendar(calendarRadio.isChecked());
        AppPrefs.setPrivacyRecord(recordRadio.isChecked());
        AppPrefs.setPrivacyCallLog(calllogRadio.isChecked());
        AppPrefs.setPrivacyContacts(contactRadio.isChecked());

        // 根据当前配置状态进入不同页面
        if (AppConfigBridge.getInstance().getRegion() == null &&
                AppConfigBridge.getInstance().getAppConfig().servers != null &&
                AppConfigBridge.getInstance().getAppConfig().servers.size() > 0 &&
                AppConfigBridge.getInstance().getAppConfig().regions != null &&
                AppConfigBridge.getInstance().getAppConfig().regions.size() > 0) {
            // 需要选择地区
            goToRegionSelect();
        } else {
            // 进入启动页
            goToSplash();
        }
    }

    /**
     * 取消按钮点击
     */
    private void onCancelClick(Object param) throws Exception {
        // Nothing is written to AppPrefs here, so isPrivacyAgree keeps its value and the form is
        // not marked as accepted.
        TrackerHelper.setEnabled(false);

        // 关闭页面
        finish();
    }
}
