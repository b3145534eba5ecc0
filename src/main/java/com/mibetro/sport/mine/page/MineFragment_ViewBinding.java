/*
 * Connects MineFragment's annotated fields and its itemClick handler to the views of an inflated
 * layout, in the form ButterKnife generates. The constructor looks up each view by id and casts it
 * to its field type, and ButterKnife throws with the quoted description if a view is absent. It
 * also attaches a debouncing click listener that forwards to itemClick. Clickable views are kept
 * in private fields so unbind can remove their listeners. unbind nulls the fragment's view fields,
 * clears those listeners, and may run only once per instance.
 */
package com.mibetro.sport.mine.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.CustomScrollView;
import com.mibetro.sport.common.widget.button.TitleDescAndSwitcher;
import com.mibetro.sport.home.widget.CardStyleSetView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is how unbind detects a second call.
   */
  private MineFragment target;

  private View viewHeaderImg;

  private View viewMonthlyReport;

  private View viewTargetItem;

  private View viewInfoItem;

  private View viewSetItem;

  private View viewFeedbackItem;

  /**
   * mine_unit, health_overview, mine_thirdparty_data_item and mine_manage_third_party_account are
   * bound by method only, so these private fields are the only references kept to them.
   */
  private View viewUnit;

  private View viewHealthOverview;

  private View viewThirdpartyDataItem;

  private View viewManageThirdPartyAccount;

  private View viewDebugItem;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The string is used only in the exception message when the id is missing or the view has the
    // wrong type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mine_scrollview, "field 'mScrollView'", CustomScrollView.class);
    // The header view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.mine_header_img, "field 'headerImagView' and method 'itemClick'");
    target.headerImagView = Utils.castView(view, R.id.mine_header_img, "field 'headerImagView'", ImageView.class);
    viewHeaderImg = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until its
    // posted re-enable runs, so a quick double tap triggers itemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    target.miIdTV = Utils.findRequiredViewAsType(source, R.id.mine_mid_tv, "field 'miIdTV'", TextView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.mine_name_tv, "field 'nameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_monthly_report, "field 'mineMonthReportView' and method 'itemClick'");
    target.mineMonthReportView = Utils.castView(view, R.id.mine_monthly_report, "field 'mineMonthReportView'", CardStyleSetView.class);
    viewMonthlyReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_target_item, "field 'mineTargetView' and method 'itemClick'");
    target.mineTargetView = Utils.castView(view, R.id.mine_target_item, "field 'mineTargetView'", CardStyleSetView.class);
    viewTargetItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_info_item, "field 'mineInfoView' and method 'itemClick'");
    target.mineInfoView = Utils.castView(view, R.id.mine_info_item, "field 'mineInfoView'", CardStyleSetView.class);
    viewInfoItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_set_item, "field 'mineAppSettingsView' and method 'itemClick'");
    target.mineAppSettingsView = Utils.castView(view, R.id.mine_set_item, "field 'mineAppSettingsView'", CardStyleSetView.class);
    viewSetItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback_item, "field 'feedBackView' and method 'itemClick'");
    // feedBackView is declared as a plain View, so no cast is needed.
    target.feedBackView = view;
    viewFeedbackItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    target.rlMapSetting = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rlMapSetting'", RelativeLayout.class);
    target.mapSwitch = Utils.findRequiredViewAsType(source, R.id.map_switch_btn, "field 'mapSwitch'", TitleDescAndSwitcher.class);
    // Declared as View in the fragment, so it is looked up without a type check.
    target.locationSelectorView = Utils.findRequiredView(source, R.id.location_selector, "field 'locationSelectorView'");
    target.locationSelectBtn = Utils.findRequiredViewAsType(source, R.id.location_select_btn, "field 'locationSelectBtn'", TitleDescAndSwitcher.class);
    target.fitnessAgeValue = Utils.findRequiredViewAsType(source, R.id.mine_fitness_age_value_tv, "field 'fitnessAgeValue'", TextView.class);
    target.vo2MaxValue = Utils.findRequiredViewAsType(source, R.id.mine_vo2_max_value_tv, "field 'vo2MaxValue'", TextView.class);
    target.rhrValue = Utils.findRequiredViewAsType(source, R.id.mine_rhr_value_tv, "field 'rhrValue'", TextView.class);
    target.healthDes = Utils.findRequiredViewAsType(source, R.id.mine_health_status_des_tv, "field 'healthDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_debug_item, "field 'debugView' and method 'itemClick'");
    target.debugView = Utils.castView(view, R.id.mine_debug_item, "field 'debugView'", CardStyleSetView.class);
    viewDebugItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    // Bound by method only: the fragment has no field for this view, it just receives clicks.
    view = Utils.findRequiredView(source, R.id.mine_unit, "method 'itemClick'");
    viewUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_overview, "method 'itemClick'");
    viewHealthOverview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_thirdparty_data_item, "method 'itemClick'");
    viewThirdpartyDataItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_manage_third_party_account, "method 'itemClick'");
    viewManageThirdPartyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the guard and the nulling use one reference.
    MineFragment target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields, and checks in MineFragment such as loadFaceImage's null
    // test depend on this.
    target.mScrollView = null;
    target.headerImagView = null;
    target.miIdTV = null;
    target.nameTV = null;
    target.mineMonthReportView = null;
    target.mineTargetView = null;
    target.mineInfoView = null;
    target.mineAppSettingsView = null;
    target.feedBackView = null;
    target.rlMapSetting = null;
    target.mapSwitch = null;
    target.locationSelectorView = null;
    target.locationSelectBtn = null;
    target.fitnessAgeValue = null;
    target.vo2MaxValue = null;
    target.rhrValue = null;
    target.healthDes = null;
    target.debugView = null;

    // Removing listeners stops these views from holding the fragment through the anonymous
    // listener classes. Each reference is nulled right after.
    viewHeaderImg.setOnClickListener(null);
    viewHeaderImg = null;
    viewMonthlyReport.setOnClickListener(null);
    viewMonthlyReport = null;
    viewTargetItem.setOnClickListener(null);
    viewTargetItem = null;
    viewInfoItem.setOnClickListener(null);
    viewInfoItem = null;
    viewSetItem.setOnClickListener(null);
    viewSetItem = null;
    viewFeedbackItem.setOnClickListener(null);
    viewFeedbackItem = null;
    viewDebugItem.setOnClickListener(null);
    viewDebugItem = null;
    viewUnit.setOnClickListener(null);
    viewUnit = null;
    viewHealthOverview.setOnClickListener(null);
    viewHealthOverview = null;
    viewThirdpartyDataItem.setOnClickListener(null);
    viewThirdpartyDataItem = null;
    viewManageThirdPartyAccount.setOnClickListener(null);
    viewManageThirdPartyAccount = null;
  }
}
