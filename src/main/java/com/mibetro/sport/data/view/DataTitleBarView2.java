/*
 * A title bar with a back button and a share button whose clicks are forwarded to a
 * TitleBarClickListener set from outside. onFinishInflate finds the buttons, attaches single-click
 * handlers, enlarges the share button's touch area and makes it visible.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.util.TouchAreaExpander;
import com.xiaomi.viewlib.banner.SingleClickListener;

public class DataTitleBarView2 extends RelativeLayout {

    private TitleBarClickListener listener;
    ImageView backImg,shareImg;

    public DataTitleBarView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backImg = findViewById(R.id.img_back_white);
        TextView txtDate = findViewById(R.id.txt_date_title);
        TextView txtDesc = findViewById(R.id.txt_date_desc);
        shareImg = findViewById(R.id.img_share);
        backImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if(listener !=null){
                    listener.onBackClick();
                }
            }
        });
        shareImg.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener !=null){
                    listener.onShareClick();
                }
            }
        });
        TouchAreaExpander.expandTouchArea(shareImg,20);
        shareImg.setVisibility(VISIBLE);
    }
    /**
     * The listener can be set or replaced at any time, because the click handlers read the field
     * on every click.
     */
    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }
}
