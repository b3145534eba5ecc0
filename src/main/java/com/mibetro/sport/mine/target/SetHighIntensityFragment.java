/*
 * Lets the user set a high-intensity target in minutes on a picker limited to 30 to 90, and saves
 * it through UserInfoPresenter.submitMeasure. onAttach reads the current value and the user id,
 * initView puts the picker at that value, and onValueChange copies each pick into pickedMinutes.
 * Save closes the activity at once when nothing was picked or the value is unchanged; otherwise it
 * shows loading and submits. showData then closes the activity with RESULT_OK and the returned
 * highIntensity.
 */
package com.mibetro.sport.mine.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.xiaomi.common.util.DensityUtil;

public class SetHighIntensityFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount>,
        NumberPicker.OnValueChangeListener {

    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.pick)
    NumberPicker picker;

    /**
     * Starting value; onAttach replaces it only with a non-zero argument.
     */
    private long highIntensityMinutes = 30;
    /**
     * 0 until the picker changes, which save reads as no pick.
     */
    private long pickedMinutes;
    private long userId;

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
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stores the raw picker value; unlike the calories screen, no scaling is applied.
        pickedMinutes = newVal;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initView(View view) {
        picker.setMaxValue(90);
        picker.setMinValue(30);
        picker.setIncreaseValue(10);
        picker.setValue((int) highIntensityMinutes);
        picker.setLabel(getString(R.string.common_minute));
        picker.setTextSizes(DensityUtil.dpToPx(40), DensityUtil.dpToPx(30), DensityUtil.dpToPx(15));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing key yields 30 and a stored 0 is ignored, so the field stays at 30 in both
        // cases.
        long value = getArguments().getLong("key_param1", 30);
        if (value != 0) {
            highIntensityMinutes = value;
        }
        userId = getArguments().getLong("key_param2");
    }

    @OnClick({R.id.save})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // An unchanged or absent pick closes the page without sending a request.
                if (pickedMinutes == 0 || highIntensityMinutes == pickedMinutes) {
                    activity.finish();
                    return;
                }
                showDefaultLoading();
                presenter.submitMeasure(24, pickedMinutes, userId);
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData() {
        super.initData();
        picker.setOnValueChangedListener(this);
        // Keeps the parent from intercepting drags on the picker; returning false leaves the event
        // to the picker.
        picker.setOnTouchListener((view, event) -> {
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
        // Only a non-null account with userinfo and a non-negative userId closes the page;
        // otherwise the screen stays open after loading is dismissed.
        if (null != data && null != data.userinfo && data.userinfo.userId >= 0) {
            highIntensityMinutes = data.userinfo.highIntensity;
            Intent intent = new Intent();
            // highIntensityMinutes is a long, so this puts a long extra; the receiver must read it
            // with getLongExtra, not getIntExtra.
            intent.putExtra("key_param3", highIntensityMinutes);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_set_high_intensity;
    }

}
