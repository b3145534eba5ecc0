/*
 * Fills a RecyclerView with sport-behaviour rows, where each SportBehaviorModel's viewType picks
 * one of two row kinds: a header showing a training-effect score, a description and a six-step
 * level strip, or a plain label, value and unit row. getItemViewType reads the type from the
 * model, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the model to
 * the holder's bind. Both holders use the adapter's Context for drawables and strings. The list is
 * read live rather than copied.
 */
package com.mibetro.sport.data.sportmodel.summary.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.core.common.util.TextStyleUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.EffectLevelView;
import com.xiaomi.common.util.DensityUtil;

import java.util.List;

public class SportBehaviorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<SportBehaviorModel> models;
    LayoutInflater inflater;

    public SportBehaviorAdapter(Context context, List<SportBehaviorModel> models) {
        this.context = context;
        this.models = models;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's viewType becomes the viewType that onCreateViewHolder receives, so header
        // models carry 1 and plain rows carry 0.
        return models.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SportBehaviorModel model = models.get(position);
        // Dispatch goes by holder class, which onCreateViewHolder chose from the same position's
        // type. Plain rows are bound only for a non-null model.
        if(holder instanceof SportBehaviorHeaderViewHolder){
            ((SportBehaviorHeaderViewHolder) holder).bind(model);
        }else if(holder instanceof SportBehaviorItemViewHolder && model != null){
            ((SportBehaviorItemViewHolder) holder).bind(model);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The false flag leaves attaching the inflated view to RecyclerView, while parent still
        // supplies the layout params.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_sport_behavior_item_header, parent, false);
            holder = new SportBehaviorHeaderViewHolder(view);
        } else if(viewType == 0){
            View view = inflater.inflate(R.layout.layout_sport_behavior_item, parent, false);
            holder = new SportBehaviorItemViewHolder(view);
        }
        return holder;
    }

    class SportBehaviorItemViewHolder extends RecyclerView.ViewHolder {

        TextView leftText, rightText, rightUnitText;
        public SportBehaviorItemViewHolder(@NonNull View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.txt_left);
            rightText = itemView.findViewById(R.id.txt_right);
            rightUnitText = itemView.findViewById(R.id.txt_right_unit);
        }

        /**
         * The label, the unit and the int value in plain decimal are always set. The arrow
         * drawable and click handling are added only for a model that has a listener.
         */
        public void bind(SportBehaviorModel model) {
            leftText.setText(model.label);
            rightUnitText.setText(model.unit);
            rightText.setText(String.valueOf(model.value));
            if(model.clickListener != null){
                Drawable arrow = context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp);
                // setCompoundDrawables draws with the drawable's existing bounds, which start
                // empty, so they are set to its minimum size or the arrow would not appear.
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                //代码设置右侧icon
                rightText.setCompoundDrawables(null, null, arrow, null);
                rightText.setPadding(0,0, -DensityUtil.dp2px(8.0F), 0);
                itemView.setOnClickListener(model.clickListener);
            }
        }
    }

    class SportBehaviorHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView descText, scoreText;
        EffectLevelView lightEffect, recoveryEffect, keepEffect, improveEffect, increaseEffect, excessiveEffect;

        public SportBehaviorHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            descText = itemView.findViewById(R.id.txt_desc);
            scoreText = itemView.findViewById(R.id.txt_score);
            lightEffect = itemView.findViewById(R.id.effect_light);
            recoveryEffect = itemView.findViewById(R.id.effect_recovery);
            keepEffect = itemView.findViewById(R.id.effect_keep);
            improveEffect = itemView.findViewById(R.id.effect_improve);
            increaseEffect = itemView.findViewById(R.id.effect_increase);
            excessiveEffect = itemView.findViewById(R.id.effect_excessive);
        }

        /**
         * Levels 5 to 1 map to the excessive, increase, improve, keep and recovery descriptions.
         * Level 0 and any other value keep the light default, so level 7 also reads as light.
         */
        private String effectDescription(int level) {
            int descId = R.string.sport_train_effect_light_desc;
            if (level == 5) {
                descId = R.string.sport_train_effect_excessive_desc;
            }else if (level == 4) {
                descId = R.string.sport_train_effect_increase_desc;
            }else if(level == 3) {
                descId = R.string.sport_train_effect_improve_desc;
            }else if(level == 2) {
                descId = R.string.sport_train_effect_keep_desc;
            }else if(level == 1) {
                descId = R.string.sport_train_effect_recovery_desc;
            }
            return context.getString(descId);
        }

        /**
         * For a level from 0 to 5, exactly one of the six views is selected and the rest are
         * cleared; for example, 3 selects only the improve view. An out-of-range level clears all
         * six.
         */
        private void updateEffectLevels(int level) {
            lightEffect.setSelectedLevel(level == 0);
            recoveryEffect.setSelectedLevel(level == 1);
            keepEffect.setSelectedLevel(level == 2);
            improveEffect.setSelectedLevel(level == 3);
            increaseEffect.setSelectedLevel(level == 4);
            excessiveEffect.setSelectedLevel(level == 5);
        }

        /**
         * The score's String.valueOf and Float.toString forms go to TextStyleUtils.buildSpannable.
         * The level both fills the sport_training_effect text through effectDescription and picks
         * the highlighted view.
         */
        public void bind(SportBehaviorModel model) {
            float score = model.effectScore;
            int effectLevel = model.effectLevel;
            SpannableStringBuilder builder = TextStyleUtils.buildSpannable(context,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    String.valueOf(score), Float.toString(score));
            scoreText.setText(builder);
            descText.setText(context.getString(R.string.sport_training_effect, effectDescription(effectLevel)));
            updateEffectLevels(effectLevel);
        }

    }
}
