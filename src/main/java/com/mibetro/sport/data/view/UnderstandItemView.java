/*
 * Shows a title and a detail text from an inflated item layout; the texts are filled first from
 * XML attributes and can later be replaced through setTexts.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;

public class UnderstandItemView extends LinearLayout {

    public UnderstandItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // Inflating with a null parent ignores the item root's layout_ attributes, so addView
        // gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_understand_item, null);
        TextView titleTextView = view.findViewById(R.id.title);
        TextView detailTextView = view.findViewById(R.id.detail);

        TypedArray layoutAttrs = context.obtainStyledAttributes(attrs, ResourceIds.understandItemView);
        // Index 1 holds the title and index 0 the detail, following the order of
        // ResourceIds.understandItemView; a missing attribute gives null text.
        String title = layoutAttrs.getString(1);
        String detail = layoutAttrs.getString(0);
        layoutAttrs.recycle();

        titleTextView.setText(title);
        detailTextView.setText(detail);
        addView(view);
    }

    public void setTexts(String title, String detail){
        // Looks the text views up again through the added child instead of keeping references from
        // initViews.
        TextView titleTextView = findViewById(R.id.title);
        TextView detailTextView = findViewById(R.id.detail);
        titleTextView.setText(title);
        detailTextView.setText(detail);
    }
}
