/*
 * Shows up to two value-and-unit pairs above a description, styled from XML attributes. The
 * constructor reads colors, pixel sizes and strings, then inflates the child layout.
 * onFinishInflate binds the text views and applies those settings, giving the second pair the
 * first pair's size and color. setValues later replaces the value texts and hides a pair whose
 * value is empty.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class DataItem2ValueUnitView extends ConstraintLayout {
    private TextView value1Text;
    private TextView value2Text;
    private TextView unit1Text;
    private TextView unit2Text;
    private TextView descText;

    private View rootView;
    private int value1Color;
    private int unit1Color;
    private int descColor;
    private float value1Size;
    private float unit1Size;
    private float descSize;
    private String value1Str;
    private String unit1Str;
    private String value2Str;
    private String unit2Str;
    private String descStr;



    public DataItem2ValueUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resources.obtainAttributes reads only the attributes written in the XML, with no theme
        // or style defaults applied.
        final TypedArray typedArray = context.getResources().obtainAttributes(attrs,
                ResourceIds.DataItem2ValueUnitView);
        // Indexes follow the styleable, and colors fall back to white.
        value1Color = typedArray.getColor(7, getResources().getColor(R.color.common_white));
        unit1Color = typedArray.getColor(8, getResources().getColor(R.color.common_white));
        descColor = typedArray.getColor(2, getResources().getColor(R.color.common_white));
        // Sizes are pixel dimensions; the fallbacks 20, 12 and 12 are raw pixels and are converted
        // to sp in onFinishInflate.
        value1Size = typedArray.getDimension(4, 20);
        unit1Size = typedArray.getDimension(5, 12);
        descSize = typedArray.getDimension(3, 12);
        typedArray.getDimension(6, DensityUtil.dp2px(context, 2));
        value1Str = typedArray.getString(10);
        unit1Str = typedArray.getString(0);
        value2Str = typedArray.getString(11);
        unit2Str = typedArray.getString(1);
        descStr = typedArray.getString(9);
        typedArray.recycle();
        // Adds the children only; they are looked up in onFinishInflate, which the XML inflater
        // calls after the constructor, so the fields stay null if this view is built in code.
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.data_item_2_values_unit_view, this, true);
    }

    public void setValues(String v1, String v2){
        // Two non-empty values show both pairs, and one non-empty value shows only its pair, so
        // ("5", null) hides value2 and unit2; two empty values change nothing and keep the earlier
        // texts and visibility. Unit texts always keep their attribute value.
        if(!TextUtils.isEmpty(v1) && !TextUtils.isEmpty(v2)){
            value1Text.setVisibility(VISIBLE);
            unit1Text.setVisibility(VISIBLE);
            value2Text.setVisibility(VISIBLE);
            unit2Text.setVisibility(VISIBLE);
            value1Text.setText(v1);
            value2Text.setText(v2);
        }else if(!TextUtils.isEmpty(v1)){
            value1Text.setVisibility(VISIBLE);
            unit1Text.setVisibility(VISIBLE);
            value2Text.setVisibility(GONE);
            unit2Text.setVisibility(GONE);
            value1Text.setText(v1);
        }else if(!TextUtils.isEmpty(v2)){
            value1Text.setVisibility(GONE);
            unit1Text.setVisibility(GONE);
            value2Text.setVisibility(VISIBLE);
            unit2Text.setVisibility(VISIBLE);
            value2Text.setText(v2);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = findViewById(R.id.rootView);
        value1Text = rootView.findViewById(R.id.value1Txt);
        unit1Text = rootView.findViewById(R.id.unit1Txt);
        value2Text = rootView.findViewById(R.id.value2Txt);
        unit2Text = rootView.findViewById(R.id.unit2Txt);
        descText = rootView.findViewById(R.id.descTxt);

        // px2sp is used because setTextSize takes sp, and the second pair reuses the first pair's
        // sizes.
        value1Text.setTextSize(DensityUtil.px2sp(getContext(), value1Size));
        unit1Text.setTextSize(DensityUtil.px2sp(getContext(), unit1Size));
        value2Text.setTextSize(DensityUtil.px2sp(getContext(), value1Size));
        unit2Text.setTextSize(DensityUtil.px2sp(getContext(), unit1Size));
        descText.setTextSize(DensityUtil.px2sp(getContext(), descSize));

        value1Text.setTextColor(value1Color);
        unit1Text.setTextColor(unit1Color);
        value2Text.setTextColor(value1Color);
        unit2Text.setTextColor(unit1Color);
        descText.setTextColor(descColor);

        // A missing attribute string yields null, which the text view shows as empty.
        value1Text.setText(value1Str);
        unit1Text.setText(unit1Str);
        value2Text.setText(value2Str);
        unit2Text.setText(unit2Str);
        descText.setText(descStr);
    }

}
