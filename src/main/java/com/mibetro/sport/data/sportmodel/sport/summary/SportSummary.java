/*
 * Gives a sport type its labels, icon and summary parsing by passing the stored type code to
 * SportTypeUtils. It also offers an empty report list for subclasses to fill. parseSummary turns a
 * JSON summary string into a formatted value and unit pair through UnitConverter.
 */
package com.mibetro.sport.data.sportmodel.sport.summary;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import app.sport.data.DurationFormatter;

import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SportSummary extends SummaryBase {
    protected int sportType;

    public SportSummary(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public List<DurationFormatter> buildReportItems(Context context, DeviceTimedQuery query) {
        // A new mutable list is returned on each call, so overrides may call super and append
        // their items to it.
        return new LinkedList<>();
    }

    @Override
    public int getLabelRes() {
        return SportTypeUtils.getFullTypeCode(sportType);
    }

    @Override
    public int getSportType() {
        return sportType;
    }

    @IdRes
    @Override
    public int getIconRes() {
        return SportTypeUtils.getDataIconRes(sportType);
    }

    @StringRes
    @Override
    public int getTitleRes() {
        return SportTypeUtils.getTypeNameResByCode(sportType);
    }

    @Override
    public Pair<String, String> parseSummary(String summary) {
        // Only the first key in the object's iteration order is read, and any other keys are
        // ignored. A string that is not a JSON object throws here, while an empty object returns
        // null.
        JsonObject obj = JsonParser.parseString(summary).getAsJsonObject();
        if (obj != null && obj.keySet().size() > 0) {
            Iterator<String> iterator = obj.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                float value = obj.get(key).getAsFloat();
                if ("duration".equals(key)) {
                    // A duration value is multiplied by 1000 before formatting, so 1.5 is passed
                    // as 1500. Every other key is passed through unscaled.
                    return UnitConverter.formatValue(key, value * 1000);
                } else {
                    return UnitConverter.formatValue(key, value);
                }
            }
        }
        return null;
    }
}
