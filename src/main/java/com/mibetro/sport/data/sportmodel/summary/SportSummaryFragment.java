/*
 * Shows one workout's summary: a heading with the sport title and start time, a main value with
 * its unit, an optional swimming-posture line, and a two-column grid of detail items.
 * bindSportReport and bindTriathlonReport fill the same views from two kinds of report, each using
 * the SummaryBase that matches the report's sportType. initView has to run before either bind
 * method. Both methods clear and refill summaryItems, the list the adapter holds, and then notify
 * the adapter. The @BindView fields are filled by SportSummaryFragment_ViewBinding.
 */
package com.mibetro.sport.data.sportmodel.summary;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.mibetro.sport.data.sportmodel.sport.utils.SportSummaryDataUtils;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SportSummaryFragment extends BaseFragment {

    @BindView(R.id.main_data_container)
    View mainDataContainer;
    @BindView(R.id.main_data)
    TextView mainData;
    @BindView(R.id.main_data_unit)
    TextView mainDataUnit;
    @BindView(R.id.main_data_desc)
    TextView mainDataDesc;
    @BindView(R.id.swimming_posture)
    TextView swimmingPosture;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Same list instance the adapter reads, so it is changed in place and never replaced; a new
     * list would leave the adapter showing the old one.
     */
    List<DurationFormatter> summaryItems;
    SummaryViewAdapter adapter;

    private void setupRecycler() {
        summaryItems = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new SummaryViewAdapter(summaryItems);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initView(View view) {
        setupRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_summary;
    }

    /**
     * A null report only logs and leaves every view as it was. Besides filling views, this writes
     * the first key of the summary JSON into sportBasicReport.key.
     */
    public void bindSportReport(SportBasicReport sportBasicReport, String summary) {
        if (sportBasicReport == null) {
            FitnessLogger.logWarn("SportSummaryFragment", "sportBasicReport is null");
            return;
        }
        // The SummaryBase picked by sportType supplies the title resource here and parses the
        // summary below.
        SummaryBase summaryBase = SportModelFactory.createForModelCode(sportBasicReport.sportType);
        StringBuilder sb = new StringBuilder(getResources().getString(summaryBase.getTitleRes()));
        // Heading reads "<title>, <date in pattern MMMMd> <hour:minute>", with both parts taken
        // from startTime.
        sb.append(", ").append(DateUtil.formatDateWithPattern(sportBasicReport.startTime, "MMMMd"))
                .append(" ").append(DateUtil.formatHourMinute(sportBasicReport.startTime));
        mainDataDesc.setText(sb.toString());
        // The pair holds the main value and its unit. When it is null, the main value views stay
        // unchanged and the key is not set.
        Pair p = summaryBase.parseSummary(summary);
        if (p != null) {
            mainData.setText((CharSequence) p.first);
            mainDataUnit.setText((CharSequence) p.second);
            // the first key of the summary JSON is kept on the report
            JsonObject keyObj = JsonParser.parseString(summary).getAsJsonObject();
            // An empty object {} leaves sportBasicReport.key unchanged.
            if (keyObj != null && keyObj.keySet().size() > 0) {
                Iterator<String> keys = keyObj.keySet().iterator();
                if (keys.hasNext()) {
                    sportBasicReport.key = keys.next();
                }
            }
        }
        // sport types 9 and 10 show the swimming posture
        if (sportBasicReport.mainPosture != null
                && (sportBasicReport.sportType == 9
                || sportBasicReport.sportType == 10)) {
            // This method only ever shows this view and never hides it, so it keeps the state left
            // by an earlier call.
            swimmingPosture.setVisibility(View.VISIBLE);
            String sportTypeName = SportSummaryDataUtils.getSportTypeName(sportBasicReport.mainPosture);
            // Text reads "<swim_type_name>-<posture name>".
            swimmingPosture.setText(getString(R.string.swim_type_name) + "-" + sportTypeName);
        }
        List<DurationFormatter> items = SportSummaryDataUtils.getSummaryItems(activity, sportBasicReport);
        // With null or no items the grid is hidden, and summaryItems keeps its earlier entries.
        if (items != null && items.size() > 0) {
            summaryItems.clear();
            summaryItems.addAll(items);
            adapter.notifyDataSetChanged();
            recycler.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Same heading as bindSportReport. The main value is triathlonReport.distance formatted
     * through UnitConverter with the "miles" key, and the grid items come from the SummaryBase.
     * This method sets no posture and no key.
     */
    public void bindTriathlonReport(TriathlonReport triathlonReport) {
        if (triathlonReport == null) {
            FitnessLogger.logWarn("SportSummaryFragment", "triathlonReport is null");
            return;
        }
        SummaryBase summaryBase = SportModelFactory.createForModelCode(triathlonReport.sportType);
        StringBuilder sb = new StringBuilder(getResources().getString(summaryBase.getTitleRes()));
        sb.append(", ").append(DateUtil.formatDateWithPattern(triathlonReport.startTime, "MMMMd"))
                .append(" ").append(DateUtil.formatHourMinute(triathlonReport.startTime));
        mainDataDesc.setText(sb.toString());
        // A null distance leaves the main value views as they were.
        if (triathlonReport.distance != null) {
            Pair data = UnitConverter.formatValue("miles", triathlonReport.distance);
            mainData.setText((CharSequence) data.first);
            mainDataUnit.setText((CharSequence) data.second);
        }
        List<DurationFormatter> reportItems = summaryBase.buildReportItems(activity, triathlonReport);
        if (reportItems != null && reportItems.size() > 0) {
            summaryItems.clear();
            summaryItems.addAll(reportItems);
            adapter.notifyDataSetChanged();
            recycler.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Binds summaryItems into the grid through the list reference passed in, so changes made to
     * that list show up after a notify call.
     */
    public class SummaryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<DurationFormatter> items;
        LayoutInflater inflater;

        public SummaryViewAdapter(List<DurationFormatter> items) {
            this.items = items;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates SummaryViewHolder.
            SummaryViewHolder viewHolder = (SummaryViewHolder) holder;
            DurationFormatter durationFormatter = items.get(position);
            // A null entry skips binding, so a recycled holder keeps showing what it was last
            // bound to.
            if (durationFormatter != null) {
                viewHolder.bind(durationFormatter);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SummaryViewHolder(inflater.inflate(R.layout.layout_sport_summary_view_item, parent, false));
        }
    }

    /**
     * Caches the four views of one grid cell so binding does no lookups.
     */
    private static class SummaryViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        TextView value;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.txt_item_title);
            summary = itemView.findViewById(R.id.txt_item_summary);
            value = itemView.findViewById(R.id.txt_item_value);
        }

        public void bind(DurationFormatter durationFormatter) {
            // With no iconRes the image stays unchanged, which on a recycled holder is the
            // previous item's icon.
            if (durationFormatter.iconRes != null) {
                icon.setImageResource(durationFormatter.iconRes);
            }
            title.setText(durationFormatter.title);
            value.setText(durationFormatter.value);
            // TextUtils.isEmpty covers both null and "". Visibility is set in both branches
            // because a recycled holder may carry the other state.
            if (TextUtils.isEmpty(durationFormatter.summary)) {
                summary.setVisibility(View.GONE);
            } else {
                summary.setText(durationFormatter.summary);
                summary.setVisibility(View.VISIBLE);
            }

        }
    }


}
