/*
 * Builds a sport-record detail screen out of child fragments, one per chart or table, each hosted
 * in its own FrameLayout container. The sport type and basic report come from the arguments.
 * Sample data, swim segments and per-kilometre pace arrive through the public show methods. Each
 * show method caches its input in a field and then, if the containers are bound, decides per
 * container whether to show it and adds the child through showChildFragment. Data delivered before
 * the view exists is replayed by initView after readArguments, so sportType is known before any
 * container is chosen, and captureShareBitmap reads back the pace or speed container for sharing.
 */
package com.mibetro.sport.data.sportmodel.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.BaseSportFragment;
import com.mibetro.sport.data.sportmodel.summary.SportSummaryPerformanceFragment;
import com.mibetro.sport.fitness.getter.sport.data.SportSamples;
import com.mibetro.sport.fitness.getter.sport.data.record.AppendData;
import com.mibetro.sport.fitness.getter.sport.data.record.SwimmingSportRecord;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.record.data.SportItemValue;
import com.mibetro.sport.fitness.parser.sport.record.data.SwimmingPassageItem;
import com.mibetro.sport.fitness.parser.sport.record.data.SwimmingSegmentItem;
import com.mibetro.sport.fitness.utils.SportDataUtils;
import com.mibetro.sport.fitness.utils.SportTypeChecks;
import com.mibetro.sport.mine.unit.UnitConverter;

import common.base.app.core.capture.ViewCapture;

import java.util.ArrayList;
import java.util.List;

public class SportDetailFragment extends BaseSportFragment {

    /**
     * Each container below is the slot for one child fragment, switched between VISIBLE and GONE
     * by the show methods. These fields are null while the view is unbound, which is why every
     * show path checks its container before touching it.
     */
    @BindView(R.id.container_performance)
    FrameLayout containerPerformance;
    @BindView(R.id.container_rate)
    FrameLayout containerRate;
    @BindView(R.id.container_pace)
    FrameLayout containerPace;
    @BindView(R.id.container_segment)
    FrameLayout containerSegment;
    @BindView(R.id.container_swim_segment)
    FrameLayout containerSwimSegment;
    @BindView(R.id.container_swim_passage)
    FrameLayout containerSwimPassage;
    @BindView(R.id.container_step)
    FrameLayout containerStep;
    @BindView(R.id.container_height)
    FrameLayout containerHeight;
    @BindView(R.id.container_jump_high)
    FrameLayout containerJumpHigh;
    @BindView(R.id.container_stroke)
    FrameLayout containerStroke;
    @BindView(R.id.container_swolf)
    FrameLayout containerSwolf;
    @BindView(R.id.container_speed)
    FrameLayout containerSpeed;
    @BindView(R.id.container_frequency)
    FrameLayout containerFrequency;

    /**
     * Read by every show method to pick which containers apply; it stays 0 until readArguments
     * finds a bundle.
     */
    private int sportType;
    /**
     * Passed to most child charts under "sport_basic_report" and to the performance summary; null
     * when the arguments do not carry it.
     */
    private SportBasicReport basicReport;
    /**
     * Together with the two fields below, holds the last data passed to the show methods, so that
     * initView can replay it when the data arrives before the view is bound.
     */
    private SportSamples sportData;
    private List<SwimmingSportRecord.SwimSegment> swimGroups;
    private AppendData.IntegerKilometerPace integerKilometerPace;

