/*
 * Image button whose checked state is its selected state. Each click toggles it before the normal
 * click handling runs, and any setChecked call notifies the listener if one is set, including the
 * call made from XML attributes in the constructor.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import app.resource.ids.ResourceIds;

public class ToggleImageButton extends AppCompatImageButton implements Checkable {
    private OnCheckedChangeListener listener;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(attrs);
    }

    private void setChecked(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.toggleImageButton);
        boolean checked = ta.getBoolean(0, false);    //默认为不反选
        setChecked(checked);
        ta.recycle();
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean performClick() {
        // Toggling first means click listeners already see the new checked state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        // The listener fires even when checked equals the current state.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton toggleImageButton, boolean checked);
    }
}
