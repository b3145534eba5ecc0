/*
 * Fills a LinearLayout with a header view and one row per group item as soon as it is constructed.
 * sportType decides which data the shared column shows: distance for type 17, group count for
 * types 13 and 14, and nothing for any other type. Every view is inflated without attaching to the
 * container and is then added explicitly.
 */
package com.mibetro.sport.data.sportmodel.detail.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetro.sport.R;

import java.util.List;

public class GroupViewBuilder {
    private Context context;
    private LinearLayout container;
    private List<GroupItem> groups;
    private int sportType;
    private LayoutInflater inflater;

    /**
     * Rendering happens inside the constructor, so the container gets its views right away.
     * Building twice on the same container adds a second header and a second set of rows.
     */
    public GroupViewBuilder(LinearLayout container, List<GroupItem> groups, int sportType) {

        context = container.getContext();
        this.container = container;
        this.groups = groups;
        this.sportType = sportType;
        inflater = LayoutInflater.from(context);
        render();
    }

    private void addHeader() {
        View view = inflater.inflate(R.layout.layout_sport_group_header, container, false);
        TextView typeView = view.findViewById(R.id.count);
        TextView timeView = view.findViewById(R.id.avghr);
        TextView countView = view.findViewById(R.id.calories);

        // type 17 shows the distance column, types 13 and 14 show the group count
        if (sportType == 17) {
            typeView.setText(R.string.data_sport_distance);
            timeView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        } else if (sportType == 14 ||
                sportType == 13) {
            typeView.setText(R.string.data_sport_group_count);

        } else {
            // For any other sport type, the header hides its first column view.
            typeView.setVisibility(View.GONE);
        }

        container.addView(view);
    }

    /**
     * Inflates one row. The count column carries distance or group count, depending on sportType,
     * or is hidden.
     */
    private void addItem(GroupItem item) {
        View view = inflater.inflate(R.layout.layout_sport_group_item, container, false);
        TextView typeView = view.findViewById(R.id.type);
        TextView timeView = view.findViewById(R.id.time);
        TextView countView = view.findViewById(R.id.count);
        TextView avgHrView = view.findViewById(R.id.avghr);
        TextView calView = view.findViewById(R.id.calories);

        if (sportType == 17) {
            countView.setText(item.distance);
            avgHrView.setVisibility(View.GONE);
            calView.setVisibility(View.GONE);
        } else if (sportType == 14 ||
                sportType == 13) {
            countView.setText(item.groupCount);
        } else {
            countView.setVisibility(View.GONE);
        }

        typeView.setText(item.type);
        timeView.setText(item.time);
        // The highlight colour applies to the count column only, even when that column is hidden.
        if (item.highlighted) {
            countView.setTextColor(context.getResources().getColor(R.color.swim_segment));
        } else {
            countView.setTextColor(context.getResources().getColor(R.color.text_color_333));
        }
        avgHrView.setText(item.avgHeartRate);
        calView.setText(item.calories);
        container.addView(view);
    }

    /**
     * The header is added even when groups is null or empty.
     */
    private void render() {
        addHeader();
        if (groups != null && groups.size()>0) {
            for (GroupItem it : groups) {
                addItem(it);
            }
        }
    }

    public static class GroupItem {
        public String type;
        public String time;
        public String distance;
        public String groupCount;
        public String avgHeartRate;
        public String calories;
        public boolean highlighted;
    }
}
