/*
 * Inflates a BMI item layout into this RelativeLayout, looks up its name label and five level
 * views, and forwards taps on the name label to an optional listener. The constructor must inflate
 * before initViews runs, since findViewById searches only the children just attached.
 * setScoreLevel marks only the level view whose constant matches the given level as selected and
 * clears the other four.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.EffectLevelView;
import com.mibetro.sport.fitness.utils.UserBmiUtils;

public class WeightBMIItemView extends RelativeLayout {

    TextView nameItemView;
    EffectLevelView lightEffectView;
    EffectLevelView normalEffectView;
    EffectLevelView heavyEffectView;
    EffectLevelView obesityEffectView;
    EffectLevelView extremeObesityEffectView;

    OnAddDataClickListener addDataClickListener;

    /**
     * Two-argument form used when inflating from XML; it delegates with a default style attribute
     * of 0.
     */
    public WeightBMIItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightBMIItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's children directly to this view, which is
        // what lets initViews find them.
        LayoutInflater.from(context).inflate(R.layout.layout_item_weight_bmi_view,this);
        initViews();

    }

    private void initViews() {
        TextView dataBtnView = findViewById(R.id.tv_add_data_btn);
        TextView dataView = findViewById(R.id.tv_data);
        nameItemView = findViewById(R.id.txt_name_item);
        TextView descItemView = findViewById(R.id.txt_desc_item);
        lightEffectView = findViewById(R.id.effect_light);
        normalEffectView = findViewById(R.id.effect_normal);
        heavyEffectView = findViewById(R.id.effect_heavy);
        obesityEffectView = findViewById(R.id.effect_obesity);
        extremeObesityEffectView = findViewById(R.id.effect_extreme_obesity);
        nameItemView.setOnClickListener(this::onNameItemClick);
    }

    private void onNameItemClick(View view) {
        // With no listener set, taps on the name label do nothing.
        if(addDataClickListener != null) addDataClickListener.onAddDataClick();
    }

    /**
     * Each view gets the result of its own equality test, so a null level leaves all five
     * unselected.
     */
    private void setScoreLevel(UserBmiUtils.BMILevel level) {
        lightEffectView.setSelectedLevel(level == UserBmiUtils.BMILevel.Light);
        normalEffectView.setSelectedLevel(level == UserBmiUtils.BMILevel.Normal);
        heavyEffectView.setSelectedLevel(level == UserBmiUtils.BMILevel.Heavy);
        obesityEffectView.setSelectedLevel(level == UserBmiUtils.BMILevel.Obesity);
        extremeObesityEffectView.setSelectedLevel(level == UserBmiUtils.BMILevel.ExtremeObesity);
    }

    /**
     * Replaces any earlier listener; passing null turns the click callback off again.
     */
    public void setAddDataClickListener(OnAddDataClickListener clickListener) {
        addDataClickListener = clickListener;
    }

    /**
     * Callback fired when the name label is tapped.
     */
    public interface OnAddDataClickListener {
        void onAddDataClick();
    }
}
