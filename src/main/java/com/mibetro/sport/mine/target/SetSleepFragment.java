/*
 * Lets the user pick a sleep target as hours and minutes on a two-column picker, and saves it as
 * total minutes through UserInfoPresenter.submitMeasure. onAttach reads the current target in
 * minutes and the user id. initView splits that target into positions within HOURS and MINUTES. On
 * save, the chosen positions are turned back into minutes and submitted, unless they match a
 * target that came from the arguments. showData then closes the activity with RESULT_OK and the
 * returned sleep value.
 */
package com.mibetro.sport.mine.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.CommonTwoSetPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;

public class SetSleepFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount> {

    /**
     * Hour choices 1 to 23; the picker works with positions in this array, so position i stands
     * for i + 1 hours.
     */
    public static String[] HOURS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Minute choices in steps of 10; a target whose minutes are not in this list starts the minute
     * column at position 0.
     */
    public static String[] MINUTES = {"0", "10", "20", "30", "40", "50"};

    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.picker)
    CommonTwoSetPicker picker;
    @BindView(R.id.save)
    TextView saveView;

    /**
     * Default of 8 hours, kept when the argument is zero or negative.
     */
    private int sleepMinutes = 480;
    /**
     * Only written in onItemClick, right before it is compared and sent.
     */
    private int pickedSleepMinutes = -1;
    private long userId;
    /**
     * Set when no positive target was passed in, which forces save to submit even if the picker
     * still shows the default.
     */
    private boolean useDefault;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initView(View view) {
        // Worked example: 480 gives hour 8 and minute 0, found at positions 7 and 0.
        int hour = sleepMinutes / 60, hourIndex = 0;
        int minute = sleepMinutes % 60, minuteIndex = 0;
        picker.setPickersVisible(true, true);
        // Linear search; when no entry matches, the position stays 0. So 1500 minutes (hour 25)
        // starts on 1 hour, and 485 minutes starts on 8 h 0 min.
        for (int i = 0, size = HOURS.length; i < size; i++) {
            if (Integer.parseInt(HOURS[i]) == hour) {
                hourIndex = i;
                break;
            }
        }
        for (int i = 0, size = MINUTES.length; i < size; i++) {
            if (Integer.parseInt(MINUTES[i]) == minute) {
                minuteIndex = i;
                break;
            }
        }
        // HOURS goes with true and is read back through getCurrentLeftValue; MINUTES goes with
        // false and is read through getCurrentRightValue.
        picker.setPickerValues(HOURS, hourIndex, true);
        picker.setPickerValues(MINUTES, minuteIndex, false);
        picker.setLabelRes(R.string.sleep_data_unit_hour, R.string.unit_min);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        int value = getArguments().getInt("key_param1");
        // Zero or negative keeps the 480 default and sets useDefault.
        if (value > 0) {
            sleepMinutes = value;
        } else {
            useDefault = true;
        }
        userId = getArguments().getLong("key_param2");
    }

    @OnClick({R.id.save})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // 时分  -> 分
                pickedSleepMinutes = Integer.parseInt(HOURS[picker.getCurrentLeftValue()]) * 60 + Integer.parseInt(MINUTES[picker.getCurrentRightValue()]);
                // useDefault forces a submit even when the picker still shows 480, because no
                // target was passed in.
                if (useDefault || sleepMinutes != pickedSleepMinutes) {
                    showDefaultLoading();
                    presenter.submitMeasure(18, pickedSleepMinutes, userId);
                } else {
                    activity.finish();
                    return;
                }
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData() {
        super.initData();
        // No value-change listener is set, since save reads the picker directly; this one only
        // stops the parent from intercepting drags, and returning false leaves the event to the
        // picker.
        picker.setOnTouchListener((view2, event) -> {
            if (picker.getParent() != null) {
                picker.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void showData(MaiUserModel.MaiUserAccount data) {
        dismissLoading();
        // Only a non-null account with userinfo and a non-negative userId closes the page.
        if (null != data && null != data.userinfo && data.userinfo.userId >= 0) {
            sleepMinutes = data.userinfo.sleep;
            Intent intent = new Intent();
            // sleepMinutes is an int, so the receiver must read this extra with getIntExtra.
            intent.putExtra("key_param3", sleepMinutes);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_sleep;
    }

}
