/*
 * Shows a detail cell with a value text and a name text. The constructor inflates its layout and
 * reads XML attributes for colours, text sizes, root height and alignment. onFinishInflate then
 * finds the inner views and applies those values. After that, bindItem fills or hides the texts
 * from a SwimDetailItem, and setItemGravity re-aligns them.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.ResourceIds;
import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.xiaomi.common.util.DensityUtil;

public class SportDetailItemView extends LinearLayout {

    TextView nameView;
    TextView valueView;
    View rootView;
    /**
     * Root height in pixels, read in the constructor and applied in onFinishInflate.
     */
    float rootHeight;
    /**
     * Alignment code: 0 centre; 1 start with a 3dp left margin on the name; 2 end with a 1dp right
     * margin on the name. Any other value leaves the layout params as they are.
     */
    int itemGravity;
    int valueColor;
    int nameColor;
    float valueTextSize;
    float nameTextSize;
    public SportDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_data_detail_item_view, this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.sportDetailItemAttrs);
            // Fallbacks for absent attributes: the common_black and black_60_transparent colours,
            // 24sp and 12sp text, a 90dp root height and centred alignment.
            valueColor = a.getColor(4, ColorUtils.getColorOrDefault(R.color.common_black));
            nameColor = a.getColor(2, ColorUtils.getColorOrDefault(R.color.black_60_transparent));
            valueTextSize = a.getDimension(5, DensityUtil.spToPx(24));
            nameTextSize = a.getDimension(3, DensityUtil.spToPx(12));
            rootHeight = a.getDimension(1, DensityUtil.dpToPx(90));
            itemGravity = a.getInt(0, 0);
            // 释放资源
            a.recycle();
        }
    }

    /**
     * Changes the existing LayoutParams objects in place. Case 0 sets only gravity, so a margin
     * set by an earlier 1 or 2 stays on the name view.
     */
    private void applyGravity(){
        LinearLayout.LayoutParams tvParams = (LayoutParams) valueView.getLayoutParams();
        LinearLayout.LayoutParams descParams = (LayoutParams) nameView.getLayoutParams();
        if (itemGravity == 0) {
            tvParams.gravity = Gravity.CENTER;
            descParams.gravity = Gravity.CENTER;
        } else if (itemGravity == 1) {
            tvParams.gravity = Gravity.START;
            descParams.gravity = Gravity.START;
            descParams.setMargins(DensityUtil.dpToPx(3), 0, 0, 0);
        } else if (itemGravity == 2) {
            tvParams.gravity = Gravity.END;
            descParams.gravity = Gravity.END;
            descParams.setMargins(0, 0, DensityUtil.dpToPx(1), 0);
        }
    }

    public void bindItem(SwimDetailItem item) {
        // Type -1 marks a placeholder: both texts become INVISIBLE, keeping their space, and their
        // previous text is left in place.
        if(item.type==-1) {
            nameView.setVisibility(View.INVISIBLE);
            valueView.setVisibility(View.INVISIBLE);
        }else {
            nameView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            nameView.setText(item.title);
            valueView.setText(item.value);
        }
    }

    public void bindItemWithGravity(SwimDetailItem item,int gravity) {
        // Gravity is applied before the texts are bound, with the same visibility rules as
        // bindItem.
        setItemGravity(gravity);
        if(item.type==-1) {
            nameView.setVisibility(View.INVISIBLE);
            valueView.setVisibility(View.INVISIBLE);
        }else {
            nameView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.VISIBLE);
            nameView.setText(item.title);
            valueView.setText(item.value);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view fields are assigned only here, so bindItem and setItemGravity rely on this view
        // having been inflated from XML.
        valueView = findViewById(R.id.txt_detail_value);
        nameView = findViewById(R.id.txt_detail_name);
        rootView = findViewById(R.id.rootView);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The float height is truncated, e.g. 270.75 becomes 270 pixels.
        layoutParams.height = (int) rootHeight;
        rootView.setLayoutParams(layoutParams);
        valueView.setTextColor(valueColor);
        nameView.setTextColor(nameColor);
        // Sizes from getDimension are already in pixels, hence COMPLEX_UNIT_PX instead of the
        // default sp scaling.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        LinearLayout.LayoutParams tvParams = (LayoutParams) valueView.getLayoutParams();
        LinearLayout.LayoutParams descParams = (LayoutParams) nameView.getLayoutParams();
        if (itemGravity == 0) {
            tvParams.gravity = Gravity.CENTER;
            descParams.gravity = Gravity.CENTER;
        } else if (itemGravity == 1) {
            tvParams.gravity = Gravity.START;
            descParams.gravity = Gravity.START;
            descParams.setMargins(DensityUtil.dpToPx(3), 0, 0, 0);
        } else if (itemGravity == 2) {
            tvParams.gravity = Gravity.END;
            descParams.gravity = Gravity.END;
            descParams.setMargins(0, 0, DensityUtil.dpToPx(1), 0);
        }
    }

    public void setItemGravity(int itemGravity) {
        this.itemGravity = itemGravity;
        applyGravity();
        invalidate();
    }
}
