/*
 * A header bar that shows the selected date, a shortcut back to today, an add-device button and a
 * device status chip. Its child views come from the XML that contains it and are looked up and
 * wired in onFinishInflate, so bind and updateConnectStatus depend on that step. Dates picked in
 * the calendar dialog and taps on the today shortcut go out through OnDataBarClickListener, while
 * bind notifies nobody. The status code is stored so the spinning icon can be restarted when the
 * view is attached again.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.util.DialogHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.calendarpicker.CalendarDialog;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;

import org.joda.time.LocalDate;

public class DataHeaderView extends ConstraintLayout {

    TextView calendarText;
    TextView dateText;
    ImageView calendarImage;
    ImageView addDeviceImage;
    private OnDataBarClickListener clickListener;
    View connectContainer;
    ImageView connectImage;
    TextView connectText;
    private LocalDate selectedDate;
    /**
     * -1 hides the status chip, and attaching with this value starts no animation.
     */
    private int deviceStatus = -1;
    public Context context;

    public interface OnDataBarClickListener {
        void onDateSelected(LocalDate date);

        void onConnectClick();
    }

    public DataHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Unlike bind, this reports the new date to the listener; with no listener set, the pick is
     * only stored.
     */
    private void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
        if (clickListener != null) {
            clickListener.onDateSelected(selectedDate);
        }
    }

    private void showDatePicker() {
        // Opens at today when no date has been bound yet.
        LocalDate selectDate = selectedDate == null ? LocalDate.now() : selectedDate;
        CalendarDialog timeDialog = new CalendarDialog(getContext(), 0, selectDate, -1);
        timeDialog.setOnDatePickListener(date -> {
            setSelectedDate(date);
        });
        timeDialog.setContentGravity(Gravity.BOTTOM);
        timeDialog.show();
    }

    private void startConnectingAnimation() {
        connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_data_header_device_connecting));
        // Spins around the icon's center at constant speed, one turn every 1.5 seconds, until
        // clearAnimation is called.
        RotateAnimation rotateAnimation = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        connectImage.startAnimation(rotateAnimation);
    }

    public void bind(Context context, LocalDate selectedDate, int deviceStatus) {
        this.selectedDate = selectedDate;
        // Today shows the "current" text, and any other date shows month and day.
        if(DateUtil.isToday(selectedDate)){
            dateText.setText(R.string.data_current);
        }else{
            dateText.setText(DateUtil.formatMonthDay(this.selectedDate));
        }
        // The shortcut appears only when the selected date is not today and shows today's day of
        // month; tapping it reports today to the listener without storing it here.
        if(!DateUtil.isSameDate(selectedDate, LocalDate.now())) {
            calendarText.setVisibility(View.VISIBLE);
            calendarText.setText(String.valueOf(LocalDate.now().getDayOfMonth()));
        }else {
            calendarText.setText("");
            calendarText.setVisibility(View.GONE);
        }
        updateConnectStatus(deviceStatus);
    }

    public void updateConnectStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
        // 2 and 5 show the connected icon with the device name, 1 and 4 spin the connecting icon
        // with connecting or syncing text, 0 and 3 show the disconnected icon with not-connected
        // or sync-failure text, and -1 hides the chip; any other value is stored but leaves the
        // chip unchanged.
        if (deviceStatus == 2) {
            connectContainer.setVisibility(VISIBLE);
            // A spin started for code 1 or 4 must be cleared first, or the static icon would keep
            // rotating.
            connectImage.clearAnimation();
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_data_header_device_connected));
            String deviceName = DataFormatUtil.getDeviceName();
            // A null or empty device name becomes empty text.
            connectText.setText(TextUtils.isEmpty(deviceName)?"":deviceName);
        } else if (deviceStatus == 1) {
            connectContainer.setVisibility(VISIBLE);
            startConnectingAnimation();
            connectText.setText(context.getString(R.string.device_status_connecting));
        } else if (deviceStatus == 0) {
            connectContainer.setVisibility(VISIBLE);
            connectImage.clearAnimation();
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_data_header_device_disconnected));
            connectText.setText(context.getString(R.string.device_status_not_connected));
        } else if (deviceStatus == 4) {
            connectContainer.setVisibility(VISIBLE);
            startConnectingAnimation();
            connectText.setText(context.getString(R.string.device_status_syncing));
        } else if (deviceStatus == 3) {
            connectContainer.setVisibility(VISIBLE);
            connectImage.clearAnimation();
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_data_header_device_disconnected));
            connectText.setText(context.getString(R.string.device_status_sync_failure));
        } else if (deviceStatus == 5) {
            connectContainer.setVisibility(VISIBLE);
            connectImage.clearAnimation();
            connectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_data_header_device_connected));
            String deviceName = DataFormatUtil.getDeviceName();
            connectText.setText(TextUtils.isEmpty(deviceName)?"":deviceName);
            connectText.setText(deviceName);
        } else if(deviceStatus == -1){
            connectContainer.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow clears the animation, so the two spinning states restart it here
        // when the view returns to a window.
        if (deviceStatus == 1) {
            startConnectingAnimation();
            connectText.setText(context.getString(R.string.device_status_connecting));
        } else if (deviceStatus == 4) {
            startConnectingAnimation();
            connectText.setText(context.getString(R.string.device_status_syncing));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless rotation while the view is off the window.
        connectImage.clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        connectContainer = findViewById(R.id.connect_container);
        connectImage = findViewById(R.id.connect_img);
        connectText = findViewById(R.id.connect_txt);
        dateText = findViewById(R.id.txt_data_date);
        addDeviceImage = findViewById(R.id.iv_add_device);
        calendarText = findViewById(R.id.txt_select_calendar);
        calendarImage = findViewById(R.id.img_calendar_show);
        // The calendar icon opens the picker, and the chosen date then goes through
        // setSelectedDate.
        calendarImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDatePicker();
            }
        });
        calendarText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onDateSelected(LocalDate.now());
                }
            }
        });
        connectContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener != null) {
                    clickListener.onConnectClick();
                }
            }
        });
        addDeviceImage.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The add-device menu is anchored to this icon.
                DialogHelper.showAddDeviceMenu(addDeviceImage);
            }
        });
    }

    public void setOnDataBarClickListener(OnDataBarClickListener onDataBarClickListener) {
        // Replaces any earlier listener; passing null turns off the date and connect callbacks.
        clickListener = onDataBarClickListener;
    }
}
