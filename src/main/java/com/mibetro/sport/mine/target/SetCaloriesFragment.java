/*
 * Lets the user choose a daily calorie target on a number picker whose rows stand for multiples of
 * 50, and shows a derived one-decimal figure in text1. The target is saved through
 * UserInfoPresenter.submitMeasure. onAttach reads the current target and user id from the
 * arguments, initView positions the picker from that target, and onValueChange records each pick
 * and refreshes text1. Save closes the activity at once when nothing changed; otherwise it shows
 * loading and submits. showData, the MvpView callback, then closes the activity with RESULT_OK and
 * the returned activeCalories. The question icon opens SetCaloriesQuestionFragment on the back
 * stack.
 */
package com.mibetro.sport.mine.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.xiaomi.common.util.DensityUtil;

public class SetCaloriesFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount>, NumberPicker.OnValueChangeListener {

    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.pick)
    NumberPicker picker;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.save)
    TextView saveView;
    /**
     * Starting target; onAttach overwrites it with the key_param1 argument, which getInt returns
     * as 0 when the key is absent.
     */
    private int targetCalories = 300;
    /**
     * Stays 0 until the picker reports a change, and save treats 0 as nothing picked.
     */
    private int pickedCalories = 0;
    private long userId;

    /**
     * Divides by 10 as a double, so callers pass ten times the figure to show: 8 is displayed as
     * 0.8.
     */
    private void showCaloriesValue(int value) {
        text1.setText(String.valueOf((double) value / 10));
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected MvpView<MaiUserModel.MaiUserAccount> createView() {
        return this;
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each picker row is worth 50 calories, matching the formatter set in initView, so row 6
        // gives 300.
        pickedCalories = newVal * 50;
        // Worked example: 300 / 360 = 0.833, times 10 is 8.33, rounded to 8 and shown as 0.8.
        showCaloriesValue(Math.round((float) pickedCalories / 360 * 10));
    }

    @Override
    protected void initView(View view) {
        // Rows 2 to 102 are displayed by the formatter below as 100 to 5100.
        picker.setMaxValue(102);
        picker.setMinValue(2);
        // Integer division drops any remainder, so a target of 320 starts on row 6, which shows
        // 300.
        picker.setValue(targetCalories / 50);
        picker.setLabel(getString(R.string.target_calories_label));
        picker.setLabelTextSize(DensityUtil.dpToPx(10));
        picker.setFormatter(value -> String.valueOf(value * 50));
        picker.setTextSizes(DensityUtil.dpToPx(40), DensityUtil.dpToPx(30), DensityUtil.dpToPx(15));
        // Fills text1 for the starting target, since onValueChange only fires once the picker
        // moves.
        showCaloriesValue(Math.round((float) targetCalories / 360 * 10));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        targetCalories = getArguments().getInt("key_param1");
        userId = getArguments().getLong("key_param2");
    }

    @OnClick({R.id.save, R.id.question_icon})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // No pick, or a pick equal to the stored target, closes the page without a
                // request. A target that is not a multiple of 50 can never equal a pick, so any
                // move of the picker then leads to a submit.
                if (pickedCalories == 0 || targetCalories == pickedCalories) {
                    activity.finish();
                    return;
                }
                showDefaultLoading();
                presenter.submitMeasure(3, pickedCalories, userId);
                break;
            case R.id.question_icon:
                FragmentParams.Builder builder = new FragmentParams.Builder();
                builder.setFragmentClass(SetCaloriesQuestionFragment.class);
                builder.setArguments(null);
                builder.setAddToBackStack(true);
                FragmentParams fragmentParams = builder.build();
                NavigationHelper.getInstance().startFragment(getContext(), fragmentParams);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        picker.setOnValueChangedListener(this);
        picker.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the parent from intercepting the drag so the picker scrolls instead of its
                // container; returning false still lets the picker handle the event itself.
                if (picker.getParent() != null) {
                    picker.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void showData(MaiUserModel.MaiUserAccount data) {
        dismissLoading();
        // Only a non-null account with userinfo and a non-negative userId closes the page;
        // otherwise loading is dismissed and the screen stays open.
        if (null != data && null != data.userinfo && data.userinfo.userId >= 0) {
            targetCalories = data.userinfo.activeCalories;
            Intent intent = new Intent();
            // targetCalories is an int, so this puts an int extra that the receiver must read with
            // getIntExtra.
            intent.putExtra("key_param3", targetCalories);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_set_calories;
    }

}
