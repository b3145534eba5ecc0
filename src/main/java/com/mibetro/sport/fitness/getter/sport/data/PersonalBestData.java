/*
 * Turns a SportViewModel.PersonalBest into display rows. Each non-null record adds a localized
 * name and formatted text to entries, and its JSON-decoded extra to extras at the same index, so
 * the two lists stay parallel. Distances and speed go through UnitConverter with a unit key,
 * durations through DurationFormatter, and the rest get a fixed suffix. There are no day items, so
 * the row count comes from entries instead.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import android.util.Pair;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.mine.unit.UnitConverter;
import app.sport.data.DurationFormatter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PersonalBestData extends SportDataHolder {
    private final Gson gson;
    public final List<Pair<String, String>> entries = new ArrayList<>();
    public final List<SportViewModel.PersonalBest.Ext> extras = new ArrayList<>();

    public PersonalBestData(SportViewModel.PersonalBest best) {
        // Passes no day items, which is why getCount is overridden to count entries.
        super(null);
        ready = true;
        // Must be created before the add calls below, since each one decodes its ext string with
        // it.
        gson = new Gson();
        // Call order fixes the row order. A null value skips its row, so later rows move up, and a
        // given record's index differs between users.
        addDistanceEntry(best.maxDistance, R.string.sport_personal_max_distance, best.maxDistanceExt, "miles");
        addDistanceEntry(best.bestPaceKm, R.string.sport_personal_best_pace, best.bestPaceKmExt, "miles");
        addDurationEntry(best.duration5Km, R.string.sport_personal_best_5km, best.duration5KmExt);
        addDurationEntry(best.duration10Km, R.string.sport_personal_best_10km, best.duration10KmExt);
        addDurationEntry(best.halfMarathon, R.string.sport_personal_best_half_marathon, best.halfMarathonExt);
        addDurationEntry(best.fullMarathon, R.string.sport_personal_best_Full_marathon, best.fullMarathonExt);
        addSpeedEntry(best.fastestSpeedKm, R.string.sport_personal_best_speed, best.fastestSpeedKmExt, "speed");
        addDurationEntry(best.duration50Km, R.string.sport_personal_best_50km, best.duration50KmExt);
        addDurationEntry(best.duration100Km, R.string.sport_personal_best_100km, best.duration100KmExt);

        // The value is followed directly by the localized kcal unit string.
        addUnitEntry(best.maxCalorie, R.string.sport_personal_max_calories, best.maxCalorieExt, getString(R.string.sport_unit_kcal));

        addDurationEntry(best.maxDuration, R.string.sport_personal_max_duration, best.maxDurationExt);
        addDurationEntry(best.bestPace100m, R.string.sport_personal_best_swim_pace, best.bestPace100mExt);
        // An empty unit leaves the bare number; for example, 35 becomes "35".
        addUnitEntry(best.swolf100m, R.string.sport_personal_best_swim_swolf, best.swolf100mExt, "");
        addUnitEntry(best.maxJumpTimes, R.string.sport_personal_max_jumpings, best.maxJumpTimesExt, "");
        addUnitEntry(best.maxJumpTimes1min, R.string.sport_personal_max_jump_rate, best.maxJumpTimes1minExt, "");
        addUnitEntry(best.maxElevation, R.string.sport_personal_max_elevation, best.maxElevationExt, getString(R.string.sport_unit_height));
    }

    /**
     * Formats through the converter and joins the returned pair's first and second parts with no
     * space between them.
     */
    private void addSpeedEntry(Float value, int nameRes, String ext, String unitKey) {
        if (value == null) {
            return;
        }
        String name = getString(nameRes);
        Pair<String, String> v = UnitConverter.formatValue(unitKey, value);
        String valueText = v.first + v.second;
        entries.add(new Pair<>(name, valueText));
        // extras grows only when entries does, keeping index i of both lists on the same record.
        // Gson returns null for a null JSON string, so a record without ext still adds a null at
        // its index.
        extras.add(gson.fromJson(ext, SportViewModel.PersonalBest.Ext.class));
    }

    /**
     * Like addSpeedEntry, but the Integer is unboxed to int before formatting.
     */
    private void addDistanceEntry(Integer value, int nameRes, String ext, String unitKey) {
        if (value == null) {
            return;
        }
        String name = getString(nameRes);
        Pair<String, String> v = UnitConverter.formatValue(unitKey, value.intValue());
        String valueText = v.first + v.second;
        entries.add(new Pair<>(name, valueText));
        extras.add(gson.fromJson(ext, SportViewModel.PersonalBest.Ext.class));
    }

    /**
     * The text is DurationFormatter's text for the raw Integer; no unit key or suffix is added.
     */
    private void addDurationEntry(Integer value, int nameRes, String ext) {
        if (value == null) {
            return;
        }
        String name = getString(nameRes);
        String valueText = DurationFormatter.formatDuration(value).text;
        entries.add(new Pair<>(name, valueText));
        extras.add(gson.fromJson(ext, SportViewModel.PersonalBest.Ext.class));
    }

    /**
     * The unit is appended directly after the number with no space.
     */
    private void addUnitEntry(Integer value, int nameRes, String ext, String unit) {
        if (value == null) {
            return;
        }
        String name = getString(nameRes);
        String valueText = value + unit;
        entries.add(new Pair<>(name, valueText));
        extras.add(gson.fromJson(ext, SportViewModel.PersonalBest.Ext.class));
    }

    /**
     * Counts formatted rows rather than day items, since this holder has none, and adds no summary
     * row.
     */
    @Override
    public int getCount() {
        return entries.size();
    }

    /**
     * Resolves resource ids through the application instance rather than a passed-in Context.
     */
    public String getString(int resId) {
        return WearableApplication.getInstance().getString(resId);
    }
}