    /**
     * Does nothing on a null bundle, keeping the previous sportType and basicReport. Both initView
     * and restoreState call it, so the arguments and the saved state must use the same keys
     * "sport_type" and "sport_report".
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            sportType = arguments.getInt("sport_type");
            basicReport = (SportBasicReport) arguments.getSerializable("sport_report");
        }
    }

    /**
     * Adds or re-shows the child fragment identified by tag inside containerId. A missing child is
     * created through the class's public no-arg constructor and given the bundle. An existing one
     * keeps its instance, has its arguments replaced and is shown, so repeated calls never stack
     * two children under one tag. commitAllowingStateLoss lets calls made after the state is saved
     * go through without throwing. If reflection fails, the trace is printed, an empty transaction
     * is committed and null is returned.
     */
    private Fragment showChildFragment(int containerId, Class showClass, String tag, Bundle bundle) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = (Fragment) showClass.newInstance();
                fragment.setArguments(bundle);
                ft.add(containerId, fragment, tag);
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            ft.commitAllowingStateLoss();
        } else {
            fragment.setArguments(bundle);
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Shown only when the type passes isAlwaysEnabled and a report exists, so a null report hides
     * the summary for every type.
     */
    private void showPerformance(SportBasicReport basicReport) {
        if (SportTypeChecks.isAlwaysEnabled(sportType)
                && basicReport != null) {
            containerPerformance.setVisibility(View.VISIBLE);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("sport_basic_report", basicReport);
            showChildFragment(R.id.container_performance, SportSummaryPerformanceFragment.class, "SportSummaryPerformanceFragment", bundle);
        } else {
            containerPerformance.setVisibility(View.GONE);
        }
    }

    /**
     * Each block below checks a sport-type predicate and its container, then shows a chart when
     * its sample array is non-empty and hides the container when it is empty. When the type
     * predicate fails, that container is left as it is. sportData is dereferenced without a null
     * check, so callers must pass a non-null value; SportDataUtils turns each array into
     * SportItemValue points spanning startTs to endTs.
     */
    public void showSportData(SportSamples sportData) {
        this.sportData = sportData;
        // Pace chart for swim types; showSwimData also fills containerPace, but under a different
        // tag.
        if (SportTypeChecks.isSwimSportType(sportType) && containerPace != null) {
            if (sportData.pace != null && sportData.pace.length > 0) {
                containerPace.setVisibility(View.VISIBLE);
                // Scale for the pace values: 1000 with metric length units, otherwise the result
                // of UnitConverter.milesToKm(1000).
                float k = 1000;
                if (!UnitConverter.getInstance().isMetricLength()) {
                    k = (float) UnitConverter.milesToKm(k);
                }
                ArrayList<SportItemValue> itemValues = SportDataUtils.buildFloatItemValuesScaled(sportData.pace,
                        sportData.startTs, sportData.endTs, k);
                Bundle bundle = new Bundle();
                bundle.putInt("sport_type", sportType);
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", itemValues);
                showChildFragment(R.id.container_pace, SportDetailPaceFragment.class, "SportDetailPaceFragment", bundle);
            } else {
                containerPace.setVisibility(View.GONE);
            }
        }
        if (SportTypeChecks.isTrackedSportType(sportType) && containerSpeed != null) {
            if (sportData.speed != null && sportData.speed.length > 0) {
                containerSpeed.setVisibility(View.VISIBLE);
                // Scale for the speed values: 3.6 with metric length units, otherwise the result
                // of UnitConverter.kmToMiles(3.6).
                float k = 3.6f;
                if (!UnitConverter.getInstance().isMetricLength()) {
                    k = (float) UnitConverter.kmToMiles(k);
                }
                ArrayList<SportItemValue> speedValues = SportDataUtils.buildFloatItemValuesScaled(sportData.speed,
                        sportData.startTs, sportData.endTs, k);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", speedValues);
                showChildFragment(R.id.container_speed, SportDetailSpeedFragment.class, "SportDetailSpeedFragment", bundle);
            } else {
                containerSpeed.setVisibility(View.GONE);
            }
        }
        // Types 13 and 14 share containerFrequency, the SportDetailStepFragment class and one tag.
        // Since sportType holds a single value, at most one of these two blocks runs. The
        // container is hidden only when the builder returns an empty list from a non-empty array.
        if (sportType == 13 && sportData.pullRate != null && sportData.pullRate.length > 0
                && containerFrequency != null) {
            ArrayList<SportItemValue> pullRateValues = SportDataUtils.buildIntItemValuesDefault(sportData.pullRate,
                    sportData.startTs, sportData.endTs);
            if (pullRateValues.size() > 0) {
                containerFrequency.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("sport_type", sportType);
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", pullRateValues);
                showChildFragment(R.id.container_frequency, SportDetailStepFragment.class, "SportDetailFrequencyFragment", bundle);
            } else {
                containerFrequency.setVisibility(View.GONE);
            }
        }
        // Same steps as the block above, fed from ropeSkipRate instead of pullRate.
        if (sportType == 14 && sportData.ropeSkipRate != null && sportData.ropeSkipRate.length > 0
                && containerFrequency != null) {
            ArrayList<SportItemValue> pullRateValues = SportDataUtils.buildIntItemValuesDefault(sportData.ropeSkipRate,
                    sportData.startTs, sportData.endTs);
            if (pullRateValues.size() > 0) {
                containerFrequency.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("sport_type", sportType);
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", pullRateValues);
                showChildFragment(R.id.container_frequency, SportDetailStepFragment.class, "SportDetailFrequencyFragment", bundle);
            } else {
                containerFrequency.setVisibility(View.GONE);
            }
        }
        // The heart-rate chart is the only one gated by isAlwaysSupported, and its points come
        // straight from the default int builder.
        if (SportTypeChecks.isAlwaysSupported(sportType)) {
            if (containerRate != null) {
                if (sportData.heartRate != null && sportData.heartRate.length > 0) {
                    containerRate.setVisibility(View.VISIBLE);
                    ArrayList<SportItemValue> itemValues = SportDataUtils.buildIntItemValuesDefault(sportData.heartRate,
                            sportData.startTs, sportData.endTs);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("sport_item_value_list", itemValues);
                    bundle.putSerializable("sport_basic_report", basicReport);
                    showChildFragment(R.id.container_rate, SportDetailRateFragment.class, "SportDetailRateFragment", bundle);
                } else {
                    containerRate.setVisibility(View.GONE);
                }
            }
        }
        // Step pace uses scale 1. Its tag differs from the frequency tag, so two
        // SportDetailStepFragment instances can live side by side in their own containers.
        if (SportTypeChecks.isStrengthSportType(sportType) && sportData.stepPace != null && sportData.stepPace.length > 0
                && containerStep != null) {
            ArrayList<SportItemValue> stepValues = SportDataUtils.buildFloatItemValuesScaled(sportData.stepPace,
                    sportData.startTs, sportData.endTs, 1);
            if (stepValues.size() > 0) {
                containerStep.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("sport_type",sportType);
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", stepValues);
                showChildFragment(R.id.container_step, SportDetailStepFragment.class, "SportDetailStepFragment", bundle);
            } else {
                containerStep.setVisibility(View.GONE);
            }
        }
        // The height chart uses the unscaled float builder and, unlike the pace, frequency and
        // step charts, sends no "sport_type" key.
        if (SportTypeChecks.isIndoorSportType(sportType) && containerHeight != null) {
            if (sportData.height != null && sportData.height.length > 0) {
                containerHeight.setVisibility(View.VISIBLE);
                ArrayList<SportItemValue> heightValues = SportDataUtils.buildFloatItemValues(sportData.height,
                        sportData.startTs, sportData.endTs);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sport_item_value_list", heightValues);
                bundle.putSerializable("sport_basic_report", basicReport);
                showChildFragment(R.id.container_height, SportDetailAltitudeFragment.class, "SportDetailAltitudeFragment", bundle);
            } else {
                containerHeight.setVisibility(View.GONE);
            }
        }
        // Jump heights use buildIntItemValues rather than the default int builder used for heart
        // rate and rates.
        if (SportTypeChecks.isSpecialSportType(sportType) && containerJumpHigh != null) {
            if (sportData.jumpHeight != null && sportData.jumpHeight.length > 0) {
                containerJumpHigh.setVisibility(View.VISIBLE);
                ArrayList<SportItemValue> jumpHeightValues = SportDataUtils.buildIntItemValues(sportData.jumpHeight,
                        sportData.startTs, sportData.endTs);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("sport_item_value_list", jumpHeightValues);
                bundle.putSerializable("sport_basic_report", basicReport);
                showChildFragment(R.id.container_jump_high, SportDetailJumpHeightFragment.class, "SportDetailJumpHeightFragment", bundle);
            } else {
                containerJumpHigh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a snapshot of the container the share image uses for the type: pace for types 1 and
     * 10, speed for type 6. It returns null for any other type, when the view is unbound, or when
     * that container is not visible, so callers must handle null.
     */
    public Bitmap captureShareBitmap() {
        //截图的配置
        if (sportType == 1
                || sportType == 10) {
            if (containerPace != null && containerPace.getVisibility() == View.VISIBLE) {
                return ViewCapture.toBitmap(containerPace);
            }
        } else if (sportType == 6) {
            if (containerSpeed != null && containerSpeed.getVisibility() == View.VISIBLE) {
                return ViewCapture.toBitmap(containerSpeed);
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_detail;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        readArguments(getArguments());
        showPerformance(basicReport);
        if (sportData != null) {
            showSportData(sportData);
        }
        if (swimGroups != null) {
            showSwimData(swimGroups);
        }
        if (integerKilometerPace != null) {
            showIntegerMileSegment(integerKilometerPace);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        readArguments(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Caches the pace data before the binding check, so a call made before the view exists is
     * replayed by initView. The container is hidden when there is no list, when the list is empty,
     * or when it holds one entry whose lastWholeKmFlag is false; one entry with the flag true is
     * still shown. "integer_mile_type" selects the mode of SportIntegerMileSegmentFragment: this
     * method sends 0 or 1, and showSwimData sends 2 and 3.
     */
    public void showIntegerMileSegment(AppendData.IntegerKilometerPace kilometerPace) {
        integerKilometerPace = kilometerPace;
        if (containerSegment == null) {
            return;
        }
        if (kilometerPace == null || kilometerPace.paceList == null || kilometerPace.paceList.size() <= 0
                || (kilometerPace.paceList.size() == 1 && !kilometerPace.lastWholeKmFlag)) {
            containerSegment.setVisibility(View.GONE);
            return;
        }
        containerSegment.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        if (SportTypeChecks.isSwimSportType(sportType)) {
            bundle.putInt("integer_mile_type", 0);
        } else if (SportTypeChecks.isTrackedSportType(sportType)) {
            bundle.putInt("integer_mile_type", 1);
        } else {
            // Types that are neither swim nor tracked get no segment table, even with valid data.
            containerSegment.setVisibility(View.GONE);
            return;
        }
        bundle.putParcelable("integer_mile_pace_data", kilometerPace);
        showChildFragment(R.id.container_segment, SportIntegerMileSegmentFragment.class, "SportIntegerMileSegmentFragment", bundle);
    }

    /**
     * Flattens the swim segments in one pass. Bodies with dataType 0 become segment rows plus
     * optional pace, stroke and swolf chart points; every other body becomes a passage row.
     * Afterwards each of the five containers is shown when its list is non-empty and hidden
     * otherwise. Unlike the other show methods, the lists are built even while the view is
     * unbound, and a null groups list hides every bound container.
     */
    public void showSwimData(List<SwimmingSportRecord.SwimSegment> groups) {
        swimGroups = groups;

        // Taken from the first body of any dataType; every chart point's offset below is measured
        // from it.
        long startTimeStamp = -1;
        ArrayList<SportItemValue> paceList = new ArrayList<>();
        ArrayList<SportItemValue> strokeList = new ArrayList<>();
        ArrayList<SportItemValue> swolfList = new ArrayList<>();
        ArrayList<SwimmingPassageItem> passageData = new ArrayList<>();
        ArrayList<SwimmingSegmentItem> segmentData = new ArrayList<>();
        // Running sum of (endTs - startTs) / 1000 over dataType 0 bodies, with integer division
        // per body. Bodies spanning 0..60000 and 60000..125000 add 60 and then 65, giving 125.
        long realDistance = 0;
        if (groups != null) {
            for (SwimmingSportRecord.SwimSegment segment : groups) {
                if (segment.bodys != null) {
                    for (SwimmingSportRecord.SwimBody body : segment.bodys) {
                        if (startTimeStamp < 0) {
                            startTimeStamp = body.startTs;
                        }
                        if (body.dataType == 0) {
                            SwimmingSegmentItem showData = new SwimmingSegmentItem(body);
                            segmentData.add(showData);
                            realDistance += (body.endTs - body.startTs) / 1000;
                            if (body.pace != null) {
                                // Pace points take the span divided by 1000 as their third
                                // argument, while the stroke and swolf points below take the raw
                                // span.
                                SportItemValue itemValue = new SportItemValue(body.startTs, body.endTs,
                                        (body.endTs - body.startTs) / 1000, body.pace.intValue());
                                // The swolf field here holds the offset from the first body's
                                // start, cast to int: a body starting at 60000 after a first start
                                // of 0 stores 60000.
                                itemValue.swolf = (int) (itemValue.startTimeStamp - startTimeStamp);
                                paceList.add(itemValue);
                            }
                            if (body.armPullRate != null) {
                                SportItemValue itemValue = new SportItemValue(body.startTs, body.endTs,
                                        (body.endTs - body.startTs), body.armPullRate.intValue());
                                itemValue.swolf = (int) (itemValue.startTimeStamp - startTimeStamp);
                                strokeList.add(itemValue);
                            }
                            if (body.swolf != null) {
                                SportItemValue itemValue = new SportItemValue(body.startTs, body.endTs,
                                        (body.endTs - body.startTs), body.swolf.intValue());
                                itemValue.swolf = (int) (itemValue.startTimeStamp - startTimeStamp);
                                swolfList.add(itemValue);
                            }
                        } else {
                            SwimmingPassageItem passageItem = new SwimmingPassageItem();
                            // Start and end are divided by 1000 for passage rows, while the chart
                            // points keep the raw timestamps.
                            passageItem.startTimeStamp = body.startTs / 1000;
                            passageItem.timeStamp = body.endTs / 1000;
                            // Copies the running total at this point, so a passage after the two
                            // bodies in the example above gets 125; later dataType 0 bodies do not
                            // change it.
                            passageItem.duration = realDistance;
                            passageItem.strokeCount = body.swimType;
                            passageItem.armPullTimes = body.pace;
                            passageItem.swolf = body.swolf;
                            passageData.add(passageItem);
                        }
                    }
                }
            }
        }
        //配速
        if (containerPace != null) {
            if (paceList.size() > 0) {
                containerPace.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", paceList);
                // This tag differs from the pace chart's tag in showSportData, so the two charts
                // are separate children of containerPace.
                showChildFragment(R.id.container_pace, SportDetailSwimPaceFragment.class, "SportDetailSwimPaceFragment", bundle);
            } else {
                containerPace.setVisibility(View.GONE);
            }
        }
        if (containerSwimSegment != null) {
            if (segmentData.size() > 0) {
                containerSwimSegment.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                // Mode 2 with "swim_segment_data". The passage table below uses mode 3 with
                // "swim_passage_data" and its own tag, so both tables are separate instances of
                // SportIntegerMileSegmentFragment.
                bundle.putInt("integer_mile_type", 2);
                bundle.putParcelableArrayList("swim_segment_data", segmentData);
                showChildFragment(R.id.container_swim_segment, SportIntegerMileSegmentFragment.class, "SwimSegmentFragment", bundle);
            } else {
                containerSwimSegment.setVisibility(View.GONE);
            }
        }
        if (containerSwimPassage != null) {
            if (passageData.size() > 0) {
                containerSwimPassage.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("integer_mile_type", 3);
                bundle.putParcelableArrayList("swim_passage_data", passageData);
                showChildFragment(R.id.container_swim_passage, SportIntegerMileSegmentFragment.class, "SwimPassageSegmentFragment", bundle);
            } else {
                containerSwimPassage.setVisibility(View.GONE);
            }
        }
        //泳姿（划频）
        if (containerStroke != null) {
            if (strokeList.size() > 0) {
                containerStroke.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", strokeList);
                showChildFragment(R.id.container_stroke, SportDetailStrokeFragment.class, "SportDetailStrokeFragment", bundle);
            } else {
                containerStroke.setVisibility(View.GONE);
            }
        }
        //SW值
        if (containerSwolf != null) {
            if (swolfList.size() > 0) {
                containerSwolf.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sport_basic_report", basicReport);
                bundle.putParcelableArrayList("sport_item_value_list", swolfList);
                showChildFragment(R.id.container_swolf, SportDetailSwolfFragment.class, "SportDetailSwolfFragment", bundle);
            } else {
                containerSwolf.setVisibility(View.GONE);
            }
        }
    }
}
