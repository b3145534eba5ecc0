package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Part of the cloud stand-in: the watch's daily files and the health views worked out from them.
 * A daily file (dataType1 0) that a device uploads raw is kept here and decoded into the files the
 * app's sync downloads (each a JSON document of the app's DailyModel, times in seconds, measurement
 * times in ms):
 * <ul>
 * <li>the activity record (0/0/0: a header of start s, zone, version and compression, four flag
 * bytes, then one record a minute whose fields the flags name, as the app's fitness debug page reads
 * it) gives the minute record (0/0/0) and the heart-rate samples (summaryType 4);</li>
 * <li>the measurements (0/4/0: time s le32, measure type, value, manual 1 or 0) give the stress
 * (summaryType 2) and SpO2 (16) samples and spot checks, and the spot checks (0/4/0);</li>
 * <li>the day report (0/3/0: water drunk and its target in ml, le16) gives the half-hour report
 * (0/3/0) of the minutes and stress samples of its span, with the water;</li>
 * <li>the sleep (0/1/1: a stage each ten minutes, 1 light, 2 deep, 3 REM, 4 awake) gives the
 * night's report (0/1/1), its segments in the cloud's statuses (3 light, 2 deep, 4 REM, 5 awake),
 * scored as the share of eight hours slept.</li>
 * </ul>
 * Measurement files are summaryType n, summarySubType 10000. The views (activity, heart rate,
 * stress, SpO2, sleep, water, body energy) sum what these files hold for the user over the asked
 * period: queryType 0 the day, 1 the week, 2 the month (by day), 3 the year (by month) that start
 * at year/month/day, 4 the 30 days up to that day, 7 the last count days with data up to that day,
 * newest first (days in UTC, as the app asks with a zero time offset; bucket startTs in ms). The sleep
 * view also gives each day its bedtime, the start of the first stage of the first night ending that
 * day, as its distance from the day's midnight (startHour, startMinute, startSecond, in UTC as the
 * days) and its side (startHourFlag -1 before midnight, 1 after); and the period's regularity score
 * from how much its nights' bedtimes vary: 100 less one for each 72 s of their standard deviation
 * (100 when all alike, 0 from two hours on), with the share of users (this one among them) whose
 * score over the same period is lower (sleepRegularScoreBp, %). It also answers the days of each kind
 * that hold data (the date calendar's marks) and the day's goals, from those the user set in the
 * profile.
 */
final class CloudHealth implements CloudServer.Routes {
    private static final int STEPS = 0, CALORIES = 1, HEART = 2, ENERGY = 3, STATUS = 4, HIGH = 5, STRESS = 6,
            SPO2 = 7, WATER = 8, WATER_TARGET = 9, SLEEP = 10, DEEP = 11, LIGHT = 12, REM = 13, AWAKE = 14, STAND = 15,
            BEDTIME = 16, STRESS_SAMPLE = 17;

    private final CloudServer cloud;
    /** Per user: the daily files as uploaded. */
    private final Map<Long, List<Raw>> raws = new ConcurrentHashMap<>();

    private static final class Raw {
        String deviceId;
        int type2;
        int type3;
        long start;
        long end;
        byte[] bytes;
    }

    /** One value of a kind at a time (s); manual for a spot measurement. */
    private static final class Point {
        final long ts;
        final int kind;
        final int value;
        final boolean manual;

        Point(long ts, int kind, int value, boolean manual) {
            this.ts = ts;
            this.kind = kind;
            this.value = value;
            this.manual = manual;
        }
    }

    CloudHealth(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** Keeps a raw daily file of a kind it decodes (activity 0/0, day report 0/3, measurements 0/4, sleep 1/1) and rewrites the files decoded from its files; false if it is none. */
    boolean keep(CloudServer.User u, JsonObject src, String rawData) {
        long kind = CloudServer.num(src, "dataType2", 0) * 10 + CloudServer.num(src, "dataType3", 0);
        if (CloudServer.num(src, "dataType1", -1) != 0 || rawData.startsWith("{") || kind != 0 && kind != 30 && kind != 40 && kind != 11) {
            return false;
        }
        Raw r = new Raw();
        r.deviceId = CloudServer.str(src, "deviceId");
        r.type2 = (int) CloudServer.num(src, "dataType2", 0);
        r.type3 = (int) CloudServer.num(src, "dataType3", 0);
        r.start = CloudServer.num(src, "startTs", 0);
        r.end = CloudServer.num(src, "endTs", r.start);
        r.bytes = Base64.getDecoder().decode(rawData);
        List<Raw> mine = raws.computeIfAbsent(u.id, id -> new ArrayList<>());
        synchronized (mine) {
            mine.removeIf(o -> String.valueOf(o.deviceId).equals(r.deviceId) && o.start == r.start && o.type2 == r.type2 && o.type3 == r.type3);
            mine.add(r);
            for (Raw f : mine) {
                if (String.valueOf(f.deviceId).equals(r.deviceId)) {
                    decoded(u, f, points(mine, f.deviceId));
                }
            }
        }
        return true;
    }

    /** Writes the files the app downloads for one raw file, from the points of its device. */
    private void decoded(CloudServer.User u, Raw f, List<Point> all) {
        List<Point> own = new ArrayList<>();
        for (Point p : all) {
            if (p.ts >= f.start && p.ts < f.end) {
                own.add(p);
            }
        }
        if (f.type2 == 0 && f.type3 == 0) {
            JsonArray hours = new JsonArray();
            JsonArray heart = new JsonArray();
            List<Point> minutes = activity(f.bytes);
            for (int i = 0; i < minutes.size(); i += 60 * 6) {
                JsonObject hour = new JsonObject(), rates = new JsonObject();
                hour.addProperty("startTs", minutes.get(i).ts);
                rates.addProperty("startTs", minutes.get(i).ts);
                JsonArray data = new JsonArray(), hr = new JsonArray();
                for (int m = i; m < Math.min(minutes.size(), i + 60 * 6); m += 6) {
                    JsonObject d = new JsonObject(), h = new JsonObject();
                    d.addProperty("stepsIncrease", minutes.get(m + STEPS).value);
                    d.addProperty("calorieIncreaseTotal", minutes.get(m + CALORIES).value);
                    d.addProperty("heartrate", minutes.get(m + HEART).value);
                    d.addProperty("energyLeft", minutes.get(m + ENERGY).value);
                    d.addProperty("energyStatus", minutes.get(m + STATUS).value);
                    h.addProperty("heartrate", minutes.get(m + HEART).value);
                    data.add(d);
                    hr.add(h);
                }
                hour.add("dataList", data);
                rates.add("dataList", hr);
                hours.add(hour);
                heart.add(rates);
            }
            JsonObject record = span(f), shadow = span(f);
            record.add("hourDataList", hours);
            shadow.add("sampleDataList", heart);
            write(u, f, 0, 0, 0, record);
            write(u, f, 4, 10000, -1, shadow);
        } else if (f.type2 == 4 && f.type3 == 0) {
            JsonObject checks = span(f);
            JsonArray spots = new JsonArray();
            for (int[] kind : new int[][]{{STRESS, 3, 2}, {SPO2, 2, 16}}) {
                JsonObject shadow = span(f);
                JsonArray manual = new JsonArray(), samples = new JsonArray();
                for (Point p : own) {
                    if (p.kind == kind[0]) {
                        JsonObject d = new JsonObject();
                        d.addProperty("measureType", kind[1]);
                        d.addProperty("measureValue", p.value);
                        d.addProperty("measureTs", p.ts * 1000);
                        (p.manual ? manual : samples).add(d);
                        if (p.manual) {
                            spots.add(d);
                        }
                    }
                }
                shadow.add("dataList", manual);
                shadow.add("sampleDataList", samples);
                write(u, f, kind[2], 10000, -1, shadow);
            }
            checks.add("dataList", spots);
            write(u, f, 0, 4, 0, checks);
        } else if (f.type2 == 3 && f.type3 == 0) {
            JsonObject report = span(f);
            JsonArray halves = new JsonArray();
            for (long t = f.start / 1800 * 1800; t < f.end; t += 1800) {
                long from = t;
                Function<Integer, List<Integer>> of = kind -> values(own, kind, from, from + 1800);
                if (of.apply(STEPS).isEmpty()) {
                    continue;
                }
                JsonObject h = new JsonObject();
                h.addProperty("ts", t);
                h.addProperty("steps", sum(of.apply(STEPS)));
                h.addProperty("calorie", sum(of.apply(CALORIES)));
                h.addProperty("actvieCalorie", sum(of.apply(CALORIES)) - of.apply(CALORIES).size());
                h.addProperty("highIntensity", sum(of.apply(HIGH)));
                h.addProperty("validStand", sum(of.apply(STEPS)) >= 60 ? 1 : 0);
                List<Integer> energy = of.apply(ENERGY), status = of.apply(STATUS), heart = of.apply(HEART);
                h.addProperty("energyLeft", energy.get(energy.size() - 1));
                h.addProperty("energyStatus", status.get(status.size() - 1));
                h.addProperty("energyStatusValue", energy.get(energy.size() - 1) - energy.get(0));
                h.add("heartRateAvg", stats(heart).get("avg"));
                h.add("heartRateMax", stats(heart).get("max"));
                h.add("heartRateMin", stats(heart).get("min"));
                // the day's resting rate as it stands by the half hour's end: its lowest rate since midnight, as the heart-rate view's avgRhr
                h.add("heartRateRhr", stats(values(all, HEART, seconds(day(t)), t + 1800)).get("min"));
                if (!of.apply(STRESS).isEmpty()) {
                    h.add("pressureAvg", stats(of.apply(STRESS)).get("avg"));
                }
                halves.add(h);
            }
            ByteBuffer in = ByteBuffer.wrap(f.bytes).order(ByteOrder.LITTLE_ENDIAN);
            report.add("halfHourSampleList", halves);
            report.addProperty("drinkWaterCurrent", in.getShort() & 0xFFFF);
            report.addProperty("drinkWaterTarget", in.getShort() & 0xFFFF);
            write(u, f, 0, 3, 0, report);
        } else if (f.type2 == 1 && f.type3 == 1) {
            JsonObject night = new JsonObject();
            night.addProperty("startTs", f.start);
            night.addProperty("endTs", f.end);
            int[] minutes = new int[5];
            int awakeTimes = 0;
            JsonArray segments = new JsonArray();
            for (int i = 0; i < f.bytes.length; i++) {
                minutes[f.bytes[i]] += 10;
                if (i == 0 || f.bytes[i] != f.bytes[i - 1]) {
                    JsonObject s = new JsonObject();
                    s.addProperty("startTs", f.start + 600L * i);
                    s.addProperty("status", new int[] {0, 3, 2, 4, 5}[f.bytes[i]]);
                    segments.add(s);
                    awakeTimes += f.bytes[i] == 4 ? 1 : 0;
                }
            }
            int slept = minutes[1] + minutes[2] + minutes[3];
            night.addProperty("duration", slept);
            night.addProperty("lightDuration", minutes[1]);
            night.addProperty("deepDuration", minutes[2]);
            night.addProperty("remDuration", minutes[3]);
            night.addProperty("awakeDuration", minutes[4]);
            night.addProperty("awakeTimes", awakeTimes);
            night.addProperty("scoreFridenly", Math.min(100, slept * 100 / 480));
            night.add("segmentList", segments);
            write(u, f, 0, 1, 1, night);
        }
    }

    private static JsonObject span(Raw f) {
        JsonObject o = new JsonObject();
        o.addProperty("startHourTs", f.start / 3600 * 3600);
        o.addProperty("endHourTs", (f.end + 3599) / 3600 * 3600);
        return o;
    }

    /** A decoded file of the raw file's device and span: daily types t1/t2/t3, or summaryType t1 of subtype t2 (t3 -1). */
    private void write(CloudServer.User u, Raw f, int t1, int t2, int t3, JsonObject content) {
        JsonObject meta = new JsonObject();
        meta.addProperty("deviceId", f.deviceId);
        if (t3 < 0) {
            meta.addProperty("summaryType", t1);
            meta.addProperty("summarySubType", t2);
        } else {
            meta.addProperty("dataType1", t1);
            meta.addProperty("dataType2", t2);
            meta.addProperty("dataType3", t3);
        }
        meta.addProperty("startTs", f.start * 1000);
        meta.addProperty("endTs", f.end * 1000);
        cloud.keepFile(u, meta, content.toString());
    }

    /** The points of a device's files (all devices' when deviceId is null), oldest first. */
    private static List<Point> points(List<Raw> files, String deviceId) {
        List<Point> out = new ArrayList<>();
        for (Raw f : files) {
            if (deviceId != null && !deviceId.equals(f.deviceId)) {
                continue;
            }
            ByteBuffer in = ByteBuffer.wrap(f.bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (f.type2 == 0 && f.type3 == 0) {
                out.addAll(activity(f.bytes));
                out.addAll(stands(activity(f.bytes)));
            } else if (f.type2 == 4 && f.type3 == 0) {
                while (in.remaining() >= 7) {
                    long ts = in.getInt();
                    int type = in.get(), value = in.get() & 0xFF;
                    boolean manual = in.get() == 1;
                    out.add(new Point(ts, type == 2 ? SPO2 : type == 3 ? STRESS : HEART, value, manual));
                    if (type == 3 && !manual) {
                        out.add(new Point(ts, STRESS_SAMPLE, value, false));
                    }
                }
            } else if (f.type2 == 3 && f.type3 == 0) {
                long day = f.end - 1;
                out.add(new Point(day, WATER, in.getShort() & 0xFFFF, false));
                out.add(new Point(day, WATER_TARGET, in.getShort() & 0xFFFF, false));
            } else if (f.type2 == 1 && f.type3 == 1) {
                int[] minutes = new int[5];
                for (byte stage : f.bytes) {
                    minutes[stage] += 10;
                }
                // a night counts for the day it ends on
                int[] kinds = {AWAKE, LIGHT, DEEP, REM, AWAKE};
                for (int s = 1; s < 5; s++) {
                    out.add(new Point(f.end, kinds[s], minutes[s], false));
                }
                out.add(new Point(f.end, SLEEP, minutes[1] + minutes[2] + minutes[3], false));
                out.add(new Point(f.end, BEDTIME, (int) (f.start - seconds(day(f.end))), false));
            }
        }
        out.sort((a, b) -> Long.compare(a.ts, b.ts));
        return out;
    }

    /**
     * The activity record's minutes, six points each: steps, calories, heart rate, energy left,
     * energy status, and 1 when the strength is 4 or more (high intensity), else 0. Each field is
     * read when its flag is set, as the app's fitness debug page reads the record.
     */
    private static List<Point> activity(byte[] bytes) {
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        long ts = in.getInt();
        in.position(7);
        byte[] flags = new byte[4];
        in.get(flags);
        List<Point> out = new ArrayList<>();
        for (; in.remaining() > 0; ts += 60) {
            int steps = 0, calories = 0, strength = 0, heart = 0, energy = 0, status = 0;
            boolean exception = false;
            if ((flags[0] & 0x80) != 0) {
                int time = in.getShort() & 0xFFFF;
                exception = (flags[0] & 0x40) != 0 && (time & 0x4000) != 0;
                steps = (flags[0] & 0x20) != 0 ? time & 0x3FFF : 0;
            }
            if ((flags[0] & 0x08) != 0) {
                int info = in.get();
                calories = (flags[0] & 0x02) != 0 ? info & 0x0F : 0;
            }
            if ((flags[1] & 0x80) != 0) {
                int kind = in.get();
                strength = (flags[1] & 0x40) != 0 ? (kind & 0xE0) >> 5 : 0;
            }
            if ((flags[1] & 0x08) != 0) {
                in.getShort();
            }
            if ((flags[2] & 0x80) != 0) {
                heart = in.get() & 0xFF;
            }
            if ((flags[2] & 0x08) != 0) {
                energy = in.get() & 0xFF;
            }
            if ((flags[3] & 0x80) != 0) {
                status = (in.getShort() & 0x1800) >> 11;
            }
            if (exception) {
                in.get();
            }
            out.add(new Point(ts, STEPS, steps, false));
            out.add(new Point(ts, CALORIES, calories, false));
            out.add(new Point(ts, HEART, heart, false));
            out.add(new Point(ts, ENERGY, energy, false));
            out.add(new Point(ts, STATUS, status, false));
            out.add(new Point(ts, HIGH, strength >= 4 ? 1 : 0, false));
        }
        return out;
    }

    /** One point for each hour that has a half hour of 60 steps or more, as the half-hour reports' validStand counts it. */
    private static List<Point> stands(List<Point> minutes) {
        Map<Long, Integer> halves = new TreeMap<>();
        for (Point p : minutes) {
            if (p.kind == STEPS) {
                halves.merge(p.ts / 1800 * 1800, p.value, Integer::sum);
            }
        }
        TreeSet<Long> hours = new TreeSet<>();
        halves.forEach((t, steps) -> {
            if (steps >= 60) {
                hours.add(t / 3600 * 3600);
            }
        });
        List<Point> out = new ArrayList<>();
        hours.forEach(h -> out.add(new Point(h, STAND, 1, false)));
        return out;
    }

    private static List<Integer> values(List<Point> points, int kind, long from, long to) {
        List<Integer> out = new ArrayList<>();
        for (Point p : points) {
            if (p.kind == kind && p.ts >= from && p.ts < to) {
                out.add(p.value);
            }
        }
        return out;
    }

    private static int sum(List<Integer> values) {
        return values.stream().mapToInt(Integer::intValue).sum();
    }

    /** max, min and avg of the values (0 when none). */
    static JsonObject stats(List<Integer> values) {
        JsonObject o = new JsonObject();
        o.addProperty("max", values.stream().mapToInt(Integer::intValue).max().orElse(0));
        o.addProperty("min", values.stream().mapToInt(Integer::intValue).min().orElse(0));
        o.addProperty("avg", (int) Math.round(values.stream().mapToInt(Integer::intValue).average().orElse(0)));
        return o;
    }

    @Override
    public Object route(String p, JsonObject b, CloudServer.User u) {
        boolean other = p.equals("watchDataApi/queryMultiValidMaskWithSummaryTypes") || p.equals("watchDataActivityApi/queryTargetForDay");
        if (u == null || !other && (!p.endsWith("/queryView") || p.startsWith("watchDataSportApi"))) {
            return null;
        }
        List<Raw> mine = raws.computeIfAbsent(u.id, id -> new ArrayList<>());
        List<Point> all;
        synchronized (mine) {
            all = points(mine, null);
        }
        switch (p) {
            case "watchDataApi/queryMultiValidMaskWithSummaryTypes":
                return cloud.ok(validMask(b, all));
            case "watchDataActivityApi/queryTargetForDay": {
                // the goals the user set (Me > Goals keeps them in the profile); 0 for one not set
                JsonObject t = new JsonObject();
                t.addProperty("targetSteps", goal(u, "steps", 0));
                t.addProperty("targetCalories", goal(u, "activeCalories", 0));
                t.addProperty("targetValidStandTimes", goal(u, "validStand", 0));
                t.addProperty("targetHighIntensity", goal(u, "highIntensity", 0));
                return cloud.ok(t);
            }
            case "watchDataActivityApi/queryView": {
                // calories are the active ones (less one a minute at rest), as the half-hour reports' actvieCalorie
                JsonObject v = view(b, all, "activityDataList", STEPS, (item, in) -> {
                    item.addProperty("steps", sum(in.apply(STEPS)));
                    item.addProperty("calories", sum(in.apply(CALORIES)) - in.apply(CALORIES).size());
                    item.addProperty("highIntensity", sum(in.apply(HIGH)));
                    item.addProperty("validStandTimes", sum(in.apply(STAND)));
                    item.addProperty("targetSteps", goal(u, "steps", 6000));
                }, (r, in) -> {
                    r.addProperty("totalSteps", sum(in.apply(STEPS)));
                    r.addProperty("totalCalories", sum(in.apply(CALORIES)) - in.apply(CALORIES).size());
                    r.addProperty("totalHighIntensity", sum(in.apply(HIGH)));
                    r.addProperty("totalValidStandTimes", sum(in.apply(STAND)));
                });
                int days = 0;
                for (JsonElement e : v.getAsJsonArray("activityDataList")) {
                    days += e.getAsJsonObject().get("valid").getAsInt();
                }
                for (String name : new String[]{"Steps", "Calories", "HighIntensity", "ValidStandTimes"}) {
                    v.addProperty("average" + name, v.get("total" + name).getAsLong() / Math.max(1, days));
                }
                if (CloudServer.num(b, "queryType", 0) == 3) {
                    // the year's days with activity, and those that reached the profile's steps, calories and stand goals
                    LocalDate year = LocalDate.of((int) CloudServer.num(b, "year", 1970), 1, 1);
                    int valid = 0, complete = 0;
                    for (LocalDate d = year; d.isBefore(year.plusYears(1)); d = d.plusDays(1)) {
                        long from = seconds(d), to = seconds(d.plusDays(1));
                        List<Integer> steps = values(all, STEPS, from, to), calories = values(all, CALORIES, from, to);
                        if (!steps.isEmpty()) {
                            valid++;
                            complete += sum(steps) >= goal(u, "steps", 6000) && sum(calories) - calories.size() >= goal(u, "activeCalories", 0)
                                    && sum(values(all, STAND, from, to)) >= goal(u, "validStand", 0) ? 1 : 0;
                        }
                    }
                    v.addProperty("yearlyValidDays", valid);
                    v.addProperty("yearlyCompleteDays", complete);
                }
                return cloud.ok(v);
            }
            case "watchDataHeartrateApi/queryView":
                return cloud.ok(view(b, all, "heartrateDataList", HEART, (item, in) -> {
                    stats(item, in.apply(HEART));
                    item.add("avgRhr", item.get("min"));
                }, (r, in) -> {
                    r.add("avg", stats(in.apply(HEART)).get("avg"));
                    r.add("avgRhr", stats(in.apply(HEART)).get("min"));
                    // the highest and lowest of the days' resting rates (each day's avgRhr)
                    List<Integer> rhr = restingRates(r);
                    r.add("maxRhr", stats(rhr).get("max"));
                    r.add("minRhr", stats(rhr).get("min"));
                }));
            case "watchDataPressureApi/queryView":
                return cloud.ok(view(b, all, "pressureDataList", STRESS, (item, in) -> stats(item, in.apply(STRESS)), (r, in) -> {
                    List<Integer> stress = in.apply(STRESS);
                    JsonObject s = stats(stress);
                    r.add("summaryMax", s.get("max"));
                    r.add("summaryMin", s.get("min"));
                    r.add("summaryAvg", s.get("avg"));
                    // the automatic samples in the app's bands (relaxed to 25, mild to 50, moderate to 80, high above), as it counts a day
                    List<Integer> samples = in.apply(STRESS_SAMPLE);
                    r.addProperty("relaxCount", samples.stream().filter(v -> v <= 25).count());
                    r.addProperty("lowCount", samples.stream().filter(v -> v > 25 && v <= 50).count());
                    r.addProperty("moderateCount", samples.stream().filter(v -> v > 50 && v <= 80).count());
                    r.addProperty("highCount", samples.stream().filter(v -> v > 80).count());
                    r.add("latestManualValue", manual(all, STRESS, 3));
                }));
            case "watchDataBloodOxygenApi/queryView":
                return cloud.ok(view(b, all, "bloodOxygenDataList", SPO2, (item, in) -> stats(item, in.apply(SPO2)), (r, in) -> {
                    stats(r, in.apply(SPO2));
                    r.add("latestManualValue", manual(all, SPO2, 2));
                }));
            case "watchDataSleepApi/queryView": {
                JsonObject v = sleepView(b, all);
                if (v.has("sleepRegularScore")) {
                    int users = 0, lower = 0;
                    for (List<Raw> theirs : raws.values()) {
                        JsonObject o;
                        synchronized (theirs) {
                            o = sleepView(b, points(theirs, null));
                        }
                        if (o.has("sleepRegularScore")) {
                            users++;
                            lower += o.get("sleepRegularScore").getAsInt() < v.get("sleepRegularScore").getAsInt() ? 1 : 0;
                        }
                    }
                    v.addProperty("sleepRegularScoreBp", 100 * lower / users);
                }
                return cloud.ok(v);
            }
            case "watchDataDrinkWaterApi/queryView":
                return cloud.ok(view(b, all, "dataList", WATER, (item, in) -> {
                    item.addProperty("current", sum(in.apply(WATER)));
                    item.addProperty("target", in.apply(WATER_TARGET).stream().mapToInt(Integer::intValue).max().orElse(0));
                }, (r, in) -> {
                    r.addProperty("total", sum(in.apply(WATER)));
                    r.addProperty("avg", in.apply(WATER).isEmpty() ? 0 : sum(in.apply(WATER)) / in.apply(WATER).size());
                }));
            case "watchDataEnergyApi/queryView":
                return cloud.ok(view(b, all, "energyDataList", ENERGY, (item, in) -> stats(item, in.apply(ENERGY)), (r, in) -> {
                    List<Integer> status = in.apply(STATUS);
                    r.addProperty("consumingHours", status.stream().filter(s -> s == 1 || s == 2).count() / 60f);
                    r.addProperty("recoveringHours", status.stream().filter(s -> s == 3).count() / 60f);
                }));
            default:
                return null;
        }
    }

    /** The sleep view of the points: each day's sleep and bedtime, the period's sleep and bedtime regularity. */
    private static JsonObject sleepView(JsonObject b, List<Point> all) {
        return view(b, all, "sleepDataList", SLEEP, (item, in) -> {
            item.addProperty("sleepDuration", sum(in.apply(SLEEP)));
            item.addProperty("deepDuration", sum(in.apply(DEEP)));
            item.addProperty("lightDuration", sum(in.apply(LIGHT)));
            item.addProperty("remDuration", sum(in.apply(REM)));
            item.addProperty("awakeDuration", sum(in.apply(AWAKE)));
            int bedtime = Collections.min(in.apply(BEDTIME));
            item.addProperty("startHourFlag", Integer.signum(bedtime));
            item.addProperty("startHour", Math.abs(bedtime) / 3600);
            item.addProperty("startMinute", Math.abs(bedtime) / 60 % 60);
            item.addProperty("startSecond", Math.abs(bedtime) % 60);
        }, (r, in) -> {
            r.addProperty("totalSleep", sum(in.apply(SLEEP)));
            r.addProperty("averageSleep", in.apply(SLEEP).isEmpty() ? 0 : sum(in.apply(SLEEP)) / in.apply(SLEEP).size());
            List<Integer> bedtimes = in.apply(BEDTIME);
            if (!bedtimes.isEmpty()) {
                double mean = bedtimes.stream().mapToInt(Integer::intValue).average().getAsDouble();
                double deviation = Math.sqrt(bedtimes.stream().mapToDouble(t -> (t - mean) * (t - mean)).sum() / bedtimes.size());
                r.addProperty("sleepRegularScore", Math.max(0, Math.round(100 - deviation / 72)));
            }
        });
    }

    /**
     * For each asked summaryType (1 sleep, 2 stress, 3 body energy, 4 heart rate, 5 activity, 16 SpO2,
     * 19 water), the days of the months from startYear/startMonth to endYear/endMonth that hold its
     * data, as the views count a day valid; a type held nowhere here has none.
     */
    private static JsonObject validMask(JsonObject b, List<Point> all) {
        Map<Integer, Integer> kinds = Map.of(1, SLEEP, 2, STRESS, 3, ENERGY, 4, HEART, 5, STEPS, 16, SPO2, 19, WATER);
        YearMonth from = YearMonth.of((int) CloudServer.num(b, "startYear", 1970), (int) CloudServer.num(b, "startMonth", 1));
        YearMonth to = YearMonth.of((int) CloudServer.num(b, "endYear", 1970), (int) CloudServer.num(b, "endMonth", 12));
        JsonArray results = new JsonArray();
        JsonArray types = b.has("summaryTypes") && b.get("summaryTypes").isJsonArray() ? b.getAsJsonArray("summaryTypes") : new JsonArray();
        for (JsonElement type : types) {
            Map<YearMonth, TreeSet<Integer>> days = new TreeMap<>();
            for (Point p : all) {
                LocalDate d = day(p.ts);
                YearMonth m = YearMonth.from(d);
                if (Integer.valueOf(p.kind).equals(kinds.get(type.getAsInt())) && !m.isBefore(from) && !m.isAfter(to)) {
                    days.computeIfAbsent(m, k -> new TreeSet<>()).add(d.getDayOfMonth());
                }
            }
            JsonArray months = new JsonArray();
            days.forEach((m, valid) -> {
                JsonObject month = new JsonObject();
                JsonArray list = new JsonArray();
                valid.forEach(list::add);
                month.addProperty("year", m.getYear());
                month.addProperty("month", m.getMonthValue());
                month.add("validList", list);
                months.add(month);
            });
            JsonObject mask = new JsonObject(), result = new JsonObject();
            mask.add("monthlyList", months);
            result.addProperty("summaryType", type.getAsInt());
            result.add("dailyMask", mask);
            results.add(result);
        }
        JsonObject r = new JsonObject();
        r.add("validResultList", results);
        return r;
    }

    /** The resting heart rates (avgRhr, a day's lowest rate) of the days holding heart rates in the user's heart-rate view of this queryType from this day. */
    List<Integer> restingRates(CloudServer.User u, int queryType, LocalDate from) {
        JsonObject b = new JsonObject();
        b.addProperty("queryType", queryType);
        b.addProperty("year", from.getYear());
        b.addProperty("month", from.getMonthValue());
        b.addProperty("day", from.getDayOfMonth());
        return restingRates(((JsonObject) route("watchDataHeartrateApi/queryView", b, u)).getAsJsonObject("resultBodyObject"));
    }

    /** The days' resting heart rates (avgRhr) of a heart-rate view, of the days that hold any. */
    private static List<Integer> restingRates(JsonObject view) {
        List<Integer> rhr = new ArrayList<>();
        for (JsonElement e : view.getAsJsonArray("heartrateDataList")) {
            if (e.getAsJsonObject().has("avgRhr")) rhr.add(e.getAsJsonObject().get("avgRhr").getAsInt());
        }
        return rhr;
    }

    /** A goal of the user's profile. */
    private static long goal(CloudServer.User u, String name, long otherwise) {
        return u.profile != null ? CloudServer.num(u.profile, name, otherwise) : otherwise;
    }

    private static void stats(JsonObject into, List<Integer> values) {
        stats(values).entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }

    /** The latest spot measurements of a kind, newest first, as measurement data. */
    private static JsonArray manual(List<Point> all, int kind, int measureType) {
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && out.size() < 10; i--) {
            Point p = all.get(i);
            if (p.kind == kind && p.manual) {
                JsonObject d = new JsonObject();
                d.addProperty("measureType", measureType);
                d.addProperty("measureValue", p.value);
                d.addProperty("measureTs", p.ts * 1000);
                out.add(d);
            }
        }
        return out;
    }

    private interface Fill {
        void fill(JsonObject into, Function<Integer, List<Integer>> values);
    }

    /** A view: one item per bucket of the asked period under listName, and the period's totals. */
    private static JsonObject view(JsonObject b, List<Point> all, String listName, int dataKind, Fill item, Fill total) {
        int q = (int) CloudServer.num(b, "queryType", 0);
        LocalDate date = LocalDate.of((int) CloudServer.num(b, "year", 1970), (int) CloudServer.num(b, "month", 1), (int) CloudServer.num(b, "day", 1));
        List<LocalDate[]> buckets = new ArrayList<>();
        if (q == 7) {
            TreeSet<LocalDate> days = new TreeSet<>();
            for (Point p : all) {
                if (p.kind == dataKind) {
                    days.add(day(p.ts));
                }
            }
            for (LocalDate d : days.headSet(date, true).descendingSet()) {
                if (buckets.size() < CloudServer.num(b, "count", 10)) {
                    buckets.add(new LocalDate[]{d, d.plusDays(1)});
                }
            }
        } else if (q == 4) {
            for (LocalDate d = date.minusDays(29); !d.isAfter(date); d = d.plusDays(1)) {
                buckets.add(new LocalDate[]{d, d.plusDays(1)});
            }
        } else {
            LocalDate end = q == 0 ? date.plusDays(1) : q == 1 ? date.plusWeeks(1) : q == 2 ? date.plusMonths(1) : date.plusYears(1);
            for (LocalDate d = date; d.isBefore(end); d = q == 3 ? d.plusMonths(1) : d.plusDays(1)) {
                buckets.add(new LocalDate[]{d, q == 3 ? d.plusMonths(1) : d.plusDays(1)});
            }
        }
        JsonArray list = new JsonArray();
        List<Point> in = new ArrayList<>();
        for (LocalDate[] bucket : buckets) {
            long from = seconds(bucket[0]), to = seconds(bucket[1]);
            List<Point> part = new ArrayList<>();
            for (Point p : all) {
                if (p.ts >= from && p.ts < to) {
                    part.add(p);
                }
            }
            in.addAll(part);
            JsonObject o = new JsonObject();
            o.addProperty("startTs", from * 1000);
            boolean valid = !values(part, dataKind, from, to).isEmpty();
            o.addProperty("valid", valid ? 1 : 0);
            if (valid) {
                item.fill(o, kind -> values(part, kind, from, to));
            }
            list.add(o);
        }
        JsonObject r = new JsonObject();
        r.add(listName, list);
        total.fill(r, kind -> values(in, kind, Long.MIN_VALUE, Long.MAX_VALUE));
        return r;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC).toLocalDate();
    }

    private static long seconds(LocalDate d) {
        return d.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }
}
