/*
 * Follows the same pattern with two NumberPicker columns from a different layout and attribute
 * group, reporting left and right values together to one TwoSetValueListener. A column holds
 * either a numeric range or a list of strings whose indexes become the values. setPickerValue,
 * setPickerValues and the two setCurrent methods notify after they change a column. The right
 * column also accepts a float scaled by ten.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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

public class CommonTwoSetPicker
        extends FrameLayout {

    private TwoSetValueListener valueListener;

    private boolean enabledFlag = true;

    public CommonTwoSetPicker(Context context) {
        this(context, null);
    }

    public CommonTwoSetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final NumberPicker leftPicker;
    private final NumberPicker rightPicker;

    private void onLeftValueChanged(NumberPicker picker, int oldVal, int newVal) {
        notifyValueChanged();
    }

    private void onRightValueChanged(NumberPicker picker, int oldVal, int newVal) {
        notifyValueChanged();
    }

    private void notifyValueChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (valueListener != null) {
            valueListener.onValueChanged(this, getCurrentLeftValue(), getCurrentRightValue());
        }
    }

    public void setPickerValue(int minValue, int maxValue, int value, boolean isLeft) {
        NumberPicker picker = isLeft ? leftPicker : rightPicker;
        // Returns early only when the value and the range both match, so a range-only change
        // still takes effect.
        if (value == picker.getValue() && maxValue == picker.getMaxValue()
                && minValue == picker.getMinValue()) {
            return;
        }
        // Max is set before min, and the value last. Displayed values are not cleared here.
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setValue(value);
        notifyValueChanged();
    }

    public void setPickerValues(String[] values, int value, boolean isLeft) {
        NumberPicker picker = isLeft ? leftPicker : rightPicker;
        // Each string's index is its value: three strings give the range 0..2, and value selects
        // by index. There is no equality check, so this always notifies.
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(value);
        notifyValueChanged();
    }

    public int getCurrentLeftValue() {
        return leftPicker.getValue();
    }

    public int getCurrentRightValue() {
        return rightPicker.getValue();
    }

    public void setLabelRes(@StringRes int leftLabelRes, @StringRes int rightLabelRes) {
        // A resource id of 0 keeps that column's current label.
        if (leftLabelRes != 0)
            leftPicker.setLabel(getContext().getString(leftLabelRes));
        if (rightLabelRes != 0)
            rightPicker.setLabel(getContext().getString(rightLabelRes));
    }

    public void setLabels(String leftLabel, String rightLabel) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one keeps the
        // current label.
        if (!TextUtils.isEmpty(leftLabel))
            leftPicker.setLabel(leftLabel);
        if (!TextUtils.isEmpty(rightLabel))
            rightPicker.setLabel(rightLabel);
    }

    @Override
    public boolean isEnabled() {
        return enabledFlag;
    }

    public void setPickersVisible(boolean hasLeft, boolean hasRight) {
        leftPicker.setVisibility(hasLeft ? View.VISIBLE : View.GONE);
        rightPicker.setVisibility(hasRight ? View.VISIBLE : View.GONE);
    }

    public void setCurrentLeftValue(int value) {
        // Changes only the value and leaves the range alone. It does not notify when the value
        // already matches.
        if (value == getCurrentLeftValue()) {
            return;
        }
        leftPicker.setValue(value);
        notifyValueChanged();
    }

    public void setCurrentRightValue(float value) {
        // The float is scaled by ten and truncated by the cast, so the right column works in
        // tenths. 2.5 becomes 25, and 2.57 also becomes 25.
        int pickerValue = (int) (value * 10);
        if (pickerValue == getCurrentRightValue()) {
            return;
        }
        rightPicker.setValue(pickerValue);
        notifyValueChanged();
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
        enabledFlag = enabled;
    }

    public void setOnValueChangedListener(TwoSetValueListener locker) {
        this.valueListener = locker;
    }

    public interface TwoSetValueListener {
        void onValueChanged(CommonTwoSetPicker picker,
                            int valueLeft, int valueRight);
    }

    public CommonTwoSetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_weight_setting_picker, this, true);

        // Same index mapping as the three-column picker: 0 full-frame flag, 1 unit size, 2 text
        // size, 3 label size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.attrGroupH);
        boolean isFullFrame = typedArray.getBoolean(0, true);
        int textSize = typedArray.getDimensionPixelSize(2, 20);
        int labelSize = typedArray.getDimensionPixelSize(3, 16);
        int unitSize = typedArray.getDimensionPixelSize(1, 10);
        typedArray.recycle();
        leftPicker = findViewById(R.id.left);
        if (!isFullFrame) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftPicker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftPicker.setTextSizes(textSize, labelSize, unitSize);
        } else {
            leftPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }
        // Only the left column gets a 100 ms repeat interval while held.
        leftPicker.setOnLongPressUpdateInterval(100L);
        leftPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        leftPicker.setOnValueChangedListener(this::onLeftValueChanged);

        rightPicker = findViewById(R.id.right);
        if (!isFullFrame) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightPicker.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightPicker.setTextSizes(textSize, labelSize, unitSize);
        } else {
            rightPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }
        rightPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        rightPicker.setOnValueChangedListener(this::onRightValueChanged);

        // super.isEnabled reflects the inflated enabled attribute, so a view declared disabled has
        // that state pushed to both columns here.
        if (!super.isEnabled())
            setEnabled(false);
    }

}
