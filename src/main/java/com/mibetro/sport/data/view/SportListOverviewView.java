/*
 * Shows a statistics summary as a main value and three sub values, each with a unit label, plus a
 * collapsible per-sport distance panel. setStatistics and setDataType both end in refreshValues,
 * which chooses a layout from the data type. For any type other than 6, the middle slot and panel
 * are hidden, and when statistics are present the view shows distance or calories, then times or
 * hours, then days. Child views are looked up in onFinishInflate, and refreshValues relies on
 * those lookups having run.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SportListOverviewView extends LinearLayout {

    // type 6 shows hours, days, distance and calories with a per-sport distance breakdown
    private int dataType = 6;
    /**
     * Holds the last non-null statistics passed in; setStatistics never clears it, so a later null
     * leaves the old values on screen.
     */
    private SportViewModel.Statistics statistics;
    private TextView mainValue;
    private TextView mainUnit;
    private TextView leftSubValue;
    private TextView leftSubUnit;
    private View middleSubContainer;
    private TextView middleSubValue;
    private TextView middleSubUnit;
    private ImageView middleSubArrow;
    private TextView rightSubValue;
    private TextView rightSubUnit;

    private View distanceDetailContainer;
    private TextView runDistanceValue;
    private TextView bikeDistanceValue;
    private TextView swimDistanceValue;

    private TextView runDistanceUnit;
    private TextView bikeDistanceUnit;
    private TextView swimDistanceUnit;

    public SportListOverviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The layout is inflated straight into this LinearLayout, so its views become descendants
        // that findViewById can reach.
        LayoutInflater.from(context).inflate(R.layout.fragment_sport_list_overview, this);
    }

    private void onToggleDetail(View view) {
        // Any visibility other than VISIBLE counts as hidden, so the first tap opens the panel.
        setDetailVisible(distanceDetailContainer.getVisibility() != VISIBLE);
    }

    private void setDetailVisible(boolean visible) {
        if (visible) {
            distanceDetailContainer.setVisibility(VISIBLE);
            // The arrow image follows the panel: it points up while the panel is open and down
            // while it is closed.
            middleSubArrow.setImageResource(R.drawable.ic_sport_type_up_arrow);
        } else {
            distanceDetailContainer.setVisibility(GONE);
            middleSubArrow.setImageResource(R.drawable.ic_sport_type_down_arrow);
        }
    }

    public void setStatistics(SportViewModel.Statistics statistics) {
        // A null argument hides the view only if no statistics were ever set; otherwise the
        // earlier data stays shown.
        if (statistics != null) {
            this.statistics = statistics;
            setVisibility(VISIBLE);
            // Passing false leaves the breakdown panel open or closed as the user left it.
            refreshValues(false);
        } else if (this.statistics == null) {
            setVisibility(GONE);
        }
    }

    private void refreshValues(boolean dataTypeChanged) {
        if (this.dataType == 6) {
            middleSubContainer.setVisibility(VISIBLE);
            // The panel collapses only when the type has just changed to 6, not on a plain data
            // refresh.
            if (dataTypeChanged) {
                setDetailVisible(false);
            }
            // Null distances are shown as 0, and the run, bike and swim units all use the same
            // distance label.
            if (statistics != null) {
                mainValue.setText(durationText(this.dataType));
                leftSubValue.setText(daysText(this.dataType));
                middleSubValue.setText(
                    formatDistance(
                        statistics.distance != null ? statistics.distance : 0
                    )
                );
                rightSubValue.setText(activeCalorieText(this.dataType));

                runDistanceValue.setText(
                    formatDistance(
                        statistics.runningDistance != null ? statistics.runningDistance : 0
                    )
                );
                bikeDistanceValue.setText(
                    formatDistance(
                        statistics.cyclingDistance != null ? statistics.cyclingDistance : 0
                    )
                );
                swimDistanceValue.setText(
                    formatDistance(
                        statistics.swimmingDistance != null ? statistics.swimmingDistance : 0
                    )
                );
                runDistanceUnit.setText(getDistanceUnit());
                bikeDistanceUnit.setText(getDistanceUnit());
                swimDistanceUnit.setText(getDistanceUnit());
            } else {
                // Without statistics every value reads 0 but the units are still set, so the
                // layout keeps its shape.
                mainValue.setText(String.valueOf(0));
                leftSubValue.setText(String.valueOf(0));
                middleSubValue.setText(String.valueOf(0));
                rightSubValue.setText(String.valueOf(0));

                runDistanceValue.setText(String.valueOf(0));
                bikeDistanceValue.setText(String.valueOf(0));
                swimDistanceValue.setText(String.valueOf(0));
                runDistanceUnit.setText(getDistanceUnit());
                bikeDistanceUnit.setText(getDistanceUnit());
                swimDistanceUnit.setText(getDistanceUnit());
            }
            // The type 6 units do not depend on the data, so they are set after either branch.
            mainUnit.setText(R.string.unit_hours);
            leftSubUnit.setText(R.string.unit_days);
            middleSubUnit.setText(getDistanceUnit());
            rightSubUnit.setText(R.string.unit_sport_sum_kcal);
        } else {
            // Other types hide the middle slot and force the panel closed, so no breakdown stays
            // visible.
            setDetailVisible(false);
            middleSubContainer.setVisibility(GONE);

            // With null statistics nothing is written here, so the views keep whatever text they
            // already had.
            if (statistics != null) {
                // check distance firstly
                if (statistics.distance != null) {
                    mainValue.setText(
                        formatDistance(
                            statistics.distance != null ? statistics.distance : 0
                        )
                    );
                    mainUnit.setText(getDistanceUnit());
                } else if (statistics.activeCalorie != null) {
                    // then display active calorie value
                    mainValue.setText(activeCalorieText(this.dataType));
                    mainUnit.setText(R.string.unit_sport_sum_kcal);
                } else {
                    mainValue.setText(activeCalorieText(this.dataType));
                    mainUnit.setText(R.string.unit_sport_sum_kcal);
                }
                // check times, then duration value
                if (statistics.times != null) {
                    leftSubValue.setText(timesText(this.dataType));
                    leftSubUnit.setText(R.string.unit_sport_sum_times);
                } else if (statistics.duration != null) {
                    leftSubValue.setText(durationText(this.dataType));
                    leftSubUnit.setText(R.string.unit_hours);
                } else {
                    leftSubValue.setText(durationText(this.dataType));
                    leftSubUnit.setText(R.string.unit_hours);
                }
                // days
                rightSubValue.setText(daysText(this.dataType));
                rightSubUnit.setText(R.string.unit_days);
            }
        }
    }

    private String getDistanceUnit() {
        // Every distance field uses this same label, which comes from the shared UnitConverter
        // instance.
        return UnitConverter.getInstance().getUnitLabel(4, 1.0);
    }

    private String formatDistance(long distance) {
        // Each distance value passes through the shared UnitConverter before ChartUtils formats
        // it, so all four distance fields follow the same conversion.
        return ChartUtils.formatDecimal(2, UnitConverter.getInstance().convert(2, 4, distance), true);
    }

    public void setDataType(int dataType) {
        // The change flag has to be computed before the field is overwritten; refreshValues uses
        // it to collapse the panel.
        boolean dataTypeChanged = this.dataType != dataType;
        this.dataType = dataType;
        refreshValues(dataTypeChanged);
    }

    private String timesText(int dataType) {
        // Reads statistics.times directly; the only caller reaches this after checking that
        // statistics and times are non-null.
        return ChartUtils.formatNumber(String.valueOf(statistics.times));
    }

    private String durationText(int dataType) {
        // FLOOR rounding with one optional decimal truncates instead of rounding: 5400 seconds
        // gives 1.5, 5399 gives 1.4 and 36000 gives 10.
        DecimalFormat df = new DecimalFormat(",##0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        // Dividing by 60 twice turns the duration into hours, and a null duration counts as 0.
        final double hoursDuration = (statistics.duration != null ? statistics.duration : 0) * 1d / 60 / 60;
        return df.format(hoursDuration);
    }

    private String daysText(int dataType) {
        return ChartUtils.formatNumber(
            String.valueOf(statistics.days != null ? statistics.days : 0)
        );
    }

    private String activeCalorieText(int dataType) {
        return ChartUtils.formatNumber(
            String.valueOf(statistics.activeCalorie != null ? statistics.activeCalorie : 0)
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainValue = findViewById(R.id.main_value);
        mainUnit = findViewById(R.id.main_unit);
        leftSubValue = findViewById(R.id.left_sub_value);
        leftSubUnit = findViewById(R.id.left_sub_unit);
        middleSubContainer = findViewById(R.id.middle_sub);
        middleSubValue = findViewById(R.id.middle_sub_value);
        middleSubUnit = findViewById(R.id.middle_sub_unit);
        middleSubArrow = findViewById(R.id.middle_sub_arrow);
        rightSubValue = findViewById(R.id.right_sub_value);
        rightSubUnit = findViewById(R.id.right_sub_unit);

        distanceDetailContainer = findViewById(R.id.distance_detail_container);
        runDistanceValue = findViewById(R.id.distance_run_value);
        bikeDistanceValue = findViewById(R.id.distance_bike_value);
        swimDistanceValue = findViewById(R.id.distance_swim_value);

        runDistanceUnit = findViewById(R.id.distance_run_unit);
        bikeDistanceUnit = findViewById(R.id.distance_bike_unit);
        swimDistanceUnit = findViewById(R.id.distance_swim_unit);

        // Only the middle slot toggles the breakdown, and the listener is attached once the views
        // have been found.
        middleSubContainer.setOnClickListener(this::onToggleDetail);
    }
}
