/*
 * Settings row that inflates layout_switch_item into itself, binds a title, description, switch,
 * divider and icon, and then applies styled attributes before recycling them. One attribute flag
 * picks whether the right side shows an arrow or the switch, and setValue always sets their
 * visibilities opposite each other. The checked-state methods work on the bound SwitchButton and
 * return false or do nothing when it was not found.
 */
package com.mibetro.sport.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.button.SwitchButton;

public class SetSwitchView extends ConstraintLayout {
    private TextView titleView;
    private TextView desView;
    private SwitchButton switchButton;
    private View lineView;
    private ImageView iconView;

    public SetSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only context and attrs reach the superclass constructor.
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_switch_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.setSwitchView);
        bindViews();
        setValue(ta);
        ta.recycle();
    }

    private void bindViews() {
        switchButton =  findViewById(R.id.switch_item_checkbox);
        titleView =  findViewById(R.id.switch_name_tv);
        desView = findViewById(R.id.switch_des_tv);
        lineView = findViewById(R.id.switch_item_lineview);
        iconView = findViewById(R.id.switch_icon);
    }

    /**
     * Indices refer to positions in the ResourceIds.setSwitchView array passed to
     * obtainStyledAttributes. Indices 2 and beyond 6 are not read here.
     */
    private void setValue(TypedArray ta) {
        if (ta == null) return;
        String title = ta.getString(6);
        String des = ta.getString(3);

        boolean isShowDes = ta.getBoolean(4, true);
        boolean isShowLine = ta.getBoolean(5, true);

        titleView.setText(title);
        // The description shows only when its flag, default true, is set and the text is
        // non-empty. With the flag unset and no text, it is still hidden.
        if (!isShowDes || TextUtils.isEmpty(des)) {
            desView.setVisibility(GONE);
        } else {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        }
        if (isShowLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }

        Drawable drawable = ta.getDrawable(1);

        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else {
            // GONE rather than INVISIBLE, so a row without an icon gives up that space.
            iconView.setVisibility(GONE);
        }

        boolean arrowShow = ta.getBoolean(0, false);
        if (arrowShow) {
            // The arrow is looked up by id each time instead of being kept in a field.
            findViewById(R.id.arrow).setVisibility(VISIBLE);
            switchButton.setVisibility(GONE);
        } else {
            findViewById(R.id.arrow).setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
        }
    }

    public boolean isChecked() {
        // Returns false when the switch was not found in the inflated layout.
        return switchButton != null && switchButton.isChecked();
    }

    public SwitchButton getSwitch() {
        return switchButton;
    }

    public void setChecked(boolean checked) {
        if (switchButton != null) {
            // Both extra flags are passed as false; their effect is defined by SwitchButton.
            switchButton.setChecked(checked, false, false);
        }
    }

    public void setTitle_(String title) {
        titleView.setText(title);
    }

    public void setDes_(String des) {
        desView.setText(des);
        // Empty or null text hides the description.
        desView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        desView.setEnabled(enabled);
        // The switch gets the row's enabled state too, along with the icon and the divider.
        switchButton.setEnabled(enabled);
        iconView.setEnabled(enabled);
        lineView.setEnabled(enabled);
    }

    public void setIcon_(Drawable icon) {
        // A non-null icon also makes visible again an icon that setValue hid.
        if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setLineShow(boolean showLine) {
        if (showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, unlike setValue, which uses GONE.
            lineView.setVisibility(INVISIBLE);
        }
    }
}
