/*
 * Renders one of six share-card layouts for a workout report, picked by an integer card type
 * passed to bindCard or bindTriathlonCard. Each bind call turns report fields into display
 * strings, switching on a numeric sport code to choose between distance, duration, calories,
 * counts or rates, and between metric and imperial units. It then hands those strings to a show
 * method that hides every layout before revealing one. Several resolve helpers also write a unit
 * label straight into a view that the later show method leaves alone, so those unit texts come
 * only from the helper. User name and avatar arrive through an account callback, while public
 * setters supply the background, route points, location, sports-days text and clock-in text
 * independently of the bind calls.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.secure.prefs.UserInfoStore;
import app.util.GlideHelper;
import app.sport.data.DurationFormatter;
import app.sport.data.FormattedDuration;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.data.sportmodel.share.SportShareFragment;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.jsonparse.JsonSingleFieldParser;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.getter.sport.report.TriathlonReport;
import com.mibetro.sport.fitness.utils.SportDataUtils;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * All children come from one inflated layout. Every view field is looked up once in initViews and
 * reused afterwards; the bind and show methods only change text, typeface and visibility and never
 * add or remove views.
 */
public class ShareCardView extends ConstraintLayout {

    private ImageView userIcon;
    private TextView userName;
    private TextView userSportTime;
    private TextView sportName;
    private ImageView cardBackground;

    /**
     * Loaded from assets in initViews and applied by the show methods each time a card is shown.
     * titleFont is used for the large numbers on the data card, and robotoBoldFont for the
     * clock-in and calories captions.
     */
    private Typeface boldFont;
    private Typeface semiboldFont;
    private Typeface robotoBoldFont;
    private Typeface titleFont;

    /**
     * The map card has its own user row and is shown without the shared header layout, so its
     * avatar is loaded separately from userIcon.
     */
    private ImageView mapAvatar;

    // 打卡
    private TextView clockInText;
    private TextView clockInRunningLength;
    private TextView clockInRunningLengthUnit;
    private ConstraintLayout clockInLayout;

    // 地图
    private ConstraintLayout mapLayout;
    private TextView mapCalories;
    private TextView mapCaloriesUnit;
    private TextView mapLength;
    private TextView mapLengthUnit;
    private TextView mapUserName;
    private TextView mapSportTime;
    private TextView mapPace;
    private TextView mapPaceUnit;
    private TextView mapTotalTime;
    private TextView mapSportName;

    // 卡路里
    private ConstraintLayout caloriesLayout;
    private TextView calText;
    private TextView calCalories;
    private TextView calCaloriesUnit;
    private TextView calRunningLength;
    private TextView calRunningLengthUnit;

    // 速度
    private ConstraintLayout paceLayout;
    private TextView maxPace;
    private TextView maxPaceUnit;
    private TextView avgPace;
    private TextView avgPaceUnit;
    private TextView avgRunningLength;
    private TextView avgRunningLengthUnit;

    // 跑步轨迹
    private ConstraintLayout pathLayout;
    /**
     * Route drawing view. It is fed only through setMapLine and updateMapLineScale, and no bind
     * method touches it.
     */
    private MapLine mapLine;
    private TextView runningMile;
    private TextView runningUnit;
    private TextView runningLocation;
    // 数据
    private ConstraintLayout dataLayout;
    private TextView fastPace;
    private TextView fastPaceUnit;
    private TextView calories;
    private TextView caloriesUnit;
    private TextView runningTotalLength;
    private TextView runningDataUnit;
    private TextView runningDataMile;

    // 其他
    private ConstraintLayout otherLayout;

    /**
     * Filled only through setSportsDays. No show method writes these views, so their text survives
     * switching between cards.
     */
    private TextView sportsDays;
    private TextView sportsDaysUnit;

    /**
     * Set through setListener and read only when the clock-in text is clicked. It may stay null,
     * in which case the click does nothing.
     */
    private SportShareFragment.CardChangeListener listener;

    public ShareCardView(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of zero.
        this(context, attrs, 0);
    }

