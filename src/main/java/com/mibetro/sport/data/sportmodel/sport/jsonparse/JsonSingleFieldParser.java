/*
 * Formats a sport summary stored as a JSON object by reading only its first key and that key's
 * number, then handing both to UnitConverter.formatValue. It extends SportSummary, and
 * SportModelFactory creates it for model codes 9 and 10.
 */
package com.mibetro.sport.data.sportmodel.sport.jsonparse;

import android.util.Pair;

import com.mibetro.sport.data.sportmodel.sport.summary.SportSummary;
import com.mibetro.sport.mine.unit.UnitConverter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;

public class JsonSingleFieldParser extends SportSummary {

    public JsonSingleFieldParser(int sportType) {
        super(sportType);
    }

    @Override
    public Pair<String, String> parseSummary(String summary) {
        // Gson throws if the string is not a JSON object, and getAsFloat throws if the first value
        // is not a number.
        JsonObject jsonObject = JsonParser.parseString(summary).getAsJsonObject();
        if (jsonObject != null && jsonObject.keySet().size() > 0) {
            Iterator<String> iterator = jsonObject.keySet().iterator();
            // Only the first key of the summary object is formatted
            if (iterator.hasNext()) {
                String key = iterator.next();
                float value = jsonObject.get(key).getAsFloat();
                if ("duration".equals(key)) {
                    // The duration value is multiplied by 1000 before formatting, e.g. 90 becomes
                    // 90000.
                    return UnitConverter.formatValue(key, value * 1000);
                }
                if ("miles".equals(key)) {
                    // A miles key is formatted under the yard unit name, with its value unchanged.
                    return UnitConverter.formatValue("yard", value);
                } else {
                    return UnitConverter.formatValue(key, value);
                }
            }
        }
        // An empty object gives null.
        return null;
    }
}
