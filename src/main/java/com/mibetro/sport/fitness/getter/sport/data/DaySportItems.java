/*
 * Holds one date's sport items and, unless the sport type is 6, builds totals over them. The
 * totals are calories, duration in seconds, distance and jump counts read from each item's JSON
 * key data, and an item count per day-of-month key. removeItem takes a matching item out of the
 * list, and when stats exist subtractItem reverses that item's share so the totals follow the
 * remaining list. SportDataHolder reads the list and stats, and shows a summary row only when
 * stats is non-null.
 */
package com.mibetro.sport.fitness.getter.sport.data;

import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.DateUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class DaySportItems {
    public final LocalDate date;
    /**
     * Same list instance the caller passed in, so removeItem's removals also change the caller's
     * list.
     */
    public final List<SportItemRM> sportItems;
    /**
     * Left null for sport type 6; SportDataHolder.hasStats treats that null as "no summary row".
     */
    public Stats stats;

    public DaySportItems(LocalDate date, int sportType, List<SportItemRM> items) {
        this.date = date;
        this.sportItems = items;
        if (sportType == 6) {
            // sport type 6 keeps no summary stats
            return;
        }
        // Each total starts null and takes the first contributing item's value, so a total no item
        // feeds stays null rather than 0. An empty list leaves every total null and sportDays
        // empty.
        stats = new Stats();
        stats.sportDays = new HashMap<>();
        for (SportItemRM item : items) {
            if (stats.calories == null) {
                stats.calories = item.realmGet$activeCalorie();
            } else {
                stats.calories += item.realmGet$activeCalorie();
            }
            // startTs is divided by 1000 and formatted with pattern "dd", so the key is only the
            // day-of-month. For example, two items starting on the 3rd give {"03": 2}, and a third
            // on the 3rd of another month would share that key.
            String day = DateUtil.formatDateWithPattern(item.realmGet$startTs() / 1000L, "dd");
            Integer count = stats.sportDays.get(day);
            if (count != null) {
                stats.sportDays.put(day, ++count);
            } else {
                stats.sportDays.put(day, 1);
            }
            // Uses the absolute difference, so an end before the start still adds a positive span.
            // For example, start 1,000,000 and end 1,090,500 add 90 seconds, because integer
            // division drops the 500.
            long d = Math.abs(item.realmGet$endTs() - item.realmGet$startTs()) / 1000L;
            if (stats.duration != null) {
                stats.duration += d;
            } else {
                stats.duration = d;
            }
            // Parsing comes after calories, day and duration, so a malformed keyDataItem skips
            // only this item's distance and jump count. The exception is printed and the loop goes
            // on to the next item.
            try {
                JsonObject valueObj = JsonParser.parseString(item.realmGet$keyDataItem()).getAsJsonObject();
                // Distance and jumps change only for items whose JSON has the field. For example,
                // one item with miles 2.5 and one without give a distance of 2.5.
                if (valueObj.has("miles")){
                    float dist = valueObj.get("miles").getAsFloat();
                    if (stats.distance != null) {
                        stats.distance += dist;
                    } else {
                        stats.distance = dist;
                    }
                }

                if (valueObj.has("oneSportTimes")) {
                    int sportTimes = valueObj.get("oneSportTimes").getAsInt();
                    if (stats.jumpTimes != null) {
                        stats.jumpTimes += sportTimes;
                    } else {
                        stats.jumpTimes = sportTimes;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Undoes the constructor's additions for one item with the same formulas. Totals driven down
     * to zero stay at zero rather than returning to null. Callers reach this only when stats
     * exists.
     */
    private void subtractItem(int sportType, SportItemRM item) {
        stats.calories -= item.realmGet$activeCalorie();
        String day = DateUtil.formatDateWithPattern(item.realmGet$startTs() / 1000L, "dd");
        if (stats.sportDays != null) {
            int count = stats.sportDays.get(day);
            // Dropping the key at the last item on a day makes getSportDayCount fall by one.
            if (count <= 1) {
                stats.sportDays.remove(day);
            } else {
                stats.sportDays.put(day, --count);
            }
        }
        if (stats.duration != null) {
            stats.duration -= Math.abs(item.realmGet$endTs() - item.realmGet$startTs()) / 1000L;
        }
        // Mirrors the adding step: a field is subtracted only when its total exists and this
        // item's JSON has the key.
        try {
            JsonObject valueObj = JsonParser.parseString(item.realmGet$keyDataItem()).getAsJsonObject();
            if (stats.distance != null && valueObj.has("miles")) {
                stats.distance -= valueObj.get("miles").getAsFloat();
            }
            if (stats.jumpTimes != null && valueObj.has("oneSportTimes")) {
                stats.jumpTimes -= valueObj.get("oneSportTimes").getAsInt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the first item with a matching id and returns its position in sportItems, not in the
     * holder, which adds one when stats exist. Returns -1 when nothing matches or items is empty.
     */
    public int removeItem(int sportType, SportItemRM item) {
        if (sportItems != null && sportItems.size() > 0) {
            int index = 0;
            Iterator<SportItemRM> iterator = sportItems.iterator();
            while (iterator.hasNext()) {
                SportItemRM next = iterator.next();
                // Matches by id, not by reference, so the argument may be another copy.
                // subtractItem then uses the argument's fields, not the stored item's.
                if (next.realmGet$id() == item.realmGet$id()) {
                    // Stops at the first match; later items with the same id stay in the list and
                    // in the totals.
                    iterator.remove();
                    if (stats != null) {
                        subtractItem(sportType, item);
                    }

                    return index;
                }
                ++index;
            }
        }
        return -1;
    }

    /**
     * Nullable totals for one day-group, kept in step with sportItems by the constructor and
     * subtractItem.
     */
    public static class Stats {
        public Integer calories;
        public Long duration;
        public Float distance;
        public Map<String, Integer> sportDays;
        public Integer jumpTimes;

        /**
         * Counts distinct day keys, not items. For example, {"03": 2, "17": 1} gives 2.
         */
        public int getSportDayCount() {
            return sportDays != null ? sportDays.size() : 0;
        }
    }
}
