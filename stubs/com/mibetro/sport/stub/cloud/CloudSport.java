package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Part of the cloud stand-in: the data pages' calls: the sport records and their period views.
 * A sport record is a report file the user's device uploaded (summaryType = 10000 + the sport's
 * base code, summarySubType 1, the report's values as JSON: duringSec, miles, activeCalorie, ...); the list, the statistics, the
 * personal bests and the day/week/month/year views are summed from those files (days in UTC,
 * as the app asks with a zero time offset).
 */
final class CloudSport implements CloudServer.Routes {
    private final CloudServer cloud;

    CloudSport(CloudServer cloud) {
        this.cloud = cloud;
    }

    @Override
    public Object route(String p, JsonObject b, CloudServer.User u) {
        if (u == null) {
            return null;
        }
        switch (p) {
            case "watchDataSportApi/v2/querySportList": {
                long after = CloudServer.num(b, "lastCreateTimestamp", Long.MIN_VALUE);
                JsonArray list = new JsonArray();
                for (JsonObject r : records(u, 6)) {
                    if (r.get("createTimestamp").getAsLong() > after && list.size() < CloudServer.num(b, "size", 100)) {
                        list.add(r);
                    }
                }
                return cloud.ok(list);
            }
            case "watchDataSportApi/v2/queryView":
                return cloud.ok(view(b, records(u, (int) CloudServer.num(b, "summaryType", 6))));
            default:
                return null;
        }
    }

