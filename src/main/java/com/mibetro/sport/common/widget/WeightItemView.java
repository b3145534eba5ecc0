/*
 * Inflates the weight item layout into this RelativeLayout and keeps its name, description and
 * value text views in fields. findViews fills these fields directly by the same ids the @BindView
 * annotations name, so they are set as soon as the constructor returns.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mibetro.sport.R;

public class WeightItemView extends RelativeLayout {
    @BindView(R.id.txt_name_item)
    TextView txtNameItem;
    @BindView(R.id.txt_desc_item)
    TextView txtDescItem;
    @BindView(R.id.txt_value)
    TextView txtValue;

    public WeightItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because findViews looks up the children this call attaches.
        LayoutInflater.from(context).inflate(R.layout.layout_item_weight_view,this);
        findViews();
    }
    private void findViews() {
        txtNameItem = findViewById(R.id.txt_name_item);
        txtDescItem = findViewById(R.id.txt_desc_item);
        txtValue = findViewById(R.id.txt_value);
    }
}