    public ShareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children here. This must
        // happen before initViews, because every findViewById there searches those children.
        LayoutInflater.from(context).inflate(R.layout.layout_share_card_view, this);
        initViews();
    }

    /**
     * Hides everything, fills and shows the shared header with the start time and sport title,
     * then shows the path layout with the distance value and unit and attaches the location pin
     * icon.
     */
    private void showPathCard(String length, String unit, String startTime, String sportName) {
        hideAllCards();
        // hideAllCards has just set otherLayout to GONE, so this branch always runs and the header
        // is rebound on every call. The same holds for the pathLayout check below, which therefore
        // never returns early. Every show method except showMapCard follows this pattern.
        if (otherLayout.getVisibility() == GONE) {
            bindUserSportInfo(startTime, sportName);
            otherLayout.setVisibility(View.VISIBLE);
        }
        if (pathLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        pathLayout.setVisibility(View.VISIBLE);
        runningMile.setText(length);
        runningUnit.setText(unit);
        // setCompoundDrawables draws nothing unless the drawable has bounds. That is why setBounds
        // is called with the drawable's minimum size before the icon is attached to the left of
        // the location text.
        Drawable nav_up = getResources().getDrawable(R.mipmap.ic_share_card_location);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        runningLocation.setCompoundDrawables(nav_up, null, null, null);
        runningLocation.setTypeface(semiboldFont);
        runningMile.setTypeface(boldFont);
        runningUnit.setTypeface(semiboldFont);
    }


    /**
     * Time and sport name are set directly. The user name and avatar are filled by bindUser from
     * the account callback rather than inline.
     */
    private void bindUserSportInfo(String time, String sportName) {
        UserInfoStore.getInstance().getAccountWithCallback(value -> bindUser(value));
        userSportTime.setText(time);
        this.sportName.setText(sportName);
    }

    /**
     * Hides all seven layouts, the shared header included. Each show method therefore starts from
     * a blank card, and only the layouts it re-enables end up visible.
     */
    private void hideAllCards() {
        otherLayout.setVisibility(GONE);
        mapLayout.setVisibility(GONE);
        pathLayout.setVisibility(GONE);
        dataLayout.setVisibility(GONE);
        clockInLayout.setVisibility(GONE);
        caloriesLayout.setVisibility(GONE);
        paceLayout.setVisibility(GONE);
    }

    /**
     * Supplies the calories card's secondary value. Sport codes 1 to 6, 10, 15 and 17 show
     * distance with its unit, or two empty strings when distance is null; every other code shows
     * the formatted duration with an empty unit. The unit is written straight into
     * calRunningLengthUnit, which showCaloriesCard never sets, so this call is what labels that
     * slot.
     */
    private String resolveDistanceValue(int sportName, SportBasicReport report) {
        String calRunningLengthUnitText = "";
        String calRunningLengthText = "";
        SummaryBase summaryBase = SportModelFactory.createForModelCode(report.sportType);
        switch (sportName) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 15:
            case 17:
                if (report.distance != null) {
                    calRunningLengthText = getDistanceValue(report.distance, summaryBase);
                    calRunningLengthUnitText = getDistanceUnit(summaryBase);
                }
                break;
            default:
                calRunningLengthText = DurationFormatter.format(report.duration).text;
                break;
        }
        calRunningLengthUnit.setText(calRunningLengthUnitText);
        return calRunningLengthText;
    }

    /**
     * Like resolveDistanceValue, but code 9 also counts as a distance sport, and the fallback
     * shows calories with the kcal unit instead of the duration. A null distance or null calories
     * leaves both strings empty. The unit goes into clockInRunningLengthUnit and is also returned,
     * so showClockInCard writes the same text again.
     */
    private Pair<String, String> resolveCaloriesPair(int sportName, SportBasicReport report) {
        String calRunningLengthUnitText = "";
        String calRunningLengthText = "";
        SummaryBase summaryBase = SportModelFactory.createForModelCode(report.sportType);
        switch (sportName) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 15:
            case 17:
                if (report.distance != null) {
                    calRunningLengthText = getDistanceValue(report.distance, summaryBase);
                    calRunningLengthUnitText = getDistanceUnit(summaryBase);
                }
                break;
            default:
                if (report.calories != null) {
                    calRunningLengthText = String.valueOf(report.calories);
                    calRunningLengthUnitText = getContext().getString(R.string.sport_card_kcal);
                }
                break;
        }
        clockInRunningLengthUnit.setText(calRunningLengthUnitText);
        return new Pair<>(calRunningLengthText, calRunningLengthUnitText);
    }

    /**
     * Fills the data card's calories slot. Distance codes show calories with kcal. Code 9 shows
     * turnCount plus one, 11 shows steps, 13 shows armpullTimes and 14 shows jumpTimes, each with
     * an empty unit. Any other code leaves both strings empty, and showDataCard then hides the
     * value. The unit goes into caloriesUnit, whose text showDataCard never writes.
     */
    private String resolveCountValue(int sportName, SportBasicReport report) {
        String calRunningLengthUnitText = "";
        String calRunningLengthText = "";
        switch (sportName) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 15:
            case 17:
                if (report.calories != null) {
                    calRunningLengthText = String.valueOf(report.calories);
                    calRunningLengthUnitText = getContext().getString(R.string.sport_card_kcal);
                }
                break;
            case 9:
                if (report.turnCount != null) {
                    // The shown count is one more than turnCount, grouped in thousands. For
                    // example, turnCount 1233 gives "1,234" in a locale that groups with commas.
                    calRunningLengthText = formatNumber(report.turnCount + 1);
                }
                break;
            case 11:
                if (report.steps != null) {
                    calRunningLengthText = Integer.toString(report.steps);
                }
                break;
            case 13:
                if (report.armpullTimes != null) {
                    calRunningLengthText = Integer.toString(report.armpullTimes);
                }
                break;
            case 14:
                if (report.jumpTimes != null) {
                    calRunningLengthText = Integer.toString(report.jumpTimes);
                }
                break;
        }
        caloriesUnit.setText(calRunningLengthUnitText);
        return calRunningLengthText;
    }

    /**
     * Fills the data card's top value. Codes 1, 2 and 5 show average pace with no unit. Codes 4
     * and 15 show average height in m or ft, code 6 shows speed, code 9 shows calories, and codes
     * 11, 13 and 14 show a per-minute rate with the bpm label. The unit goes into fastPaceUnit,
     * which showDataCard leaves alone. Unlisted codes give empty text, which hides the value.
     */
    private String resolvePaceValue(int sportName, SportBasicReport report) {
        String avgPaceText = "";
        String avgPaceUnitText = "";
        switch (sportName) {
            case 1:
            case 2:
            case 5:
                if (report.distance != null) {
                    avgPaceText = DateUtil.formatMinutes(report.getAvgPace());
                }
                break;
            case 4:
            case 15:
                if (report.avgHeight != null) {
                    // The unit label follows the metric-length setting rather than the pair's
                    // second element. A null pair leaves both strings empty.
                    Pair<String, String> pair = UnitConverter.formatValue("metre", report.avgHeight);
                    if (pair != null) {
                        avgPaceText = pair.first;
                        avgPaceUnitText = getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_m : R.string.sport_card_ft
                        );
                    }
                }
                break;
            case 6:
                if (report.distance != null) {
                    // Speed comes from distance and duration through SportDataUtils and is
                    // rendered with two decimal places. The unit string picks km/h or mile/h by
                    // the same metric setting.
                    avgPaceText = ChartUtils.formatDecimal(2, SportDataUtils.computeSpeed(report.distance, report.duration));
                    avgPaceUnitText = getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_km_h : R.string.sport_card_mile_h);
                }
                break;
            case 9:
                if (report.calories != null) {
                    avgPaceText = String.valueOf(report.calories);
                    avgPaceUnitText = getContext().getString(R.string.sport_card_kcal);
                }
                break;
            case 11:
                if (report.steps != null) {
                    // Steps are divided over the duration by computePerMinute, and the result is
                    // printed with String.valueOf under the bpm label.
                    avgPaceText = String.valueOf(SportDataUtils.computePerMinute(report.steps, report.duration));
                    avgPaceUnitText = getContext().getString(R.string.sport_card_bpm);
                }
                break;
            case 13:
                if (report.avgPaddleRate != null) {
                    avgPaceText = Integer.toString(report.avgPaddleRate);
                    avgPaceUnitText = getContext().getString(R.string.sport_card_bpm);
                }
                break;
            case 14:
                if (report.avgJumpRate != null) {
                    avgPaceText = Integer.toString(report.avgJumpRate);
                    avgPaceUnitText = getContext().getString(R.string.sport_card_bpm);
                }
                break;
        }
        fastPaceUnit.setText(avgPaceUnitText);
        // a zero pace is shown with its seconds part
        if ("0\'".equals(avgPaceText)) {
            avgPaceText += "00\'";
        }
        return avgPaceText;
    }

    /**
     * Returns metres or yards when the summary model is a JsonSingleFieldParser, otherwise
     * kilometres or miles. The metric or imperial choice comes from UnitConverter's current length
     * setting. This uses the same instanceof test as getDistanceValue, so the value and its label
     * stay paired.
     */
    private String getDistanceUnit(SummaryBase summaryBase) {
        return summaryBase instanceof JsonSingleFieldParser ? getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_m : R.string.sport_card_yard
        ) : getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_km : R.string.sport_card_mile
        );
    }

    /**
     * Passes the raw distance with the "yard" or "miles" conversion key, picked by the same
     * instanceof test as getDistanceUnit. Only the pair's first string is kept; the label comes
     * from getDistanceUnit.
     */
    private String getDistanceValue(int distance, SummaryBase summaryBase) {
        return  summaryBase instanceof JsonSingleFieldParser ?
                UnitConverter.formatValue("yard", distance).first :
                UnitConverter.formatValue("miles", distance).first;
    }

    /**
     * Supplies the pace slot of the map card, a subset of resolvePaceValue. Codes 1, 2 and 5 show
     * pace with an empty unit, 6 shows speed, and 4 and 15 show height; any other code gives empty
     * text and unit. The unit goes into mapPaceUnit, which showMapCard never writes.
     */
    private String resolveMapPace(int sportName, SportBasicReport report) {
        String paceText = "";
        String unitText = "";
        switch (sportName) {
            case 1:
            case 2:
            case 5:
                if (report.distance != null) {
                    paceText = DateUtil.formatMinutes(report.getAvgPace());
                }
                break;
            case 6:
                if (report.distance != null) {
                    paceText = ChartUtils.formatDecimal(2, SportDataUtils.computeSpeed(report.distance, report.duration));
                    unitText = getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_km_h : R.string.sport_card_mile_h);
                }
                break;
            case 4:
            case 15:
                if (report.avgHeight != null) {
                    Pair<String, String> pair = UnitConverter.formatValue("metre", report.avgHeight);
                    if (pair != null) {
                        paceText = pair.first;
                        unitText = getContext().getString(UnitConverter.getInstance().isMetricLength() ? R.string.sport_card_m : R.string.sport_card_ft
                        );
                    }
                }
                break;
        }
        mapPaceUnit.setText(unitText);
        // Same zero-pace padding as resolvePaceValue, so "0'" becomes "0'00'".
        if ("0\'".equals(paceText)) {
            paceText += "00\'";
        }
        return paceText;
    }

    /**
     * Runs once from the constructor. Every other method assumes the fields found here are
     * non-null.
     */
    private void initViews() {
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.user_name);
        userSportTime = findViewById(R.id.tv_user_sport_time);
        sportName = findViewById(R.id.tv_sport_name);
        ImageView logo = findViewById(R.id.iv_logo);

        pathLayout = findViewById(R.id.layout_path);
        mapLine = findViewById(R.id.map_line);
        runningMile = findViewById(R.id.tv_running_mile);
        runningUnit = findViewById(R.id.tv_running_unit);
        runningLocation = findViewById(R.id.tv_running_location);

        dataLayout = findViewById(R.id.layout_data);
        fastPace = findViewById(R.id.tv_fast_pace);
        fastPaceUnit = findViewById(R.id.tv_fast_pace_unit);
        calories = findViewById(R.id.tv_calories);
        caloriesUnit = findViewById(R.id.tv_calories_unit);
        runningTotalLength = findViewById(R.id.tv_running_total_length);
        runningDataUnit = findViewById(R.id.tv_running_data_unit);
        runningDataMile = findViewById(R.id.tv_running_data_mile);

        clockInLayout = findViewById(R.id.layout_clock_in);
        clockInText = findViewById(R.id.tv_clock_in_text);
        sportsDays = findViewById(R.id.tv_sports_days);
        sportsDaysUnit = findViewById(R.id.tv_sports_days_unit);
        clockInRunningLength = findViewById(R.id.tv_clock_in_running_length);
        clockInRunningLengthUnit = findViewById(R.id.tv_clock_in_running_length_unit);

        caloriesLayout = findViewById(R.id.layout_calories);
        calCalories = findViewById(R.id.tv_cal_calories);
        calCaloriesUnit = findViewById(R.id.tv_cal_calories_unit);
        calRunningLengthUnit = findViewById(R.id.tv_cal_running_length_unit);
        calRunningLength = findViewById(R.id.tv_cal_running_length);
        calText = findViewById(R.id.tv_cal_text);

        paceLayout = findViewById(R.id.layout_pace);
        maxPace = findViewById(R.id.tv_max_pace);
        maxPaceUnit = findViewById(R.id.tv_max_pace_unit);
        avgPace = findViewById(R.id.tv_avg_pace);
        avgPaceUnit = findViewById(R.id.tv_avg_pace_unit);
        avgRunningLength = findViewById(R.id.tv_avg_running_length);
        avgRunningLengthUnit = findViewById(R.id.tv_avg_running_length_unit);

        mapLayout = findViewById(R.id.layout_map);
        ImageView mapLogo = findViewById(R.id.iv_map_logo);
        mapCalories = findViewById(R.id.tv_map_calories);
        mapCaloriesUnit = findViewById(R.id.tv_map_calories_unit);
        mapLength = findViewById(R.id.tv_map_length);
        mapLengthUnit = findViewById(R.id.tv_map_length_unit);
        mapAvatar = findViewById(R.id.iv_map_avatar);
        mapUserName = findViewById(R.id.tv_map_user_name);
        mapSportTime = findViewById(R.id.tv_map_sport_time);
        mapPace = findViewById(R.id.tv_map_pace);
        mapPaceUnit = findViewById(R.id.tv_map_pace_unit);
        mapTotalTime = findViewById(R.id.tv_map_total_time);
        mapSportName = findViewById(R.id.tv_map_sport_name);

        otherLayout = findViewById(R.id.layout_other);
        cardBackground = findViewById(R.id.card_background);

        // Each view instance reads the four font files from the app's assets anew. createFromAsset
        // throws if one of these asset paths is missing.
        boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/MiSans-Bold.ttf");
        semiboldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/MiSans-Semibold.ttf");
        robotoBoldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        titleFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/YouSheBiaoTiHei.ttf");
    }

    private void loadUserAvatar(final MaiUserModel.MaiUserAccount value) {
        // Center-cropped load with header_default_icon as the default image. It is called from the
        // runnable that bindUser posts.
        GlideHelper.loadCenterCrop(userIcon, value.getUserAvatar(), R.drawable.header_default_icon);
    }

    private void loadMapAvatar(final MaiUserModel.MaiUserAccount value) {
        GlideHelper.loadCenterCrop(mapAvatar, value.getUserAvatar(), R.drawable.header_default_icon);
    }

    /**
     * Target of the method reference that setClockInText installs. It only forwards to the
     * listener, so clicks that happen before setListener is called are ignored.
     */
    private void onClockInClick(View v) {
        if (listener != null) {
            listener.onCardRefresh();
        }
    }

    /**
     * 绑定数据
     */
    public void bindCard(int type, SportBasicReport report, int sportName, String time) {
        String caloriesText;
        String caloriesUnitText;
        String lengthUnitText;
        String lengthText;
        String timeText;
        String totalTimeText;
        String paceText;
        String maxPaceText;
        String maxPaceUnitText;
        String avgPaceText;
        String avgPaceUnitText;
        int nameRes = 0;
        // The model built from report.sportType supplies both the title resource and the distance
        // unit family. The separate sportName code decides which values fill each slot.
        SummaryBase summaryBase = SportModelFactory.createForModelCode(report.sportType);
        // Formatted once up front. Type 1 uses it as the total time and type 3 as the data card's
        // total.
        FormattedDuration formattedDuration = DurationFormatter.format(report.duration);
        // Card types: 1 map, 2 path, 3 data, 4 clock-in, 5 calories, 6 pace. Any other value
        // changes nothing on screen.
        switch (type) {
            case 1:
                caloriesText = report.calories == null ? "" : String.valueOf(report.calories);
                caloriesUnitText = report.calories == null ? "" : getContext().getString(R.string.sport_card_kcal);
                lengthText = "";
                lengthUnitText = "";
                if (report.distance != null) {
                    lengthText = getDistanceValue(report.distance, summaryBase);
                    lengthUnitText = getDistanceUnit(summaryBase);
                }
                // The date has any slash turned into a dot and is followed by a space and the hour
                // and minute. The same expression recurs in every card type of both bind methods.
                timeText = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                totalTimeText = formattedDuration.text;
                nameRes = summaryBase.getTitleRes();

                // resolveMapPace sets mapPaceUnit as a side effect while the arguments are built,
                // because showMapCard writes only the pace value.
                showMapCard(caloriesText, caloriesUnitText, lengthText, lengthUnitText, timeText, resolveMapPace(sportName, report), totalTimeText, getResources().getString(nameRes));
                break;
            case 2:
                lengthText = "";
                lengthUnitText = "";
                if (report.distance != null) {
                    lengthText = getDistanceValue(report.distance, summaryBase);
                    lengthUnitText = getDistanceUnit(summaryBase);
                }
                showPathCard(lengthText, lengthUnitText, DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime), getResources().getString(summaryBase.getTitleRes()));
                break;
            case 3:
                timeText = formattedDuration.text;
                // Code 11 puts calories with kcal into the distance slot. Every other code puts
                // distance there, or blanks when distance is null.
                if (sportName == 11) {
                    lengthUnitText = "";
                    lengthText = report.calories == null ? "" : String.valueOf(report.calories);
                    if (report.calories != null) {
                        lengthUnitText = getContext().getString(R.string.sport_card_kcal);
                    }
                } else {
                    lengthText = "";
                    lengthUnitText = "";
                    if (report.distance != null) {
                        lengthText = getDistanceValue(report.distance, summaryBase);
                        lengthUnitText = getDistanceUnit(summaryBase);
                    }
                }
                // The time parameter is overwritten with the start time here, as in types 4 to 6;
                // types 1 and 2 do not read it.
                time = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                // Both calls write unit labels, fastPaceUnit and caloriesUnit, before showDataCard
                // runs. showDataCard only changes the typefaces of those two views.
                paceText = resolvePaceValue(sportName, report);
                caloriesText = resolveCountValue(sportName, report);
                nameRes = summaryBase.getTitleRes();
                showDataCard(paceText, caloriesText, timeText, lengthUnitText, lengthText, time, getResources().getString(nameRes));
                break;
            case 4:
                time = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                // Fills clockInRunningLengthUnit and returns the same value and unit for
                // showClockInCard.
                Pair<String, String> pair = resolveCaloriesPair(sportName, report);
                showClockInCard(pair.first, pair.second, time, getResources().getString(summaryBase.getTitleRes()));
                break;
            case 5:
                time = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                // Calories are passed on as an Integer so showCaloriesCard can both print them and
                // choose the comparison text. The unit is blank when calories is null.
                caloriesUnitText = report.calories == null ? "" : getContext().getString(R.string.sport_card_kcal);
                // Also sets calRunningLengthUnit, which showCaloriesCard does not touch.
                lengthText = resolveDistanceValue(sportName, report);
                showCaloriesCard(report.calories, caloriesUnitText, lengthText, time, getResources().getString(summaryBase.getTitleRes()));
                break;
            case 6:
                maxPaceText = "";
                maxPaceUnitText = "";
                avgPaceText = "";
                avgPaceUnitText = "";
                // Max pace appears only when report.maxPace is non-null. Otherwise showPaceCard
                // hides the max-pace value.
                if (report.maxPace != null) {
                    maxPaceText = DateUtil.formatMinutes(report.maxPace);
                    maxPaceUnitText = getContext().getString(R.string.sport_card_max_pace);
                }
                if (report.distance != null) {
                    avgPaceText = DateUtil.formatMinutes(report.getAvgPace());
                    avgPaceUnitText = getContext().getString(R.string.sport_card_avg_pace);
                }
                lengthText = "";
                lengthUnitText = "";
                if (report.distance != null) {
                    lengthText = getDistanceValue(report.distance, summaryBase);
                    lengthUnitText = getDistanceUnit(summaryBase);
                }
                time = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                // Zero-pace padding as elsewhere, so "0'" becomes "0'00'".
                if ("0\'".equals(avgPaceText)) {
                    avgPaceText += "00\'";
                }
                showPaceCard(maxPaceText, maxPaceUnitText, avgPaceText, avgPaceUnitText, lengthText, lengthUnitText, time, getResources().getString(summaryBase.getTitleRes()));
                break;
        }
    }

    private void showMapCard(String caloriesText, String caloriesUnitText, String getLengthText, String getLengthUnitText,
                             String timeText, String mapPaceText, String totalTimeText, String sportName) {
        // This card stands alone: after hideAllCards the shared header stays hidden, and the
        // card's own name, avatar, time and sport title are filled here. Calories and total time
        // disappear when their text is empty.
        hideAllCards();
        mapLayout.setVisibility(View.VISIBLE);
        mapCalories.setText(caloriesText);
        mapCalories.setVisibility(TextUtils.isEmpty(caloriesText) ? GONE : VISIBLE);
        mapCaloriesUnit.setText(caloriesUnitText);
        mapLength.setText(getLengthText);
        mapLengthUnit.setText(getLengthUnitText);
        // Name and avatar come from the account callback through bindMapUser, not from the report.
        UserInfoStore.getInstance().getAccountWithCallback(value -> bindMapUser(value));
        mapSportTime.setText(timeText);
        mapPace.setText(mapPaceText);
        mapTotalTime.setText(totalTimeText);
        mapTotalTime.setVisibility(TextUtils.isEmpty(totalTimeText) ? GONE : VISIBLE);
        mapSportName.setText(sportName);

        mapPace.setTypeface(semiboldFont);
        mapPaceUnit.setTypeface(semiboldFont);
        mapLength.setTypeface(semiboldFont);
        mapLengthUnit.setTypeface(semiboldFont);
        mapCalories.setTypeface(semiboldFont);
        mapCaloriesUnit.setTypeface(semiboldFont);
        mapTotalTime.setTypeface(semiboldFont);
    }

    private void showPaceCard(String maxPaceText, String maxPaceUnitText, String avgPaceText, String avgPaceUnitText,
                              String getLengthText, String getLengthUnitText, String timeText, String sportName) {
        // Same header-then-layout sequence as showPathCard. Only the max-pace value is hidden when
        // empty; the other fields are set even when blank.
        hideAllCards();
        if (otherLayout.getVisibility() == GONE) {
            bindUserSportInfo(timeText, sportName);
            otherLayout.setVisibility(View.VISIBLE);
        }
        if (paceLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        paceLayout.setVisibility(View.VISIBLE);
        maxPace.setText(maxPaceText);
        maxPace.setVisibility(TextUtils.isEmpty(maxPaceText) ? GONE : VISIBLE);
        maxPaceUnit.setText(maxPaceUnitText);
        avgPace.setText(avgPaceText);
        avgPaceUnit.setText(avgPaceUnitText);
        avgRunningLength.setText(getLengthText);
        avgRunningLengthUnit.setText(getLengthUnitText);

        maxPace.setTypeface(semiboldFont);
        maxPaceUnit.setTypeface(semiboldFont);
        avgPace.setTypeface(semiboldFont);
        avgPaceUnit.setTypeface(semiboldFont);
        avgRunningLength.setTypeface(semiboldFont);
        avgRunningLengthUnit.setTypeface(semiboldFont);
    }

    private void bindMapUser(MaiUserModel.MaiUserAccount value) {
        // A null account changes nothing, and an empty name or avatar leaves that view as it was.
        if (value == null) {
            return;
        }
        if (!TextUtils.isEmpty(value.getUserName())) {
            mapUserName.setText(value.getUserName());
        }
        if (!TextUtils.isEmpty(value.getUserAvatar())) {
            // A width of 0 means the avatar has not been laid out yet, so the load is posted to
            // run later on the UI thread. Otherwise it loads at once with the same call that
            // loadMapAvatar makes.
            if (mapAvatar.getWidth() == 0) {
                mapAvatar.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMapAvatar(value);
                    }
                });
            } else {
                GlideHelper.loadCenterCrop(mapAvatar, value.getUserAvatar(), R.drawable.header_default_icon);
            }
        }
    }

    /**
     * fastPace and calories are hidden when the resolve helpers left them blank.
     * runningTotalLength gets the duration, and runningDataMile gets the distance or, for code 11,
     * the calories.
     */
    private void showDataCard(String fastPaceText, String calText, String totalTime, String runningDataUnitText, String runningDataMileText, String timeText, String sportName) {
        hideAllCards();
        if (otherLayout.getVisibility() == GONE) {
            bindUserSportInfo(timeText, sportName);
            otherLayout.setVisibility(View.VISIBLE);
        }
        if (dataLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        dataLayout.setVisibility(View.VISIBLE);
        fastPace.setText(fastPaceText);
        fastPace.setVisibility(TextUtils.isEmpty(fastPaceText) ? GONE : VISIBLE);
        calories.setText(calText);
        calories.setVisibility(TextUtils.isEmpty(calText) ? GONE : VISIBLE);
        runningTotalLength.setText(totalTime);
        runningDataUnit.setText(runningDataUnitText);
        runningDataMile.setText(runningDataMileText);

        // titleFont for the four large numbers, semibold for their units.
        fastPace.setTypeface(titleFont);
        fastPaceUnit.setTypeface(semiboldFont);
        calories.setTypeface(titleFont);
        caloriesUnit.setTypeface(semiboldFont);
        runningTotalLength.setTypeface(titleFont);
        runningDataUnit.setTypeface(semiboldFont);
        runningDataMile.setTypeface(titleFont);
    }

    /**
     * Shows the header and the clock-in layout with one value and its unit. clockInText itself is
     * filled only by setClockInText.
     */
    private void showClockInCard(String runingDataMileText, String runingDataUnitText, String timeText, String sportName) {
        hideAllCards();
        if (otherLayout.getVisibility() == GONE) {
            bindUserSportInfo(timeText, sportName);
            otherLayout.setVisibility(View.VISIBLE);
        }
        if (clockInLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        clockInLayout.setVisibility(View.VISIBLE);
        clockInRunningLength.setText(runingDataMileText);
        clockInRunningLengthUnit.setText(runingDataUnitText);

        clockInText.setTypeface(robotoBoldFont);
        clockInRunningLength.setTypeface(semiboldFont);
        clockInRunningLengthUnit.setTypeface(semiboldFont);
    }

    /**
     * The Integer parameter calText shadows the TextView field of the same name, which is why the
     * field is reached as this.calText.
     */
    private void showCaloriesCard(Integer calText, String calTextUnitText, String runningDataText, String timeText, String sportName) {
        hideAllCards();
        if (otherLayout.getVisibility() == GONE) {
            bindUserSportInfo(timeText, sportName);
            otherLayout.setVisibility(View.VISIBLE);
        }
        if (caloriesLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        caloriesLayout.setVisibility(View.VISIBLE);
        calCalories.setText(calText == null ? "" : String.valueOf(calText));
        calCaloriesUnit.setText(calTextUnitText);
        calRunningLength.setText(runningDataText);
        String distance;
        // A null count is printed as empty above but compared as 0, which selects the jelly
        // string.
        if (calText == null) {
            calText = 0;
        }
        // Bands are checked top-down and include their upper bound. For example, 600 gives
        // chocolate, 546 cookies, 250 hamburger, 200 sandwich, 100 drumstick, and 70 or less
        // jelly.
        if (calText > 546) {
            distance = getContext().getString(R.string.sport_card_chocolate);
        } else if (293 < calText && calText <= 546) {
            distance = getContext().getString(R.string.sport_card_cookies);
        } else if (234 < calText && calText <= 293) {
            distance = getContext().getString(R.string.sport_card_hamburger);
        } else if (146 < calText && calText <= 234) {
            distance = getContext().getString(R.string.sport_card_sandwich);
        } else if (70 < calText && calText <= 146) {
            distance = getContext().getString(R.string.sport_card_drumstick);
        } else if (calText <= 70) {
            distance = getContext().getString(R.string.sport_card_jelly);
        } else {
            distance = "";
        }

        // The chosen food string fills the placeholder of sport_card_calories_text.
        this.calText.setText(String.format(getContext().getString(R.string.sport_card_calories_text), distance));
        this.calText.setTypeface(robotoBoldFont);
        calCalories.setTypeface(semiboldFont);
        calCaloriesUnit.setTypeface(semiboldFont);
        calRunningLengthUnit.setTypeface(semiboldFont);
        calRunningLength.setTypeface(semiboldFont);
    }

    private void bindUser(MaiUserModel.MaiUserAccount value) {
        // Same rules as bindMapUser, applied to the shared header's name and icon: a null account
        // is ignored, empty fields are skipped, and the avatar load is deferred while the icon's
        // width is 0.
        if (value == null) {
            return;
        }
        if (!TextUtils.isEmpty(value.getUserName())) {
            userName.setText(value.getUserName());
        }
        if (!TextUtils.isEmpty(value.getUserAvatar())) {
            if (userIcon.getWidth() == 0) {
                userIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUserAvatar(value);
                    }
                });
            } else {
                GlideHelper.loadCenterCrop(userIcon, value.getUserAvatar(), R.drawable.header_default_icon);
            }
        }
    }

    private String formatNumber(long value) {
        // A new formatter is built on each call and groups digits with the default locale's
        // separator, so 1234567 gives "1,234,567" where that separator is a comma. It is used only
        // for code 9 in resolveCountValue.
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(value);
    }

    /**
     * Same six card types as bindCard, but from a TriathlonReport and with no sport code. Each
     * slot therefore takes calories, distance or duration, never pace, height or counts.
     */
    public void bindTriathlonCard(int type, TriathlonReport report) {
        String badTimeUnitText;
        String badTimeText;
        String startTimeText;
        String startTimeUnitText;
        String startTimeLengthUnitText;
        String startTimeLengthText;
        String nextTimeText;
        SummaryBase summaryBase = SportModelFactory.createForModelCode(report.sportType);
        FormattedDuration formattedDuration = DurationFormatter.format(report.duration);
        int nameRes = 0;
        switch (type) {
            case 1:
                startTimeText = "";
                startTimeUnitText = "";
                if (report.calories != null) {
                    startTimeText = String.valueOf(report.calories);
                    startTimeUnitText = getContext().getString(R.string.sport_card_kcal);
                }
                startTimeLengthText = "";
                startTimeLengthUnitText = "";
                if (report.distance != null) {
                    startTimeLengthText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthUnitText = getDistanceUnit(summaryBase);
                }
                nextTimeText = "";
                nameRes = summaryBase.getTitleRes();
                // nextTimeText, which is empty, goes into showMapCard's pace argument, and the
                // formatted duration goes into its total-time argument.
                showMapCard(startTimeText, startTimeUnitText, startTimeLengthText, startTimeLengthUnitText, DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime), nextTimeText, formattedDuration.text, getResources().getString(nameRes));
                break;
            case 2:
                startTimeLengthText = "";
                startTimeLengthUnitText = "";
                if (report.distance != null) {
                    startTimeLengthText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthUnitText = getDistanceUnit(summaryBase);
                }
                showPathCard(startTimeLengthText, startTimeLengthUnitText, DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime), getResources().getString(summaryBase.getTitleRes()));
                break;
            case 3:
                nextTimeText = "";
                badTimeText = "";
                if (report.calories != null) {
                    nextTimeText = String.valueOf(report.calories);
                    badTimeText = getContext().getString(R.string.sport_card_kcal);
                }
                startTimeText = formattedDuration.text;
                startTimeUnitText = "";
                startTimeLengthUnitText = "";
                if (report.distance != null) {
                    // startTimeUnitText holds the distance value here and is passed as the data
                    // card's runningDataMileText.
                    startTimeUnitText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthUnitText = getDistanceUnit(summaryBase);
                }
                // The empty fast-pace argument hides fastPace. caloriesUnit is set right after,
                // because showDataCard never writes that unit's text.
                showDataCard("", nextTimeText, startTimeText, startTimeLengthUnitText, startTimeUnitText, DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime), getResources().getString(summaryBase.getTitleRes()));
                caloriesUnit.setText(badTimeText);
                break;
            case 4:
                // badTimeUnitText holds the formatted start time that the header shows.
                badTimeUnitText = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                startTimeLengthText = "";
                startTimeLengthUnitText = "";
                if (report.distance != null) {
                    startTimeLengthText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthUnitText = getDistanceUnit(summaryBase);
                }
                showClockInCard(startTimeLengthText, startTimeLengthUnitText, badTimeUnitText, getResources().getString(summaryBase.getTitleRes()));
                break;
            case 5:
                startTimeUnitText = DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime);
                nextTimeText = report.calories != null ? getContext().getString(R.string.sport_card_kcal) : "";
                badTimeText = "";
                startTimeLengthText = "";
                if (report.distance != null) {
                    badTimeText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthText = getDistanceUnit(summaryBase);
                }
                showCaloriesCard(report.calories, nextTimeText, badTimeText, startTimeUnitText, getResources().getString(summaryBase.getTitleRes()));
                // Set after showCaloriesCard, which does not write this unit. Here it takes the
                // distance unit, or blank when distance is null.
                calRunningLengthUnit.setText(startTimeLengthText);
                break;
            case 6:
                startTimeUnitText = "";
                startTimeLengthText = "";
                if (report.distance != null) {
                    startTimeUnitText = getDistanceValue(report.distance, summaryBase);
                    startTimeLengthText = getDistanceUnit(summaryBase);
                }
                // All four pace strings are empty, so the max-pace value is hidden and average
                // pace shows blank. Only the distance and the header carry data.
                showPaceCard("", "", "", "", startTimeUnitText, startTimeLengthText, DateUtil.formatDateWithPattern(report.startTime, "MM.dd").replace("/", ".") + " " + DateUtil.formatHourMinute(report.startTime), getResources().getString(summaryBase.getTitleRes()));
                break;
        }
    }

    public void updateMapLineScale(final int width, final int height) {
        // Posting defers the scale until mapLine's queued work runs on the UI thread. Each factor
        // is the requested size over a dimension resource in pixels; for example, width 720 over a
        // 360 px map_line_width gives 2.0.
        mapLine.post(new Runnable() {
            @Override
            public void run() {
                mapLine.setScale(width / getResources().getDimension(R.dimen.map_line_width),
                        height / getResources().getDimension(R.dimen.map_line_height));
            }
        });
    }

    public void setCardBackground(String imageBg) {
        // Loads with a corner radius of 0 and the wallpaper drawable as the default.
        GlideHelper.loadRoundedImage(cardBackground, imageBg, R.drawable.drawable_wallpaper_background, 0);
    }

    public void setClockInText(String clockInText) {
        this.clockInText.setText(clockInText);
        // The click listener is installed here rather than in initViews, so the clock-in text
        // reacts to clicks only after this has been called.
        this.clockInText.setOnClickListener(this::onClockInClick);
    }

    public void setListener(SportShareFragment.CardChangeListener listener) {
        this.listener = listener;
    }

    public void setMapLine(ArrayList<PointF> list) {
        // Hands the point list to MapLine as given; scaling is done separately through
        // updateMapLineScale.
        mapLine.setXyList(list);
    }

    public void setPathLocation(String pathLocation) {
        runningLocation.setText(pathLocation);
        // TextUtils.isEmpty treats null as empty, so a null or empty location hides the row.
        runningLocation.setVisibility(TextUtils.isEmpty(pathLocation) ? GONE : VISIBLE);
    }

    public void setSportsDays(String sportsDays, String sportsDaysUnit) {
        // Can be called at any time, since no bind or show method resets these two views.
        this.sportsDays.setText(sportsDays);
        this.sportsDaysUnit.setText(sportsDaysUnit);
        this.sportsDays.setTypeface(semiboldFont);
        this.sportsDaysUnit.setTypeface(semiboldFont);
    }
}
