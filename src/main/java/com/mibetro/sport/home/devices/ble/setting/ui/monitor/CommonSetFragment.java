/*
 * Single-number picker screen. Its arguments give the range, starting value, label, title and
 * explanatory texts, which are shown in a NumberPicker and an UnderstandItemView. On save, the
 * picked number goes back to the hosting activity. The presenter has empty attach and detach
 * hooks; all state lives in fields filled in onAttach and read in initView. onValueChange records
 * the latest value, and the save click finishes the activity, adding RESULT_OK with extra
 * "key_param3" only when a non-zero value different from the start was picked.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.UnderstandItemView;
import com.xiaomi.common.util.DensityUtil;

public class CommonSetFragment extends BaseMvpFragment<MvpView, BasePresenter>
        implements MvpView, NumberPicker.OnValueChangeListener {

    @BindView(R.id.settings_bar)
    TitleBar titleBar;

    @BindView(R.id.pick)
    NumberPicker picker;

    @BindView(R.id.understand)
    UnderstandItemView understandItemView;

    /**
     * The default of 180 is replaced in onAttach by the "select" argument, or by 0 if that key is
     * absent.
     */
    private int selectedValue = 180;

    /**
     * Stays 0 until the picker reports a change, and onItemClick treats 0 as no pick.
     */
    private int pickedValue;

    private int minValue;

    private int maxValue;

    private String label;

    private String title;

    private String understandTitle;

    private String understandContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_monitor_common;
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The hooks do nothing, so this screen's logic runs only in the fragment.
        return new BasePresenter<MvpView>(){

            @Override
            protected void onViewAttached() {

            }

            @Override
            protected void onViewDetached() {

            }
        };
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initView(View view) {
        getTitleBarView().setTitle(title);
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setValue(selectedValue);
        picker.setLabel(label);

        // The three sizes are given in dp and converted to pixels before they reach the picker.
        picker.setSizes(DensityUtil.dpToPx(40), DensityUtil.dpToPx(30), DensityUtil.dpToPx(15));
        understandItemView.setTexts(understandTitle, understandContent);
    }

    @Override
    protected void initData() {
        super.initData();
        picker.setOnValueChangedListener(this);

        // Asks the parent not to intercept the touch, so a scrolling container cannot take the
        // drag; returning false lets the picker still handle the touch.
        picker.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (picker.getParent()!=null) {
                    picker.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        pickedValue = newVal;
    }

    @Override
    public void showData(final Object data) {
        MvpUtils.update(this, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, since every argument is read without a check.
        selectedValue = getArguments().getInt("select");
        minValue = getArguments().getInt("min");
        maxValue = getArguments().getInt("max");
        label = getArguments().getString("label");
        title = getArguments().getString("title");

        understandTitle = getArguments().getString("understand_title");
        understandContent = getArguments().getString("understand_content");
    }

    @OnClick(R.id.save)
    public void onItemClick(View view) {
        // 0 means the picker has not reported a value yet
        if (pickedValue == 0 || selectedValue == pickedValue) {
            activity.finish();
            return;
        }

        // For example, with select 30, scrolling to 45 returns 45, while scrolling back to 30
        // finishes with no result set.
        Intent intent = new Intent();
        intent.putExtra("key_param3", pickedValue);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
