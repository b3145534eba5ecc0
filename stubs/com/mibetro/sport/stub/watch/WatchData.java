package com.mibetro.sport.stub.watch;

import android.os.Handler;
import android.os.Looper;

import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Settings2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.CRC32;

/**
 * Part of the stand-in watch: the watch's recorded data handed to the app as data files. The watch
 * makes its day once, from the clock when the app first asks (today): the activity record of the
 * last six hours (of yesterday before half past ten in the morning) (steps, calories, distance, heart rate
 * and body energy each minute, type 0/0/0), its measurements (stress and SpO2 sampled all day and
 * taken on the spot, 0/4/0), its day report (water drunk and its target, 0/3/0), a 30-minute run
 * with its report (its heart-rate zones and performance worked out from its heart rates and the
 * maximum of the profile the app wrote), per-minute record and GPS track (1/1/1, 1/1/0, 1/1/2),
 * the run a live workout plays ({@link #liveRun}); and (history) last
 * night's sleep (0/1/1). Each file's kind is the one the app's sync asks for and uploads. Each file
 * is named by its 12-byte data id (start and end in seconds, zone in quarter hours, dst, version,
 * then the packed kind: bit 7 sport, bits 2-6 daily or sport type, bits 0-1 file type, all little
 * endian). It answers the fitness requests (type 8): 1 lists today's ids, 2 the history's (the ids
 * back to back in field 2, files the app has confirmed left out), 3 and 4 ask for files (several
 * ids in field 2, or one in field 3), which it sends on the fitness characteristic as numbered
 * frames ({@code total le16, number le16, payload}) of the id, the content and the CRC-32 (le) of
 * both; 5 confirms one file (its id in field 3).
 */
final class WatchData implements StandInWatch.Part {
    private static final int ID_SIZE = 12;
    private static final int FRAME_PAYLOAD = 176;
    /** The run's length, its cadence (steps a minute) and the calories it burns. */
    private static final int RUN_MINUTES = 30;
    private static final int RUN_CADENCE = 168;
    private static final int RUN_CALORIES = 380;

    private final StandInWatch watch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> ids = new ArrayList<>();
    private final List<byte[]> contents = new ArrayList<>();
    private final List<Boolean> today = new ArrayList<>();
    private final List<byte[]> confirmed = new ArrayList<>();
    private LocalDate day;

    WatchData(StandInWatch watch) {
        this.watch = watch;
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        if (request.type != 8 || request.sequence < 1 || request.sequence > 5) {
            return false;
        }
        makeDay();
        FitnessData body = request.getFitnessData();
        switch (request.sequence) {
            case 1:
            case 2: {
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                for (int i = 0; i < ids.size(); i++) {
                    if (today.get(i) == (request.sequence == 1) && indexOf(confirmed, ids.get(i)) < 0) {
                        list.write(ids.get(i), 0, ID_SIZE);
                    }
                }
                reply.setFitnessData(list.size() == 0 ? new FitnessData() : new FitnessData().setField2(list.toByteArray()));
                break;
            }
            case 3:
            case 4: {
                byte[] asked = body == null ? null : body.isField2() ? body.getField2Bytes() : body.isField3() ? body.getField3Bytes() : null;
                for (int offset = 0; asked != null && offset + ID_SIZE <= asked.length; offset += ID_SIZE) {
                    int file = indexOf(ids, Arrays.copyOfRange(asked, offset, offset + ID_SIZE));
                    if (file >= 0) {
                        // after the reply, as the watch answers first and then starts the transfer
                        handler.post(() -> transfer(file));
                    }
                }
                break;
            }
            default: {
                byte[] id = body != null && body.isField3() ? body.getField3Bytes() : null;
                if (id != null && indexOf(ids, id) >= 0 && indexOf(confirmed, id) < 0) {
                    confirmed.add(id);
                }
                break;
            }
        }
        return true;
    }

