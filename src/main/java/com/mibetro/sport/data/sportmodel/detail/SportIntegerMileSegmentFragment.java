/*
 * Shows one sport record's per-segment breakdown as a list of horizontal bars. mileType picks the
 * mode: kilometre pace, kilometre speed, swim segments or swim passages. readArguments loads
 * mileType and the one matching data field. initView sets the title and unit labels, then
 * setupRecycler turns that data into PaceRecord rows through buildItems. segmentList is the same
 * list object the adapter holds, so each build clears and refills it. The RecyclerView height is
 * then set to the adapter's computed total, first for a truncated list and again when the expand
 * button shows every row.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.data.sportmodel.detail.recycler.PaceRecord;
import com.mibetro.sport.data.sportmodel.detail.recycler.SportDetailSegmentAdapter;
import com.mibetro.sport.data.sportmodel.sport.utils.SportSummaryDataUtils;
import com.mibetro.sport.data.view.DataTitleSimpleView;
import com.mibetro.sport.fitness.getter.sport.data.record.AppendData;
import com.mibetro.sport.fitness.parser.sport.record.data.SwimmingPassageItem;
import com.mibetro.sport.fitness.parser.sport.record.data.SwimmingSegmentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分段
 */
public class SportIntegerMileSegmentFragment extends BaseFragment {

    /**
     * The type key decides which of the other three keys readArguments reads; the pace key serves
     * both mode 0 and mode 1.
     */
    private static final String KEY_PAGE_ARG_PACE = "integer_mile_pace_data";
    private static final String KEY_PAGE_ARG_TYPE = "integer_mile_type";
    private static final String KEY_PAGE_ARG_SEGMENT_DATA = "swim_segment_data";
    private static final String KEY_PAGE_ARG_PASSAGE_DATA = "swim_passage_data";

    @BindView(R.id.dataSimpleTitleView)
    DataTitleSimpleView titleView;
    @BindView(R.id.recycler_segment)
    RecyclerView recyclerSegment;
    @BindView(R.id.expand_all)
    TextView expandAll;
    @BindView(R.id.unit_1)
    TextView unit1;
    @BindView(R.id.unit_2)
    TextView unit2;

    /**
     * Only the field that matches mileType is filled; the other two stay null.
     */
    private AppendData.IntegerKilometerPace pace;
    private ArrayList<SwimmingSegmentItem> segmentItems;
    private ArrayList<SwimmingPassageItem> passageItems;

