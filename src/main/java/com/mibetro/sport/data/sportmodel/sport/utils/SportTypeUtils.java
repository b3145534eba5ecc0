/*
 * Maps integer type codes to Android resource IDs: mipmap and drawable icons, string labels, color
 * resources and male or female illustrations. It also converts codes between the numbering schemes
 * the methods accept. Three schemes appear. The first is small category codes (1–6, 16, 18 and
 * 19), read by the widget-icon, name and color lookups. The second is short sport codes such as
 * 1–18, 100–113 and 900–902. The third is five-digit codes that are mostly the short code plus
 * 10000, which the category lookups reach through their default branches. getHeartRateZone is the
 * only method that reads the stored user profile.
 */
package com.mibetro.sport.data.sportmodel.sport.utils;

import androidx.annotation.DrawableRes;

import app.secure.prefs.UserInfoStore;
import app.util.AppInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.core.api.model.MaiUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no mutable state. The text lookups
 * depend on WearableApplication.getInstance(), and the heart-rate zone depends on
 * UserInfoStore.getInstance(). The schemes overlap numerically, so a caller must choose the method
 * that matches where its value came from. For example, 6 is a category code, a short sport code
 * and the all-sports key of the five-digit lookups. Passing 6 to getDataIconRes gives the
 * ride_outdoor icon, while getSportIconRes(6) gives ride_indoor.
 */
public class SportTypeUtils {

    /**
     * Returns the icon for a widget category, choosing the normal or disabled variant of each
     * category icon from enable. Categories 1–5, 16, 18 and 19 are answered directly. Any other
     * value, including 6 and every five-digit sport code, goes to getSportIconRes(type, enable),
     * whose result does not depend on enable. For example, (16, false) yields
     * ic_widget_spo2_disable, and (10012, false) yields sport_data_yoga, exactly as (10012, true)
     * does.
     */
    public static int getWidgetIconRes(int type, boolean enable) {
        switch (type) {
            case 1:
                return enable ? R.mipmap.ic_widget_sleep_normal : R.mipmap.ic_widget_sleep_disable;
            case 2:
                return enable ? R.mipmap.ic_widget_pressure_normal : R.mipmap.ic_widget_pressure_disable;
            // Category 3 is the one case here taken from R.drawable instead of R.mipmap. Both
            // kinds are drawable resource IDs, so a caller that loads the returned ID through the
            // resources handles either kind the same way.
            case 3:
                return enable ? R.drawable.ic_widget_energy_normal : R.drawable.ic_widget_energy_disable;
            // Categories 4 and 5 fall through to the same heart-rate icon pair. getTypeNameRes
            // still gives them different names (heart_rate and activities), and getTypeColorRes
            // gives them different colors (rate_title_txt_color and the default data_run_indoor).
            case 4:
            case 5:
                return enable ? R.mipmap.ic_widget_rate_normal : R.mipmap.ic_widget_rate_disable;
            // Category 16 has its own widget icon, name and color here. The short sport code 16
            // means something else in getDataIconRes, which returns the high_interval_training
            // icon, so these two schemes must not be mixed when calling.
            case 16:
                return enable ? R.mipmap.ic_widget_spo2_normal : R.mipmap.ic_widget_spo2_disable;
            case 19:
                return enable ? R.mipmap.ic_widget_drink_normal : R.mipmap.ic_widget_drink_disable;
            // Category 18 is listed after 19; switch cases match by value, so this order has no
            // effect. A disabled category 18 gets the disable icon here, but getTypeColorRes
            // returns curse_color for it whatever the flag. Its disabled state therefore pairs the
            // disable icon with the enabled color.
            case 18:
                return enable ? R.mipmap.ic_widget_curse_normal : R.mipmap.ic_widget_curse_disable;
            // Values not matched above are treated as sport codes. For example, 10001 gives
            // sport_data_run_outdoor. An unlisted value such as 0 or 7 reaches getSportIconRes's
            // default branch. That branch throws IllegalStateException in debug builds and returns
            // sport_data_walk_outdoor in release builds. A category added elsewhere needs a case
            // here, or its widget will throw in debug builds.
            default:
                return getSportIconRes(type, enable);
        }
    }

    /**
     * Returns the display text for a category or five-digit sport code by passing getTypeNameRes
     * to the application's getString. The text follows the app's current resource configuration.
     * Unlike getTypeLabel, which reads short sport codes, this method treats 1 as the sleep
     * category. So getTypeName(1) yields the data_type_sleep text, while getTypeLabel(1) yields
     * data_type_run_outdoor.
     */
    public static String getTypeName(int type) {
        return WearableApplication.getInstance().getString(getTypeNameRes(type));
    }

    /**
     * Resolves a string resource in two stages. The category codes 1–6, 16, 18 and 19 are matched
     * first. Every other value goes to getDetailedTypeNameRes, which knows entry 6 and the
     * five-digit sport codes and returns data_type_others for anything it does not list. No path
     * through this method throws, and every input gets some string resource.
     */
    public static int getTypeNameRes(int type) {
        int res;
        switch (type) {
            case 1:
                res = R.string.data_type_sleep;
                break;
            case 2:
                res = R.string.data_type_press;
                break;
            case 3:
                res = R.string.data_type_energy;
                break;
            case 4:
                res = R.string.data_type_heart_rate;
                break;
            case 5:
                res = R.string.data_type_activities;
                break;
            // Category 6 stops here with data_type_sport_record. getDetailedTypeNameRes's own case
            // 6, sport_list_type_all, is therefore reachable only by calling that method directly,
            // never through getTypeNameRes or getTypeName.
            case 6:
                res = R.string.data_type_sport_record;
                break;
            case 16:
                res = R.string.data_type_spo2;
                break;
            case 18:
                res = R.string.data_type_curse;
                break;
            case 19:
                res = R.string.ble_settings_monitor_drink;
                break;
            // The default passes five-digit codes through to the detailed lookup. For example,
            // 10012 lands on getDetailedTypeNameRes's case 10012 and yields data_type_yoga. A
            // short sport code such as 12 is not listed there and comes back as data_type_others,
            // so short codes belong with getTypeNameResByCode instead.
            default:
                res = getDetailedTypeNameRes(type);
                break;
        }
        return res;
    }

    /**
     * Shorthand for the enabled color of a category. The value is a color resource ID, not a
     * packed ARGB int, so it must be resolved through the resources before it can be used for
     * painting.
     */
    public static int getTypeColor(int type) {
        return getTypeColorRes(type, true);
    }

    /**
     * Picks a color resource for a category, then applies the enable flag. Each listed category
     * has its own color. Every other value, including categories 5 and 6 and all sport codes,
     * shares data_run_indoor. When enable is false, the chosen color is replaced with
     * black_20_transparent for every value except 18, whose case leaves the method before the flag
     * is checked.
     */
    public static int getTypeColorRes(int type, boolean enable) {
        int res;
        switch (type) {
            case 1:
                res = R.color.sleep_title_txt_color;
                break;
            case 2:
                res = R.color.press_chart;
                break;
            case 3:
                res = R.color.data_energy;
                break;
            case 4:
                res = R.color.rate_title_txt_color;
                break;
            case 16:
                res = R.color.spo2_low;
                break;
            case 18:
                // returned regardless of the enable flag
                return R.color.curse_color;
            case 19:
                res = R.color.drink_water;
                break;
            // The default covers categories 5 and 6 as well as every sport code. Both
            // getTypeColorRes(5, true) and getTypeColorRes(10001, true) therefore give
            // data_run_indoor, and (10001, false) gives black_20_transparent.
            default:
                res = R.color.data_run_indoor;
                break;
        }
        // The enable mask is applied once after the switch rather than in each case. A new case
        // that assigns res and breaks gets the disabled behavior automatically, while a case that
        // returns directly, like 18, bypasses it. For example, category 2 with enable false gives
        // black_20_transparent, not press_chart.
        return enable ? res : R.color.black_20_transparent;
    }

    /**
     * Classifies a heart rate into one of five zones by its percentage of the user's stored
     * maximum heart rate. The thresholds are tested from the highest down, so each zone's lower
     * bound is inclusive and the result is the highest band the percentage reaches. With no stored
     * profile, or a stored maximum of zero, the method returns warmUp without computing a
     * percentage, whatever the rate.
     */
    public static HrZoneLevel getHeartRateZone(int rate) {
        int maxHeartRate = getMaxHeartRate();
        // The zero check covers both a missing profile and a profile whose maxHeartRate is 0. It
        // also keeps getPercent from ever being called with a zero maximum.
        if (maxHeartRate == 0)
            return HrZoneLevel.warmUp;
        // The comparisons below use the int that DataFormatUtil.getPercent returns. How that
        // method rounds a fraction near a boundary, such as 79.6 percent, therefore decides which
        // zone the rate lands in.
        int percent = com.mibetro.sport.data.util.DataFormatUtil.getPercent(rate, maxHeartRate);
        // The bands are: 90 and above is extreme, 80–89 anaerobic, 70–79 aerobic, 60–69 fatBurning
        // and below 60 warmUp. For example, a percentage of 85 fails the 90 test and passes the 80
        // test, giving anaerobic. A percentage of 59 fails every test and falls through to warmUp,
        // as does any negative result.
        return percent >= 90 ? HrZoneLevel.extreme : percent >= 80 ? HrZoneLevel.anaerobic : percent >= 70 ? HrZoneLevel.aerobic : percent >= 60 ? HrZoneLevel.fatBurning : HrZoneLevel.warmUp;
    }

    /**
     * Reads the maximum heart rate from the profile held by UserInfoStore on every call. Nothing
     * is cached here, so a profile change takes effect on the next zone lookup.
     */
    private static int getMaxHeartRate() {
        MaiUserModel.UserProfile currentUserProfile = UserInfoStore.getInstance().getUserProfile();
        // A missing profile is reported as 0, which getHeartRateZone answers with warmUp.
        if (null == currentUserProfile)
            return 0;
        return currentUserProfile.maxHeartRate;
    }

