/*
 * A title row with an icon and a text label; onFinishInflate looks up both views, which
 * setIconAndTitle then needs to set the icon resource and title text.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;

public class DataTitleSimpleView extends RelativeLayout {

    ImageView iconImg;
    TextView titleText;

    public DataTitleSimpleView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }
    public void setIconAndTitle(int iconID,String title){
        // iconID is a drawable resource id.
        iconImg.setImageResource(iconID);
        titleText.setText(title);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconImg = findViewById(R.id.img_title);
        titleText = findViewById(R.id.txt_title);
    }
}
