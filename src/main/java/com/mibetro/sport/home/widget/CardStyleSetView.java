/*
 * Compound card row made of a left icon, a title, a description and a right icon, inflated from a
 * layout. It is filled from XML attributes at construction and can be changed later through
 * setters. The constructor reads the styled attributes once and recycles them, and the setters
 * change only the description, the title and the left icon.
 */
package com.mibetro.sport.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.mibetro.sport.R;

public class CardStyleSetView extends ConstraintLayout {
    private ImageView leftImage;
    private TextView titleView;
    private TextView descView;
    private ImageView rightImage;

    public CardStyleSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStyleSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_card_set_item, this);
        // Views are bound before setValue so that it can write into them; the TypedArray is
        // recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardStyleSetView);
        bindViews();
        setValue(a);
        a.recycle();
    }

    private void bindViews() {
        leftImage = findViewById(R.id.card_set_left_img);
        titleView = findViewById(R.id.card_set_name_tv);
        descView = findViewById(R.id.card_set_des_tv);
        rightImage = findViewById(R.id.card_set_right_img);
    }

    private void setValue(TypedArray a) {
        if (a == null) return;
        // Indices 5, 3, 2 and 1 address entries of R.styleable.CardStyleSetView. Reordering that
        // array changes which values are read.
        String title = a.getString(5);
        String des = a.getString(3);
        // The right icon stays visible unless the attribute is explicitly set to false.
        if (!a.getBoolean(2, true)) rightImage.setVisibility(GONE);
        int res = a.getResourceId(1, 0);
        // A missing icon resource reads as 0 and hides the left image.
        if (res == 0) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setImageResource(res);
        }
        titleView.setText(title);
        descView.setText(des);
    }

    public String getDesc() {
        // Returns the shown description with surrounding whitespace trimmed.
        return descView.getText().toString().trim();
    }

    public void setDes(String des) {
        descView.setText(des);
    }

    public void setDesRes(int des) {
        descView.setText(des);
    }

    public void setLeft_(int left) {
        // Zero hides the image. Any other id shows it again, which undoes an earlier hide from
        // setValue.
        if (left == 0) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setVisibility(VISIBLE);
            leftImage.setImageResource(left);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