    /**
     * Maps the all-sports entry 6 and the five-digit sport codes to their sport_data icons. Listed
     * codes fall into runs by their hundreds digit (100xx, 101xx and so on). Codes not listed
     * reach the default branch, for example 10399, 10499, 10610, 10707 or any short code such as
     * 12. getWidgetIconRes and the two-argument overload both route through this method, so they
     * share its default behavior.
     */
    @DrawableRes
    public static int getSportIconRes(int type) {
        switch (type) {
            // Entry 6 gets the indoor-ride icon, the same one as 10007. This is the icon a
            // category-6 widget shows, because getWidgetIconRes sends 6 here.
            case 6:
                return R.mipmap.sport_data_ride_indoor;
            // The 103xx cases come before the 100xx cases. A Java switch matches by value, so this
            // ordering has no effect on results. A duplicate case label would fail to compile,
            // which stops one code from being mapped twice.
            case 10300:
                return R.mipmap.sport_data_climbing_machine;
            case 10301:
                return R.mipmap.sport_data_climb_stairs;
            case 10302:
                return R.mipmap.sport_data_stepper;
            case 10303:
                return R.mipmap.sport_data_core_training;
            case 10304:
                return R.mipmap.sport_data_flexibility_training;
            case 10305:
                return R.mipmap.sport_data_pilates;
            case 10306:
                return R.mipmap.sport_data_gymnastics;
            case 10307:
                return R.mipmap.sport_data_stretch;
            case 10308:
                return R.mipmap.sport_data_strength_training;
            case 10309:
                return R.mipmap.sport_data_cross_fit;
            case 10310:
                return R.mipmap.sport_data_aerobics;
            case 10311:
                return R.mipmap.sport_data_physical_training;
            case 10312:
                return R.mipmap.sport_data_wall_ball;
            case 10313:
                return R.mipmap.sport_data_dumbbell_training;
            case 10314:
                return R.mipmap.sport_data_barbell_training;
            case 10315:
                return R.mipmap.sport_data_weightlifting;
            case 10316:
                return R.mipmap.sport_data_deadlift;
            case 10317:
                return R.mipmap.sport_data_bobby_jump;
            case 10318:
                return R.mipmap.sport_data_sit_ups;
            case 10319:
                return R.mipmap.sport_data_functional_training;
            case 10320:
                return R.mipmap.sport_data_upper_limb_training;
            case 10321:
                return R.mipmap.sport_data_lower_limb_training;
            case 10322:
                return R.mipmap.sport_data_waist_training;
            case 10323:
                return R.mipmap.sport_data_back_training;
            case 10800:
                return R.mipmap.sport_data_archery;
            case 10801:
                return R.mipmap.sport_data_darts;
            case 10802:
                return R.mipmap.sport_data_horse_riding;
            case 10803:
                return R.mipmap.sport_data_tug_of_war;
            case 10804:
                return R.mipmap.sport_data_hula_hoop;
            case 10805:
                return R.mipmap.sport_data_fly_kite;
            case 10806:
                return R.mipmap.sport_data_fishing;
            case 10807:
                return R.mipmap.sport_data_frisbee;
            case 10900:
                return R.mipmap.sport_data_equesttrian;
            case 10901:
                return R.mipmap.sport_data_track_and_field;
            case 10902:
                return R.mipmap.sport_data_racing_car;
            // The 100xx run covers 10001 to 10018 without gaps. Each of these codes gives the same
            // icon that getDataIconRes gives for the code minus 10000, for instance 10014 and 14
            // both give sport_data_rope_skipping.
            case 10001:
                return R.mipmap.sport_data_run_outdoor;
            case 10002:
                return R.mipmap.sport_data_walk_outdoor;
            case 10003:
                return R.mipmap.sport_data_run_indoor;
            case 10004:
                return R.mipmap.sport_data_climbing;
            case 10005:
                return R.mipmap.sport_data_cross_country;
            case 10006:
                return R.mipmap.sport_data_ride_outdoor;
            case 10007:
                return R.mipmap.sport_data_ride_indoor;
            case 10008:
                return R.mipmap.sport_data_free_training;
            case 10009:
                return R.mipmap.sport_data_swim_indoor;
            case 10010:
                return R.mipmap.sport_data_swim_outdoor;
            case 10011:
                return R.mipmap.sport_data_elliptical_machine;
            case 10012:
                return R.mipmap.sport_data_yoga;
            case 10013:
                return R.mipmap.sport_data_rowing_machine;
            case 10014:
                return R.mipmap.sport_data_rope_skipping;
            case 10015:
                return R.mipmap.sport_data_hiking_outdoor;
            case 10016:
                return R.mipmap.sport_data_high_interval_training;
            case 10017:
                return R.mipmap.sport_data_triathlon;
            case 10018:
                return R.mipmap.sport_data_cricket;
            //*********** Water Sport ***********//
            case 10100:
                return R.mipmap.sport_data_sailboat;
            case 10101:
                return R.mipmap.sport_data_paddle_board;
            case 10102:
                return R.mipmap.sport_data_water_polo;
            case 10103:
                return R.mipmap.sport_data_aquatic_sport;
            case 10104:
                return R.mipmap.sport_data_surfing;
            case 10105:
                return R.mipmap.sport_data_canoeing;
            case 10106:
                return R.mipmap.sport_data_kayak_rafting;
            case 10107:
                return R.mipmap.sport_data_rowing;
            case 10108:
                return R.mipmap.sport_data_motorboat;
            case 10109:
                return R.mipmap.sport_data_web_swimming;
            case 10110:
                return R.mipmap.sport_data_driving;
            case 10111:
                return R.mipmap.sport_data_fancy_swimming;
            case 10112:
                return R.mipmap.sport_data_snorkeling;
            case 10113:
                return R.mipmap.sport_data_kite_surfing;
            case 10200:
                return R.mipmap.sport_data_rock_climbing;
            case 10201:
                return R.mipmap.sport_data_skate;
            case 10202:
                return R.mipmap.sport_data_roller_skating;
            case 10203:
                return R.mipmap.sport_data_parkour;
            case 10204:
                return R.mipmap.sport_data_atv;
            case 10205:
                return R.mipmap.sport_data_paraglider;
            case 10400:
                return R.mipmap.sport_data_square_dance;
            case 10401:
                return R.mipmap.sport_data_belly_dance;
            case 10402:
                return R.mipmap.sport_data_ballet;
            case 10403:
                return R.mipmap.sport_data_street_dance;
            case 10404:
                return R.mipmap.sport_data_zumba;
            case 10405:
                return R.mipmap.sport_data_national_dance;
            case 10406:
                return R.mipmap.sport_data_jazz;
            case 10407:
                return R.mipmap.sport_data_latin_dance;
            case 10500:
                return R.mipmap.sport_data_boxing;
            case 10501:
                return R.mipmap.sport_data_wrestling;
            case 10502:
                return R.mipmap.sport_data_martial_arts;
            case 10503:
                return R.mipmap.sport_data_taichi;
            case 10504:
                return R.mipmap.sport_data_muay_thai;
            case 10505:
                return R.mipmap.sport_data_judo;
            case 10506:
                return R.mipmap.sport_data_taekwondo;
            case 10507:
                return R.mipmap.sport_data_karate;
            case 10508:
                return R.mipmap.sport_data_free_sparring;
            case 10509:
                return R.mipmap.sport_data_swordsmanship;
            case 10510:
                return R.mipmap.sport_data_fencing;
            case 10600:
                return R.mipmap.sport_data_football;
            case 10601:
                return R.mipmap.sport_data_basketball;
            case 10602:
                return R.mipmap.sport_data_volleyball;
            case 10603:
                return R.mipmap.sport_data_baseball;
            case 10604:
                return R.mipmap.sport_data_softball;
            case 10605:
                return R.mipmap.sport_data_rugby;
            case 10606:
                return R.mipmap.sport_data_hockey;
            case 10607:
                return R.mipmap.sport_data_pingpong;
            case 10608:
                return R.mipmap.sport_data_badminton;
            case 10609:
                return R.mipmap.sport_data_tennis;
            // After 10609 the next listed code is 10611, so 10610 takes the default branch. Its
            // short form 610 is listed in getDataIconRes with the cricket icon.
            case 10611:
                return R.mipmap.sport_data_handball;
            case 10612:
                return R.mipmap.sport_data_bowling;
            case 10613:
                return R.mipmap.sport_data_squash;
            case 10614:
                return R.mipmap.sport_data_billiards;
            case 10615:
                return R.mipmap.sport_data_shuttlecock;
            case 10616:
                return R.mipmap.sport_data_beach_football;
            case 10617:
                return R.mipmap.sport_data_beach_volleyball;
            case 10618:
                return R.mipmap.sport_data_sepak_takraw;
            case 10619:
                return R.mipmap.sport_data_golf;
            //*********** Ice and Snow Sports ***********//
            case 10700:
                return R.mipmap.sport_data_outdoor_skating;
            case 10701:
                return R.mipmap.sport_data_curling;
            case 10702:
                return R.mipmap.sport_data_snow_sports;
            case 10703:
                return R.mipmap.sport_data_snowmobile;
            case 10704:
                return R.mipmap.sport_data_puck;
            case 10705:
                return R.mipmap.sport_data_snow_car;
            case 10706:
                return R.mipmap.sport_data_sled;
            // 10708 follows 10706 directly, so 10707 falls to the default branch. getTypeCodes and
            // getFullTypeCode, by contrast, both accept the 707 and 10707 pair.
            case 10708:
                return R.mipmap.sport_data_snowboarding;
            case 10709:
                return R.mipmap.sport_data_double_board_skiing;
            case 10710:
                return R.mipmap.sport_data_cross_country_skiing;
            default:
                // In debug builds an unlisted code fails fast, and the exception message carries
                // the offending value. An unmapped sport therefore surfaces during development
                // instead of drawing the walking icon. Callers such as getWidgetIconRes and the
                // two-argument overload inherit this throw.
                if (AppInfo.isDebugBuild()) {
                    throw new IllegalStateException("Unexpected value: " + type);
                }
                // Release builds substitute the outdoor-walk icon for any unlisted code. Every
                // call that does not throw therefore returns a real drawable ID.
                return R.mipmap.sport_data_walk_outdoor;
        }
    }

    /**
     * Overload for callers that hold an enable flag. Both branches of the conditional call the
     * one-argument lookup with the same type. The result depends only on type and carries the same
     * debug-build throw for unlisted codes.
     */
    @DrawableRes
    public static int getSportIconRes(int type, boolean enable) {
        return enable ? getSportIconRes(type) : getSportIconRes(type);
    }

