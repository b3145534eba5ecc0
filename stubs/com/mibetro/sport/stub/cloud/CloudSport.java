package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Part of the cloud stand-in: the data pages' calls: the sport records and their period views.
 * A sport record is the run a device uploaded through the app after a watch sync: its files
 * (dataType1 1, dataType2 the sport's base code, dataType3 0 record, 1 report, 2 GPS track), each
 * with its start as the app uploads it (in seconds; CloudServer keeps it in ms) and the watch's
 * bytes in Base64. The stand-in decodes them (little endian, as the stand-in watch writes them)
 * into the JSON the app's models read: the report as SportValues (duration s, distance m, calories
 * kcal, average and top heart rate, steps, the seconds in each heart-rate zone from warm-up to
 * extreme, training effect in tenths, recovery hours, energy used %), the per-minute record (pace
 * s/km, heart rate, cadence) as a RunningSportRecord of per-second bodies with its kilometre
 * paces, the track (latitude and longitude in 1e-6 degrees, time s) as GpsData; the record is also
 * served worked out as the charts' SportSamples (summarySubType 3). The list, the statistics, the personal bests, the
 * day/week/month/year views and the home card are summed from the reports (times in ms, days in
 * UTC, as the app asks with a zero time offset).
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
            case "watchDataSportApi/v2/getSportSummaryTypes": {
                JsonArray types = new JsonArray();
                for (JsonObject r : records(u, 6)) {
                    if (!types.contains(new JsonPrimitive(10000 + r.get("type").getAsInt()))) {
                        types.add(10000 + r.get("type").getAsInt());
                    }
                }
                return cloud.ok(types);
            }
            case "watchDataApi/v2/getSportDataAddrForTime":
                return cloud.ok(sportFiles(b, u));
            case "watchDataSportApi/deleteSportRecord":
                for (JsonObject r : records(u, 10000 + (int) CloudServer.num(b, "type", 0))) {
                    if (r.get("startTs").getAsLong() == CloudServer.num(b, "startTs", -1) && r.get("deviceId").getAsString().equals(CloudServer.str(b, "deviceId"))) {
                        synchronized (u.dataFiles) {
                            u.dataFiles.removeIf(f -> isFileOf(f, r));
                        }
                    }
                }
                return cloud.ok(true);
            case "watchDataSportApi/queryHomeSport": {
                // the day's sport time, and its latest record as the home card's last workout
                JsonObject home = new JsonObject();
                long duration = 0;
                for (JsonObject r : records(u, 6)) {
                    long start = r.get("startTs").getAsLong();
                    if (start >= CloudServer.num(b, "startTs", 0) && start < CloudServer.num(b, "endTs", 0)) {
                        duration += CloudServer.num(r.getAsJsonObject("report"), "duringSec", 0);
                        if (!home.has("watchExercise") || start > home.getAsJsonObject("watchExercise").get("startTs").getAsLong()) {
                            home.add("watchExercise", r);
                        }
                    }
                }
                home.addProperty("durationSeconds", duration);
                return cloud.ok(home);
            }
            case "watchDataSportApi/v2/queryView":
                return cloud.ok(view(b, records(u, (int) CloudServer.num(b, "summaryType", 6))));
            default:
                return null;
        }
    }

    private static boolean isSportFile(JsonObject f, int fileType) {
        return CloudServer.num(f, "dataType1", -1) == 1 && (fileType < 0 || CloudServer.num(f, "dataType3", -1) == fileType);
    }

    /** Whether f is one of the record's files: its device, sport and start. */
    private static boolean isFileOf(JsonObject f, JsonObject record) {
        return isSportFile(f, -1) && record.get("deviceId").getAsString().equals(CloudServer.str(f, "deviceId"))
                && CloudServer.num(f, "dataType2", -1) == record.get("type").getAsLong()
                && CloudServer.num(f, "startTs", 0) == record.get("startTs").getAsLong();
    }

    /** The user's sport records of a summary type (6: all), one a report file, oldest upload first, as querySportList gives them. */
    private List<JsonObject> records(CloudServer.User u, int summaryType) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> files;
        synchronized (u.dataFiles) {
            files = new ArrayList<>(u.dataFiles);
        }
        for (JsonObject f : files) {
            long type = CloudServer.num(f, "dataType2", 0);
            if (!isSportFile(f, 1) || summaryType != 6 && 10000 + type != summaryType) {
                continue;
            }
            JsonObject report = decode(f);
            JsonObject r = new JsonObject();
            r.addProperty("id", out.size() + 1);
            r.addProperty("deviceId", CloudServer.str(f, "deviceId"));
            r.addProperty("type", type);
            r.addProperty("startTs", report.get("startTs").getAsLong() * 1000);
            r.addProperty("endTs", report.get("endTs").getAsLong() * 1000);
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

    /**
     * getSportDataAddrForTime: the files of the record of summaryType that starts at startTs (ms)
     * on the device asked (any when none), each served decoded, as summarySubType its file type.
     */
    private JsonObject sportFiles(JsonObject b, CloudServer.User u) {
        JsonArray list = new JsonArray();
        List<JsonObject> files;
        synchronized (u.dataFiles) {
            files = new ArrayList<>(u.dataFiles);
        }
        for (JsonObject r : records(u, (int) CloudServer.num(b, "summaryType", 0))) {
            if (r.get("startTs").getAsLong() != CloudServer.num(b, "startTs", -1)
                    || CloudServer.str(b, "deviceId") != null && !CloudServer.str(b, "deviceId").equals(r.get("deviceId").getAsString())) {
                continue;
            }
            for (JsonObject f : files) {
                if (isFileOf(f, r) && list.size() < CloudServer.num(b, "pageCount", 100)) {
                    JsonObject item = f.deepCopy();
                    String name = path(CloudServer.str(f, "addr")) + ".json";
                    cloud.files.put(name, gzip(decode(f).toString()));
                    item.addProperty("addr", cloud.fileUrl(name));
                    item.addProperty("summaryType", 10000 + r.get("type").getAsInt());
                    item.add("summarySubType", f.get("dataType3"));
                    item.add("startTs", r.get("startTs"));
                    item.add("endTs", r.get("endTs"));
                    list.add(item);
                    if (CloudServer.num(f, "dataType3", -1) == 0) {
                        // the record's samples, as the cloud works them out for the charts (summarySubType 3)
                        JsonObject samples = item.deepCopy();
                        cloud.files.put(name + ".samples", gzip(samples(f, r).toString()));
                        samples.addProperty("addr", cloud.fileUrl(name + ".samples"));
                        samples.addProperty("summarySubType", 3);
                        list.add(samples);
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("fileList", list);
        return out;
    }

    /** A sport file's bytes decoded into the JSON the app's model of its file type reads. */
    private JsonObject decode(JsonObject f) {
        ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(content(CloudServer.str(f, "addr")).trim())).order(ByteOrder.LITTLE_ENDIAN);
        long start = CloudServer.num(f, "startTs", 0) / 1000;
        JsonObject o = new JsonObject();
        switch ((int) CloudServer.num(f, "dataType3", -1)) {
            case 1: {
                int duration = in.getInt();
                o.addProperty("startTs", start);
                o.addProperty("endTs", start + duration);
                o.addProperty("duringSec", duration);
                o.addProperty("miles", in.getInt());
                o.addProperty("activeCalorie", in.getShort());
                o.addProperty("avgHeartRate", in.getShort());
                o.addProperty("topHeartRate", in.getShort());
                o.addProperty("steps", in.getInt());
                for (String zone : new String[] {"heartRateWarm", "heartRateHiit", "heartRateOxygen", "heartRateNoOxygen", "heartRateExtr"}) {
                    o.addProperty(zone, in.getShort());
                }
                o.addProperty("effect", in.get() / 10f);
                o.addProperty("recoverHour", in.getShort());
                o.addProperty("energy", in.get());
                // a rope skip's report goes on with its average, highest and lowest jump height (cm)
                if (in.remaining() >= 6) {
                    o.addProperty("avgStartJumpHeight", in.getShort());
                    o.addProperty("maximumJumpHeight", in.getShort());
                    o.addProperty("minimumJumpHeight", in.getShort());
                }
                return o;
            }
            case 0: {
                // a body a second; a kilometre ends where the distance passes its mark
                JsonArray bodies = new JsonArray();
                JsonArray paces = new JsonArray();
                double metres = 0;
                int kmStart = 0;
                // a rope skip's (sport 14) minutes feed its charts alone: the stand-in keeps no jump groups of it
                for (int second = 0; CloudServer.num(f, "dataType2", 0) != 14 && in.remaining() >= 5; ) {
                    double step = 1000.0 / in.getShort();
                    int heartRate = in.get() & 0xff;
                    int cadence = in.getShort();
                    for (int i = 0; i < 60; i++, second++) {
                        boolean wholeKm = (int) (metres + step) / 1000 > (int) metres / 1000;
                        JsonObject body = new JsonObject();
                        body.addProperty("heartRate", heartRate);
                        body.addProperty("milesIncrease", (int) (metres + step) - (int) metres);
                        body.addProperty("stepsIncerase", (i + 1) * cadence / 60 - i * cadence / 60);
                        body.addProperty("wholeKmFlag", wholeKm);
                        bodies.add(body);
                        metres += step;
                        if (wholeKm) {
                            paces.add(second + 1 - kmStart);
                            kmStart = second + 1;
                        }
                    }
                }
                JsonObject segment = new JsonObject();
                segment.addProperty("count", bodies.size());
                segment.addProperty("resumingSportTs", start);
                segment.add("bodys", bodies);
                JsonArray segments = new JsonArray();
                segments.add(segment);
                o.add("sportDataList", segments);
                JsonObject kmPaces = new JsonObject();
                kmPaces.addProperty("lastWholeKmFlag", (int) metres % 1000 == 0);
                kmPaces.add("paceList", paces);
                JsonObject append = new JsonObject();
                append.add("pace_by_1km", kmPaces);
                o.add("appendDataMap", append);
                return o;
            }
            default: {
                JsonArray points = new JsonArray();
                while (in.remaining() >= 12) {
                    JsonObject point = new JsonObject();
                    point.addProperty("coordinatesLat", in.getInt() / 1e6);
                    point.addProperty("coordinatesLng", in.getInt() / 1e6);
                    point.addProperty("timestamp", in.getInt());
                    points.add(point);
                }
                JsonObject result = new JsonObject();
                result.addProperty("count", points.size());
                result.add("data", points);
                o.add("result", result);
                return o;
            }
        }
    }

    /** The record's samples as SportSamples: a minute each, pace s/m, heart rate, cadence (steps/min), over the record's span (s). */
    private JsonObject samples(JsonObject f, JsonObject r) {
        ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(content(CloudServer.str(f, "addr")).trim())).order(ByteOrder.LITTLE_ENDIAN);
        JsonArray pace = new JsonArray();
        JsonArray heartRate = new JsonArray();
        JsonArray cadence = new JsonArray();
        while (in.remaining() >= 5) {
            pace.add(in.getShort() / 1000f);
            heartRate.add(in.get() & 0xff);
            cadence.add(in.getShort());
        }
        JsonObject o = new JsonObject();
        o.addProperty("startTs", r.get("startTs").getAsLong() / 1000);
        o.addProperty("endTs", r.get("endTs").getAsLong() / 1000);
        o.add("pace", pace);
        o.add("heartRate", heartRate);
        // a rope skip's minute (sport 14) holds its jump height (cm) where a run's holds its cadence
        o.add(r.get("type").getAsInt() == 14 ? "jumpHeight" : "stepPace", cadence);
        return o;
    }

    private static String path(String addr) {
        return addr.substring(addr.indexOf("/files/") + "/files/".length());
    }

    private String content(String addr) {
        byte[] gz = cloud.files.get(path(addr));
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

    private static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * queryView: allStatistics (totals of all records), personalBest (the records with the
     * longest distance, duration and most calories), overview (the period of queryType 1 week,
     * 2 month, 3 year, that starts at year/month/day, or 5 the seven years that end with that year,
     * in days, months or years): a sport's buckets hold the one measure its chart counts (its
     * distance, or its calories when it has none), all workouts' their duration alone.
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
            for (String[] kind : KINDS) {
                st.add(kind[0], distance(records, kind));
            }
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
            LocalDate start = LocalDate.of((int) CloudServer.num(b, "year", 1970), (int) CloudServer.num(b, "month", 1), (int) CloudServer.num(b, "day", 1)).minusYears(q == 5 ? 6 : 0);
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
                item.add("duration", s.get("duration"));
                if (CloudServer.num(b, "summaryType", 6) != 6) {
                    String measure = part.stream().anyMatch(rec -> rec.getAsJsonObject("report").has("miles")) ? "distance" : "activeCalorie";
                    item.add(measure, s.get(measure));
                }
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
            for (String[] kind : KINDS) {
                data.add(kind[1], distance(in, kind));
            }
            data.add("dataList", buckets);
            r.add("sportData", data);
        }
        return r;
    }

    /**
     * The runs (outdoor, indoor, cross country), rides and swims: their distance keys in the
     * statistics and the overview, then their sport codes.
     */
    private static final String[][] KINDS = {{"runningDistance", "summaryRunningMiles", "1", "3", "5"},
        {"cyclingDistance", "summaryCyclingMiles", "6", "7"}, {"swimmingDistance", "summarySwimmingMiles", "9", "10"}};

    /** The distance (m) of the records of a kind's codes. */
    private static JsonElement distance(List<JsonObject> records, String[] kind) {
        List<String> codes = Arrays.asList(kind).subList(2, kind.length);
        return sums(records.stream().filter(rec -> codes.contains(rec.get("type").getAsString())).collect(Collectors.toList())).get("distance");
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
