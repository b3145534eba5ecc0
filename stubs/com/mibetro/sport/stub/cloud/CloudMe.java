package com.mibetro.sport.stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the cloud stand-in: the Me tab's calls. The fitness overview is worked out from the
 * user's stored profile (age, gender, body mass index) and sport records with a published
 * non-exercise VO2max estimate (Jackson et al., 1990); each month's value is kept, so the history
 * grows month by month. The resting heart rate is the days' resting rates of CloudHealth's heart-rate
 * view (each day's lowest), averaged over the last 7 days and over each of the last six months that
 * has any, with the months' trend. WeChat binding: the QR ticket is an address on this server that
 * WeChat opens when the user scans it; the binding is then kept for that user. The help, protocol
 * and policy pages are CloudServer's html/ pages.
 */
final class CloudMe implements CloudServer.Routes {
    private static final int BOUND = 2;
    private final CloudServer cloud;
    /** Per user: the VO2max worked out for each month, by the month's first instant in ms. */
    private final Map<Long, TreeMap<Long, Integer>> vo2History = new ConcurrentHashMap<>();
    /** Per user: bind_status and qr_ticket of the WeChat binding; per ticket, its user. */
    private final Map<Long, JsonObject> wechat = new ConcurrentHashMap<>();
    private final Map<String, CloudServer.User> tickets = new ConcurrentHashMap<>();

    CloudMe(CloudServer cloud) {
        this.cloud = cloud;
    }

    @Override
    public Object route(String p, JsonObject b, CloudServer.User u) {
        if (p.equals("watchDataFitnessApi/queryOverView") && u != null) {
            return cloud.ok(overview(b, u));
        }
        if (p.equals("open/bind_to_wechat")) {
            CloudServer.User me = cloud.lastSession;
            if (me == null || me.token == null) {
                JsonObject r = cloud.miio(null);
                r.addProperty("code", 401);
                return r;
            }
            return cloud.miio(wechat.computeIfAbsent(me.id, id -> {
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, me);
                JsonObject w = new JsonObject();
                w.addProperty("bind_status", 0);
                w.addProperty("qr_ticket", cloud.baseUrl() + "open/wechat_scan/" + ticket);
                return w;
            }));
        }
        if (p.startsWith("open/wechat_scan/")) {
            // WeChat on the user's phone opened the scanned ticket: the account is bound
            CloudServer.User owner = tickets.remove(p.substring("open/wechat_scan/".length()));
            if (owner == null) {
                return CloudServer.fail(404, "unknown ticket");
            }
            wechat.get(owner.id).addProperty("bind_status", BOUND);
            return cloud.miio(true);
        }
        return null;
    }

    private JsonObject overview(JsonObject b, CloudServer.User u) {
        JsonObject r = new JsonObject();
        JsonObject offset = b.has("timeOffset") ? b.getAsJsonObject("timeOffset") : new JsonObject();
        ZoneOffset zone = ZoneOffset.ofTotalSeconds((int) (CloudServer.num(offset, "timezoneOffset", 0)
                + CloudServer.num(offset, "dstOffset", 0)) * 15 * 60);
        ZonedDateTime now = ZonedDateTime.now(zone);
        // resting heart rate: the days' resting rates of the heart-rate view averaged over the last 7 days
        // and over each of the last six months that has any, and their trend from the first such month to the last
        List<Integer> week = cloud.health.restingRates(u, 1, now.toLocalDate().minusDays(6)), months = new ArrayList<>();
        JsonArray rhrList = new JsonArray();
        for (LocalDate m = now.toLocalDate().withDayOfMonth(1).minusMonths(5); !m.isAfter(now.toLocalDate()); m = m.plusMonths(1)) {
            List<Integer> days = cloud.health.restingRates(u, 2, m);
            if (!days.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("startTs", m.atStartOfDay(zone).toInstant().toEpochMilli());
                item.add("avgRhr", CloudHealth.stats(days).get("avg"));
                rhrList.add(item);
                months.add(item.get("avgRhr").getAsInt());
            }
        }
        if (!week.isEmpty()) {
            r.add("last7DayRhrAvg", CloudHealth.stats(week).get("avg"));
        }
        r.add("avgRhrList", rhrList);
        // rising (1), falling (-1) or level (0); stable (0) while the months' averages lie within 2 bpm
        r.addProperty("rhrAscent", months.isEmpty() ? 0 : Integer.signum(months.get(months.size() - 1) - months.get(0)));
        JsonObject range = CloudHealth.stats(months);
        r.addProperty("rhrStable", range.get("max").getAsInt() - range.get("min").getAsInt() <= 2 ? 0 : 1);
        JsonObject prof = u.profile;
        if (prof == null || CloudServer.str(prof, "birthday") == null) {
            return r;
        }
        int age = Period.between(LocalDate.parse(CloudServer.str(prof, "birthday")), now.toLocalDate()).getYears();
        int male = CloudServer.num(prof, "gender", 0) == 1 ? 1 : 0;
        // height in cm or inches, weight in grams or pounds, as the profile's units say
        double height = prof.has("height") ? prof.get("height").getAsDouble() / 100 * ("inch".equals(CloudServer.str(prof, "heightUnit")) ? 2.54 : 1) : 0;
        double kg = prof.has("weight") ? prof.get("weight").getAsDouble() / ("pound".equals(CloudServer.str(prof, "weightUnit")) ? 2.2046 : 1000) : 0;
        double bmi = height > 0 && kg > 0 ? kg / (height * height) : 24;
        // activity rating 0..7: sport records of the last 30 days (the report files of the watch's
        // workouts the app uploads, dataType1 1, dataType3 1), two to a step
        long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        int records = 0;
        synchronized (u.dataFiles) {
            for (JsonObject f : u.dataFiles) {
                records += CloudServer.num(f, "dataType1", -1) == 1 && CloudServer.num(f, "dataType3", -1) == 1
                        && CloudServer.num(f, "startTs", 0) >= since ? 1 : 0;
            }
        }
        double vo2 = vo2max(age, bmi, Math.min(7, records / 2), male);
        double peers = vo2max(age, 24, 2, male);
        TreeMap<Long, Integer> history = vo2History.computeIfAbsent(u.id, id -> new TreeMap<>());
        history.put(now.toLocalDate().withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli(), (int) Math.round(vo2));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Integer> e : history.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("startTs", e.getKey());
            item.addProperty("avgVo2Max", e.getValue());
            list.add(item);
        }
        r.addProperty("realAge", age);
        r.addProperty("gender", CloudServer.num(prof, "gender", 0));
        // the age at which peers reach this VO2max
        r.addProperty("fitnessAge", (int) Math.round(age + (peers - vo2) / 0.381));
        r.addProperty("lastVo2max", (int) Math.round(vo2));
        r.addProperty("groupAvgVo2max", (int) Math.round(peers));
        r.addProperty("fitnessLevel", Math.max(1, Math.min(7, 4 + (int) Math.round((vo2 - peers) / 4))));
        r.addProperty("fitnessBetter", Math.max(1, Math.min(99, 50 + (vo2 - peers) * 5)));
        r.add("vo2maxList", list);
        return r;
    }

    /** Non-exercise VO2max (ml/kg/min) from age, BMI, a 0..7 activity rating and gender. */
    private static double vo2max(int age, double bmi, int activity, int male) {
        return 56.363 + 1.921 * activity - 0.381 * age - 0.754 * bmi + 10.987 * male;
    }
}
