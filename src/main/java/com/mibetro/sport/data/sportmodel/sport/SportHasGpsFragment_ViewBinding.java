/*
 * Connects each view field of SportHasGpsFragment to its child in the inflated layout by resource
 * id, and clears those fields again. The constructor fills all nineteen fields in one pass. unbind
 * sets them back to null a single time, after which the binding no longer refers to the fragment.
 */
package com.mibetro.sport.data.sportmodel.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.data.view.CircularProgressLayout;
import com.mibetro.sport.data.view.EffectLevelView;

public class SportHasGpsFragment_ViewBinding implements Unbinder {
  private SportHasGpsFragment target;

  @UiThread
  public SportHasGpsFragment_ViewBinding(SportHasGpsFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.sport_type_title, "field 'mTitleBar'", TitleBar.class);
    target.mViewSportDuration = Utils.findRequiredViewAsType(source, R.id.view_sport_duration, "field 'mViewSportDuration'", TextView.class);
    target.mViewPace = Utils.findRequiredViewAsType(source, R.id.view_pace_value, "field 'mViewPace'", TextView.class);
    target.mViewDistance = Utils.findRequiredViewAsType(source, R.id.view_distance_value, "field 'mViewDistance'", TextView.class);
    target.mViewSteps = Utils.findRequiredViewAsType(source, R.id.sport_steps, "field 'mViewSteps'", SetRightArrowView.class);
    target.mViewCalorie = Utils.findRequiredViewAsType(source, R.id.sport_calorie, "field 'mViewCalorie'", SetRightArrowView.class);
    target.mViewHr = Utils.findRequiredViewAsType(source, R.id.sport_hr, "field 'mViewHr'", SetRightArrowView.class);
    target.mViewHrWarmUp = Utils.findRequiredViewAsType(source, R.id.hr_warm_up, "field 'mViewHrWarmUp'", EffectLevelView.class);
    target.mViewHrFatBurning = Utils.findRequiredViewAsType(source, R.id.hr_fat_burning, "field 'mViewHrFatBurning'", EffectLevelView.class);
    target.mViewHrAerobic = Utils.findRequiredViewAsType(source, R.id.hr_aerobic, "field 'mViewHrAerobic'", EffectLevelView.class);
    target.mViewHrAnaerobic = Utils.findRequiredViewAsType(source, R.id.hr_anaerobic, "field 'mViewHrAnaerobic'", EffectLevelView.class);
    target.mViewHrExtreme = Utils.findRequiredViewAsType(source, R.id.hr_extreme, "field 'mViewHrExtreme'", EffectLevelView.class);
    target.mOngoingActionImgView = Utils.findRequiredViewAsType(source, R.id.sport_action_img, "field 'mOngoingActionImgView'", ImageView.class);
    target.mOngoingActionTextView = Utils.findRequiredViewAsType(source, R.id.sport_action_prompt, "field 'mOngoingActionTextView'", TextView.class);
    target.mFinishSportImgView = Utils.findRequiredViewAsType(source, R.id.finish_sport_action, "field 'mFinishSportImgView'", ImageView.class);
    target.mFinishSportTextView = Utils.findRequiredViewAsType(source, R.id.finish_sport_prompt, "field 'mFinishSportTextView'", TextView.class);
    target.mFinishCircleView = Utils.findRequiredViewAsType(source, R.id.finish_circle_view, "field 'mFinishCircleView'", CircularProgressLayout.class);
    target.mFinishRingBgView = Utils.findRequiredViewAsType(source, R.id.finish_ring_progress_bg, "field 'mFinishRingBgView'", ImageView.class);
    target.mSportActionRingBgView = Utils.findRequiredViewAsType(source, R.id.sport_action_ring_bg, "field 'mSportActionRingBgView'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    SportHasGpsFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields releases the views while the fragment lives on. Fragment code that
    // runs after this must check them for null, as onDestroyView does for the finish views.
    target.mTitleBar = null;
    target.mViewSportDuration = null;
    target.mViewPace = null;
    target.mViewDistance = null;
    target.mViewSteps = null;
    target.mViewCalorie = null;
    target.mViewHr = null;
    target.mViewHrWarmUp = null;
    target.mViewHrFatBurning = null;
    target.mViewHrAerobic = null;
    target.mViewHrAnaerobic = null;
    target.mViewHrExtreme = null;
    target.mOngoingActionImgView = null;
    target.mOngoingActionTextView = null;
    target.mFinishSportImgView = null;
    target.mFinishSportTextView = null;
    target.mFinishCircleView = null;
    target.mFinishRingBgView = null;
    target.mSportActionRingBgView = null;
  }
}
