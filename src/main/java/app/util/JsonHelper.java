/*
 * Converts objects to and from JSON with Gson. Null input or any parse failure gives a null result
 * instead of an exception. A single object is parsed with a lazily created shared Gson. An array
 * is parsed element by element into a List of the given class.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonHelper {
    /**
     * Created on first use by either parse method and reused afterwards.
     */
    private static Gson gson;

    public static String toJson(Object model) {
        return new Gson().toJson(model);
    }

    public static <T> T fromJson(String jsonString, Class<T> tClass) {
        if (jsonString == null || tClass == null) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        try {
            return gson.fromJson(jsonString, tClass);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonArray(String jsonString, Class<T> tClass) {
        if (jsonString == null || tClass == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        try {
            if (gson == null) {
                gson = new Gson();
            }

            JsonParser parser = new JsonParser();
            // getAsJsonArray throws when the top-level value is not an array. The catch turns that
            // into null, as it does when any element fails to map, so callers never get a partial
            // list.
            JsonArray array = parser.parse(jsonString).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement json : array) {
                T t = gson.fromJson(json, tClass);
                result.add(t);
            }
            return result;
        } catch (Exception e) {
            return null;
        }

    }

}
