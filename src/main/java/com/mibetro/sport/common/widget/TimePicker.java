/*
 * Lets the user pick a time of day from an hour picker, a minute picker and an AM/PM control that
 * the inflated layout supplies as either a button or a two-value picker. The hour picker shows
 * 0–23 in 24-hour mode and 1–12 otherwise, with isAm holding the half of day. getCurrentHour folds
 * both back into 0–23, and setCurrentHour splits a 0–23 hour back out. Each user change runs
 * through a value listener that may flip isAm or carry a minute wrap into the hour, then refreshes
 * the AM/PM control and reports through notifyTimeChanged. Hour and minute survive recreation
 * through SavedState, and accessibility events speak the time formatted with the locale calendar.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mibetro.sport.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A view for selecting the time of day, in either 24 hour or AM/PM mode.
 */
public class TimePicker extends FrameLayout {

    /**
     * The constructor installs this before it sets the initial time, so the notifications those
     * setters raise go to a listener that does nothing.
     */
    private static final OnTimeChangedListener NO_OP_LISTENER = new OnTimeChangedListener() {

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        }
    };

    /**
     * The callback interface used to indicate the time has been adjusted.
     */
    public interface OnTimeChangedListener {
        /**
         * @param view the view associated with this listener
         * @param hourOfDay The current hour.
         * @param minute The current minute.
         */
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    // state
    private boolean isAm;
    /**
     * Starts false, so the constructor lays the hour picker out as 1–12 with the AM/PM control
     * shown until setIs24HourView changes the mode.
     */
    private boolean is24HourView;

    // ui components
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Exactly one of amPmSpinner and amPmButton is non-null, chosen by the type of the amPm view
     * in the layout, and every AM/PM update checks which one to drive.
     */
    private final NumberPicker amPmSpinner;

    private final Button amPmButton;
    /**
     * AM and PM labels for the default locale, indexed by Calendar.AM (0) and Calendar.PM (1), so
     * isAm maps straight to an index.
     */
    private final String[] amPmStrings;

    /**
     * Replaced whenever the locale changes, and also used as scratch space by
     * onPopulateAccessibilityEvent, which overwrites its hour and minute.
     */
    private Calendar calendar;
    private Locale locale;

    private OnTimeChangedListener onTimeChangedListener;

    /**
     * Tracked apart from View's own enabled flag so setEnabled can skip repeat calls, and
     * isEnabled reports this copy.
     */
    private boolean enabled = true;

    /**
     * @return The current hour in the range (0-23).
     */
    public Integer getCurrentHour() {
        // In AM/PM mode the picker shows 1–12, so % 12 turns 12 into 0: 12 AM gives 0, 12 PM gives
        // 0 + 12 = 12, and 3 PM gives 3 + 12 = 15.
        int currentHour = hourPicker.getValue();
        if (is24Hour()) {
            return currentHour;
        } else if (isAm) {
            return currentHour % 12;
        } else {
            return (currentHour % 12) + 12;
        }
    }

    /**
     * Set the current hour.
     */
    public void setCurrentHour(Integer currentHour) {
        // Null is ignored, and so is a value matching the current hour, in which case the listener
        // is not called.
        if (currentHour == null || currentHour == getCurrentHour()) {
            return;
        }
        if (!is24Hour()) {

            // convert [0,23] ordinal to wall clock display
            if (currentHour >= 12) {
                isAm = false;
                if (currentHour > 12) {
                    currentHour = currentHour - 12;
                }
            } else {
                isAm = true;
                if (currentHour == 0) {
                    currentHour = 12;
                }
            }
            // The AM/PM control is refreshed from isAm before the hour picker moves, while in
            // 24-hour mode isAm is left untouched.
            updateAmPmControl();
        }
        hourPicker.setValue(currentHour);
        notifyTimeChanged();
    }

    /**
     * @return true if this is in 24 hour view else false.
     */
    public boolean is24Hour() {
        return is24HourView;
    }

    public void setHourInvisible(int visibility) {
        hourPicker.setVisibility(visibility);
    }

    /**
     * @param is24HourView True = 24 hour mode. False = AM/PM.
     */
    public void setIs24HourView(Boolean is24HourView) {
        // The Boolean argument is unboxed for this comparison, so passing null throws a
        // NullPointerException.
        if (this.is24HourView == is24HourView) {
            return;
        }
        // cache the current hour before the mode and spinner range change
        int currentHour = getCurrentHour();
        // The mode must flip before updateHourRange and setCurrentHour, since both read is24Hour()
        // to choose the range and the conversion.
        this.is24HourView = is24HourView;
        updateHourRange();
        // set value after spinner range is updated
        setCurrentHour(currentHour);
        // setCurrentHour refreshes the AM/PM control only in AM/PM mode and may return early, so
        // this call is what hides the control when switching to 24-hour mode.
        updateAmPmControl();
    }

    /**
     * Runs the same steps as setIs24HourView: cache the 0–23 hour, switch mode, update the hour
     * range, restore the hour and refresh the AM/PM control.
     */
    public void setIs24HourViewMinute(Boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        // cache the current hour before the mode and spinner range change
        int currentHour = getCurrentHour();
        this.is24HourView = is24HourView;
        updateHourRange();
        // set value after spinner range is updated
        setCurrentHour(currentHour);
        updateAmPmControl();
    }

    /**
     * @return The current minute.
     */
    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * Set the current minute (0-59).
     */
    public void setCurrentMinute(Integer currentMinute) {
        // A matching value returns without notifying, and valid values are 0–59, the range the
        // constructor gives the minute picker.
        if (currentMinute == getCurrentMinute()) {
            return;
        }
        minutePicker.setValue(currentMinute);
        notifyTimeChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing, so the children are touched only on a
        // real change.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        // Only one of the two AM/PM controls exists, chosen in the constructor.
        if (amPmSpinner != null) {
            amPmSpinner.setEnabled(enabled);
        } else {
            amPmButton.setEnabled(enabled);
        }
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Fills the event with the spoken time without dispatching to the child pickers, so they
        // add no text of their own.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates with attachToRoot set to true, so the findViewById calls below find the hour,
        // minute and amPm children inside this view.
        inflater.inflate(R.layout.widget_time_picker, this, true);

        // hour
        hourPicker = findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                // In AM/PM mode a step between 11 and 12, in either direction, crosses noon or
                // midnight, so isAm flips: 11 AM up to 12 becomes 12 PM, and 12 PM down to 11
                // becomes 11 AM. The 12-to-1 wrap needs no flip.
                if (!is24Hour() && ((oldVal == 11 && newVal == 12) || (oldVal == 12 && newVal == 11))) {
                    isAm = !isAm;
                    updateAmPmControl();
                }
                notifyTimeChanged();
            }
        });

        // minute
        minutePicker = findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                int minValue = minutePicker.getMinValue();
                int maxValue = minutePicker.getMaxValue();
                // A wrap from 59 to 0 carries one hour forward and a wrap from 0 to 59 borrows one
                // back, while any other step leaves the hour alone.
                if (oldVal == maxValue && newVal == minValue) {
                    int newHour = hourPicker.getValue() + 1;
                    // Reaching 12 in AM/PM mode crosses noon or midnight, so 11:59 AM rolling to
                    // 12:00 flips to PM.
                    if (!is24Hour() && newHour == 12) {
                        isAm = !isAm;
                        updateAmPmControl();
                    }
                    // Going past the top wraps to the bottom: 12 + 1 = 13 becomes 1 in AM/PM mode,
                    // and 23 + 1 = 24 becomes 0 in 24-hour mode.
                    hourPicker.setValue(newHour > hourPicker.getMaxValue() ? hourPicker.getMinValue() : newHour);
                } else if (oldVal == minValue && newVal == maxValue) {
                    int newHour = hourPicker.getValue() - 1;
                    // Dropping back to 11 crosses noon or midnight, so 12:00 PM rolling back to
                    // 11:59 flips to AM.
                    if (!is24Hour() && newHour == 11) {
                        isAm = !isAm;
                        updateAmPmControl();
                    }
                    // Going below the bottom wraps to the top: 1 - 1 = 0 becomes 12 in AM/PM mode,
                    // and 0 - 1 becomes 23 in 24-hour mode.
                    hourPicker.setValue(newHour < hourPicker.getMinValue() ? hourPicker.getMaxValue() : newHour);
                }
                notifyTimeChanged();
            }
        });

        amPmStrings = new DateFormatSymbols().getAmPmStrings();

        // am/pm
        View amPmView = findViewById(R.id.amPm);
        // The layout decides which AM/PM control is used, and the other field is set to null.
        if (amPmView instanceof Button) {
            amPmSpinner = null;
            amPmButton = (Button) amPmView;
            amPmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    button.requestFocus();
                    // Each click toggles the half of day while the hour picker keeps its value, so
                    // 3 AM becomes 3 PM, which is hour 15.
                    isAm = !isAm;
                    updateAmPmControl();
                    notifyTimeChanged();
                }
            });
        } else {
            amPmButton = null;
            amPmSpinner = (NumberPicker) amPmView;
            amPmSpinner.setMinValue(0);
            amPmSpinner.setMaxValue(1);
            amPmSpinner.setDisplayedValues(amPmStrings);
            amPmSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    picker.requestFocus();
                    // Toggles instead of reading newVal, because with only the values 0 and 1 any
                    // change is a switch.
                    isAm = !isAm;
                    updateAmPmControl();
                    notifyTimeChanged();
                }
            });
        }

        // The hour range and AM/PM visibility are set before the initial time, so setCurrentHour
        // writes into the right range.
        updateHourRange();
        updateAmPmControl();

        // set to current time
        setOnTimeChangedListener(NO_OP_LISTENER);
        // setCurrentHour converts the calendar's 0–23 hour into a picker value and isAm for the
        // current mode.
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));

        // super.isEnabled() reflects the enabled state from XML, while the local flag starts true,
        // so setEnabled(false) is needed to push a disabled state to the children.
        if (!super.isEnabled()) {
            setEnabled(false);
        }

        // If not explicitly specified this view is important for accessibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public int getBaseline() {
        // Aligns this view's baseline with the hour picker's text.
        return hourPicker.getBaseline();
    }

    /**
     * Set the callback that indicates the time has been adjusted by the user.
     *
     * @param onTimeChangedListener the callback.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The calendar is swapped only if the locale differs, and amPmStrings keep the labels read
        // at construction.
        setCurrentLocale(newConfig.locale);
    }

    /**
     * The range matches getCurrentHour's conversion: 0–23 with two-digit labels, or 1–12 with
     * plain numbers.
     */
    private void updateHourRange() {
        if (is24Hour()) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(null);
        }
    }

    /**
     * Set the current locale.
     *
     * @param locale The current locale.
     */
    private void setCurrentLocale(Locale locale) {
        // A matching locale keeps the existing calendar, and the constructor's first call always
        // builds one because this.locale starts as null.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        this.calendar = Calendar.getInstance(locale);
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onInitializeAccessibilityEvent(event);
        }
        event.setClassName(TimePicker.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onInitializeAccessibilityNodeInfo(info);
            info.setClassName(TimePicker.class.getName());
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(final AccessibilityEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onPopulateAccessibilityEvent(event);
        }

        // Picks a 24-hour or 12-hour spoken format to match the on-screen mode.
        final int flags = is24HourView
                ? DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR
                : DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR;
        // Writes the shown hour and minute into the shared calendar so its millis format as the
        // selected time, and the flags leave the date part out of the text.
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());

        String selectedDateUtterance = DateUtils.formatDateTime(getContext(),
                calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The hour is saved in 0–23 form, so it restores correctly whichever mode is active at
        // restore time.
        return new SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState, and any other Parcelable
        // type throws a ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // setCurrentHour splits the saved 0–23 hour back into a picker value and isAm.
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    /**
     * Shows or hides the AM/PM control and updates it to the current half of the day.
     */
    private void updateAmPmControl() {
        if (is24Hour()) {
            if (amPmSpinner != null) {
                amPmSpinner.setVisibility(View.GONE);
            } else {
                amPmButton.setVisibility(View.GONE);
            }
        } else {
            // Calendar.AM is 0 and Calendar.PM is 1, matching both the spinner's 0–1 range and the
            // order of amPmStrings.
            int index = isAm ? Calendar.AM : Calendar.PM;
            if (amPmSpinner != null) {
                amPmSpinner.setValue(index);
                amPmSpinner.setVisibility(View.VISIBLE);
            } else {
                amPmButton.setText(amPmStrings[index]);
                amPmButton.setVisibility(View.VISIBLE);
            }
        }
        // Sent on every refresh, including the one in the constructor.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Notifies the listener, if such, for a change in the time.
     */
    private void notifyTimeChanged() {
        // The accessibility event is sent even when the listener was set to null, in which case
        // only the callback is skipped.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    /**
     * Holds the 0–23 hour and the minute across view recreation.
     */
    private static class SavedState extends BaseSavedState {

        private final int hour;
        private final int minute;

        /**
         * Constructor called from {@link TimePicker#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            // Reads in the same order writeToParcel writes, hour then minute, so the two ints are
            // not swapped.
            super(in);
            hour = in.readInt();
            minute = in.readInt();
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // This order must match the Parcel constructor's reads.
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Reports the current time to the listener, with no carry into the hour.
     */
    void onMinuteChanged() {
        // Only notifies, with none of the hour carry that the minute picker's own listener applies
        // on a wrap.
        notifyTimeChanged();
    }

    /**
     * A value listener that ignores the old and new values and forwards to onMinuteChanged.
     */
    class ForwardingValueListener implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            onMinuteChanged();
        }
    }
}
