/*
 * Lets the user set a stand target in hours, from 1 to 24, on a number picker, and saves it
 * through UserInfoPresenter.submitMeasure. onAttach reads the current target and the user id,
 * initView places the picker there, and onValueChange records each pick. Save closes the activity
 * at once when nothing was picked or the value is unchanged; otherwise it shows loading and
 * submits. showData then closes the activity with RESULT_OK and the returned validStand.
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

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.mine.userinfo.UserInfoPresenter;
import com.xiaomi.common.util.DensityUtil;

public class SetStandFragment extends BaseMvpFragment<MvpView, UserInfoPresenter> implements MvpView<MaiUserModel.MaiUserAccount>,
        NumberPicker.OnValueChangeListener {

    @BindView(R.id.settings_bar)
    TitleBar titleBar;
    @BindView(R.id.pick)
    NumberPicker picker;
    @BindView(R.id.save)
    TextView saveView;
    /**
     * Picker start; onAttach always overwrites it, with 0 when key_param1 is absent.
     */
    private int standHours = 12;
    /**
     * 0 until the picker moves; save reads 0 as no pick.
     */
    private int pickedStand;
    private long userId;

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Stored unscaled, so the saved number equals the row shown.
        pickedStand = newVal;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initView(View view) {
        // Range 1 to 24 with no formatter, so rows display their own values.
        picker.setMaxValue(24);
        picker.setMinValue(1);
        picker.setValue(standHours);
        picker.setLabel(getString(R.string.target_stand_label));
        picker.setTextSizes(DensityUtil.dpToPx(40), DensityUtil.dpToPx(30), DensityUtil.dpToPx(15));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getInt has no default here, so a missing key gives 0 rather than keeping the 12 above.
        standHours = getArguments().getInt("key_param1");
        userId = getArguments().getLong("key_param2");
    }

    @OnClick({R.id.save})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // No pick, or a pick equal to the stored target, closes the page without a
                // request.
                if (pickedStand == 0 || standHours == pickedStand) {
                    activity.finish();
                    return;
                }
                showDefaultLoading();
                presenter.submitMeasure(9, pickedStand, userId);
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
                // Stops the parent from intercepting the drag; returning false still lets the
                // picker handle the event.
                if (picker.getParent() != null) {
                    picker.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void showData(MaiUserModel.MaiUserAccount data) {
        dismissLoading();
        // Only a non-null account with userinfo and a non-negative userId closes the page;
        // otherwise it stays open after loading is dismissed.
        if (null != data && null != data.userinfo && data.userinfo.userId >= 0) {
            standHours = data.userinfo.validStand;
            Intent intent = new Intent();
            // standHours is an int, so the receiver must read this extra with getIntExtra.
            intent.putExtra("key_param3", standHours);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_target_set_stand;
    }

}