    /**
     * Maps short sport codes, rather than five-digit ones, to the same sport_data icon set. For
     * every code listed both here and in getSportIconRes, the code c gives the same icon as c +
     * 10000 there. For example, 12 and 10012 both give sport_data_yoga, and 807 and 10807 both
     * give sport_data_frisbee. Unlisted codes such as 0, 399, 499 and 707 reach the same default:
     * throw in debug builds, outdoor-walk icon in release builds.
     */
    @DrawableRes
    public static int getDataIconRes(int type) {
        switch (type) {
            case 1:
                return R.mipmap.sport_data_run_outdoor;
            case 2:
                return R.mipmap.sport_data_walk_outdoor;
            case 3:
                return R.mipmap.sport_data_run_indoor;
            case 4:
                return R.mipmap.sport_data_climbing;
            case 5:
                return R.mipmap.sport_data_cross_country;
            // Short code 6 is a sport here and gets ride_outdoor. Entry 6 in getSportIconRes gets
            // ride_indoor instead, so the two methods give different icons for the same value and
            // cannot be swapped.
            case 6:
                return R.mipmap.sport_data_ride_outdoor;
            case 7:
                return R.mipmap.sport_data_ride_indoor;
            case 8:
                return R.mipmap.sport_data_free_training;
            case 9:
                return R.mipmap.sport_data_swim_indoor;
            case 10:
                return R.mipmap.sport_data_swim_outdoor;
            case 11:
                return R.mipmap.sport_data_elliptical_machine;
            case 12:
                return R.mipmap.sport_data_yoga;
            case 13:
                return R.mipmap.sport_data_rowing_machine;
            case 14:
                return R.mipmap.sport_data_rope_skipping;
            case 15:
                return R.mipmap.sport_data_hiking_outdoor;
            case 16:
                return R.mipmap.sport_data_high_interval_training;
            case 17:
                return R.mipmap.sport_data_triathlon;
            case 18:
                return R.mipmap.sport_data_cricket;
            case 100:
                return R.mipmap.sport_data_sailboat;
            case 101:
                return R.mipmap.sport_data_paddle_board;
            case 102:
                return R.mipmap.sport_data_water_polo;
            case 103:
                return R.mipmap.sport_data_aquatic_sport;
            case 104:
                return R.mipmap.sport_data_surfing;
            case 105:
                return R.mipmap.sport_data_canoeing;
            case 106:
                return R.mipmap.sport_data_kayak_rafting;
            case 107:
                return R.mipmap.sport_data_rowing;
            case 108:
                return R.mipmap.sport_data_motorboat;
            case 109:
                return R.mipmap.sport_data_web_swimming;
            case 110:
                return R.mipmap.sport_data_driving;
            case 111:
                return R.mipmap.sport_data_fancy_swimming;
            case 112:
                return R.mipmap.sport_data_snorkeling;
            case 113:
                return R.mipmap.sport_data_kite_surfing;
            case 200:
                return R.mipmap.sport_data_rock_climbing;
            case 201:
                return R.mipmap.sport_data_skate;
            case 202:
                return R.mipmap.sport_data_roller_skating;
            case 203:
                return R.mipmap.sport_data_parkour;
            case 204:
                return R.mipmap.sport_data_atv;
            case 205:
                return R.mipmap.sport_data_paraglider;
            case 300:
                return R.mipmap.sport_data_climbing_machine;
            case 301:
                return R.mipmap.sport_data_climb_stairs;
            case 302:
                return R.mipmap.sport_data_stepper;
            case 303:
                return R.mipmap.sport_data_core_training;
            case 304:
                return R.mipmap.sport_data_flexibility_training;
            case 305:
                return R.mipmap.sport_data_pilates;
            case 306:
                return R.mipmap.sport_data_gymnastics;
            case 307:
                return R.mipmap.sport_data_stretch;
            case 308:
                return R.mipmap.sport_data_strength_training;
            case 309:
                return R.mipmap.sport_data_cross_fit;
            case 310:
                return R.mipmap.sport_data_aerobics;
            case 311:
                return R.mipmap.sport_data_physical_training;
            case 312:
                return R.mipmap.sport_data_wall_ball;
            case 313:
                return R.mipmap.sport_data_dumbbell_training;
            case 314:
                return R.mipmap.sport_data_barbell_training;
            case 315:
                return R.mipmap.sport_data_weightlifting;
            case 316:
                return R.mipmap.sport_data_deadlift;
            case 317:
                return R.mipmap.sport_data_bobby_jump;
            case 318:
                return R.mipmap.sport_data_sit_ups;
            case 319:
                return R.mipmap.sport_data_functional_training;
            case 320:
                return R.mipmap.sport_data_upper_limb_training;
            case 321:
                return R.mipmap.sport_data_lower_limb_training;
            case 322:
                return R.mipmap.sport_data_waist_training;
            case 323:
                return R.mipmap.sport_data_back_training;
            // The 900 run sits ahead of the 400s. Cases match by value, so its position has no
            // effect on the result.
            case 900:
                return R.mipmap.sport_data_equesttrian;
            case 901:
                return R.mipmap.sport_data_track_and_field;
            case 902:
                return R.mipmap.sport_data_racing_car;
            case 400:
                return R.mipmap.sport_data_square_dance;
            case 401:
                return R.mipmap.sport_data_belly_dance;
            case 402:
                return R.mipmap.sport_data_ballet;
            case 403:
                return R.mipmap.sport_data_street_dance;
            case 404:
                return R.mipmap.sport_data_zumba;
            case 405:
                return R.mipmap.sport_data_national_dance;
            case 406:
                return R.mipmap.sport_data_jazz;
            case 407:
                return R.mipmap.sport_data_latin_dance;
            case 500:
                return R.mipmap.sport_data_boxing;
            case 501:
                return R.mipmap.sport_data_wrestling;
            case 502:
                return R.mipmap.sport_data_martial_arts;
            case 503:
                return R.mipmap.sport_data_taichi;
            case 504:
                return R.mipmap.sport_data_muay_thai;
            case 505:
                return R.mipmap.sport_data_judo;
            case 506:
                return R.mipmap.sport_data_taekwondo;
            case 507:
                return R.mipmap.sport_data_karate;
            case 508:
                return R.mipmap.sport_data_free_sparring;
            case 509:
                return R.mipmap.sport_data_swordsmanship;
            case 510:
                return R.mipmap.sport_data_fencing;
            case 600:
                return R.mipmap.sport_data_football;
            case 601:
                return R.mipmap.sport_data_basketball;
            case 602:
                return R.mipmap.sport_data_volleyball;
            case 603:
                return R.mipmap.sport_data_baseball;
            case 604:
                return R.mipmap.sport_data_softball;
            case 605:
                return R.mipmap.sport_data_rugby;
            case 606:
                return R.mipmap.sport_data_hockey;
            case 607:
                return R.mipmap.sport_data_pingpong;
            case 608:
                return R.mipmap.sport_data_badminton;
            case 609:
                return R.mipmap.sport_data_tennis;
            // Short code 610 reuses the cricket icon of code 18. getFullTypeCode likewise sends
            // 610 to 10018, the five-digit form of 18.
            case 610:
                return R.mipmap.sport_data_cricket;
            case 611:
                return R.mipmap.sport_data_handball;
            case 612:
                return R.mipmap.sport_data_bowling;
            case 613:
                return R.mipmap.sport_data_squash;
            case 614:
                return R.mipmap.sport_data_billiards;
            case 615:
                return R.mipmap.sport_data_shuttlecock;
            case 616:
                return R.mipmap.sport_data_beach_football;
            case 617:
                return R.mipmap.sport_data_beach_volleyball;
            case 618:
                return R.mipmap.sport_data_sepak_takraw;
            case 619:
                return R.mipmap.sport_data_golf;
            case 700:
                return R.mipmap.sport_data_outdoor_skating;
            case 701:
                return R.mipmap.sport_data_curling;
            case 702:
                return R.mipmap.sport_data_snow_sports;
            case 703:
                return R.mipmap.sport_data_snowmobile;
            case 704:
                return R.mipmap.sport_data_puck;
            case 705:
                return R.mipmap.sport_data_snow_car;
            case 706:
                return R.mipmap.sport_data_sled;
            case 708:
                return R.mipmap.sport_data_snowboarding;
            case 709:
                return R.mipmap.sport_data_double_board_skiing;
            case 710:
                return R.mipmap.sport_data_cross_country_skiing;
            case 800:
                return R.mipmap.sport_data_archery;
            case 801:
                return R.mipmap.sport_data_darts;
            case 802:
                return R.mipmap.sport_data_horse_riding;
            case 803:
                return R.mipmap.sport_data_tug_of_war;
            case 804:
                return R.mipmap.sport_data_hula_hoop;
            case 805:
                return R.mipmap.sport_data_fly_kite;
            case 806:
                return R.mipmap.sport_data_fishing;
            case 807:
                return R.mipmap.sport_data_frisbee;
            default:
                // Same policy as getSportIconRes: throw with the value in the message in debug
                // builds, and return the outdoor-walk icon otherwise. A zero type is unlisted, so
                // it throws here in debug builds.
                if (AppInfo.isDebugBuild()) {
                    throw new IllegalStateException("Unexpected value: " + type);
                }
                return R.mipmap.sport_data_walk_outdoor;
        }
    }

    /**
     * Converts a five-digit sport code into the list of short codes it covers. Listed codes give a
     * one-element list holding the code minus 10000; for example, 10404 gives [404]. Entry 6 gives
     * an empty list. Each call builds a new ArrayList, so a caller may modify the result without
     * affecting any other call.
     */
    public static List<Integer> getTypeCodes(int type) {
        List<Integer> list = new ArrayList<>();
        switch (type) {
            case 6:
                // all sports: no type filter
                break;
            // Each five-digit case adds exactly one value, the code minus 10000. For instance,
            // 10300 adds 300 and 10902 adds 902. No case here adds more than one element.
            case 10300:
                list.add(300);
                break;
            case 10301:
                list.add(301);
                break;
            case 10302:
                list.add(302);
                break;
            case 10303:
                list.add(303);
                break;
            case 10304:
                list.add(304);
                break;
            case 10305:
                list.add(305);
                break;
            case 10306:
                list.add(306);
                break;
            case 10307:
                list.add(307);
                break;
            case 10308:
                list.add(308);
                break;
            case 10309:
                list.add(309);
                break;
            case 10310:
                list.add(310);
                break;
            case 10311:
                list.add(311);
                break;
            case 10312:
                list.add(312);
                break;
            case 10313:
                list.add(313);
                break;
            case 10314:
                list.add(314);
                break;
            case 10315:
                list.add(315);
                break;
            case 10316:
                list.add(316);
                break;
            case 10317:
                list.add(317);
                break;
            case 10318:
                list.add(318);
                break;
            case 10319:
                list.add(319);
                break;
            case 10320:
                list.add(320);
                break;
            case 10321:
                list.add(321);
                break;
            case 10322:
                list.add(322);
                break;
            case 10323:
                list.add(323);
                break;
            case 10900:
                list.add(900);
                break;
            case 10901:
                list.add(901);
                break;
            case 10902:
                list.add(902);
                break;
            // 10001 gives [1] and 10018 gives [18]. There is no 10610 case, so nothing here
            // produces 610. getFullTypeCode(610) returns 10018, which this method maps back to
            // [18] rather than [610].
            case 10001:
                list.add(1);
                break;
            case 10002:
                list.add(2);
                break;
            case 10003:
                list.add(3);
                break;
            case 10004:
                list.add(4);
                break;
            case 10005:
                list.add(5);
                break;
            case 10006:
                list.add(6);
                break;
            case 10007:
                list.add(7);
                break;
            case 10008:
                list.add(8);
                break;
            case 10009:
                list.add(9);
                break;
            case 10010:
                list.add(10);
                break;
            case 10011:
                list.add(11);
                break;
            case 10012:
                list.add(12);
                break;
            case 10013:
                list.add(13);
                break;
            case 10014:
                list.add(14);
                break;
            case 10015:
                list.add(15);
                break;
            case 10016:
                list.add(16);
                break;
            case 10017:
                list.add(17);
                break;
            case 10018:
                list.add(18);
                break;
            //*********** Water Sport ***********//
            case 10100:
                list.add(100);
                break;
            case 10101:
                list.add(101);
                break;
            case 10102:
                list.add(102);
                break;
            case 10103:
                list.add(103);
                break;
            case 10104:
                list.add(104);
                break;
            case 10105:
                list.add(105);
                break;
            case 10106:
                list.add(106);
                break;
            case 10107:
                list.add(107);
                break;
            case 10108:
                list.add(108);
                break;
            case 10109:
                list.add(109);
                break;
            case 10110:
                list.add(110);
                break;
            case 10111:
                list.add(111);
                break;
            case 10112:
                list.add(112);
                break;
            case 10113:
                list.add(113);
                break;
            case 10200:
                list.add(200);
                break;
            case 10201:
                list.add(201);
                break;
            case 10202:
                list.add(202);
                break;
            case 10203:
                list.add(203);
                break;
            case 10204:
                list.add(204);
                break;
            case 10205:
                list.add(205);
                break;
            // 10399 is accepted here and yields [399]; 10499 and 10707 further down behave the
            // same way. getSportIconRes and getDetailedTypeNameRes list none of these three codes.
            // Their icons and names therefore come from the default branches of those methods: a
            // debug throw or the walk icon, and data_type_others.
            case 10399:
                list.add(399);
                break;
            case 10400:
                list.add(400);
                break;
            case 10401:
                list.add(401);
                break;
            case 10402:
                list.add(402);
                break;
            case 10403:
                list.add(403);
                break;
            case 10404:
                list.add(404);
                break;
            case 10405:
                list.add(405);
                break;
            case 10406:
                list.add(406);
                break;
            case 10407:
                list.add(407);
                break;
            case 10499:
                list.add(499);
                break;
            case 10500:
                list.add(500);
                break;
            case 10501:
                list.add(501);
                break;
            case 10502:
                list.add(502);
                break;
            case 10503:
                list.add(503);
                break;
            case 10504:
                list.add(504);
                break;
            case 10505:
                list.add(505);
                break;
            case 10506:
                list.add(506);
                break;
            case 10507:
                list.add(507);
                break;
            case 10508:
                list.add(508);
                break;
            case 10509:
                list.add(509);
                break;
            case 10510:
                list.add(510);
                break;
            case 10600:
                list.add(600);
                break;
            case 10601:
                list.add(601);
                break;
            case 10602:
                list.add(602);
                break;
            case 10603:
                list.add(603);
                break;
            case 10604:
                list.add(604);
                break;
            case 10605:
                list.add(605);
                break;
            case 10606:
                list.add(606);
                break;
            case 10607:
                list.add(607);
                break;
            case 10608:
                list.add(608);
                break;
            case 10609:
                list.add(609);
                break;
            case 10611:
                list.add(611);
                break;
            case 10612:
                list.add(612);
                break;
            case 10613:
                list.add(613);
                break;
            case 10614:
                list.add(614);
                break;
            case 10615:
                list.add(615);
                break;
            case 10616:
                list.add(616);
                break;
            case 10617:
                list.add(617);
                break;
            case 10618:
                list.add(618);
                break;
            case 10619:
                list.add(619);
                break;
            //*********** Ice and Snow Sports ***********//
            case 10700:
                list.add(700);
                break;
            case 10701:
                list.add(701);
                break;
            case 10702:
                list.add(702);
                break;
            case 10703:
                list.add(703);
                break;
            case 10704:
                list.add(704);
                break;
            case 10705:
                list.add(705);
                break;
            case 10706:
                list.add(706);
                break;
            case 10707:
                list.add(707);
                break;
            case 10708:
                list.add(708);
                break;
            case 10709:
                list.add(709);
                break;
            case 10710:
                list.add(710);
                break;
            case 10800:
                list.add(800);
                break;
            case 10801:
                list.add(801);
                break;
            case 10802:
                list.add(802);
                break;
            case 10803:
                list.add(803);
                break;
            case 10804:
                list.add(804);
                break;
            case 10805:
                list.add(805);
                break;
            case 10806:
                list.add(806);
                break;
            case 10807:
                list.add(807);
                break;
            default:
                // An unlisted code throws in debug builds. In release builds it falls out with an
                // empty list, the same value entry 6 returns. A caller therefore cannot tell an
                // unknown code from the all-sports case by the result alone.
                if (AppInfo.isDebugBuild()) {
                    throw new IllegalStateException("Unexpected value: " + type);
                }
                break;
        }
        return list;
    }

