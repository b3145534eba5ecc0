/*
 * Shows a user's avatar and name in a row inflated from layout_user_header. The constructor reads
 * a dark-theme flag and a name from XML, finds the child views, then applies the theme and name.
 * setHeaderUrl loads the avatar through GlideHelper, waiting for layout if the image has no width
 * yet.
 */
package com.mibetro.sport.common.widget;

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
import app.util.GlideHelper;

import com.mibetro.sport.R;

public class UserHeaderView extends ConstraintLayout {
    private TextView nameView;
    private ImageView headerIcon;
    private View rootView;

    public UserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_header, this);
        // Index 1 of ResourceIds.userHeaderViewAttrs is read as the dark-theme flag and index 0 as
        // the name.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.userHeaderViewAttrs);
        boolean isThemeBlack = a.getBoolean(1, false);
        String name = a.getString(0);
        // The views must be found before setThemeBlack and setName use them.
        bindViews();

        setThemeBlack(isThemeBlack);
        setName(name);
        a.recycle();
    }

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        headerIcon = findViewById(R.id.user_header_name_iv);
        nameView = findViewById(R.id.user_header_name_tv);
    }

    private void loadHeaderDelayed(String header) {
        loadHeader(header);
    }

    private void loadHeader(String url) {
        GlideHelper.loadCenterCrop(headerIcon, url, 0);
    }

    private void setThemeBlack(boolean isBlackTheme) {
        // A dark theme gives a dark gray background with white text, and otherwise the view gets a
        // white selector background with the settings title color.
        rootView.setBackgroundResource(isBlackTheme ? R.color.common_main_dark_gray_color : R.drawable.selector_white);
        setTitleColor(isBlackTheme ? R.color.common_white : R.color.setting_item_title);
    }

    public UserHeaderView setHeaderUrl(String headerUrl) {
        if (TextUtils.isEmpty(headerUrl)) {
            // An empty or null URL shows the bundled default avatar instead of loading anything.
            headerIcon.setImageResource(R.drawable.header_default_icon);
        } else {
            // A width of 0 means the image view has not been laid out yet, so the load is posted
            // to run after layout, when the size is known.
            if (headerIcon.getWidth() == 0) {
                headerIcon.post(() -> loadHeaderDelayed(headerUrl));
            } else {
                loadHeader(headerUrl);
            }
        }
        return this;
    }

    public UserHeaderView setName(String name) {
        nameView.setText(name);
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state to the name and avatar so their state-based colors and
        // drawables follow it.
        super.setEnabled(enabled);
        nameView.setEnabled(enabled);
        headerIcon.setEnabled(enabled);
    }

    public void setTitleColor(@ColorRes int colorResId) {
        // -1 means no color, and the id is loaded as a ColorStateList so the text color can follow
        // states such as enabled.
        if (colorResId != -1) {
            nameView.setTextColor(ContextCompat.getColorStateList(getContext(), colorResId));
        }
    }
}
