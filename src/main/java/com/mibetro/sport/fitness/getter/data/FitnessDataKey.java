/*
 * Maps the string keys used for stored fitness data to enum constants, and maps some of those
 * constants to integer type codes. Report, record and summary variants of the same category are
 * separate constants.
 */
package com.mibetro.sport.fitness.getter.data;

import android.text.TextUtils;

public enum FitnessDataKey {
    DailySportReport("daily_sport_report"),

    DailyGoalReport("daily_goal"),
    DailyGoalSummary("daily_goal_summary"),

    ActivityReport("watch_activity_report"),
    ActivityRecord("watch_activity_record"),
    ActivityReportSummary("watch_activity_report_summary"),

    HrmReport("watch_hrm_report"),
    HrmRecord("watch_hrm_record"),
    HrmReportSummary("watch_hrm_report_summary"),

    PressureReport("watch_pressure_report"),
    PressureRecord("watch_pressure_record"),
    PressureReportSummary("watch_pressure_report_summary"),

    DrinkReport("drink"),
    DrinkReportSummary("watch_drink_report_summary"),

    CurseReport("curse"),

    EnergyReport("watch_energy_report"),
    EnergyRecord("watch_energy_record"),
    EnergyReportSummary("watch_energy_report_summary"),

    SPO2Report("watch_spo2_report"),
    SPO2Record("watch_spo2_record"),
    SPO2ReportSummary("watch_spo2_report_summary"),

    SleepReport("watch_sleep_report"),
    SleepRecord("watch_sleep_record"),
    SleepReportSummary("watch_sleep_report_summary"),

    SportPageViewReport("watch_sport_page_view_report"),
    SportPageViewSummary("watch_sport_page_view_summary");

    /**
     * The exact string each constant is matched against in get.
     */
    public final String value;

    private FitnessDataKey(String v) {
        value = v;
    }

    /**
     * Linear, case-sensitive search over every constant; empty input or an unmatched string gives
     * null.
     */
    public static FitnessDataKey get(String value) {
        if (TextUtils.isEmpty(value)) return null;
        for (FitnessDataKey type : values()) {
            if (TextUtils.equals(type.value, value))
                return type;
        }
        return null;
    }

    /**
     * Report and record variants of a category share a code. Summary, goal and page-view keys all
     * fall to -1. A null key throws NullPointerException at the switch.
     */
    public static int getDataSportType(FitnessDataKey key) {
        switch (key) {
            case SleepReport:
            case SleepRecord:
                return 1;
            case PressureReport:
            case PressureRecord:
                return 2;
            case EnergyReport:
            case EnergyRecord:
                return 3;
            case HrmReport:
            case HrmRecord:
                return 4;
            case ActivityReport:
            case ActivityRecord:
                return 5;
            // DailySportReport, CurseReport and DrinkReport have no record variant, so each maps
            // alone.
            case DailySportReport:
                return 6;
            case SPO2Report:
            case SPO2Record:
                return 16;
            case CurseReport:
                return 18;
            case DrinkReport:
                return 19;
            default:
                return -1;
        }
    }
}