    /**
     * Returns display text for a short sport code through getTypeNameResByCode and the
     * application's getString. Five-digit and category codes belong with getTypeName: 10001, for
     * example, is unlisted in getTypeNameResByCode and would read as data_type_others here.
     */
    public static String getTypeLabel(int itemType) {
        return WearableApplication.getInstance().getString(getTypeNameResByCode(itemType));
    }

    /**
     * Converts a short sport code to its five-digit form. Listed codes map to the code plus 10000,
     * which getTypeCodes then subtracts again. The one exception is 610, which maps onto 10018.
     * Unlisted input throws in debug builds and returns 10002 in release builds.
     */
    public static int getFullTypeCode(int itemType) {
        switch (itemType) {
            // Worked examples of the plus-10000 rule: 1 gives 10001, 113 gives 10113, 303 gives
            // 10303 and 807 gives 10807. getTypeCodes turns each of these back into the original
            // short code.
            case 1:
                return 10001;
            case 2:
                return 10002;
            case 3:
                return 10003;
            case 4:
                return 10004;
            case 5:
                return 10005;
            case 6:
                return 10006;
            case 7:
                return 10007;
            case 8:
                return 10008;
            case 9:
                return 10009;
            case 10:
                return 10010;
            case 11:
                return 10011;
            case 12:
                return 10012;
            case 13:
                return 10013;
            case 14:
                return 10014;
            case 15:
                return 10015;
            case 16:
                return 10016;
            case 17:
                return 10017;
            case 18:
                return 10018;
            case 100:
                return 10100;
            case 101:
                return 10101;
            case 102:
                return 10102;
            case 103:
                return 10103;
            case 104:
                return 10104;
            case 105:
                return 10105;
            case 106:
                return 10106;
            case 107:
                return 10107;
            case 108:
                return 10108;
            case 109:
                return 10109;
            case 110:
                return 10110;
            case 111:
                return 10111;
            case 112:
                return 10112;
            case 113:
                return 10113;
            case 200:
                return 10200;
            case 201:
                return 10201;
            case 202:
                return 10202;
            case 203:
                return 10203;
            case 204:
                return 10204;
            case 205:
                return 10205;
            case 300:
                return 10300;
            case 301:
                return 10301;
            case 302:
                return 10302;
            case 303:
                return 10303;
            case 304:
                return 10304;
            case 305:
                return 10305;
            case 306:
                return 10306;
            case 307:
                return 10307;
            case 308:
                return 10308;
            case 309:
                return 10309;
            case 310:
                return 10310;
            case 311:
                return 10311;
            case 312:
                return 10312;
            case 313:
                return 10313;
            case 314:
                return 10314;
            case 315:
                return 10315;
            case 316:
                return 10316;
            case 317:
                return 10317;
            case 318:
                return 10318;
            case 319:
                return 10319;
            case 320:
                return 10320;
            case 321:
                return 10321;
            case 322:
                return 10322;
            case 323:
                return 10323;
            // 399 becomes 10399; 499 and 707 further down become 10499 and 10707 in the same way.
            // getSportIconRes does not list any of these results, so passing one of them there
            // throws in debug builds.
            case 399:
                return 10399;
            case 400:
                return 10400;
            case 401:
                return 10401;
            case 402:
                return 10402;
            case 403:
                return 10403;
            case 404:
                return 10404;
            case 405:
                return 10405;
            case 406:
                return 10406;
            case 407:
                return 10407;
            case 499:
                return 10499;
            case 500:
                return 10500;
            case 501:
                return 10501;
            case 502:
                return 10502;
            case 503:
                return 10503;
            case 504:
                return 10504;
            case 505:
                return 10505;
            case 506:
                return 10506;
            case 507:
                return 10507;
            case 508:
                return 10508;
            case 509:
                return 10509;
            case 510:
                return 10510;
            case 600:
                return 10600;
            case 601:
                return 10601;
            case 602:
                return 10602;
            case 603:
                return 10603;
            case 604:
                return 10604;
            case 605:
                return 10605;
            case 606:
                return 10606;
            case 607:
                return 10607;
            case 608:
                return 10608;
            case 609:
                return 10609;
            // 610 is folded into 10018, the same five-digit code that short code 18 gets. Two
            // short codes therefore share one full code, so getFullTypeCode followed by
            // getTypeCodes turns 610 into 18.
            case 610:
                return 10018;
            case 611:
                return 10611;
            case 612:
                return 10612;
            case 613:
                return 10613;
            case 614:
                return 10614;
            case 615:
                return 10615;
            case 616:
                return 10616;
            case 617:
                return 10617;
            case 618:
                return 10618;
            case 619:
                return 10619;
            case 700:
                return 10700;
            case 701:
                return 10701;
            case 702:
                return 10702;
            case 703:
                return 10703;
            case 704:
                return 10704;
            case 705:
                return 10705;
            case 706:
                return 10706;
            case 707:
                return 10707;
            case 708:
                return 10708;
            case 709:
                return 10709;
            case 710:
                return 10710;
            case 800:
                return 10800;
            case 801:
                return 10801;
            case 802:
                return 10802;
            case 803:
                return 10803;
            case 804:
                return 10804;
            case 805:
                return 10805;
            case 806:
                return 10806;
            case 807:
                return 10807;
            case 900:
                return 10900;
            case 901:
                return 10901;
            case 902:
                return 10902;
            default:
                // Unlisted values throw in debug builds. These include 0 and any five-digit value,
                // since only short codes are listed.
                if (AppInfo.isDebugBuild()) {
                    throw new IllegalStateException("Unexpected value: " + itemType);
                }
                // Release builds fall back to 10002, the code that short code 2 converts to. An
                // unknown sport is therefore passed on exactly as code 2 would be.
                return 10002;
        }
    }

