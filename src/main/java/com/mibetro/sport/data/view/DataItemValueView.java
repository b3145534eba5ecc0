/*
 * Builds a compound view that shows a value, its unit and a description, styled from XML
 * attributes. The constructor reads the colors, sizes, margin, alignment flag and initial strings
 * into fields and inflates the child layout. Later, onFinishInflate looks up the three TextViews,
 * adjusts the description's constraints and applies the stored attributes to them. The setters
 * only change text afterwards, so they depend on onFinishInflate having run first.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import core.base.app.Styleables;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class DataItemValueView extends LinearLayout {
    private ConstraintLayout rootLayout;
    private ConstraintSet constraintSet;
    private TextView valueView;
    private TextView unitView;
    private TextView descView;
    private int valueColor;
    private int unitColor;
    private int descColor;
    private float valueTextSize;
    private float unitTextSize;
    private float descTextSize;
    private float descMargin;
    private boolean descAlignEnd;
    private String valueString;
    private String unitString;
    private String descString;


    public DataItemValueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by fixed index, so each index must match that attribute's position
        // in the Styleables.DATA_ITEM_VALUE_VIEW array; the array is recycled right after the last
        // read.
        TypedArray typedArray = context.getResources().obtainAttributes(attributeSet, Styleables.DATA_ITEM_VALUE_VIEW);
        valueColor = typedArray.getColor(7, getResources().getColor(R.color.common_white));
        unitColor = typedArray.getColor(5, getResources().getColor(R.color.common_white));
        descColor = typedArray.getColor(3, getResources().getColor(R.color.common_white));
        // getDimension returns pixels and treats its default as pixels too, so an unset value size
        // is 20 px, not 20 sp.
        valueTextSize = typedArray.getDimension(8, 20);
        unitTextSize = typedArray.getDimension(6, 12);
        descTextSize = typedArray.getDimension(4, 10);
        // The default top margin for the description is 2 dp converted to pixels; a margin of 0 or
        // less is not applied in onFinishInflate.
        descMargin = typedArray.getDimension(1, DensityUtil.dip2px(context, 2));
        descAlignEnd = typedArray.getBoolean(0, true);
        valueString = typedArray.getString(10);
        unitString = typedArray.getString(9);
        descString = typedArray.getString(2);
        typedArray.recycle();
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Attaching to this view means the child views already exist by the time onFinishInflate
        // runs.
        LayoutInflater.from(context).inflate(R.layout.data_item_values_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootLayout = findViewById(R.id.rootView);
        valueView = findViewById(R.id.valueTxt);
        unitView = findViewById(R.id.unitTxt);
        descView  =findViewById(R.id.descTxt);
        constraintSet = new ConstraintSet();
        // The constraints are cloned from the inflated layout, so only the description's end
        // anchor and top margin change; applyTo writes them back.
        constraintSet.clone(rootLayout);
        if (descAlignEnd) {
            constraintSet.connect(R.id.descTxt, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        }
        if (descMargin > 0) {
            constraintSet.setMargin(R.id.descTxt, ConstraintSet.TOP, (int) descMargin);
        }
        constraintSet.applyTo(rootLayout);
        // The sizes are stored in pixels but setTextSize(float) takes sp, so each one is converted
        // back with px2sp.
        valueView.setTextSize(DensityUtil.px2sp(getContext(), valueTextSize));
        unitView.setTextSize(DensityUtil.px2sp(getContext(), unitTextSize));
        descView.setTextSize(DensityUtil.px2sp(getContext(), descTextSize));

        valueView.setTextColor(valueColor);
        unitView.setTextColor(unitColor);
        descView.setTextColor(descColor);

        valueView.setText(valueString);
        unitView.setText(unitString);
        descView.setText(descString);

    }

    public void setDes(String text) {
        descView.setText(text);
    }
    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

}
