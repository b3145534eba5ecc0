/*
 * Inflates a logo-and-title layout and sizes it from XML attributes. The constructor reads a logo
 * size and a title text size. `onFinishInflate` then makes the logo a square of that size and
 * applies the title size in pixels. When inflated from XML, the constructor always runs first, so
 * the values are ready.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class ShareLogoContainer extends RelativeLayout {

    private ImageView logoView;
    private TextView titleView;
    private int logoSize;
    private float titleSize;

    public ShareLogoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLogoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_share_logo_container, this);
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, ResourceIds.shareLogoContainer);
            // Index 1 is the title size (default 12 sp) and index 0 is the logo size (default 25
            // dp). Both are resolved to px, and the logo size is truncated to int.
            titleSize = type.getDimension(1, DensityUtil.spToPx(12f));
            logoSize = (int) type.getDimension(0, DensityUtil.dpToPx(25f));
            type.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.logoView);
        titleView = findViewById(R.id.txt_title);
        // The cast to `RelativeLayout.LayoutParams` holds only if `logoView`'s direct parent is a
        // `RelativeLayout`.
        LayoutParams layoutParams = (LayoutParams) logoView.getLayoutParams();
        layoutParams.width = logoSize;
        layoutParams.height = logoSize;
        logoView.setLayoutParams(layoutParams);
        // `COMPLEX_UNIT_PX` is needed because `titleSize` is already in pixels from
        // `getDimension`; the default sp unit would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }
}