    /**
     * Returns the ic_hsb_sport_widget icon for a short sport code. res starts at the outdoor-walk
     * icon and each listed case overwrites it. Code 2 and every unlisted code, such as 0, 399, 619
     * and 707–710, return that starting value, and no path throws. For example, 501 gives the
     * wrestling icon and 709 gives the walk icon.
     */
    @DrawableRes
    public static int getHsbWidgetIconRes(int itemType) {
        int res = R.mipmap.ic_hsb_sport_widget_walk_outdoor;
        switch (itemType) {
            case 1:
                res = R.mipmap.ic_hsb_sport_widget_run_outdoor;
                break;
            // Case 2 only breaks, keeping the walk icon assigned at the top. If the initial
            // assignment were removed, res would not be definitely assigned on this path or in the
            // default, and the method would not compile.
            case 2:
                break;
            case 3:
                res = R.mipmap.ic_hsb_sport_widget_run_indoor;
                break;
            case 4:
                res = R.mipmap.ic_hsb_sport_widget_climbing;
                break;
            case 5:
                res = R.mipmap.ic_hsb_sport_widget_cross_country;
                break;
            case 6:
                res = R.mipmap.ic_hsb_sport_widget_ride_outdoor;
                break;
            case 7:
                res = R.mipmap.ic_hsb_sport_widget_ride_indoor;
                break;
            case 8:
                res = R.mipmap.ic_hsb_sport_widget_free_training;
                break;
            case 9:
                res = R.mipmap.ic_hsb_sport_widget_swim_indoor;
                break;
            case 10:
                res = R.mipmap.ic_hsb_sport_widget_swim_outdoor;
                break;
            case 11:
                res = R.mipmap.ic_hsb_sport_widget_elliptical_machine;
                break;
            case 12:
                res = R.mipmap.ic_hsb_sport_widget_yoga;
                break;
            case 13:
                res = R.mipmap.ic_hsb_sport_widget_rowing_machine;
                break;
            case 14:
                res = R.mipmap.ic_hsb_sport_widget_rope_skipping;
                break;
            case 15:
                res = R.mipmap.ic_hsb_sport_widget_hiking_outdoor;
                break;
            case 16:
                res = R.mipmap.ic_hsb_sport_widget_high_interval_training;
                break;
            case 17:
                res = R.mipmap.ic_hsb_sport_widget_triathlon;
                break;
            case 18:
                res = R.mipmap.ic_hsb_sport_widget_cricket;
                break;
            case 100:
                res = R.mipmap.ic_hsb_sport_widget_sailboat;
                break;
            case 101:
                res = R.mipmap.ic_hsb_sport_widget_paddle_board;
                break;
            case 102:
                res = R.mipmap.ic_hsb_sport_widget_water_polo;
                break;
            case 103:
                res = R.mipmap.ic_hsb_sport_widget_aquatic_sport;
                break;
            case 104:
                res = R.mipmap.ic_hsb_sport_widget_surfing;
                break;
            case 105:
                res = R.mipmap.ic_hsb_sport_widget_canoeing;
                break;
            case 106:
                res = R.mipmap.ic_hsb_sport_widget_kayak_rafting;
                break;
            case 107:
                res = R.mipmap.ic_hsb_sport_widget_rowing;
                break;
            case 108:
                res = R.mipmap.ic_hsb_sport_widget_motorboat;
                break;
            case 109:
                res = R.mipmap.ic_hsb_sport_widget_web_swimming;
                break;
            case 110:
                res = R.mipmap.ic_hsb_sport_widget_diving;
                break;
            case 111:
                res = R.mipmap.ic_hsb_sport_widget_fancy_swimming;
                break;
            case 112:
                res = R.mipmap.ic_hsb_sport_widget_snorkeling;
                break;
            case 113:
                res = R.mipmap.ic_hsb_sport_widget_kite_surfing;
                break;
            case 200:
                res = R.mipmap.ic_hsb_sport_widget_rock_climbing;
                break;
            case 201:
                res = R.mipmap.ic_hsb_sport_widget_skate;
                break;
            case 202:
                res = R.mipmap.ic_hsb_sport_widget_roller_skating;
                break;
            case 203:
                res = R.mipmap.ic_hsb_sport_widget_parkour;
                break;
            case 204:
                res = R.mipmap.ic_hsb_sport_widget_atv;
                break;
            case 205:
                res = R.mipmap.ic_hsb_sport_widget_paraglider;
                break;
            case 300:
                res = R.mipmap.ic_hsb_sport_widget_climbing_machine;
                break;
            case 301:
                res = R.mipmap.ic_hsb_sport_widget_climb_stairs;
                break;
            case 302:
                res = R.mipmap.ic_hsb_sport_widget_stepper;
                break;
            case 303:
                res = R.mipmap.ic_hsb_sport_widget_core_training;
                break;
            case 304:
                res = R.mipmap.ic_hsb_sport_widget_flexibility_training;
                break;
            case 305:
                res = R.mipmap.ic_hsb_sport_widget_pilates;
                break;
            case 306:
                res = R.mipmap.ic_hsb_sport_widget_gymnastics;
                break;
            case 307:
                res = R.mipmap.ic_hsb_sport_widget_stretch;
                break;
            case 308:
                res = R.mipmap.ic_hsb_sport_widget_strength_training;
                break;
            case 309:
                res = R.mipmap.ic_hsb_sport_widget_cross_fit;
                break;
            case 310:
                res = R.mipmap.ic_hsb_sport_widget_aerobics;
                break;
            case 311:
                res = R.mipmap.ic_hsb_sport_widget_physical_training;
                break;
            case 312:
                res = R.mipmap.ic_hsb_sport_widget_wall_ball;
                break;
            case 313:
                res = R.mipmap.ic_hsb_sport_widget_dumbbell_training;
                break;
            case 314:
                res = R.mipmap.ic_hsb_sport_widget_barbell_training;
                break;
            case 315:
                res = R.mipmap.ic_hsb_sport_widget_weightlifting;
                break;
            case 316:
                res = R.mipmap.ic_hsb_sport_widget_deadlift;
                break;
            case 317:
                res = R.mipmap.ic_hsb_sport_widget_bobby_jump;
                break;
            case 318:
                res = R.mipmap.ic_hsb_sport_widget_sit_ups;
                break;
            case 319:
                res = R.mipmap.ic_hsb_sport_widget_functional_training;
                break;
            case 320:
                res = R.mipmap.ic_hsb_sport_widget_upper_limb_training;
                break;
            case 321:
                res = R.mipmap.ic_hsb_sport_widget_lower_limb_training;
                break;
            case 322:
                res = R.mipmap.ic_hsb_sport_widget_waist_training;
                break;
            case 323:
                res = R.mipmap.ic_hsb_sport_widget_back_training;
                break;
            case 400:
                res = R.mipmap.ic_hsb_sport_widget_square_dance;
                break;
            case 401:
                res = R.mipmap.ic_hsb_sport_widget_belly_dance;
                break;
            case 402:
                res = R.mipmap.ic_hsb_sport_widget_ballet;
                break;
            case 403:
                res = R.mipmap.ic_hsb_sport_widget_street_dance;
                break;
            case 404:
                res = R.mipmap.ic_hsb_sport_widget_zumba;
                break;
            case 405:
                res = R.mipmap.ic_hsb_sport_widget_national_dance;
                break;
            case 406:
                res = R.mipmap.ic_hsb_sport_widget_jazz;
                break;
            case 407:
                res = R.mipmap.ic_hsb_sport_widget_latin_dance;
                break;
            case 500:
                res = R.mipmap.ic_hsb_sport_widget_boxing;
                break;
            case 501:
                res = R.mipmap.ic_hsb_sport_widget_wrestling;
                break;
            case 502:
                res = R.mipmap.ic_hsb_sport_widget_martial_arts;
                break;
            case 503:
                res = R.mipmap.ic_hsb_sport_widget_taichi;
                break;
            case 504:
                res = R.mipmap.ic_hsb_sport_widget_muay_thai;
                break;
            case 505:
                res = R.mipmap.ic_hsb_sport_widget_judo;
                break;
            case 506:
                res = R.mipmap.ic_hsb_sport_widget_taekwondo;
                break;
            case 507:
                res = R.mipmap.ic_hsb_sport_widget_karate;
                break;
            case 508:
                res = R.mipmap.ic_hsb_sport_widget_free_sparring;
                break;
            case 509:
                res = R.mipmap.ic_hsb_sport_widget_swordsmanship;
                break;
            case 510:
                res = R.mipmap.ic_hsb_sport_widget_fencing;
                break;
            case 600:
                res = R.mipmap.ic_hsb_sport_widget_football;
                break;
            case 601:
                res = R.mipmap.ic_hsb_sport_widget_basketball;
                break;
            case 602:
                res = R.mipmap.ic_hsb_sport_widget_volleyball;
                break;
            case 603:
                res = R.mipmap.ic_hsb_sport_widget_baseball;
                break;
            case 604:
                res = R.mipmap.ic_hsb_sport_widget_softball;
                break;
            case 605:
                res = R.mipmap.ic_hsb_sport_widget_rugby;
                break;
            case 606:
                res = R.mipmap.ic_hsb_sport_widget_hockey;
                break;
            case 607:
                res = R.mipmap.ic_hsb_sport_widget_pingpong;
                break;
            case 608:
                res = R.mipmap.ic_hsb_sport_widget_badminton;
                break;
            case 609:
                res = R.mipmap.ic_hsb_sport_widget_tennis;
                break;
            // 610 has its own cricket_new icon here, while 18 uses ic_hsb_sport_widget_cricket. In
            // getDataIconRes and getWidgetIconResByCode, 610 and 18 share one icon.
            case 610:
                res = R.mipmap.ic_hsb_sport_widget_cricket_new;
                break;
            case 611:
                res = R.mipmap.ic_hsb_sport_widget_handball;
                break;
            case 612:
                res = R.mipmap.ic_hsb_sport_widget_bowling;
                break;
            case 613:
                res = R.mipmap.ic_hsb_sport_widget_squash;
                break;
            case 614:
                res = R.mipmap.ic_hsb_sport_widget_billiards;
                break;
            case 615:
                res = R.mipmap.ic_hsb_sport_widget_shuttlecock;
                break;
            case 616:
                res = R.mipmap.ic_hsb_sport_widget_beach_football;
                break;
            case 617:
                res = R.mipmap.ic_hsb_sport_widget_beach_volleyball;
                break;
            case 618:
                res = R.mipmap.ic_hsb_sport_widget_sepak_takraw;
                break;
            // The ice run stops at 706 here, so 707–710 keep the walk icon. getWidgetIconResByCode
            // lists 708–710 with their own icons.
            case 700:
                res = R.mipmap.ic_hsb_sport_widget_outdoor_skating;
                break;
            case 701:
                res = R.mipmap.ic_hsb_sport_widget_curling;
                break;
            case 702:
                res = R.mipmap.ic_hsb_sport_widget_snow_sports;
                break;
            case 703:
                res = R.mipmap.ic_hsb_sport_widget_snowmobile;
                break;
            case 704:
                res = R.mipmap.ic_hsb_sport_widget_puck;
                break;
            case 705:
                res = R.mipmap.ic_hsb_sport_widget_snow_car;
                break;
            case 706:
                res = R.mipmap.ic_hsb_sport_widget_sled;
                break;
            case 800:
                res = R.mipmap.ic_hsb_sport_widget_archery;
                break;
            case 801:
                res = R.mipmap.ic_hsb_sport_widget_darts;
                break;
            case 802:
                res = R.mipmap.ic_hsb_sport_widget_horse_riding;
                break;
            case 803:
                res = R.mipmap.ic_hsb_sport_widget_tug_of_war;
                break;
            case 804:
                res = R.mipmap.ic_hsb_sport_widget_hula_hoop;
                break;
            case 805:
                res = R.mipmap.ic_hsb_sport_widget_fly_kite;
                break;
            case 806:
                res = R.mipmap.ic_hsb_sport_widget_fishing;
                break;
            case 807:
                res = R.mipmap.ic_hsb_sport_widget_frisbee;
                break;
            case 900:
                res = R.mipmap.ic_hsb_sport_widget_equesttrian;
                break;
            case 901:
                res = R.mipmap.ic_hsb_sport_widget_track_and_field;
                break;
            case 902:
                res = R.mipmap.ic_hsb_sport_widget_racing_car;
                break;
            // Unlisted codes keep the walk icon set before the switch. Unlike getSportIconRes,
            // this method never throws in debug builds.
            default:
                break;
        }
        return res;
    }

