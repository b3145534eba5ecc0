/*
 * Lists a workout's performance entries (train effect, v02max, recovery time, energy consumption)
 * in a vertical list. initView reads the report from the "sport_basic_report" argument, sets up
 * behaviorItems and the adapter, and then binds the report. That order matters, because bindReport
 * refills behaviorItems and notifies the adapter, and both are created in setupRecycler.
 * bindReport can also be called again later with another report.
 */
package com.mibetro.sport.data.sportmodel.summary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.data.sportmodel.summary.recycler.SportBehaviorAdapter;
import com.mibetro.sport.data.sportmodel.summary.recycler.SportBehaviorModel;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.SportTypeChecks;

import java.util.ArrayList;
import java.util.List;

public class SportSummaryPerformanceFragment extends BaseFragment {

    @BindView(R.id.recycler_behavior)
    RecyclerView recyclerBehavior;

    List<SportBehaviorModel> behaviorItems;
    SportBehaviorAdapter adapter;
    /**
     * Set only from the fragment arguments, and null when none were given.
     */
    SportBasicReport report;

    private void setupRecycler() {
        behaviorItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerBehavior.setLayoutManager(layoutManager);
        adapter = new SportBehaviorAdapter(activity, behaviorItems);
        recyclerBehavior.setAdapter(adapter);
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // A missing key leaves report null, so the bindReport call in initView only logs.
            report = (SportBasicReport) arguments.getSerializable("sport_basic_report");
        }
    }

    @Override
    protected void initView(View view) {
        readArguments(getArguments());
        setupRecycler();
        bindReport(report);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_summary_performance;
    }

    public void bindReport(SportBasicReport sportBasicReport) {
        if (sportBasicReport == null) {
            FitnessLogger.logWarn("SportSummaryPerformanceFragment", "sportBasicReport is null");
            return;
        }
        List<SportBehaviorModel> sportBehaviorModels = buildBehaviors(sportBasicReport);
        // With no entries the list is hidden, and behaviorItems keeps its earlier contents.
        if (sportBehaviorModels.size() > 0) {
            behaviorItems.clear();
            behaviorItems.addAll(sportBehaviorModels);
            adapter.notifyDataSetChanged();
            recyclerBehavior.setVisibility(View.VISIBLE);
        } else {
            recyclerBehavior.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the entries in a fixed order: trainEffect, v02max, recoveryTime, energyConsume. Each
     * is added only when its field is non-null. The cycling check includes v02max and excludes
     * energyConsume, so at most three entries come out. For example, a cycling report with every
     * field set gives trainEffect, v02max and recoveryTime.
     */
    private List<SportBehaviorModel> buildBehaviors(SportBasicReport sportBasicReport) {
        List<SportBehaviorModel> sportBehaviorModels = new ArrayList<>();
        if (sportBasicReport.trainEffect != null) {
            // trainEffect uses the three-argument constructor with 1 as the first argument and the
            // report's train effect level. The other entries pass 0, a name, a unit, the value and
            // 0.
            sportBehaviorModels.add(new SportBehaviorModel(1,
                    sportBasicReport.trainEffect, sportBasicReport.getTrainEffectLevel()));
        }
        if (SportTypeChecks.isCyclingSportType(sportBasicReport.sportType)) {
            if (sportBasicReport.v02max != null) {
                sportBehaviorModels.add(new SportBehaviorModel(0,
                        getString(R.string.sport_v02max_name), getString(R.string.sport_v02max_unit),
                        sportBasicReport.v02max, 0));
            }
        }
        if (sportBasicReport.recoveryTime != null) {
            sportBehaviorModels.add(new SportBehaviorModel(0,
                    getString(R.string.sport_recovery_time), getString(R.string.unit_hour),
                    sportBasicReport.recoveryTime, 0));
        }
        // Opposite of the check above, so v02max and energyConsume never appear together.
        if (!SportTypeChecks.isCyclingSportType(sportBasicReport.sportType)) {
            if (sportBasicReport.energyConsume != null) {
                sportBehaviorModels.add(new SportBehaviorModel(0,
                        getString(R.string.sport_energy_consume),
                        "%", sportBasicReport.energyConsume, 0));
            }
        }
        return sportBehaviorModels;
    }
}
