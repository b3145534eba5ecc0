/*
 * Builds a compound view for one effect level: it inflates an arrow image, a divider and a
 * description text into itself, binds them through ButterKnife, and then applies optional XML
 * attributes through its own setters. Missing attributes arrive as null drawables or -1 resource
 * ids. Every setter treats those markers, and for the height any value not above zero, as "leave
 * unchanged", so the layout's own defaults survive.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resource.ids.ResourceIds;

import com.mibetro.sport.R;

public class EffectLevelView extends LinearLayout {

  @BindView(R.id.effect_arrow_img)
  ImageView effectArrowImageView;
  @BindView(R.id.effect_divider)
  View effectDividerView;
  @BindView(R.id.effect_desc)
  TextView effectDescView;

  /**
   * Kept for the resource lookup in setDividerColor.
   */
  private Context context;

  public EffectLevelView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.item_effect_level, this);
    // Binding must follow the inflate, since the ids it resolves live in the inflated layout.
    ButterKnife.bind(this);

    Drawable arrowDrawable = null ;
    Drawable dividerDrawable = null;
    boolean selectedLevel = false;
    int descStringRes = -1;
    int descTextColorRes = -1;
    int dividerHeight = -1;
    if (attrs != null) {
      // Attribute indices read below: 0 arrow drawable, 1 divider drawable, 2 divider height, 3
      // selected flag, 4 description string, 5 description text colour.
      TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.effectLevelAttrs);
      arrowDrawable = a.getDrawable(0);
      descStringRes = a.getResourceId(4,-1);
      descTextColorRes = a.getResourceId(5,-1);
      dividerDrawable = a.getDrawable(1);
      dividerHeight = a.getDimensionPixelOffset(2,-1);
      selectedLevel = a.getBoolean(3,false);
      a.recycle();
    }

    setImageDrawable(arrowDrawable);
    setText(descStringRes);
    setTextColor(descTextColorRes);
    setDividerDrawable(dividerDrawable);
    setDividerHeight(dividerHeight);
    // With no attrs, selectedLevel stays false, so the arrow and the description start invisible.
    setSelectedLevel(selectedLevel);
  }

  public void setDividerColor(@ColorRes int resId){
    if(resId != -1 && effectDividerView != null) {
      int color = context.getResources().getColor(resId);
      effectDividerView.setBackgroundColor(color);
    }
  }

  /**
   * This overrides LinearLayout's divider setter without calling super, so no LinearLayout divider
   * is set through it. LinearLayout's own constructor can reach this before binding, which the
   * null check on effectDividerView covers.
   */
  @Override
  public void setDividerDrawable(Drawable drawable){
    if(drawable != null && effectDividerView != null) {
      effectDividerView.setBackground(drawable);
    }
  }

  public void setDividerHeight(int height){
    if(height > 0 && effectDividerView != null) {
      ViewGroup.LayoutParams layoutParams = effectDividerView.getLayoutParams();
      layoutParams.height = height;
      effectDividerView.setLayoutParams(layoutParams);
    }
  }

  public void setDividerResource(@DrawableRes int resId){
    if(resId != -1 && effectDividerView != null) {
      effectDividerView.setBackgroundResource(resId);
    }
  }

  public void setImageDrawable(Drawable drawable){
    if(drawable != null && effectArrowImageView != null)
      effectArrowImageView.setImageDrawable(drawable);
  }

  public void setImageResource(@DrawableRes int resId){
    if(resId != -1 && effectArrowImageView != null)
      effectArrowImageView.setImageResource(resId);
  }

  /**
   * INVISIBLE rather than GONE keeps the arrow and the text occupying their space, so unselected
   * levels stay aligned with selected ones.
   */
  public void setSelectedLevel(boolean selected){
    if (effectArrowImageView != null)
      effectArrowImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    if (effectDescView != null)
      effectDescView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * The resource-id overloads use -1 as the "none" marker; the String overload below sets the text
   * directly.
   */
  public void setText(@StringRes int resId){
    if(resId != -1) effectDescView.setText(resId);
  }

  public void setTextColor(@ColorRes int resId){
    if(resId != -1) effectDescView.setTextColor(getResources().getColor(resId));
  }

  public void setText(String text){
    if(effectDescView != null)
      effectDescView.setText(text);
  }
}