    /**
     * Maps the all-sports entry 6 and five-digit sport codes to string resources. Anything
     * unlisted returns data_type_others, with no exception. getTypeNameRes calls this method only
     * for values it does not handle itself. Codes such as 10399, 10499, 10619 and 10707–10710 have
     * no case and read as data_type_others, while their short forms 399, 499, 619 and 707–710 are
     * named in getTypeNameResByCode.
     */
    public static int getDetailedTypeNameRes(int type) {
        switch (type) {
            // Entry 6 reads as the all-sports label, in line with the empty filter that
            // getTypeCodes returns for the same value.
            case 6:
                return R.string.sport_list_type_all;
            case 10300:
                return R.string.data_type_climbing_machine;
            case 10301:
                return R.string.data_type_climb_stairs;
            case 10302:
                return R.string.data_type_stepper;
            case 10303:
                return R.string.data_type_core_training;
            case 10304:
                return R.string.data_type_flexibility_training;
            case 10305:
                return R.string.data_type_pilates;
            case 10306:
                return R.string.data_type_gymnastics;
            case 10307:
                return R.string.data_type_stretch;
            case 10308:
                return R.string.data_type_strength_training;
            case 10309:
                return R.string.data_type_cross_fit;
            case 10310:
                return R.string.data_type_aerobics;
            case 10311:
                return R.string.data_type_physical_training;
            case 10312:
                return R.string.data_type_wall_ball;
            case 10313:
                return R.string.data_type_dumbbell_training;
            case 10314:
                return R.string.data_type_barbell_training;
            case 10315:
                return R.string.data_type_weightlifting;
            case 10316:
                return R.string.data_type_deadlift;
            case 10317:
                return R.string.data_type_bobby_jump;
            case 10318:
                return R.string.data_type_sit_ups;
            case 10319:
                return R.string.data_type_functional_training;
            case 10320:
                return R.string.data_type_upper_limb_training;
            case 10321:
                return R.string.data_type_lower_limb_training;
            case 10322:
                return R.string.data_type_waist_training;
            case 10323:
                return R.string.data_type_back_training;
            case 10900:
                return R.string.data_type_equesttrian;
            case 10901:
                return R.string.data_type_track_and_field;
            case 10902:
                return R.string.data_type_racing_car;
            case 10001:
                return R.string.data_type_run_outdoor;
            // 10002 reads as data_type_health_walk, while the icon lookups give it the
            // walk_outdoor icon. getTypeNameResByCode uses the same health_walk string for short
            // code 2.
            case 10002:
                return R.string.data_type_health_walk;
            case 10003:
                return R.string.data_type_run_indoor;
            case 10004:
                return R.string.data_type_mountain_climb;
            case 10005:
                return R.string.data_type_cross_country;
            case 10006:
                return R.string.data_type_cycling_outdoor;
            case 10007:
                return R.string.data_type_cycling_indoor;
            case 10008:
                return R.string.data_type_free_activity;
            case 10009:
                return R.string.data_type_swim_indoor;
            case 10010:
                return R.string.data_type_swim_outdoor;
            case 10011:
                return R.string.data_type_elliptical_machine;
            case 10012:
                return R.string.data_type_yoga;
            case 10013:
                return R.string.data_type_rowing_machine;
            case 10014:
                return R.string.data_type_rope_skipping;
            case 10015:
                return R.string.data_type_outdoor_hiking;
            case 10016:
                return R.string.data_type_high_intensity_interval_training;
            case 10017:
                return R.string.data_type_triathlon;
            case 10018:
                return R.string.data_type_cricket;
            case 10100:
                return R.string.data_type_sailboat;
            case 10101:
                return R.string.data_type_paddle_board;
            case 10102:
                return R.string.data_type_water_polo;
            case 10103:
                return R.string.data_type_aquatic_sport;
            case 10104:
                return R.string.data_type_surfing;
            case 10105:
                return R.string.data_type_canoeing;
            case 10106:
                return R.string.data_type_kayak_rafting;
            case 10107:
                return R.string.data_type_rowing;
            case 10108:
                return R.string.data_type_motorboat;
            case 10109:
                return R.string.data_type_web_swimming;
            case 10110:
                return R.string.data_type_driving;
            case 10111:
                return R.string.data_type_fancy_swimming;
            case 10112:
                return R.string.data_type_snorkeling;
            case 10113:
                return R.string.data_type_kite_surfing;
            case 10200:
                return R.string.data_type_rock_climbing;
            case 10201:
                return R.string.data_type_skate;
            case 10202:
                return R.string.data_type_roller_skating;
            case 10203:
                return R.string.data_type_parkour;
            case 10204:
                return R.string.data_type_atv;
            case 10205:
                return R.string.data_type_paraglider;
            case 10400:
                return R.string.data_type_square_dance;
            case 10401:
                return R.string.data_type_belly_dance;
            case 10402:
                return R.string.data_type_ballet;
            case 10403:
                return R.string.data_type_street_dance;
            case 10404:
                return R.string.data_type_zumba;
            case 10405:
                return R.string.data_type_national_dance;
            case 10406:
                return R.string.data_type_jazz;
            case 10407:
                return R.string.data_type_latin_dance;
            case 10500:
                return R.string.data_type_boxing;
            case 10501:
                return R.string.data_type_wrestling;
            case 10502:
                return R.string.data_type_martial_arts;
            case 10503:
                return R.string.data_type_taichi;
            case 10504:
                return R.string.data_type_muay_thai;
            case 10505:
                return R.string.data_type_judo;
            case 10506:
                return R.string.data_type_taekwondo;
            case 10507:
                return R.string.data_type_karate;
            case 10508:
                return R.string.data_type_free_sparring;
            case 10509:
                return R.string.data_type_swordsmanship;
            case 10510:
                return R.string.data_type_fencing;
            case 10600:
                return R.string.data_type_football;
            case 10601:
                return R.string.data_type_basketball;
            case 10602:
                return R.string.data_type_volleyball;
            case 10603:
                return R.string.data_type_baseball;
            case 10604:
                return R.string.data_type_softball;
            case 10605:
                return R.string.data_type_rugby;
            case 10606:
                return R.string.data_type_hockey;
            case 10607:
                return R.string.data_type_pingpong;
            case 10608:
                return R.string.data_type_badminton;
            case 10609:
                return R.string.data_type_tennis;
            case 10611:
                return R.string.data_type_handball;
            case 10612:
                return R.string.data_type_bowling;
            case 10613:
                return R.string.data_type_squash;
            case 10614:
                return R.string.data_type_billiards;
            case 10615:
                return R.string.data_type_shuttlecock;
            case 10616:
                return R.string.data_type_beach_football;
            case 10617:
                return R.string.data_type_beach_volleyball;
            case 10618:
                return R.string.data_type_sepak_takraw;
            case 10700:
                return R.string.data_type_outdoor_skating;
            case 10701:
                return R.string.data_type_curling;
            case 10702:
                return R.string.data_type_snow_sports;
            case 10703:
                return R.string.data_type_snowmobile;
            case 10704:
                return R.string.data_type_puck;
            case 10705:
                return R.string.data_type_snow_car;
            case 10706:
                return R.string.data_type_sled;
            case 10800:
                return R.string.data_type_archery;
            case 10801:
                return R.string.data_type_darts;
            case 10802:
                return R.string.data_type_horse_riding;
            case 10803:
                return R.string.data_type_tug_of_war;
            case 10804:
                return R.string.data_type_hula_hoop;
            case 10805:
                return R.string.data_type_fly_kite;
            case 10806:
                return R.string.data_type_fishing;
            case 10807:
                return R.string.data_type_frisbee;
            default:
                return R.string.data_type_others;
        }
    }

    /**
     * Picks a full-size illustration for a short sport code, in a male or female variant chosen by
     * the male flag. Codes 2 through 18 have their own pair. Code 1 has no case and, like every
     * other value, takes the default run_outdoor pair. For example, (12, false) gives the female
     * yoga drawable, and (600, true) gives the male run_outdoor drawable.
     */
    @DrawableRes
    public static int getSportRecordIllustrationRes(int itemType, boolean male) {
        int res;
        switch (itemType) {
            case 2:
                res = male ? R.drawable.bg_sport_recode_illustration_male_health_walk
                        : R.drawable.bg_sport_recode_illustration_female_health_walk;
                break;
            case 3:
                res = male ? R.drawable.bg_sport_recode_illustration_male_run_indoor
                        : R.drawable.bg_sport_recode_illustration_female_run_indoor;
                break;
            case 4:
                res = male ? R.drawable.bg_sport_recode_illustration_male_mountain_climb
                        : R.drawable.bg_sport_recode_illustration_female_mountain_climb;
                break;
            case 5:
                res = male ? R.drawable.bg_sport_recode_illustration_male_cross_country
                        : R.drawable.bg_sport_recode_illustration_female_cross_country;
                break;
            case 6:
                res = male ? R.drawable.bg_sport_recode_illustration_male_cycling_outdoor
                        : R.drawable.bg_sport_recode_illustration_female_cycling_outdoor;
                break;
            case 7:
                res = male ? R.drawable.bg_sport_recode_illustration_male_cycling_indoor
                        : R.drawable.bg_sport_recode_illustration_female_cycling_indoor;
                break;
            case 8:
                res = male ? R.drawable.bg_sport_recode_illustration_male_free_activity
                        : R.drawable.bg_sport_recode_illustration_female_free_activity;
                break;
            case 9:
                res = male ? R.drawable.bg_sport_recode_illustration_male_swim_indoor
                        : R.drawable.bg_sport_recode_illustration_female_swim_indoor;
                break;
            case 10:
                res = male ? R.drawable.bg_sport_recode_illustration_male_swim_outdoor
                        : R.drawable.bg_sport_recode_illustration_female_swim_outdoor;
                break;
            case 11:
                res = male ? R.drawable.bg_sport_recode_illustration_male_elliptical_machine
                        : R.drawable.bg_sport_recode_illustration_female_elliptical_machine;
                break;
            case 12:
                res = male ? R.drawable.bg_sport_recode_illustration_male_yoga
                        : R.drawable.bg_sport_recode_illustration_female_yoga;
                break;
            case 13:
                res = male ? R.drawable.bg_sport_recode_illustration_male_rowing_machine
                        : R.drawable.bg_sport_recode_illustration_female_rowing_machine;
                break;
            case 14:
                res = male ? R.drawable.bg_sport_recode_illustration_male_rope_skipping
                        : R.drawable.bg_sport_recode_illustration_female_rope_skipping;
                break;
            case 15:
                res = male ? R.drawable.bg_sport_recode_illustration_male_outdoor_hiking
                        : R.drawable.bg_sport_recode_illustration_female_outdoor_hiking;
                break;
            case 16:
                res = male ? R.drawable.bg_sport_recode_illustration_male_hiit
                        : R.drawable.bg_sport_recode_illustration_female_hiit;
                break;
            case 17:
                res = male ? R.drawable.bg_sport_recode_illustration_male_triathlon
                        : R.drawable.bg_sport_recode_illustration_female_triathlon;
                break;
            // Code 18's pair comes from R.mipmap, while every other pair comes from R.drawable.
            // The return value is a drawable resource ID either way, which is what the annotation
            // promises.
            case 18:
                res = male ? R.mipmap.bg_sport_recode_illustration_male_cricket
                        : R.mipmap.bg_sport_recode_illustration_female_cricket;
                break;
            default:
                res = male ? R.drawable.bg_sport_recode_illustration_male_run_outdoor
                        : R.drawable.bg_sport_recode_illustration_female_run_outdoor;
                break;
        }
        return res;
    }

