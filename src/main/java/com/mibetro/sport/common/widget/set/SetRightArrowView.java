/*
 * Settings row that inflates layout_item_set_arrow into itself, binds the title, description,
 * divider, right value, arrow and red point, and then applies styled attributes. bindViews must
 * run before setValue, which touches every bound view, and the TypedArray is recycled only after
 * setValue has read it. setValue applies the theme first and then uses boolean flags for
 * visibility, so an explicit right-value color from the attributes overrides the theme color. The
 * public setters change the same views later.
 */
package com.mibetro.sport.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;

public class SetRightArrowView extends ConstraintLayout {
    private View rootView;
    private TextView titleView;
    protected TextView desView;
    private View lineView;
    private TextView rightValueView;
    private ImageView arrowView;
    private View redPointView;

    public SetRightArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetRightArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only context and attrs reach the superclass constructor.
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_item_set_arrow, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.setRightArrowView);
        bindViews();
        setValue(ta);
        ta.recycle();
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        titleView = findViewById(R.id.arrow_name_tv);
        desView = findViewById(R.id.arrow_des_tv);
        lineView = findViewById(R.id.arrow_item_lineview);
        arrowView = findViewById(R.id.arrow_right_arrow_imgv);
        rightValueView = findViewById(R.id.arrow_right_value_tv);
        redPointView = findViewById(R.id.arrow_right_red_point);
    }

    /**
     * Indices refer to positions in the ResourceIds.setRightArrowView array passed to
     * obtainStyledAttributes. Each default applies when that attribute is absent.
     */
    private void setValue(TypedArray ta) {
        if (ta == null) return;
        String title = ta.getString(3);
        String des = ta.getString(0);
        String rightValue = ta.getString(5);

        boolean isShowDes = ta.getBoolean(1, false);
        boolean isShowLine = ta.getBoolean(2, true);
        boolean isShowRightValue = ta.getBoolean(6, false);
        boolean isShowArrow = ta.getBoolean(4, true);
        boolean isShowRedPoint = ta.getBoolean(8, false);
        boolean isThemeBlack = ta.getBoolean(9, false);
        // -1 stands for no color given. setRightValueTextColor skips it, so the theme color stays.
        int rightValueTextColor = ta.getResourceId(7, -1);

        titleView.setText(title);
        // Applied before the flags, so the right-value color below can override the theme when the
        // right value is shown.
        setThemeBlack(isThemeBlack);
        if (isShowDes) {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        } else {
            desView.setVisibility(GONE);
        }
        if (isShowLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        if (isShowRightValue) {
            rightValueView.setText(rightValue);
            rightValueView.setVisibility(VISIBLE);
            setRightValueTextColor(rightValueTextColor);
        } else {
            rightValueView.setVisibility(GONE);
        }
        // Only hides the arrow. With the flag true, the arrow keeps the visibility set in the
        // layout.
        if (!isShowArrow) {
            arrowView.setVisibility(GONE);
        }
        if (isShowRedPoint) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }
    }

    public void setArrowShow(boolean arrow) {
        arrowView.setVisibility(arrow ? VISIBLE : GONE);
    }

    public String getRightValue() {
        // Trimmed, so a value set with surrounding spaces reads back without them.
        return rightValueView.getText().toString().trim();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDes(String des) {
        desView.setText(des);
        // An empty or null description hides the view. The visibility follows the text here, not a
        // separate flag.
        desView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    public void setLineShow(boolean showLine) {
        if (showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, whereas setValue uses GONE.
            lineView.setVisibility(INVISIBLE);
        }
    }

    public void setRightValue(String rightValue) {
        // Shows the view for any value, including an empty one.
        rightValueView.setVisibility(VISIBLE);
        rightValueView.setText(rightValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The enabled state reaches the text views so their color state lists can switch. The
        // arrow and red point are not included.
        titleView.setEnabled(enabled);
        desView.setEnabled(enabled);
        rightValueView.setEnabled(enabled);
    }

    public void setRightValueTextColor(@ColorRes int rightValueTextColor) {
        // -1 leaves the current color unchanged.
        if (rightValueTextColor != -1)
            rightValueView.setTextColor(ContextCompat.getColorStateList(getContext(), rightValueTextColor));
    }

    public void setRedPointShow(boolean showRedPoint) {
        if (showRedPoint) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }
    }

    public void setTitleColor(@ColorRes int titleColor) {
        if (titleColor != -1)
            titleView.setTextColor(ContextCompat.getColorStateList(getContext(), titleColor));
    }

    public void setThemeBlack(boolean isThemeBlack) {
        // The dark theme uses flat colors, and the light theme uses the white selector and divider
        // drawables. The title and right-value colors are reset on each call, so a custom
        // right-value color must be applied again after changing the theme.
        rootView.setBackgroundResource(isThemeBlack ? R.color.common_main_dark_gray_color : R.drawable.selector_white);
        setTitleColor(isThemeBlack ? R.color.common_white : R.color.setting_item_title);
        setRightValueTextColor(isThemeBlack ? R.color.common_white : R.color.setting_item_second);
        lineView.setBackgroundResource(isThemeBlack ? R.color.white_15_transparent : R.drawable.layer_divider_line);
    }
}
