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

/**
 * Sport items for one date, plus totals that removeItem keeps in step.
 */
public class DaySportItems {
    public final LocalDate date;
    public final List<SportItemRM> items;
    public Stats stats;

    /**
     * Builds the totals once from items. items must not be null unless sportType is 6. Each Stats
     * field stays null until the first item contributes to it.
     */
    public DaySportItems(LocalDate date, int sportType, List<SportItemRM> items) {
        this.date = date;
        this.items = items;
        if (sportType == 6) {
            // sport type 6 keeps no summary stats
            return;
        }
        stats = new Stats();
        stats.dayCounts = new HashMap<>();
        for (SportItemRM item : items) {
            if (stats.calories == null) {
                stats.calories = item.realmGet$activeCalorie();
            } else {
                stats.calories += item.realmGet$activeCalorie();
            }
            // Keyed by day of month only. startTs in milliseconds is cut to seconds and formatted
            // as "dd", so items on the 5th of two months count as one day.
            String day = DateUtil.formatDateWithPattern(item.realmGet$startTs() / 1000L, "dd");
            Integer count = stats.dayCounts.get(day);
            if (count != null) {
                stats.dayCounts.put(day, ++count);
            } else {
                stats.dayCounts.put(day, 1);
            }
            // The order of start and end does not matter, and milliseconds are truncated; for
            // example, 3,600,900 ms gives 3600 s.
            long d = Math.abs(item.realmGet$endTs() - item.realmGet$startTs()) / 1000L;
            if (stats.durationSec != null) {
                stats.durationSec += d;
            } else {
                stats.durationSec = d;
            }
            // A bad keyDataItem skips only this item's miles and sportTimes. Its calories, day and
            // duration are already added.
            try {
                JsonObject valueObj = JsonParser.parseString(item.realmGet$keyDataItem()).getAsJsonObject();
                if (valueObj.has("miles")){
                    float dist = valueObj.get("miles").getAsFloat();
                    if (stats.miles != null) {
                        stats.miles += dist;
                    } else {
                        stats.miles = dist;
                    }
                }

                if (valueObj.has("oneSportTimes")) {
                    int sportTimes = valueObj.get("oneSportTimes").getAsInt();
                    if (stats.sportTimes != null) {
                        stats.sportTimes += sportTimes;
                    } else {
                        stats.sportTimes = sportTimes;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reverses the constructor's additions for one item; it is called only when stats exist.
     */
    private void subtractItem(int sportType, SportItemRM item) {
        stats.calories -= item.realmGet$activeCalorie();
        String day = DateUtil.formatDateWithPattern(item.realmGet$startTs() / 1000L, "dd");
        if (stats.dayCounts != null) {
            int count = stats.dayCounts.get(day);
            // Dropping the key at the last item on a day makes getDayCount fall by one.
            if (count <= 1) {
                stats.dayCounts.remove(day);
            } else {
                stats.dayCounts.put(day, --count);
            }
        }
        if (stats.durationSec != null) {
            stats.durationSec -= Math.abs(item.realmGet$endTs() - item.realmGet$startTs()) / 1000L;
        }
        try {
            JsonObject valueObj = JsonParser.parseString(item.realmGet$keyDataItem()).getAsJsonObject();
            if (stats.miles != null && valueObj.has("miles")) {
                stats.miles -= valueObj.get("miles").getAsInt();
            }
            if (stats.sportTimes != null && valueObj.has("oneSportTimes")) {
                stats.sportTimes -= valueObj.get("oneSportTimes").getAsInt();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the first item with a matching id and returns its position in items, not in the
     * holder, which adds one when stats exist. Returns -1 when nothing matches or items is empty.
     */
    public int removeItem(int sportType, SportItemRM item) {
        if (items != null && items.size() > 0) {
            int index = 0;
            Iterator<SportItemRM> iterator = items.iterator();
            while (iterator.hasNext()) {
                SportItemRM next = iterator.next();
                if (next.realmGet$id() == item.realmGet$id()) {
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

    public static class Stats {
        public Integer calories;
        public Long durationSec;
        public Float miles;
        public Map<String, Integer> dayCounts;
        public Integer sportTimes;

        /**
         * Number of distinct day keys; 0 before any stats are built.
         */
        public int getDayCount() {
            return dayCounts != null ? dayCounts.size() : 0;
        }
    }
}
