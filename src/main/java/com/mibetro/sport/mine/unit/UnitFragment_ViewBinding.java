/*
 * Binds UnitFragment's title bar and six check images from a root view. Clicks on the six option
 * rows and the save view are sent to UnitFragment.click. The row views are kept in fields only so
 * unbind can remove their listeners. unbind also clears the fragment's view fields and its own
 * target, so a second call throws.
 */
package com.mibetro.sport.mine.unit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

public class UnitFragment_ViewBinding implements Unbinder {

    private UnitFragment target;

    /**
     * The fragment has no fields for the clickable rows, so this binding holds them to detach
     * their listeners later.
     */
    private View lengthMetricRow;
    private View lengthBritishRow;
    private View degreeCentigradeRow;
    private View degreeFahrenheitRow;
    private View weightMetricRow;
    private View weightBritishRow;
    private View saveView;

    @UiThread
    public UnitFragment_ViewBinding(final UnitFragment target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.mine_unit_title, "field 'titleBar'", TitleBar.class);
        target.lengthMetricUnitImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_length_metric_system_img, "field 'lengthMetricUnitImg'", ImageView.class);
        target.lengthBritishUnitImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_length_british_system_img, "field 'lengthBritishUnitImg'", ImageView.class);
        target.degreeCentigradeImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_degree_centigrade_img, "field 'degreeCentigradeImg'", ImageView.class);
        target.degreeFahrenheitImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_degree_fahrenheit_img, "field 'degreeFahrenheitImg'", ImageView.class);
        target.weightMetricImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_weight_metric_system_img, "field 'weightMetricImg'", ImageView.class);
        target.weightBritishImg = Utils.findRequiredViewAsType(source, R.id.mine_unit_weight_british_system_img, "field 'weightBritishImg'", ImageView.class);

        // The description string only appears in the message thrown when the view is missing.
        lengthMetricRow = Utils.findRequiredView(source, R.id.mine_unit_length_metric_system_rl, "method 'click'");
        // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its
        // instances and turns it back on in a posted task. A second tap on any bound view before
        // that task runs is dropped.
        lengthMetricRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the final constructor parameter captured by the listener, so clicks
                // reach the fragment even after this.target is cleared, until the listener is
                // removed.
                target.click(v);
            }
        });

        lengthBritishRow = Utils.findRequiredView(source, R.id.mine_unit_length_british_system_rl, "method 'click'");
        lengthBritishRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        degreeCentigradeRow = Utils.findRequiredView(source, R.id.mine_unit_degree_centigrade_rl, "method 'click'");
        degreeCentigradeRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        degreeFahrenheitRow = Utils.findRequiredView(source, R.id.mine_unit_degree_fahrenheit_rl, "method 'click'");
        degreeFahrenheitRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        weightMetricRow = Utils.findRequiredView(source, R.id.mine_unit_weight_metric_system_rl, "method 'click'");
        weightMetricRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        weightBritishRow = Utils.findRequiredView(source, R.id.mine_unit_weight_british_system_rl, "method 'click'");
        weightBritishRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        // Save goes through the same click method, and the view id tells it apart from the option
        // rows.
        saveView = Utils.findRequiredView(source, R.id.mine_unit_save_tv, "method 'click'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to the views.
        target.titleBar = null;
        target.lengthMetricUnitImg = null;
        target.lengthBritishUnitImg = null;
        target.degreeCentigradeImg = null;
        target.degreeFahrenheitImg = null;
        target.weightMetricImg = null;
        target.weightBritishImg = null;

        // Each row's listener is removed before its field is nulled, because the field is needed
        // to reach the view.
        lengthMetricRow.setOnClickListener(null);
        lengthMetricRow = null;
        lengthBritishRow.setOnClickListener(null);
        lengthBritishRow = null;
        degreeCentigradeRow.setOnClickListener(null);
        degreeCentigradeRow = null;
        degreeFahrenheitRow.setOnClickListener(null);
        degreeFahrenheitRow = null;
        weightMetricRow.setOnClickListener(null);
        weightMetricRow = null;
        weightBritishRow.setOnClickListener(null);
        weightBritishRow = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