    /**
     * Maps short sport codes to string resources and returns data_type_others for anything
     * unlisted, without throwing. It names every short code the icon lookups know, and also 399,
     * 499 and 707, which getDataIconRes does not list. Codes 610 and 18 both give
     * data_type_cricket.
     */
    public static int getTypeNameResByCode(int itemType) {
        int res;
        switch (itemType) {
            case 1:
                res = R.string.data_type_run_outdoor;
                break;
            case 2:
                res = R.string.data_type_health_walk;
                break;
            case 3:
                res = R.string.data_type_run_indoor;
                break;
            case 4:
                res = R.string.data_type_mountain_climb;
                break;
            case 5:
                res = R.string.data_type_cross_country;
                break;
            case 6:
                res = R.string.data_type_cycling_outdoor;
                break;
            case 7:
                res = R.string.data_type_cycling_indoor;
                break;
            case 8:
                res = R.string.data_type_free_activity;
                break;
            case 9:
                res = R.string.data_type_swim_indoor;
                break;
            case 10:
                res = R.string.data_type_swim_outdoor;
                break;
            case 11:
                res = R.string.data_type_elliptical_machine;
                break;
            case 12:
                res = R.string.data_type_yoga;
                break;
            case 13:
                res = R.string.data_type_rowing_machine;
                break;
            case 14:
                res = R.string.data_type_rope_skipping;
                break;
            case 15:
                res = R.string.data_type_outdoor_hiking;
                break;
            case 16:
                res = R.string.data_type_high_intensity_interval_training;
                break;
            case 17:
                res = R.string.data_type_triathlon;
                break;
            case 18:
                res = R.string.data_type_cricket;
                break;
            case 100:
                res = R.string.data_type_sailboat;
                break;
            case 101:
                res = R.string.data_type_paddle_board;
                break;
            case 102:
                res = R.string.data_type_water_polo;
                break;
            case 103:
                res = R.string.data_type_aquatic_sport;
                break;
            case 104:
                res = R.string.data_type_surfing;
                break;
            case 105:
                res = R.string.data_type_canoeing;
                break;
            case 106:
                res = R.string.data_type_kayak_rafting;
                break;
            case 107:
                res = R.string.data_type_rowing;
                break;
            case 108:
                res = R.string.data_type_motorboat;
                break;
            case 109:
                res = R.string.data_type_web_swimming;
                break;
            case 110:
                res = R.string.data_type_driving;
                break;
            case 111:
                res = R.string.data_type_fancy_swimming;
                break;
            case 112:
                res = R.string.data_type_snorkeling;
                break;
            case 113:
                res = R.string.data_type_kite_surfing;
                break;
            case 200:
                res = R.string.data_type_rock_climbing;
                break;
            case 201:
                res = R.string.data_type_skate;
                break;
            case 202:
                res = R.string.data_type_roller_skating;
                break;
            case 203:
                res = R.string.data_type_parkour;
                break;
            case 204:
                res = R.string.data_type_atv;
                break;
            case 205:
                res = R.string.data_type_paraglider;
                break;
            case 300:
                res = R.string.data_type_climbing_machine;
                break;
            case 301:
                res = R.string.data_type_climb_stairs;
                break;
            case 302:
                res = R.string.data_type_stepper;
                break;
            case 303:
                res = R.string.data_type_core_training;
                break;
            case 304:
                res = R.string.data_type_flexibility_training;
                break;
            case 305:
                res = R.string.data_type_pilates;
                break;
            case 306:
                res = R.string.data_type_gymnastics;
                break;
            case 307:
                res = R.string.data_type_stretch;
                break;
            case 308:
                res = R.string.data_type_strength_training;
                break;
            case 309:
                res = R.string.data_type_cross_fit;
                break;
            case 310:
                res = R.string.data_type_aerobics;
                break;
            case 311:
                res = R.string.data_type_physical_training;
                break;
            case 312:
                res = R.string.data_type_wall_ball;
                break;
            case 313:
                res = R.string.data_type_dumbbell_training;
                break;
            case 314:
                res = R.string.data_type_barbell_training;
                break;
            case 315:
                res = R.string.data_type_weightlifting;
                break;
            case 316:
                res = R.string.data_type_deadlift;
                break;
            case 317:
                res = R.string.data_type_bobby_jump;
                break;
            case 318:
                res = R.string.data_type_sit_ups;
                break;
            case 319:
                res = R.string.data_type_functional_training;
                break;
            case 320:
                res = R.string.data_type_upper_limb_training;
                break;
            case 321:
                res = R.string.data_type_lower_limb_training;
                break;
            case 322:
                res = R.string.data_type_waist_training;
                break;
            case 323:
                res = R.string.data_type_back_training;
                break;
            // 399 is named data_type_gym here. Its five-digit form 10399 reads as data_type_others
            // in getDetailedTypeNameRes, so the label depends on which form of the code is looked
            // up.
            case 399:
                res = R.string.data_type_gym;
                break;
            case 400:
                res = R.string.data_type_square_dance;
                break;
            case 401:
                res = R.string.data_type_belly_dance;
                break;
            case 402:
                res = R.string.data_type_ballet;
                break;
            case 403:
                res = R.string.data_type_street_dance;
                break;
            case 404:
                res = R.string.data_type_zumba;
                break;
            case 405:
                res = R.string.data_type_national_dance;
                break;
            case 406:
                res = R.string.data_type_jazz;
                break;
            case 407:
                res = R.string.data_type_latin_dance;
                break;
            case 499:
                res = R.string.data_type_dance;
                break;
            case 500:
                res = R.string.data_type_boxing;
                break;
            case 501:
                res = R.string.data_type_wrestling;
                break;
            case 502:
                res = R.string.data_type_martial_arts;
                break;
            case 503:
                res = R.string.data_type_taichi;
                break;
            case 504:
                res = R.string.data_type_muay_thai;
                break;
            case 505:
                res = R.string.data_type_judo;
                break;
            case 506:
                res = R.string.data_type_taekwondo;
                break;
            case 507:
                res = R.string.data_type_karate;
                break;
            case 508:
                res = R.string.data_type_free_sparring;
                break;
            case 509:
                res = R.string.data_type_swordsmanship;
                break;
            case 510:
                res = R.string.data_type_fencing;
                break;
            case 600:
                res = R.string.data_type_football;
                break;
            case 601:
                res = R.string.data_type_basketball;
                break;
            case 602:
                res = R.string.data_type_volleyball;
                break;
            case 603:
                res = R.string.data_type_baseball;
                break;
            case 604:
                res = R.string.data_type_softball;
                break;
            case 605:
                res = R.string.data_type_rugby;
                break;
            case 606:
                res = R.string.data_type_hockey;
                break;
            case 607:
                res = R.string.data_type_pingpong;
                break;
            case 608:
                res = R.string.data_type_badminton;
                break;
            case 609:
                res = R.string.data_type_tennis;
                break;
            // 610 shares data_type_cricket with code 18, matching the shared cricket icon in
            // getDataIconRes and the shared full code 10018.
            case 610:
                res = R.string.data_type_cricket;
                break;
            case 611:
                res = R.string.data_type_handball;
                break;
            case 612:
                res = R.string.data_type_bowling;
                break;
            case 613:
                res = R.string.data_type_squash;
                break;
            case 614:
                res = R.string.data_type_billiards;
                break;
            case 615:
                res = R.string.data_type_shuttlecock;
                break;
            case 616:
                res = R.string.data_type_beach_football;
                break;
            case 617:
                res = R.string.data_type_beach_volleyball;
                break;
            case 618:
                res = R.string.data_type_sepak_takraw;
                break;
            case 619:
                res = R.string.data_type_golf;
                break;
            case 700:
                res = R.string.data_type_outdoor_skating;
                break;
            case 701:
                res = R.string.data_type_curling;
                break;
            case 702:
                res = R.string.data_type_snow_sports;
                break;
            case 703:
                res = R.string.data_type_snowmobile;
                break;
            case 704:
                res = R.string.data_type_puck;
                break;
            case 705:
                res = R.string.data_type_snow_car;
                break;
            case 706:
                res = R.string.data_type_sled;
                break;
            // 707 is named data_type_indoor_skating here. getDataIconRes and
            // getWidgetIconResByCode have no 707 case, so its icon comes from their default
            // branches.
            case 707:
                res = R.string.data_type_indoor_skating;
                break;
            case 708:
                res = R.string.data_type_snowboarding;
                break;
            case 709:
                res = R.string.data_type_double_board_skiing;
                break;
            case 710:
                res = R.string.data_type_cross_country_skiing;
                break;
            case 800:
                res = R.string.data_type_archery;
                break;
            case 801:
                res = R.string.data_type_darts;
                break;
            case 802:
                res = R.string.data_type_horse_riding;
                break;
            case 803:
                res = R.string.data_type_tug_of_war;
                break;
            case 804:
                res = R.string.data_type_hula_hoop;
                break;
            case 805:
                res = R.string.data_type_fly_kite;
                break;
            case 806:
                res = R.string.data_type_fishing;
                break;
            case 807:
                res = R.string.data_type_frisbee;
                break;
            case 900:
                res = R.string.data_type_equesttrian;
                break;
            case 901:
                res = R.string.data_type_track_and_field;
                break;
            case 902:
                res = R.string.data_type_racing_car;
                break;
            // Five-digit and category values are unlisted here and come back as data_type_others.
            // For example, 10001 gives the others label even though 1 gives data_type_run_outdoor.
            default:
                res = R.string.data_type_others;
                break;

        }
        return res;
    }