    /**
     * This is the same list instance passed to the adapter, so clearing or appending to it changes
     * both what the adapter shows and what computeTotalHeight measures.
     */
    List<PaceRecord> segmentList;
    SportDetailSegmentAdapter adapter;
    // 0: pace, 1: speed, 2: swim segments, 3: swim passages
    private int mileType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_interger_mile_segment;
    }

    /**
     * Reads the same keys from saved state, but initView reads the fragment arguments again
     * afterwards, and a non-null arguments bundle replaces mileType and the matching data field.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        readArguments(savedInstanceState);
    }

    /**
     * A null bundle leaves every field unchanged. A missing type key reads as 0, which selects
     * pace mode. A type outside 0 to 3 loads no data at all.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            mileType = args.getInt(KEY_PAGE_ARG_TYPE);
            switch (mileType) {
                case 0:
                case 1:
                    pace = (AppendData.IntegerKilometerPace) args.getParcelable(KEY_PAGE_ARG_PACE);
                    break;
                case 2:
                    segmentItems = args.getParcelableArrayList(KEY_PAGE_ARG_SEGMENT_DATA);
                    break;
                case 3:
                    passageItems = args.getParcelableArrayList(KEY_PAGE_ARG_PASSAGE_DATA);
                    break;
            }
        }
    }

    @Override
    protected void initView(View contentView) {
        int iconResId = R.drawable.sport_integer_mile;
        String title = "";

        // This has to run before the branches below, because mileType picks the title, the icon,
        // the unit labels and the expand-button colour.
        readArguments(getArguments());

        // Any mileType other than 0, 1 or 2 takes the final passage branch, the same default that
        // buildItems uses.
        if (mileType == 0) {
            title = getString(R.string.sport_detail_pace_interger_mile);
            unit1.setText(R.string.sport_detail_kilometers);
            unit2.setText(R.string.sport_detail_pace);
        } else if (mileType == 1) {
            title = getString(R.string.sport_detail_speed_interger_mile);
            unit1.setText(R.string.sport_detail_kilometers);
            unit2.setText(R.string.sport_detail_speed);
        } else if (mileType == 2) {
            iconResId = R.drawable.sport_swim_segment;
            title = getString(R.string.sport_detail_swim_segment_sec);
            unit1.setText(R.string.sport_detail_segments);
            unit2.setText(R.string.sport_detail_swim_pace);
            expandAll.setTextColor(Color.parseColor("#37D2F1"));
        } else {
            iconResId = R.drawable.sport_swim_segment;
            title = getString(R.string.sport_detail_swim_segment_par);
            unit1.setText(R.string.sport_detail_segments_100m);
            unit2.setText(R.string.sport_detail_time);
            expandAll.setTextColor(Color.parseColor("#37D2F1"));
        }
        titleView.setIconAndTitle(iconResId, title);

        // Depends on mileType and the data field that were loaded above.
        setupRecycler();

        expandAll.setOnClickListener(this::onExpandClick);
    }

    /**
     * Sets up the list with a fixed row cap and sizes the RecyclerView to hold exactly the rows it
     * shows. When there are no rows it hides the list and never attaches the adapter.
     */
    private void setupRecycler() {
        segmentList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerSegment.setLayoutManager(linearLayoutManager);
        adapter = new SportDetailSegmentAdapter(activity, mileType, segmentList);

        // The limit counts rows, not segments. In the swim modes each item adds a bar row and a
        // summary row, so 10 rows means 5 items; the pace modes show 5 bar rows.
        int limit = mileType == 2 || mileType == 3
                ? 10 : 5;
        List<PaceRecord> items = buildItems();
        if (items.size() == 0) {
            recyclerSegment.setVisibility(View.GONE);
            return;
        } else if (items.size() > limit) {
            expandAll.setVisibility(View.VISIBLE);
            items = items.subList(0, limit);
        } else {
            expandAll.setVisibility(View.GONE);
        }
        // segmentList is still empty here, because buildItems cleared it. The subList view is
        // copied into it before anything else touches segmentList.
        segmentList.addAll(items);
        // The height must be computed after addAll, because the adapter sums heights over the
        // shared segmentList.
        int itemsHeight = adapter.computeTotalHeight();
        ViewGroup.LayoutParams layoutParams = recyclerSegment.getLayoutParams();
        layoutParams.height = itemsHeight;

        recyclerSegment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void onExpandClick(View view) {
        showAllSegments();
    }

    /**
     * Rebuilds the full row list. buildItems clears segmentList first, so the rows already shown
     * are not added twice.
     */
    private void showAllSegments() {
        List<PaceRecord> items = buildItems();

        segmentList.addAll(items);
        int itemsHeight = adapter.computeTotalHeight();
        ViewGroup.LayoutParams layoutParams = recyclerSegment.getLayoutParams();
        // The height is stored before notifyDataSetChanged, whose layout pass then uses the taller
        // size.
        layoutParams.height = itemsHeight;

        adapter.notifyDataSetChanged();
        expandAll.setVisibility(View.GONE);
    }

    /**
     * Clearing here empties the shared list before every rebuild; the builders return a new list
     * that the callers copy in.
     */
    private List<PaceRecord> buildItems() {
        if (segmentList != null) {
            segmentList.clear();
        }
        if (mileType == 0
                || mileType == 1) {
            return buildPaceItems();
        } else if (mileType == 2) {
            return buildSwimSegmentItems();
        } else {
            return buildSwimPassageItems();
        }
    }

    /**
     * Builds one bar row per distance segment. Each row holds the fastest and slowest values of
     * the full segments, so the adapter can scale its bar.
     */
    private List<PaceRecord> buildPaceItems() {
        List<PaceRecord> items = new ArrayList<>();

        if (pace != null && pace.paceList != null && pace.paceList.size() > 0) {
            List<Integer> paceList = pace.paceList;
            PaceRecord minSegment = null;
            PaceRecord maxSegment = null;
            int segmentCount = paceList.size();

            for (int i = 0; i < segmentCount; ++i) {
                int value = paceList.get(i);

                // Every value before the last is a full segment. The last is full only when
                // lastWholeKmFlag is set; otherwise it becomes a record flagged false and stays
                // out of the max/min search.
                if (i < segmentCount - 1 || pace.lastWholeKmFlag) {
                    PaceRecord paceRecord = new PaceRecord(i + 1, value, true);
                    items.add(paceRecord);
                    // The >= and <= comparisons give ties to the later record. For values [300,
                    // 320, 300], the max is lap 2 and the min is lap 3.
                    if (maxSegment == null || paceRecord.pace >= maxSegment.pace) {
                        maxSegment = paceRecord;
                    }
                    if (minSegment == null || paceRecord.pace <= minSegment.pace) {
                        minSegment = paceRecord;
                    }
                } else {
                    PaceRecord paceRecord = new PaceRecord(i + 1, value, false);
                    items.add(paceRecord);
                }
            }
            // Both are null only when there is no full record, for example a single value with
            // lastWholeKmFlag unset.
            if (maxSegment != null) {
                maxSegment.setStartedFlag(true);
            }
            if (minSegment != null) {
                minSegment.setFinishedFlag(true);
            }

            // Every record, including the partial one, gets the list maximum in distance and the
            // minimum in duration, so these fields carry the range.
            for (PaceRecord record : items) {
                if (maxSegment != null) {
                    record.distance = maxSegment.pace;
                }
                if (minSegment != null) {
                    record.duration = minSegment.pace;
                }
            }
        }

        return items;
    }

    /**
     * Builds two rows per swim segment: a bar row keyed on the segment pace, then a text summary
     * row.
     */
    private List<PaceRecord> buildSwimSegmentItems() {
        List<PaceRecord> items = new ArrayList<>();

        if (segmentItems != null && segmentItems.size() > 0) {

            PaceRecord minSegment = null;
            PaceRecord maxSegment = null;
            int segmentCount = segmentItems.size();

            for (int i = 0; i < segmentCount; ++i) {
                SwimmingSegmentItem swimSeg = segmentItems.get(i);
                PaceRecord paceRecord = new PaceRecord(i + 1, swimSeg.pace, true);

                String armCount = String.valueOf(swimSeg.armPullTimes);
                String swolf = String.valueOf(swimSeg.swolf);
                // The summary fills the format string with the stroke type name, the arm-pull
                // count and the swolf value.
                String summary = getString(R.string.sport_detail_swim_segment_summary_1, SportSummaryDataUtils.getSportTypeName(swimSeg.swimType), armCount, swolf);
                PaceRecord paceRecordSum = new PaceRecord(summary);

                items.add(paceRecord);
                items.add(paceRecordSum);
                // Only bar records take part in the comparison; summary records are never max or
                // min.
                if (maxSegment == null || paceRecord.pace >= maxSegment.pace) {
                    maxSegment = paceRecord;
                }
                if (minSegment == null || paceRecord.pace <= minSegment.pace) {
                    minSegment = paceRecord;
                }
            }
            if (maxSegment != null) {
                maxSegment.setStartedFlag(true);
            }
            if (minSegment != null) {
                minSegment.setFinishedFlag(true);
            }

            // Summary rows get the range values too, since the loop covers every item.
            for (PaceRecord record : items) {
                if (maxSegment != null) {
                    record.distance = maxSegment.pace;
                }
                if (minSegment != null) {
                    record.duration = minSegment.pace;
                }
            }
        }

        return items;
    }

    /**
     * Builds two rows per swim passage, the same way as the segments. The bar value is the passage
     * duration truncated to an int.
     */
    private List<PaceRecord> buildSwimPassageItems() {
        List<PaceRecord> items = new ArrayList<>();

        if (passageItems != null && passageItems.size() > 0) {
            PaceRecord minSegment = null;
            PaceRecord maxSegment = null;
            int segmentCount = passageItems.size();

            for (int i = 0; i < segmentCount; ++i) {
                SwimmingPassageItem swimPas = passageItems.get(i);
                PaceRecord paceRecord = new PaceRecord(i + 1, (int) swimPas.duration, true);

                String swolf = String.valueOf(swimPas.swolf);
                // The name lookup is passed strokeCount, and the second argument is the swolf
                // value.
                String summary = getString(R.string.sport_detail_swim_passage_summary, SportSummaryDataUtils.getSportTypeName(swimPas.strokeCount), swolf);
                PaceRecord paceRecordSum = new PaceRecord(summary);

                items.add(paceRecord);
                items.add(paceRecordSum);
                if (maxSegment == null || paceRecord.pace >= maxSegment.pace) {
                    maxSegment = paceRecord;
                }
                if (minSegment == null || paceRecord.pace <= minSegment.pace) {
                    minSegment = paceRecord;
                }
            }
            if (maxSegment != null) {
                maxSegment.setStartedFlag(true);
            }
            if (minSegment != null) {
                minSegment.setFinishedFlag(true);
            }

            for (PaceRecord record : items) {
                if (maxSegment != null) {
                    record.distance = maxSegment.pace;
                }
                if (minSegment != null) {
                    record.duration = minSegment.pace;
                }
            }
        }

        return items;
    }
}