    /** The user's sport records of a summary type (6: all), oldest upload first, as querySportList gives them. */
    private List<JsonObject> records(CloudServer.User u, int summaryType) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> files;
        synchronized (u.dataFiles) {
            files = new ArrayList<>(u.dataFiles);
        }
        for (JsonObject f : files) {
            long type = CloudServer.num(f, "summaryType", 0);
            if (type <= 10000 || CloudServer.num(f, "summarySubType", -1) != 1 || summaryType != 6 && type != summaryType) {
                continue;
            }
            JsonObject report = JsonParser.parseString(content(CloudServer.str(f, "addr"))).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", out.size() + 1);
            r.addProperty("deviceId", CloudServer.str(f, "deviceId"));
            r.addProperty("type", type - 10000);
            r.addProperty("startTs", CloudServer.num(f, "startTs", 0));
            r.addProperty("endTs", CloudServer.num(f, "endTs", 0));
            r.addProperty("activeCalorie", CloudServer.num(report, "activeCalorie", 0));
            JsonObject key = new JsonObject();
            if (report.has("miles")) {
                key.add("miles", report.get("miles"));
            } else {
                key.addProperty("duration", CloudServer.num(report, "duringSec", 0));
            }
            r.addProperty("keyDataItem", key.toString());
            r.addProperty("createTimestamp", CloudServer.num(f, "uploadTs", 0));
            r.addProperty("updateTimestamp", CloudServer.num(f, "uploadTs", 0));
            r.add("report", report);
            out.add(r);
        }
        out.sort((x, y) -> Long.compare(x.get("createTimestamp").getAsLong(), y.get("createTimestamp").getAsLong()));
        return out;
    }

    private String content(String addr) {
        byte[] gz = cloud.files.get(addr.substring(addr.indexOf("/files/") + "/files/".length()));
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * queryView: allStatistics (totals of all records), personalBest (the records with the
     * longest distance, duration and most calories), overview (the period of queryType 1 week,
     * 2 month, 3 year, 5 seven years, that starts at year/month/day, in days, months or years).
     */
    private JsonObject view(JsonObject b, List<JsonObject> records) {
        JsonObject r = new JsonObject();
        if (b.has("allStatistics")) {
            JsonObject s = sums(records);
            JsonObject st = new JsonObject();
            st.addProperty("sportType", CloudServer.num(b, "summaryType", 6));
            st.add("days", s.get("days"));
            st.add("maximum", s.get("times"));
            st.add("duration", s.get("duration"));
            st.add("distance", s.get("distance"));
            st.add("calorie", s.get("activeCalorie"));
            st.add("activeCalorie", s.get("activeCalorie"));
            r.add("sportStatisticsDto", st);
        }
        if (b.has("personalBest") && !records.isEmpty()) {
            JsonObject pb = new JsonObject();
            pb.addProperty("sportType", CloudServer.num(b, "summaryType", 6));
            best(pb, records, "miles", "maxDistance");
            best(pb, records, "duringSec", "maxDuration");
            best(pb, records, "activeCalorie", "maxCalorie");
            r.add("sportPersonalbestDto", pb);
        }
        if (b.has("overview")) {
            int q = (int) CloudServer.num(b, "queryType", 1);
            LocalDate start = LocalDate.of((int) CloudServer.num(b, "year", 1970), (int) CloudServer.num(b, "month", 1), (int) CloudServer.num(b, "day", 1));
            LocalDate end = q == 1 ? start.plusWeeks(1) : q == 2 ? start.plusMonths(1) : q == 3 ? start.plusYears(1) : start.plusYears(7);
            List<JsonObject> in = new ArrayList<>();
            JsonArray buckets = new JsonArray();
            for (LocalDate d = start; d.isBefore(end); d = q <= 2 ? d.plusDays(1) : q == 3 ? d.plusMonths(1) : d.plusYears(1)) {
                LocalDate to = q <= 2 ? d.plusDays(1) : q == 3 ? d.plusMonths(1) : d.plusYears(1);
                List<JsonObject> part = new ArrayList<>();
                for (JsonObject rec : records) {
                    LocalDate day = day(rec);
                    if (!day.isBefore(d) && day.isBefore(to)) {
                        part.add(rec);
                    }
                }
                in.addAll(part);
                JsonObject s = sums(part);
                JsonObject item = new JsonObject();
                item.addProperty("startTs", d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
                item.add("times", s.get("times"));
                item.add("duration", s.get("duration"));
                item.add("distance", s.get("distance"));
                item.add("activeCalorie", s.get("activeCalorie"));
                item.addProperty("valid", part.isEmpty() ? 0 : 1);
                buckets.add(item);
            }
            JsonObject s = sums(in);
            JsonObject data = new JsonObject();
            data.add("summaryTimes", s.get("times"));
            data.add("summaryDays", s.get("days"));
            data.add("summaryDuration", s.get("duration"));
            data.add("summaryDistance", s.get("distance"));
            data.add("summaryActiveCalorie", s.get("activeCalorie"));
            data.add("dataList", buckets);
            r.add("sportData", data);
        }
        return r;
    }

    private static LocalDate day(JsonObject rec) {
        return Instant.ofEpochMilli(rec.get("startTs").getAsLong()).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /** times, days, duration (s), distance (m), activeCalorie over the records. */
    private static JsonObject sums(List<JsonObject> records) {
        long duration = 0, distance = 0, calories = 0;
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject rec : records) {
            JsonObject report = rec.getAsJsonObject("report");
            duration += CloudServer.num(report, "duringSec", 0);
            distance += CloudServer.num(report, "miles", 0);
            calories += CloudServer.num(report, "activeCalorie", 0);
            days.add(day(rec));
        }
        JsonObject s = new JsonObject();
        s.addProperty("times", records.size());
        s.addProperty("days", days.size());
        s.addProperty("duration", duration);
        s.addProperty("distance", distance);
        s.addProperty("activeCalorie", calories);
        return s;
    }

    /** The largest value of a report key and, as its Ext, the record that holds it. */
    private static void best(JsonObject pb, List<JsonObject> records, String key, String field) {
        JsonObject top = null;
        for (JsonObject rec : records) {
            JsonObject report = rec.getAsJsonObject("report");
            if (report.has(key) && (top == null || CloudServer.num(report, key, 0) > CloudServer.num(top.getAsJsonObject("report"), key, 0))) {
                top = rec;
            }
        }
        if (top != null) {
            pb.addProperty(field, CloudServer.num(top.getAsJsonObject("report"), key, 0));
            JsonObject ext = new JsonObject();
            ext.add("type", top.get("type"));
            ext.add("deviceId", top.get("deviceId"));
            ext.add("startTs", top.get("startTs"));
            pb.addProperty(field + "Ext", ext.toString());
        }
    }
}