    /**
     * Returns the sport_widget icon for a short sport code. The default branch assigns the walk
     * icon, so unlisted codes, including 0, 399, 499 and 707, get that icon and never throw. The
     * listed codes are the same ones getDataIconRes lists, each mapped to the matching
     * sport_widget icon instead of the sport_data one.
     */
    @DrawableRes
    public static int getWidgetIconResByCode(int itemType) {
        int res;
        switch (itemType) {
            case 1:
                res = R.mipmap.sport_widget_run_outdoor;
                break;
            case 2:
                res = R.mipmap.sport_widget_walk_outdoor;
                break;
            case 3:
                res = R.mipmap.sport_widget_run_indoor;
                break;
            case 4:
                res = R.mipmap.sport_widget_climbing;
                break;
            case 5:
                res = R.mipmap.sport_widget_cross_country;
                break;
            case 6:
                res = R.mipmap.sport_widget_ride_outdoor;
                break;
            case 7:
                res = R.mipmap.sport_widget_ride_indoor;
                break;
            case 8:
                res = R.mipmap.sport_widget_free_training;
                break;
            case 9:
                res = R.mipmap.sport_widget_swim_indoor;
                break;
            case 10:
                res = R.mipmap.sport_widget_swim_outdoor;
                break;
            case 11:
                res = R.mipmap.sport_widget_elliptical_machine;
                break;
            case 12:
                res = R.mipmap.sport_widget_yoga;
                break;
            case 13:
                res = R.mipmap.sport_widget_rowing_machine;
                break;
            case 14:
                res = R.mipmap.sport_widget_rope_skipping;
                break;
            case 15:
                res = R.mipmap.sport_widget_hiking_outdoor;
                break;
            case 16:
                res = R.mipmap.sport_widget_high_interval_training;
                break;
            case 17:
                res = R.mipmap.sport_widget_triathlon;
                break;
            case 18:
                res = R.mipmap.sport_widget_cricket;
                break;
            case 100:
                res = R.mipmap.sport_widget_sailboat;
                break;
            case 101:
                res = R.mipmap.sport_widget_paddle_board;
                break;
            case 102:
                res = R.mipmap.sport_widget_water_polo;
                break;
            case 103:
                res = R.mipmap.sport_widget_aquatic_sport;
                break;
            case 104:
                res = R.mipmap.sport_widget_surfing;
                break;
            case 105:
                res = R.mipmap.sport_widget_canoeing;
                break;
            case 106:
                res = R.mipmap.sport_widget_kayak_rafting;
                break;
            case 107:
                res = R.mipmap.sport_widget_rowing;
                break;
            case 108:
                res = R.mipmap.sport_widget_motorboat;
                break;
            case 109:
                res = R.mipmap.sport_widget_web_swimming;
                break;
            case 110:
                res = R.mipmap.sport_widget_driving;
                break;
            case 111:
                res = R.mipmap.sport_widget_fancy_swimming;
                break;
            case 112:
                res = R.mipmap.sport_widget_snorkeling;
                break;
            case 113:
                res = R.mipmap.sport_widget_kite_surfing;
                break;
            case 200:
                res = R.mipmap.sport_widget_rock_climbing;
                break;
            case 201:
                res = R.mipmap.sport_widget_skate;
                break;
            case 202:
                res = R.mipmap.sport_widget_roller_skating;
                break;
            case 203:
                res = R.mipmap.sport_widget_parkour;
                break;
            case 204:
                res = R.mipmap.sport_widget_atv;
                break;
            case 205:
                res = R.mipmap.sport_widget_paraglider;
                break;
            case 300:
                res = R.mipmap.sport_widget_climbing_machine;
                break;
            case 301:
                res = R.mipmap.sport_widget_climb_stairs;
                break;
            case 302:
                res = R.mipmap.sport_widget_stepper;
                break;
            case 303:
                res = R.mipmap.sport_widget_core_training;
                break;
            case 304:
                res = R.mipmap.sport_widget_flexibility_training;
                break;
            case 305:
                res = R.mipmap.sport_widget_pilates;
                break;
            case 306:
                res = R.mipmap.sport_widget_gymnastics;
                break;
            case 307:
                res = R.mipmap.sport_widget_stretch;
                break;
            case 308:
                res = R.mipmap.sport_widget_strength_training;
                break;
            case 309:
                res = R.mipmap.sport_widget_cross_fit;
                break;
            case 310:
                res = R.mipmap.sport_widget_aerobics;
                break;
            case 311:
                res = R.mipmap.sport_widget_physical_training;
                break;
            case 312:
                res = R.mipmap.sport_widget_wall_ball;
                break;
            case 313:
                res = R.mipmap.sport_widget_dumbbell_training;
                break;
            case 314:
                res = R.mipmap.sport_widget_barbell_training;
                break;
            case 315:
                res = R.mipmap.sport_widget_weightlifting;
                break;
            case 316:
                res = R.mipmap.sport_widget_deadlift;
                break;
            case 317:
                res = R.mipmap.sport_widget_bobby_jump;
                break;
            case 318:
                res = R.mipmap.sport_widget_sit_ups;
                break;
            case 319:
                res = R.mipmap.sport_widget_functional_training;
                break;
            case 320:
                res = R.mipmap.sport_widget_upper_limb_training;
                break;
            case 321:
                res = R.mipmap.sport_widget_lower_limb_training;
                break;
            case 322:
                res = R.mipmap.sport_widget_waist_training;
                break;
            case 323:
                res = R.mipmap.sport_widget_back_training;
                break;
            case 900:
                res = R.mipmap.sport_widget_equesttrian;
                break;
            case 901:
                res = R.mipmap.sport_widget_track_and_field;
                break;
            case 902:
                res = R.mipmap.sport_widget_racing_car;
                break;
            case 400:
                res = R.mipmap.sport_widget_square_dance;
                break;
            case 401:
                res = R.mipmap.sport_widget_belly_dance;
                break;
            case 402:
                res = R.mipmap.sport_widget_ballet;
                break;
            case 403:
                res = R.mipmap.sport_widget_street_dance;
                break;
            case 404:
                res = R.mipmap.sport_widget_zumba;
                break;
            case 405:
                res = R.mipmap.sport_widget_national_dance;
                break;
            case 406:
                res = R.mipmap.sport_widget_jazz;
                break;
            case 407:
                res = R.mipmap.sport_widget_latin_dance;
                break;
            case 500:
                res = R.mipmap.sport_widget_boxing;
                break;
            case 501:
                res = R.mipmap.sport_widget_wrestling;
                break;
            case 502:
                res = R.mipmap.sport_widget_martial_arts;
                break;
            case 503:
                res = R.mipmap.sport_widget_taichi;
                break;
            case 504:
                res = R.mipmap.sport_widget_muay_thai;
                break;
            case 505:
                res = R.mipmap.sport_widget_judo;
                break;
            case 506:
                res = R.mipmap.sport_widget_taekwondo;
                break;
            case 507:
                res = R.mipmap.sport_widget_karate;
                break;
            case 508:
                res = R.mipmap.sport_widget_free_sparring;
                break;
            case 509:
                res = R.mipmap.sport_widget_swordsmanship;
                break;
            case 510:
                res = R.mipmap.sport_widget_fencing;
                break;
            case 600:
                res = R.mipmap.sport_widget_football;
                break;
            case 601:
                res = R.mipmap.sport_widget_basketball;
                break;
            case 602:
                res = R.mipmap.sport_widget_volleyball;
                break;
            case 603:
                res = R.mipmap.sport_widget_baseball;
                break;
            case 604:
                res = R.mipmap.sport_widget_softball;
                break;
            case 605:
                res = R.mipmap.sport_widget_rugby;
                break;
            case 606:
                res = R.mipmap.sport_widget_hockey;
                break;
            case 607:
                res = R.mipmap.sport_widget_pingpong;
                break;
            case 608:
                res = R.mipmap.sport_widget_badminton;
                break;
            case 609:
                res = R.mipmap.sport_widget_tennis;
                break;
            // 610 reuses sport_widget_cricket, the icon code 18 also gets here.
            case 610:
                res = R.mipmap.sport_widget_cricket;
                break;
            case 611:
                res = R.mipmap.sport_widget_handball;
                break;
            case 612:
                res = R.mipmap.sport_widget_bowling;
                break;
            case 613:
                res = R.mipmap.sport_widget_squash;
                break;
            case 614:
                res = R.mipmap.sport_widget_billiards;
                break;
            case 615:
                res = R.mipmap.sport_widget_shuttlecock;
                break;
            case 616:
                res = R.mipmap.sport_widget_beach_football;
                break;
            case 617:
                res = R.mipmap.sport_widget_beach_volleyball;
                break;
            case 618:
                res = R.mipmap.sport_widget_sepak_takraw;
                break;
            case 619:
                res = R.mipmap.sport_widget_golf;
                break;
            case 700:
                res = R.mipmap.sport_widget_outdoor_skating;
                break;
            case 701:
                res = R.mipmap.sport_widget_curling;
                break;
            case 702:
                res = R.mipmap.sport_widget_snow_sports;
                break;
            case 703:
                res = R.mipmap.sport_widget_snowmobile;
                break;
            case 704:
                res = R.mipmap.sport_widget_puck;
                break;
            case 705:
                res = R.mipmap.sport_widget_snow_car;
                break;
            case 706:
                res = R.mipmap.sport_widget_sled;
                break;
            // 708 follows 706 here, as it does in getDataIconRes, so 707 takes the default walk
            // icon.
            case 708:
                res = R.mipmap.sport_widget_snowboarding;
                break;
            case 709:
                res = R.mipmap.sport_widget_double_board_skiing;
                break;
            case 710:
                res = R.mipmap.sport_widget_cross_country_skiing;
                break;
            case 800:
                res = R.mipmap.sport_widget_archery;
                break;
            case 801:
                res = R.mipmap.sport_widget_darts;
                break;
            case 802:
                res = R.mipmap.sport_widget_horse_riding;
                break;
            case 803:
                res = R.mipmap.sport_widget_tug_of_war;
                break;
            case 804:
                res = R.mipmap.sport_widget_hula_hoop;
                break;
            case 805:
                res = R.mipmap.sport_widget_fly_kite;
                break;
            case 806:
                res = R.mipmap.sport_widget_fishing;
                break;
            case 807:
                res = R.mipmap.sport_widget_frisbee;
                break;
            // Unlisted codes get the walk icon instead of an exception, which differs from
            // getDataIconRes's debug-build throw for the same inputs.
            default:
                res = R.mipmap.sport_widget_walk_outdoor;
                break;

        }
        return res;
    }

    /**
     * Normalizes the value in type8 to a short sport code. Every listed short code maps to itself,
     * and 10000, 10001 and 10002 map to 900, 901 and 902. Anything else returns 0, including other
     * five-digit codes such as 10012. This is not the inverse of getFullTypeCode, which sends 900
     * to 10900, and it differs from getTypeCodes, which turns 10001 into 1.
     */
    public static int getBaseTypeCode(int type8) {
        // 0 is the result for unmatched input, because no case assigns it. No method in this class
        // lists 0 as a short code, so a 0 result marks an input with no mapping.
        int type = 0;
        switch (type8) {
            // Listed short codes pass through unchanged; for example, 305 returns 305 and 707
            // returns 707. For these values the switch acts as a membership test rather than a
            // conversion.
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            case 6:
                type = 6;
                break;
            case 7:
                type = 7;
                break;
            case 8:
                type = 8;
                break;
            case 9:
                type = 9;
                break;
            case 10:
                type = 10;
                break;
            case 11:
                type = 11;
                break;
            case 12:
                type = 12;
                break;
            case 13:
                type = 13;
                break;
            case 14:
                type = 14;
                break;
            case 15:
                type = 15;
                break;
            case 16:
                type = 16;
                break;
            case 17:
                type = 17;
                break;
            case 18:
                type = 18;
                break;
            case 100:
                type = 100;
                break;
            case 101:
                type = 101;
                break;
            case 102:
                type = 102;
                break;
            case 103:
                type = 103;
                break;
            case 104:
                type = 104;
                break;
            case 105:
                type = 105;
                break;
            case 106:
                type = 106;
                break;
            case 107:
                type = 107;
                break;
            case 108:
                type = 108;
                break;
            case 109:
                type = 109;
                break;
            case 110:
                type = 110;
                break;
            case 111:
                type = 111;
                break;
            case 112:
                type = 112;
                break;
            case 113:
                type = 113;
                break;
            case 200:
                type = 200;
                break;
            case 201:
                type = 201;
                break;
            case 202:
                type = 202;
                break;
            case 203:
                type = 203;
                break;
            case 204:
                type = 204;
                break;
            case 205:
                type = 205;
                break;
            case 300:
                type = 300;
                break;
            case 301:
                type = 301;
                break;
            case 302:
                type = 302;
                break;
            case 303:
                type = 303;
                break;
            case 304:
                type = 304;
                break;
            case 305:
                type = 305;
                break;
            case 306:
                type = 306;
                break;
            case 307:
                type = 307;
                break;
            case 308:
                type = 308;
                break;
            case 309:
                type = 309;
                break;
            case 310:
                type = 310;
                break;
            case 311:
                type = 311;
                break;
            case 312:
                type = 312;
                break;
            case 313:
                type = 313;
                break;
            case 314:
                type = 314;
                break;
            case 315:
                type = 315;
                break;
            case 316:
                type = 316;
                break;
            case 317:
                type = 317;
                break;
            case 318:
                type = 318;
                break;
            case 319:
                type = 319;
                break;
            case 320:
                type = 320;
                break;
            case 321:
                type = 321;
                break;
            case 322:
                type = 322;
                break;
            case 323:
                type = 323;
                break;
            case 399:
                type = 399;
                break;
            case 400:
                type = 400;
                break;
            case 401:
                type = 401;
                break;
            case 402:
                type = 402;
                break;
            case 403:
                type = 403;
                break;
            case 404:
                type = 404;
                break;
            case 405:
                type = 405;
                break;
            case 406:
                type = 406;
                break;
            case 407:
                type = 407;
                break;
            case 499:
                type = 499;
                break;
            case 500:
                type = 500;
                break;
            case 501:
                type = 501;
                break;
            case 502:
                type = 502;
                break;
            case 503:
                type = 503;
                break;
            case 504:
                type = 504;
                break;
            case 505:
                type = 505;
                break;
            case 506:
                type = 506;
                break;
            case 507:
                type = 507;
                break;
            case 508:
                type = 508;
                break;
            case 509:
                type = 509;
                break;
            case 510:
                type = 510;
                break;
            case 600:
                type = 600;
                break;
            case 601:
                type = 601;
                break;
            case 602:
                type = 602;
                break;
            case 603:
                type = 603;
                break;
            case 604:
                type = 604;
                break;
            case 605:
                type = 605;
                break;
            case 606:
                type = 606;
                break;
            case 607:
                type = 607;
                break;
            case 608:
                type = 608;
                break;
            case 609:
                type = 609;
                break;
            case 610:
                type = 610;
                break;
            case 611:
                type = 611;
                break;
            case 612:
                type = 612;
                break;
            case 613:
                type = 613;
                break;
            case 614:
                type = 614;
                break;
            case 615:
                type = 615;
                break;
            case 616:
                type = 616;
                break;
            case 617:
                type = 617;
                break;
            case 618:
                type = 618;
                break;
            case 619:
                type = 619;
                break;
            case 700:
                type = 700;
                break;
            case 701:
                type = 701;
                break;
            case 702:
                type = 702;
                break;
            case 703:
                type = 703;
                break;
            case 704:
                type = 704;
                break;
            case 705:
                type = 705;
                break;
            case 706:
                type = 706;
                break;
            case 707:
                type = 707;
                break;
            case 708:
                type = 708;
                break;
            case 709:
                type = 709;
                break;
            case 710:
                type = 710;
                break;
            case 800:
                type = 800;
                break;
            case 801:
                type = 801;
                break;
            case 802:
                type = 802;
                break;
            case 803:
                type = 803;
                break;
            case 804:
                type = 804;
                break;
            case 805:
                type = 805;
                break;
            case 806:
                type = 806;
                break;
            case 807:
                type = 807;
                break;
            // These are the only cases that change the value: 10000, 10001 and 10002 become 900,
            // 901 and 902. getTypeCodes and getDetailedTypeNameRes read 10001 and 10002 as the
            // five-digit forms of short codes 1 and 2. The same int therefore converts differently
            // depending on which method reads it.
            case 10000:
                type = 900;
                break;
            case 10001:
                type = 901;
                break;
            case 10002:
                type = 902;
                break;
        }
        return type;
    }
}
