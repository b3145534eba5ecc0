/*
 * Shows and edits the user's maximum heart rate together with an auto-measure switch. onAttach
 * reads the starting rate and switch state from the arguments, and initView renders them. Turning
 * the switch computes an age-based estimate and submits it through UserInfoPresenter. With auto
 * off, tapping the rate opens a picker dialog from 100 to 220 whose confirmed value is submitted.
 * Both submit paths mark the activity result OK, and showData applies the returned account,
 * refreshes the label and posts UserProfileChangeEvent.
 */
package com.mibetro.sport.mine.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.event.UserProfileChangeEvent;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.core.api.model.MaiUserModel.MaiUserAccount;
import com.mibetro.sport.core.api.model.MaiUserModel.UserProfile;

import org.greenrobot.eventbus.EventBus;

public class HeartRateFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserAccount> {

    @BindView(R.id.heart_rate_bar)
    TitleBar titleBar;
    @BindView(R.id.max_heart_rate_view)
    SetRightArrowView maxRateView;
    @BindView(R.id.auto_measure_view)
    SetSwitchView autoMeasureView;

    /**
     * Holds the left picker column's latest value and is read only when the dialog is confirmed.
     */
    private int selectedHeartRate;
    /**
     * 0 means auto-measure is on, and any other value, including the -1 default, shows the switch
     * off.
     */
    private int autoMeasureState = -1;
    /**
     * Displayed until onAttach's argument or a positive value from showData replaces it.
     */
    private int maxHeartRate = 192;
    private CommonDialog heartRateDialog;
    private CommonTwoSetPicker picker;

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initView(View view) {
        // The plural form is chosen by the rate itself, and the formatted string then gets the
        // number inserted.
        maxRateView.setRightValue(String.format(
                getResources().getQuantityString(R.plurals.unit_heart_rate_space, maxHeartRate),
                maxHeartRate));
        // When auto-measure is on the arrow is hidden, which matches onMaxRateClicked refusing to
        // open the picker while the switch is checked.
        if (autoMeasureState == 0) {
            autoMeasureView.setChecked(true);
            maxRateView.setArrowShow(false);
        } else {
            autoMeasureView.setChecked(false);
            maxRateView.setArrowShow(true);
        }
        autoMeasureView.getSwitch().setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked, ISwitchButton switchView) {

                UserProfile userProfile = UserInfoStore.getInstance().getUserProfile();
                // Estimated maximum heart rate from the user's age
                final double M = 203.7;
                final double L = 0.033;
                final double L1 = 104.3;
                // The age is derived from the birthday in the locally stored profile, so that
                // profile must have one.
                int age = AppUtils.getAgeInYears(AppUtils.parseDate(userProfile.birthday));
                // 2.71828 stands for e. At age 30, 0.033 × (30 − 104.3) = −2.452, e^−2.452 ≈
                // 0.0861 and a ≈ 1.0861, so 203.7 / 1.0861 ≈ 187.55, which the int cast truncates
                // to 187.
                double a = 1 + Math.pow(2.71828, L * ((double) age - L1));
                int max = (int) (M / a);
                // The estimate is sent whether the switch was turned on or off, along with the new
                // switch state and the profile id.
                presenter.submitUserInfo(
                            2,
                            max,
                            "",
                            -1,
                            isChecked,
                            null,
                            userProfile.id,
                            false);
                // Marks the activity result OK so its caller can see that the settings changed.
                activity.setResult(Activity.RESULT_OK);
                // The arrow mirrors the switch: it is visible only while manual picking is
                // allowed.
                maxRateView.setArrowShow(!isChecked);
            }
        });
        // Taps on the rate row go to onMaxRateClicked.
        ClickBinder.bind(maxRateView, o -> onMaxRateClicked(o));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void showData(MaiUserAccount data) {
        dismissLoading();
        if (data != null
                && data.userinfo != null) {
            final UserProfile userProfile = data.userinfo;
            // A zero or negative rate from the server is ignored, and the previous value is kept.
            if (userProfile.maxHeartRate > 0) {
                maxHeartRate = userProfile.maxHeartRate;
            }
            // Re-derives the stored state from the switch so that later null results compare
            // against the latest confirmed state.
            autoMeasureState = autoMeasureView.isChecked() ? 0 : 1;
            // This label uses the %d%s pattern with the common unit plural, not the spaced format
            // used in initView.
            maxRateView.setRightValue(String.format("%d%s",
                    maxHeartRate,
                    getResources().getQuantityString(
                        R.plurals.common_unit_heart_rate,
                        maxHeartRate)));
            // Broadcasts that the profile changed so other subscribers can refresh.
            EventBus.getDefault().post(new UserProfileChangeEvent());
        } else {
            // When no account comes back and the confirmed state is not 0, a checked switch is
            // turned back off.
            if (autoMeasureState != 0) {
                if (autoMeasureView.isChecked()) {
                    autoMeasureView.setChecked(false);
                }
            }
        }
    }

    private void onMaxRateClicked(Object o) throws Exception {
        // The picker opens only while auto-measure is off and starts at the current rate.
        if (!autoMeasureView.isChecked()) {
            showPicker(maxHeartRate);
        }
    }

    private void onPickerValueChanged(CommonTwoSetPicker shost, int leftValue, int rightValue) {
        // Only the left column is shown, so the right value is ignored.
        selectedHeartRate = leftValue;
    }

    private void onPickerConfirmed(DialogInterface dialog, int which) {
        // Confirming the current rate again sends no request and shows no loading.
        if (selectedHeartRate == maxHeartRate) {
            return;
        }
        // The loading indicator is dismissed in showData when the presenter replies.
        showDefaultLoading();
        final UserProfile userProfile = UserInfoStore.getInstance().getUserProfile();
        presenter.submitUserInfo(
                2,
                selectedHeartRate,
                "",
                -1,
                autoMeasureView.isChecked(),
                null,
                userProfile.id,
                false);
        activity.setResult(Activity.RESULT_OK);
    }

    private void showPicker(int value) {
        // The picker and dialog are built on first use and then reused, so later calls only reset
        // the picker's range and value.
        if (heartRateDialog == null) {
            picker = new CommonTwoSetPicker(activity);
            picker.setLabels(
                    getResources().getQuantityString(R.plurals.common_unit_heart_rate, 1), "");
            picker.setPickersVisible(true, false);
            picker.setOnValueChangedListener((picker, oldVal, newVal) -> onPickerValueChanged(picker, oldVal, newVal));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            picker.setLayoutParams(layoutParams);
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(R.string.user_max_heart_rate);
            builder.setContentView(picker);
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onPickerConfirmed(dialog, which));
            builder.setNegativeButton(R.string.common_cancel, null);
            heartRateDialog = builder.build();
        }
        // Each time it opens, the picker is reset to the range 100 to 220, starting at the given
        // value.
        picker.setPickerValue(100, 220, value, true);
        heartRateDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before attach. Missing keys fall back to 192 and -1.
        maxHeartRate = getArguments().getInt("key_param1", 192);
        autoMeasureState = getArguments().getInt("key_param2", -1);
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

}
