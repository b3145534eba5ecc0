/*
 * Shows a headline total and a two-column grid of further metrics from a UserWeightRecord.
 * bindSummary puts distance in the headline if present, else duration, else a "--" placeholder,
 * and records which one it used so that buildItems leaves it out of the grid. buildItems turns
 * each non-null field into a value, unit and label triple, and SummaryAdapter renders the list.
 * The record is kept so that initView, which creates the adapter, can bind it once the views
 * exist.
 */
package com.mibetro.sport.data.sportmodel.sum.overview;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.weight.model.UserWeightRecord;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sum.chart.SumEntryBuilder;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class SportCommonOverViewFragment extends BaseSportSumOverViewFragment {
    /**
     * Created in initView and used by bindSummary, so binding needs initView to have run first.
     */
    private SummaryAdapter adapter;
    @BindView(R.id.total)
    TextView totalView;
    @BindView(R.id.total_unit)
    TextView totalUnitView;
    @BindView(R.id.total_des)
    TextView totalDesView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private UserWeightRecord summary;

    private void bindSummary(UserWeightRecord summary) {
        // Returns early when there is no record or BaseFragment reports the view destroyed,
        // leaving the last shown values in place.
        if (summary == null || isViewDestroyed()) {
            return;
        }
        // These flags tell buildItems which metric already fills the headline, so that it is not
        // repeated in the grid.
        boolean distanceUsed = false;
        boolean durationUsed = false;
        // Distance takes precedence: with both longC and longA set, the headline shows distance
        // and duration moves into the grid.
        if (summary.longC != null) {
            distanceUsed = true;
            Pair<String, String> distance = UnitConverter.formatValue("miles", summary.longC.longValue());
            totalView.setText(distance.first);
            totalUnitView.setText(distance.second);
            totalDesView.setText(R.string.sport_sum_total_dis);
        } else if (summary.longA != null) {
            durationUsed = true;
            String durText = ChartUtils.formatDecimal(1, SumEntryBuilder.toHours(summary.longA.longValue()));
            totalView.setText(durText);
            totalUnitView.setText(R.string.sport_sum_unit_hour);
            totalDesView.setText(R.string.sport_sum_total_dur);
        } else {
            totalView.setText("--");
            totalUnitView.setText(R.string.sport_sum_unit_hour);
            totalDesView.setText(R.string.sport_sum_total_dur);
        }
        List<SummaryItem> items = buildItems(summary, distanceUsed, durationUsed);
        adapter.setItems(items);
        // The whole list is replaced, so every row is refreshed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Items appear in a fixed order: times, jumps, distance, duration, calories, average heart
     * rate, steps, pace, speed, elevation. Each is added only when its field is non-null, so an
     * all-null record gives an empty list. Plain counts use an empty unit string.
     */
    private List<SummaryItem> buildItems(UserWeightRecord summary, boolean distanceUsed, boolean durationUsed) {
        List<SummaryItem> items = new ArrayList<>();
        if (summary.integerA != null) {
            items.add(new SummaryItem(formatter.formatValue(summary.integerA.intValue()), "", getString(R.string.unit_Times)));
        }
        if (summary.longE != null) {
            items.add(new SummaryItem(formatter.formatValue(summary.longE.longValue()), "", getString(R.string.sport_summary_jumps)));
        }
        // Skipped when bindSummary already showed distance in the headline; the duration check
        // below works the same way.
        if (!distanceUsed) {
            if (summary.longC != null) {
                Pair<String, String> distance = UnitConverter.formatValue("miles", summary.longC.longValue());
                items.add(new SummaryItem(distance.first, distance.second, getString(R.string.sport_sum_total_dis)));
            }
        }
        if (!durationUsed) {
            if (summary.longA != null) {
                String durText = ChartUtils.formatDecimal(1, SumEntryBuilder.toHours(summary.longA.longValue()));
                items.add(new SummaryItem(durText, getString(R.string.sport_sum_unit_hour), getString(R.string.sport_sum_total_dur)));
            }
        }
        if (summary.longB != null) {
            items.add(new SummaryItem(formatter.formatValue(summary.longB.longValue()), getString(R.string.sport_unit_kcal), getString(R.string.unit_sport_sum_kcal)));
        }
        if (summary.integerB != null) {
            items.add(new SummaryItem(formatter.formatValue(summary.integerB.intValue()), "", getString(R.string.rate_average_heart_rate)));
        }
        if (summary.longD != null) {
            items.add(new SummaryItem(formatter.formatValue(summary.longD.longValue()), "", getString(R.string.sport_summary_steps)));
        }
        if (summary.integerC != null) {
            // Pace, speed and elevation are each formatted by UnitConverter under their own key,
            // which supplies both the value text and the unit.
            Pair<String, String> pace = UnitConverter.formatValue("pace", summary.integerC.intValue());
            items.add(new SummaryItem(pace.first, pace.second, getString(R.string.sport_summary_avg_pace)));
        }
        if (summary.floatB != null) {
            Pair<String, String> speed = UnitConverter.formatValue("speed", summary.floatB);
            items.add(new SummaryItem(speed.first, speed.second, getString(R.string.sport_summary_avg_speed)));
        }

        if (summary.floatA != null) {
            Pair<String, String> elevation = UnitConverter.formatValue("metre", summary.floatA);
            items.add(new SummaryItem(elevation.first, elevation.second, getString(R.string.sport_summary_avg_elevation)));
        }
        return items;
    }

    /**
     * The adapter must exist before bindSummary runs, since binding calls setItems on it. The grid
     * has two columns.
     */
    @Override
    protected void initView(View view) {
        adapter = new SummaryAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        bindSummary(summary);
    }

    @Override
    public void setSummary(UserWeightRecord summary) {
        this.summary = summary;
        bindSummary(summary);
    }

    /**
     * Keeps the list passed to setItems without copying it; bindSummary builds a fresh list on
     * every bind.
     */
    private class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {

        private List<SummaryItem> items;

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
            // Only called for positions below getItemCount, so items is non-null here.
            holder.numView.setText(items.get(position).value);
            holder.unitView.setText(items.get(position).unit);
            holder.desView.setText(items.get(position).label);
        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_sum_common_summary, parent, false);
            return new SummaryViewHolder(view);
        }

        public void setItems(List<SummaryItem> item) {
            this.items = item;
        }

        @Override
        public int getItemCount() {
            // A null list, before the first bind, counts as empty.
            return items != null ? items.size() : 0;
        }

        /**
         * Looks up its three TextViews once, so binding a recycled row only sets text.
         */
        private class SummaryViewHolder extends RecyclerView.ViewHolder {
            private final TextView numView;
            private final TextView unitView;
            private final TextView desView;

            public SummaryViewHolder(@NonNull View itemView) {
                super(itemView);
                numView = itemView.findViewById(R.id.num);
                unitView = itemView.findViewById(R.id.unit);
                desView = itemView.findViewById(R.id.des);
            }
        }
    }

    /**
     * Immutable row data; unit may be an empty string when the value has none.
     */
    private static class SummaryItem {
        private final String value;
        private final String unit;
        private final String label;

        public SummaryItem(String value, String unit, String label) {

            this.value = value;
            this.unit = unit;
            this.label = label;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_sum_common_summary;
    }
}
