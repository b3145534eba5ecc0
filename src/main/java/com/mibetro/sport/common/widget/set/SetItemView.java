/*
 * Settings row on a constraint layout holding a title, description, left icon and arrow. setValue
 * applies styled attributes by index: the title and description text, padding that changes only
 * when both dimensions are present, an arrow hidden when its flag is false, and an icon hidden
 * when no resource id is given. The public setters change the title, description and icon
 * afterwards.
 */
package com.mibetro.sport.common.widget.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

public class SetItemView extends ConstraintLayout {
    private TextView titleView;
    private TextView desView;
    private ImageView iconView;
    private ImageView arrowView;
    private ConstraintLayout contentLayout;

    protected SetItemView(Context context){
        super(context);
    }

    private void setValue(TypedArray ta) {
        if (ta == null) return;
        String title = ta.getString(5);
        String des = ta.getString(4);
        // -1 marks a missing dimension. For example, a top padding with no horizontal padding
        // leaves the content padding as it is.
        int paddingTop = ta.getDimensionPixelSize(2, -1);
        int paddingHor = ta.getDimensionPixelSize(1, -1);
        boolean showArrow = ta.getBoolean(3, true);
        if (!showArrow) {
            arrowView.setVisibility(GONE);
        }
        if (paddingTop != -1 && paddingHor != -1) {
            contentLayout.setPadding(paddingHor, paddingTop, paddingHor, paddingTop);
        }
        int resId = ta.getResourceId(0, 0);
        // A 0 resource id means no icon attribute was given, so the icon is hidden rather than
        // left blank.
        if (resId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(resId);
        }
        titleView.setText(title);
        desView.setText(des);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeft_(@DrawableRes int resourceRes) {
        // A non-zero id also makes the icon visible again after an earlier hide; 0 hides it.
        if (resourceRes != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resourceRes);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setDes(String des) {
        desView.setText(des);
    }

}
