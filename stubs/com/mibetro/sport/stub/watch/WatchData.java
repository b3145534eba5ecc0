package com.mibetro.sport.stub.watch;

import android.os.Handler;
import android.os.Looper;

import app.proto.messages.Envelope6;
import app.proto.messages.Envelope7;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.CRC32;

/**
 * Part of the stand-in watch: the watch's recorded data (steps, sleep, heart rate, a run with GPS
 * points) handed to the app as data files. The watch makes its day once, from the clock when the
 * app first asks: steps and heart rate of the last six hours, a 30-minute run with its report,
 * per-minute record and GPS track (today), and last night's sleep (history). Each file is named by
 * its 12-byte data id (start and end in seconds, zone in quarter hours, dst, version, then the
 * packed kind: bit 7 sport, bits 2-6 daily or sport type, bits 0-1 file type, all little endian).
 * It answers the fitness requests (type 8): 1 lists today's ids, 2 the history's (the ids back to
 * back in field 2, files the app has confirmed left out), 3 and 4 ask for files (several ids in
 * field 2, or one in field 3), which it sends on the fitness characteristic as numbered frames
 * ({@code total le16, number le16, payload}) of the id, the content and the CRC-32 (le) of both;
 * 5 confirms one file (its id in field 3).
 */
final class WatchData implements StandInWatch.Part {
    private static final int ID_SIZE = 12;
    private static final int FRAME_PAYLOAD = 176;

    private final StandInWatch watch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> ids = new ArrayList<>();
    private final List<byte[]> contents = new ArrayList<>();
    private final List<Boolean> today = new ArrayList<>();
    private final List<byte[]> confirmed = new ArrayList<>();

    WatchData(StandInWatch watch) {
        this.watch = watch;
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        if (request.type != 8 || request.sequence < 1 || request.sequence > 5) {
            return false;
        }
        makeDay();
        Envelope6 body = request.getPayload10();
        switch (request.sequence) {
            case 1:
            case 2: {
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                for (int i = 0; i < ids.size(); i++) {
                    if (today.get(i) == (request.sequence == 1) && indexOf(confirmed, ids.get(i)) < 0) {
                        list.write(ids.get(i), 0, ID_SIZE);
                    }
                }
                reply.setPayload10(list.size() == 0 ? new Envelope6() : new Envelope6().setField2(list.toByteArray()));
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

    /** The day's files, made once from the clock: all of them end a minute ago or earlier. */
    private void makeDay() {
        if (!ids.isEmpty()) {
            return;
        }
        int end = (int) (System.currentTimeMillis() / 1000) - 60;
        int sixHours = 6 * 3600;
        ByteBuffer steps = buffer(36 * 2);
        ByteBuffer heart = buffer(36);
        for (int i = 0; i < 36; i++) {
            // ten-minute buckets: steps (more while the run lasts), heart rate in bpm
            boolean running = i >= 12 && i < 15;
            steps.putShort((short) (running ? 1600 + 10 * i : 40 + (i * 37) % 160));
            heart.put((byte) (running ? 150 + i : 62 + (i * 7) % 20));
        }
        add(end - sixHours, end, 0, 5, 0, steps, true);
        add(end - sixHours, end, 0, 3, 0, heart, true);
        int runStart = end - sixHours + 12 * 600;
        int runEnd = runStart + 1800;
        // the run's report: duration s, distance m, calories kcal, average and top heart rate
        ByteBuffer report = buffer(14).putInt(1800).putInt(5200).putShort((short) 380).putShort((short) 156).putShort((short) 171);
        ByteBuffer record = buffer(30 * 5);
        ByteBuffer gps = buffer(30 * 12);
        for (int i = 0; i < 30; i++) {
            // per minute: pace s/km, heart rate, cadence; a point: lat, lon (1e-6 degrees), time
            record.putShort((short) (346 - i % 5)).put((byte) (150 + i % 20)).putShort((short) 168);
            gps.putInt(39_904_200 + 1_500 * i).putInt(116_407_400 + 900 * i).putInt(runStart + 60 * i);
        }
        add(runStart, runEnd, 1, 1, 1, report, true);
        add(runStart, runEnd, 1, 1, 0, record, true);
        add(runStart, runEnd, 1, 1, 2, gps, true);
        // last night: one sleep stage each ten minutes (1 light, 2 deep, 3 REM, 4 awake)
        int sleepEnd = end - sixHours - 1800;
        ByteBuffer sleep = buffer(48);
        for (int i = 0; i < 48; i++) {
            sleep.put((byte) (i == 47 ? 4 : i % 9 < 4 ? 1 : i % 9 < 7 ? 2 : 3));
        }
        add(sleepEnd - 48 * 600, sleepEnd, 0, 2, 1, sleep, false);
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
