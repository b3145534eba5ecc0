/*
 * Grouped list adapter for measurement history. Each DataGroup shows a header with its month and
 * an expand icon, child rows with a min–max percentage and date, and an empty footer. Expanding or
 * collapsing flips the group's enabled flag, and getChildrenCount reads that flag, so a collapsed
 * group keeps only its header and footer. Tapping a row opens MeasureDayFragment for that date
 * with this adapter's report type.
 */
package com.mibetro.sport.data.sportbasic.measure;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.util.NavigationHelper;
import fitness.report.dto.MeasurementDto;
import fitness.report.dto.StressDailyDto;
import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.data.bean.DataGroup;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MeasureGroupAdapter extends GroupedRecyclerViewAdapter {


    /**
     * getGroupCount handles null here, but the per-group methods call groups.get directly and need
     * a non-null list containing that position.
     */
    public List<DataGroup> groups = new ArrayList<>();

    private final String reportType;


    public MeasureGroupAdapter(Context context, String reportType) {
        super(context);
        this.reportType = reportType;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        DataGroup g = groups.get(groupPosition);
        // A collapsed group reports zero children even though its items are still held.
        if (g.isEnabled()) {
            return g.getItemCount();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.measure_item_month_head;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.measure_item_month_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_measure_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        DataGroup group = groups.get(groupPosition);
        // The group timestamp is read as seconds and shown as an abbreviated month followed by the
        // measure title.
        LocalDate date = DateUtil.toLocalDateFromSeconds(group.getTimestamp());
        holder.setText(R.id.head_date,
                DateUtil.formatMonthAbbrev(date) + mContext.getString(R.string.ble_settings_measure_title));
        holder.setImageResource(R.id.expand_icon, group.isEnabled() ?
                R.drawable.ic_list_expand_close : R.drawable.right_arrow_icon);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        DataGroup group = groups.get(groupPosition);
        List<TimedEntity> items = group.getItems();
        // A group without an item list leaves the row as it was.
        if (items == null) {
            return;
        }
        TimedEntity e = items.get(childPosition);
        // These defaults stay for any other entity type, giving "0%-0%" and the date of epoch
        // second 0.
        long timestamp = 0L;
        int min = 0;
        int max = 0;
        if (e instanceof MeasurementDto) {
            MeasurementDto dto = (MeasurementDto) e;
            timestamp = dto.timestamp;
            min = dto.min;
            // For MeasurementDto the upper bound is taken from value, not from a separate max
            // field.
            max = dto.value;
        } else if (e instanceof StressDailyDto) {
            StressDailyDto d = (StressDailyDto) e;
            timestamp = d.timestamp;
            // For stress entries both bounds come from the min and max stress records, and both
            // must be non-null.
            min = d.minStress.stress;
            max = d.maxStress.stress;
        }
        LocalDate date = DateUtil.toLocalDateFromSeconds(timestamp);
        SetRightArrowView view = (SetRightArrowView) holder.get(R.id.measure_item);
        // For example, min 92 and max 98 show as "92%-98%".
        view.setTitle(min + "%-" + max +"%");
        view.setRightValue(DateUtil.formatLocalDateWithPattern(date, "MM/dd"));
        view.setArrowShow(true);
        view.setOnClickListener(v -> openDayDetail(date, v));
    }

    private void openDayDetail(LocalDate date, View v) {
        Bundle args = new Bundle();
        // The date goes out as seconds under the keys that MeasureDayFragment.onAttach reads.
        args.putLong("key_param1", DateUtil.toSeconds(date));
        args.putString("key_param2", reportType);
        NavigationHelper navigationHelper = NavigationHelper.getInstance();
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setFragmentClass(MeasureDayFragment.class);
        builder.setArgs(args);
        builder.setAddToBackStack(true);
        navigationHelper.startFragment(mContext, builder.build());
    }

    public void collapseDateGroup(int groupPosition) {
        collapseDateGroup(groupPosition, true);
    }

    /**
     * With notify, only the header is redrawn and the children are removed. Otherwise the whole
     * adapter is refreshed.
     */
    public void collapseDateGroup(int groupPosition, boolean notify) {
        DataGroup group = groups.get(groupPosition);
        // The flag is changed before notifying, so getChildrenCount already returns the new count.
        group.setEnabled(false);
        if (notify) {
            notifyHeaderChanged(groupPosition);
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void expandDateGroup(int groupPosition) {
        expandDateGroup(groupPosition, true);
    }

    public void expandDateGroup(int groupPosition, boolean notify) {
        DataGroup g = groups.get(groupPosition);
        // The flag is set before notifying, so getChildrenCount already returns the group's item
        // count.
        g.setEnabled(true);
        if (notify) {
            notifyHeaderChanged(groupPosition);
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public List<DataGroup> getGroups() {
        return groups;
    }

    public boolean isGroupExpanded(int groupIndex) {
        return groups.get(groupIndex).isEnabled();
    }

    /**
     * The list is replaced without any notification, so the caller must refresh the adapter.
     */
    public void setGroups(List<DataGroup> groups) {
        this.groups = groups;
    }

}
