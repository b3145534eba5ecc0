/*
 * A title row for a sport that shows its icon, its type label and a free-text description. The
 * views are looked up in onFinishInflate; setIconTitleDesc then fills all three from one sport
 * type id, with SportTypeUtils supplying the icon resource and the label.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

public class DataTitleView extends RelativeLayout {

    ImageView iconView;
    TextView titleView, descView;

    public DataTitleView(Context context) {
        super(context);
    }

    public DataTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconTitleDesc(int sportTypeID, String desc) {
        iconView.setImageResource(SportTypeUtils.getWidgetIconRes(sportTypeID, true));
        titleView.setText(SportTypeUtils.getTypeLabel(sportTypeID));
        descView.setText(desc);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.img_title);
        titleView = findViewById(R.id.txt_title);
        descView = findViewById(R.id.txt_desc);
    }

    public void setTxtDescVisible(int visible){
        // Takes a View visibility constant such as VISIBLE or GONE and applies it to the
        // description only.
        descView.setVisibility(visible);
    }
}
