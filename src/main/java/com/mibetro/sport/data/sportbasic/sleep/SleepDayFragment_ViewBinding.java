/*
 * Sets the SleepDayFragment view fields from the inflated layout by id, after the base fragment's
 * binding has run, and clears them again on unbind. Each lookup goes through Butterknife's
 * required-view helpers, which fail when the id is not found in the layout.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.viewpager.ViewPager2;

public class SleepDayFragment_ViewBinding extends BaseSleepFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards, which is how a second unbind call is detected.
     */
    private SleepDayFragment target;

    @UiThread
    public SleepDayFragment_ViewBinding(SleepDayFragment target, View source) {
        // The base binding runs first, before any field of this fragment is set.
        super(target, source);

        this.target = target;

        // The AsType lookups also cast the view to the given class; the quoted text names the
        // field in the error raised when the view is missing.
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ViewPager2.class);
        target.summaryContainerView = Utils.findRequiredView(source, R.id.summary_container, "field 'summaryContainerView'");
        target.summaryRightView = Utils.findRequiredView(source, R.id.img_right, "field 'summaryRightView'");
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.sleep_score, "field 'scoreView'", TextView.class);
        target.scoreDesView = Utils.findRequiredViewAsType(source, R.id.sleep_score_des, "field 'scoreDesView'", TextView.class);
        target.summarySpo2Avg = Utils.findRequiredView(source, R.id.summary_spo2_avg, "field 'summarySpo2Avg'");
        target.tvSpo2Avg = Utils.findRequiredViewAsType(source, R.id.spo2_avg, "field 'tvSpo2Avg'", TextView.class);
        target.hourRealNumView = Utils.findRequiredViewAsType(source, R.id.hour_real_num, "field 'hourRealNumView'", TextView.class);
        target.hourRealNumUnitView = Utils.findRequiredViewAsType(source, R.id.hour_real_unit, "field 'hourRealNumUnitView'", TextView.class);
        target.minRealNumView = Utils.findRequiredViewAsType(source, R.id.min_real_num, "field 'minRealNumView'", TextView.class);
        target.minRealUnitView = Utils.findRequiredViewAsType(source, R.id.min_real_unit, "field 'minRealUnitView'", TextView.class);
        target.hourTargetNumView = Utils.findRequiredViewAsType(source, R.id.hour_traget_num, "field 'hourTargetNumView'", TextView.class);
        target.hourTargetNumUnitView = Utils.findRequiredViewAsType(source, R.id.hour_traget_unit, "field 'hourTargetNumUnitView'", TextView.class);
        target.minTargetNumView = Utils.findRequiredViewAsType(source, R.id.min_traget_num, "field 'minTargetNumView'", TextView.class);
        target.minTargetUnitView = Utils.findRequiredViewAsType(source, R.id.min_traget_unit, "field 'minTargetUnitView'", TextView.class);
        target.percentView = Utils.findRequiredView(source, R.id.percent_image_value, "field 'percentView'");
        target.percentDefaultView = Utils.findRequiredView(source, R.id.percent_default_image_value, "field 'percentDefaultView'");
        target.sleepItemsRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_sleep_items, "field 'sleepItemsRecycler'", RecyclerView.class);
        target.distributeRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_sleep_distribute, "field 'distributeRecycler'", RecyclerView.class);
        target.containerLast30day = Utils.findRequiredView(source, R.id.container_last_30day, "field 'containerLast30day'");
    }

    /**
     * Nulls every field that the constructor set, so the fragment no longer holds the old views,
     * then lets the base binding clear its own fields.
     */
    @Override
    public void unbind() {
        SleepDayFragment target = this.target;
        // A second call fails at once instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager2 = null;
        target.summaryContainerView = null;
        target.summaryRightView = null;
        target.scoreView = null;
        target.scoreDesView = null;
        target.summarySpo2Avg = null;
        target.tvSpo2Avg = null;
        target.hourRealNumView = null;
        target.hourRealNumUnitView = null;
        target.minRealNumView = null;
        target.minRealUnitView = null;
        target.hourTargetNumView = null;
        target.hourTargetNumUnitView = null;
        target.minTargetNumView = null;
        target.minTargetUnitView = null;
        target.percentView = null;
        target.percentDefaultView = null;
        target.sleepItemsRecycler = null;
        target.distributeRecycler = null;
        target.containerLast30day = null;

        // The base binding is cleared last, after this class's fields.
        super.unbind();
    }
}
