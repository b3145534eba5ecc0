/*
 * Combines three NumberPicker columns from an inflated layout into one control that reports all
 * three values together. Each column's change callback, and each programmatic update through
 * setPickerValueAndNotify, leads to notifyValueChanged. That method fires an accessibility event
 * and then passes the current left, center and right values to the single listener. Styled
 * attributes read at construction decide whether the columns wrap their content with custom text
 * sizes or keep their layout width with a background. Enabled state lives in its own flag and is
 * pushed down to every column.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;

public class CommonThirdSetPicker
        extends FrameLayout {

    private ValueChangedListener valueListener;

    /**
     * Backs isEnabled. It starts true, so a setEnabled(false) from the constructor gets past the
     * equality guard.
     */
    private boolean enabledFlag = true;

    public CommonThirdSetPicker(Context context) {
        this(context, null);
    }

    public CommonThirdSetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final NumberPicker leftPicker;
    private final NumberPicker centerPicker;
    private final NumberPicker rightPicker;

    private void onLeftValueChanged(NumberPicker picker, int oldVal, int newVal) {
        notifyValueChanged();
    }

    private void onCenterValueChanged(NumberPicker picker, int oldVal, int newVal) {
        notifyValueChanged();
    }

    private void onRightValueChanged(NumberPicker picker, int oldVal, int newVal) {
        notifyValueChanged();
    }

    /**
     * The accessibility event is sent even when no listener is set.
     */
    private void notifyValueChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (valueListener != null) {
            valueListener.onValueChanged(this, getCurrentLeftValue(), getCurrentCenterValue(), getCurrentRightValue());
        }
    }


    public int getCurrentCenterValue() {
        return centerPicker.getValue();
    }

    public int getCurrentLeftValue() {
        return leftPicker.getValue();
    }

    public int getCurrentRightValue() {
        return rightPicker.getValue();
    }

    public void setPickerValue(int minValue, int maxValue, int value, Position position) {
        setPickerValueAndNotify(minValue, maxValue, value, position, true);
    }

    /**
     * With needNotify false, a caller can reprogram a column without a callback.
     */
    public void setPickerValueAndNotify(int minValue, int maxValue, int value, Position position,
                                        boolean needNotify) {
        NumberPicker picker = null;
        switch (position) {
            case left:
                // The left column compares only the value, so a call that changes just its range
                // does nothing. Center and right also reapply when min or max differ. Example:
                // center at 1..31 showing 15, called with (1, 30, 15, center), is reapplied and
                // notified. Left showing 5, called with (0, 99, 5, left), is left untouched.
                if (value != getCurrentLeftValue()) {
                    picker = leftPicker;
                }
                break;
            case center:
                if (value != getCurrentCenterValue() || maxValue != centerPicker.getMaxValue()
                        || minValue != centerPicker.getMinValue()) {
                    picker = centerPicker;
                }
                break;
            case right:
                if (value != getCurrentRightValue() || maxValue != rightPicker.getMaxValue()
                        || minValue != rightPicker.getMinValue()) {
                    picker = rightPicker;
                }
                break;
        }
        if (null != picker) {
            // Drops any displayed-value strings before the new numeric range goes in. Max is set
            // before min, and the value last.
            picker.setDisplayedValues(null);
            picker.setMaxValue(maxValue);
            picker.setMinValue(minValue);
            picker.setValue(value);
            if (needNotify) {
                notifyValueChanged();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabledFlag;
    }

    /**
     * A resource id of 0 keeps that column's current label.
     */
    public void setLabels(@StringRes int leftLabelRes, @StringRes int centerLabelRes,
                          @StringRes int rightLabelRes) {
        if (leftLabelRes != 0)
            leftPicker.setLabel(getContext().getString(leftLabelRes));
        if (centerLabelRes != 0)
            centerPicker.setLabel(getContext().getString(centerLabelRes));
        if (rightLabelRes != 0)
            rightPicker.setLabel(getContext().getString(rightLabelRes));
    }

    public void setPickersVisible(boolean hasLeft, boolean hasCenter, boolean hasRight) {
        // GONE rather than INVISIBLE, so hidden columns give up their space.
        leftPicker.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        centerPicker.setVisibility(hasCenter ? View.VISIBLE : View.GONE);
        rightPicker.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A repeat call with the same state returns early and touches no column.
        if (enabledFlag == enabled) {
            return;
        }
        super.setEnabled(enabled);
        leftPicker.setEnabled(enabled);
        rightPicker.setEnabled(enabled);
        centerPicker.setEnabled(enabled);
        enabledFlag = enabled;
    }

    public enum Position {
        left,
        center,
        right
    }

    public void setOnValueChangedListener(ValueChangedListener locker) {
        this.valueListener = locker;
    }

    public interface ValueChangedListener {
        void onValueChanged(CommonThirdSetPicker picker,
                            int valueLeft, int valueCenter, int valueRight);
    }

    public CommonThirdSetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_birthday_picker, this, true);

        // Attribute indexes: 0 is the full-frame flag (default true), 1 the unit size, 2 the text
        // size and 3 the label size, all in pixels with the given defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.attrGroupG);
        boolean isFullFrame = typedArray.getBoolean(0, true);
        int textSize = typedArray.getDimensionPixelSize(2, 20);
        int labelSize = typedArray.getDimensionPixelSize(3, 16);
        int unitSize = typedArray.getDimensionPixelSize(1, 10);
        typedArray.recycle();
        leftPicker = findViewById(R.id.picker_left);
        leftPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        leftPicker.setOnValueChangedListener(this::onLeftValueChanged);
        // Without full frame, the column wraps its content and uses the attribute text sizes. With
        // it, the column keeps its layout width and gets the picker background. The same branch
        // repeats for each column.
        if (!isFullFrame) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftPicker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftPicker.setTextSizes(textSize, labelSize, unitSize);
        } else {
            leftPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }

        centerPicker = findViewById(R.id.picker_center);
        centerPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        centerPicker.setOnValueChangedListener(this::onCenterValueChanged);
        if (!isFullFrame) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerPicker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            centerPicker.setTextSizes(textSize, labelSize, unitSize);
        } else {
            centerPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }

        rightPicker = findViewById(R.id.picker_right);
        rightPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        rightPicker.setOnValueChangedListener(this::onRightValueChanged);
        if (!isFullFrame) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightPicker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightPicker.setTextSizes(textSize, labelSize, unitSize);
        } else {
            rightPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }

        // super.isEnabled reflects the inflated enabled attribute, while the override reports only
        // enabledFlag. A view declared disabled therefore has that state pushed to its columns
        // here.
        if (!super.isEnabled())
            setEnabled(false);
    }
}