    private void transfer(int file) {
        byte[] id = ids.get(file);
        byte[] content = contents.get(file);
        byte[] data = new byte[id.length + content.length + 4];
        System.arraycopy(id, 0, data, 0, id.length);
        System.arraycopy(content, 0, data, id.length, content.length);
        CRC32 crc = new CRC32();
        crc.update(data, 0, id.length + content.length);
        ByteBuffer.wrap(data, id.length + content.length, 4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) crc.getValue());
        int total = (data.length + FRAME_PAYLOAD - 1) / FRAME_PAYLOAD;
        for (int n = 1; n <= total; n++) {
            int from = (n - 1) * FRAME_PAYLOAD;
            int to = Math.min(data.length, from + FRAME_PAYLOAD);
            ByteBuffer frame = ByteBuffer.allocate(4 + to - from).order(ByteOrder.LITTLE_ENDIAN);
            frame.putShort((short) total).putShort((short) n).put(data, from, to - from);
            watch.sendRaw(StandInWatch.FITNESS, frame.array());
        }
    }

    LocalDate day() {
        return day;
    }

    /** The day's files, made once from the clock: all of them end a minute ago or earlier. */
    private void makeDay() {
        if (!ids.isEmpty()) {
            return;
        }
        int end = (int) (System.currentTimeMillis() / 1000) - 60;
        int sixHours = 6 * 3600;
        int midnight = (int) (LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        if (end - sixHours < midnight + 4 * 3600 + 1800) {
            // before half past ten in the morning the watch's recorded hours are the last six of yesterday,
            // so that last night, the eight hours that end half an hour before them, begins after 20:00 the
            // evening before their day (the app counts a night for the day whose 20:00-to-20:00 span holds it)
            end = midnight - 60;
        }
        int start = end - sixHours;
        day = java.time.Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate();
        add(start, end, 0, 0, 0, activity(start), true);
        // the spot checks and all-day samples: time s, measure type (2 SpO2, 3 stress), value, manual 1 or 0
        ByteBuffer measures = buffer(7 * 20);
        for (int k = 0; k < 12; k++) {
            measures.putInt(start + 1800 * k).put((byte) 3).put((byte) (30 + (k * 13) % 40)).put((byte) 0);
        }
        for (int k = 0; k < 6; k++) {
            measures.putInt(start + 3600 * k + 600).put((byte) 2).put((byte) (95 + k % 4)).put((byte) 0);
        }
        measures.putInt(end - 2400).put((byte) 2).put((byte) 93).put((byte) 1);
        measures.putInt(end - 2100).put((byte) 3).put((byte) 42).put((byte) 1);
        add(start, end, 0, 4, 0, measures, true);
        // the day's report: water drunk and its target, ml
        add(start, end, 0, 3, 0, buffer(4).putShort((short) 1250).putShort((short) 2000), true);
        int runStart = start + 120 * 60;
        int runEnd = runStart + RUN_MINUTES * 60;
        // the run's report: duration s, distance m, calories kcal, average and top heart rate, steps,
        // then its seconds in each heart-rate zone and its performance (see zones)
        int[] heartRate = liveRun(RUN_MINUTES * 60 - 1);
        ByteBuffer report = buffer(18 + 14).putInt(RUN_MINUTES * 60).putInt(5200).putShort((short) RUN_CALORIES)
                .putShort((short) heartRate[5]).putShort((short) heartRate[3]).putInt(RUN_MINUTES * RUN_CADENCE);
        zones(report);
        ByteBuffer record = buffer(RUN_MINUTES * 5);
        ByteBuffer gps = buffer(RUN_MINUTES * 12);
        for (int i = 0; i < RUN_MINUTES; i++) {
            // per minute: pace s/km, heart rate, cadence; a point: lat, lon (1e-6 degrees), time
            record.putShort((short) (346 - i % 5)).put((byte) runHeartRate(i)).putShort((short) RUN_CADENCE);
            gps.putInt(39_904_200 + 1_500 * i).putInt(116_407_400 + 900 * i).putInt(runStart + 60 * i);
        }
        add(runStart, runEnd, 1, 1, 1, report, true);
        add(runStart, runEnd, 1, 1, 0, record, true);
        add(runStart, runEnd, 1, 1, 2, gps, true);
        // last night: one sleep stage each ten minutes (1 light, 2 deep, 3 REM, 4 awake)
        int sleepEnd = start - 1800;
        ByteBuffer sleep = buffer(48);
        for (int i = 0; i < 48; i++) {
            sleep.put((byte) (i == 47 ? 4 : i % 9 < 4 ? 1 : i % 9 < 7 ? 2 : 3));
        }
        add(sleepEnd - 48 * 600, sleepEnd, 0, 1, 1, sleep, false);
    }

    /** The run's heart rate in its given minute: the recorded run is its first RUN_MINUTES, a live one goes on. */
    static int runHeartRate(int minute) {
        return 150 + minute % 20;
    }

    /**
     * The run after so many seconds, as the watch sends it live: calories, steps, heart rate, the
     * highest and lowest heart rate so far; then their average (not sent).
     */
    static int[] liveRun(int seconds) {
        int[] live = {RUN_CALORIES * seconds / (RUN_MINUTES * 60), RUN_CADENCE * seconds / 60, runHeartRate(seconds / 60), 0, 255, 0};
        for (int minute = 0; minute <= seconds / 60; minute++) {
            live[3] = Math.max(live[3], runHeartRate(minute));
            live[4] = Math.min(live[4], runHeartRate(minute));
            live[5] += runHeartRate(minute);
        }
        live[5] = Math.round(live[5] / (seconds / 60 + 1f));
        return live;
    }

    /**
     * The run's seconds in each heart-rate zone by its share of the profile's maximum heart rate
     * (warm-up below 60 %, fat burning, aerobic, anaerobic from 60, 70, 80 %, extreme from 90 %;
     * all warm-up with no maximum, as the app counts it), then its performance from its training
     * load, the minutes weighted by their zone (1 warm-up to 5 extreme): training effect a tenth
     * per 4 of load (in tenths, at most 5.0), recovery an hour per 6 and energy used a percent per
     * 3 (at most 100); put as le16 each, the effect and the energy a byte.
     */
    private void zones(ByteBuffer report) {
        Settings2 profile = watch.session().profile();
        int maxHeartRate = profile == null ? 0 : profile.maxHeartRate;
        int[] seconds = new int[5];
        int load = 0;
        for (int i = 0; i < RUN_MINUTES; i++) {
            int percent = maxHeartRate == 0 ? 0 : Math.round(runHeartRate(i) * 100f / maxHeartRate);
            int zone = percent >= 90 ? 4 : percent >= 80 ? 3 : percent >= 70 ? 2 : percent >= 60 ? 1 : 0;
            seconds[zone] += 60;
            load += zone + 1;
        }
        for (int time : seconds) {
            report.putShort((short) time);
        }
        report.put((byte) Math.min(50, load * 10 / 40)).putShort((short) (load / 6)).put((byte) Math.min(100, load / 3));
    }

    /**
     * The activity record: a header (start s, zone in quarter hours, version, compression 0), four
     * flag bytes naming the fields each record holds, then one record a minute: steps (14 bits, the
     * top bit "asleep"), activity type and calories (4 bits each), strength and sport type (3 and 5
     * bits), distance m (le16), heart rate, energy left, and sleep stage, energy status (2 bits at
     * 11) and its change (10 bits, bit 10 set when positive). The 30-minute run starts at minute 120.
     */
    private static ByteBuffer activity(int start) {
        ByteBuffer out = buffer(7 + 4 + 360 * 10);
        out.putInt(start).put((byte) (TimeZone.getDefault().getOffset(start * 1000L) / (15 * 60 * 1000))).put((byte) 1).put((byte) 0);
        out.put((byte) 0xFE).put((byte) 0xEC).put((byte) 0xCC).put((byte) 0xF0);
        for (int i = 0; i < 360; i++) {
            boolean running = i >= 120 && i < 150;
            int steps = running ? 170 : 4 + (i * 37) % 17;
            int energy = 80 - i / 12 - (running ? (i - 120) / 2 : i >= 150 ? 15 : 0);
            int status = running ? 1 : i >= 300 ? 3 : 2;
            out.putShort((short) steps).put((byte) ((running ? 3 : 1) << 4 | (running ? 12 : 1)))
                    .put((byte) ((running ? 4 : 1) << 5 | (running ? 1 : 0))).putShort((short) (running ? 128 : steps * 7 / 10))
                    .put((byte) (running ? 150 + (i - 120) % 22 : 62 + (i * 7) % 20)).put((byte) energy)
                    .putShort((short) (status << 11 | (status == 3 ? 0x400 | 2 : 1)));
        }
        return out;
    }

    private void add(int start, int end, int dataType, int subType, int fileType, ByteBuffer content, boolean ofToday) {
        int zone = TimeZone.getDefault().getOffset(start * 1000L) / (15 * 60 * 1000);
        ids.add(buffer(ID_SIZE).putInt(start).putInt(end).put((byte) zone).put((byte) 0).put((byte) 1)
                .put((byte) ((dataType << 7) + (subType << 2) + fileType)).array());
        contents.add(content.array());
        today.add(ofToday);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int indexOf(List<byte[]> list, byte[] id) {
        for (int i = 0; i < list.size(); i++) {
            if (Arrays.equals(list.get(i), id)) {
                return i;
            }
        }
        return -1;
    }
}
