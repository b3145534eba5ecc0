/*
 * Time-of-day picker screen that returns an hour and minute to the hosting activity, limited to
 * one side of an existing range. Its arguments give the range start and end, the initial
 * selection, the texts and a "start" flag. onTimeChanged records the selection, and the save click
 * checks it. When "start" is true, the pick must fall between 00:00 and the range end; otherwise
 * it must fall between the range start and 24:00, as judged by DateUtil.isTimeInRange. An
 * out-of-range pick shows a toast and keeps the screen open, while a valid one returns
 * "key_param1" and "key_param2" with RESULT_OK.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TimePicker;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.view.UnderstandItemView;
import com.xiaomi.common.util.DateUtil;

public class CommonTwoSetFragment extends BaseMvpFragment<MvpView, BasePresenter>
        implements MvpView, TimePicker.OnTimeChangedListener {

    @BindView(R.id.settings_bar)
    TitleBar titleBar;

    @BindView(R.id.pick)
    TimePicker picker;

    @BindView(R.id.understand)
    UnderstandItemView understandItemView;

    private int startHour;

    private int startMinute;

    private int endHour;

    private int endMinute;

    /**
     * Starts from the "select_hour" argument and is overwritten by every onTimeChanged call.
     */
    private int selectedHour;

    private int selectedMinute;

    private String title;

    private String understandTitle;

    private String understandContent;

    /**
     * True when the start of the range is being edited, which sets the lower bound to 00:00 and
     * the upper bound to the range end.
     */
    private boolean isStart;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_monitor_two_common;
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(){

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
        // In 24-hour mode, the hours returned run from 0 to 23, the same scale the range strings
        // below are built on.
        picker.setIs24HourView(Boolean.TRUE);
        // The picker opens at select_hour/select_minute. The selection is overwritten as soon as
        // onTimeChanged fires.
        picker.setCurrentHour(selectedHour);
        picker.setCurrentMinute(selectedMinute);
        understandItemView.setTexts(understandTitle, understandContent);
    }

    @Override
    protected void initData() {
        super.initData();
        picker.setOnTimeChangedListener(this);
        // Stops parent containers from taking the drag; returning false lets the picker still
        // handle the touch.
        picker.setOnTouchListener((v, event) -> onPickerTouch(v, event));
    }

    private boolean onPickerTouch( View v, MotionEvent event) {
        if (picker.getParent()!=null) {
            picker.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public void showData(final Object data) {
        MvpUtils.update(this, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        startHour = getArguments().getInt("start_hour");
        startMinute = getArguments().getInt("start_minute");
        endHour = getArguments().getInt("end_hour");
        endMinute = getArguments().getInt("end_minute");
        selectedHour = getArguments().getInt("select_hour");
        selectedMinute = getArguments().getInt("select_minute");
        title = getArguments().getString("title");
        understandTitle = getArguments().getString("understand_title");
        understandContent = getArguments().getString("understand_content");
        isStart = getArguments().getBoolean("start");
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        selectedHour = hourOfDay;
        selectedMinute = minute;
    }

    @OnClick(R.id.save)
    public void onItemClick(View view) {
        // A pick equal to the range start finishes without a result, whichever side is being
        // edited.
        if (startHour == selectedHour && startMinute == selectedMinute) {
            activity.finish();
            return;
        }

        // The parts are not zero-padded. For example, with isStart false and a start of 7:05, the
        // lower bound is built as "7:5".
        String start = isStart ? "00:00" : startHour + ":" + startMinute;
        String end = isStart ? endHour + ":" + endMinute : "24:00";

        // For example, with isStart true, a range end of 7:00 and a pick of 6:30, "6:30" is
        // checked against "00:00" and "7:0".
        if (!DateUtil.isTimeInRange(selectedHour + ":" + selectedMinute, start, end)) {
            Toast.makeText(getContext(), R.string.monitor_sedentary_setting_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        // The hour goes under "key_param1" and the minute under "key_param2", both as ints.
        intent.putExtra("key_param1", selectedHour);
        intent.putExtra("key_param2", selectedMinute);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
