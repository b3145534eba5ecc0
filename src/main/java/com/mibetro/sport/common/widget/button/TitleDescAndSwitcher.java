/*
 * Inflates its layout into itself and binds the title, description and switch views with
 * ButterKnife; only the switch is exposed.
 */
package com.mibetro.sport.common.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibetro.sport.R;

/**
 * A settings row: a title and a description on the left, a SwitchButton on the right.
 */
public class TitleDescAndSwitcher extends LinearLayout {

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.description)
    TextView desView;
    @BindView(R.id.switcher)
    SwitchButton switcher;

    public TitleDescAndSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title_desc_switcher, this, true);
        // Must follow the inflate, since binding looks the ids up among the children just added.
        ButterKnife.bind(this);
    }

    public SwitchButton getSlidingButton() {
        return switcher;
    }
}
