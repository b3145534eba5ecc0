package com.mibetro.sport.stub.watch;

import app.proto.messages.Action;
import app.proto.messages.DismissedNotification;
import app.proto.messages.Blob;
import app.proto.messages.CalendarProto;
import app.proto.messages.Dimensions;
import app.proto.messages.DownloadRequest;
import app.proto.messages.Envelope;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Item;
import app.proto.messages.Login;
import app.proto.messages.Logout;
import app.proto.messages.Measurement;
import app.proto.messages.Notice;
import app.proto.messages.Payload3;
import app.proto.messages.MediaPayload;
import app.proto.messages.LatestWeather;
import app.proto.messages.Query;
import app.proto.messages.MediaState;
import app.proto.messages.Report;
import app.proto.messages.Settings2;
import app.proto.messages.MediaControl;
import app.proto.messages.StockEntry;
import app.proto.messages.Upload;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in watch: what the app pushes to it (notifications, weather, calendar, media
 * state, sport answers, bulk data), each kept whole as it arrived, and the watch's own requests
 * (media control, phone GPS for a workout, a log file) and its workout's live data, sent with
 * {@link StandInWatch#push}.
 * It answers the phone's sport request (8/26) with its sport response: code 0 when the asked state
 * follows its workout's (a start with none running, a pause while it runs, a resume while paused, a
 * stop of one running or paused), which it then takes, else 2 (state not matching).
 * It keeps the stock symbols it shows (set with 11/3, one deleted by its symbol with 11/2, read with 11/4).
 * Bulk data comes in segments (count and 1-based index, little-endian shorts; a 4-byte checksum
 * after the last); a file is kept once its 22-byte header's length and MD5 match its bytes.
 */
public final class WatchSession implements StandInWatch.Part {
    private final StandInWatch watch;
    private final Map<String, Envelope7> received = new ConcurrentHashMap<>();
    private final List<byte[]> files = new CopyOnWriteArrayList<>();
    private ByteArrayOutputStream segments = new ByteArrayOutputStream();
    private int nextSegment = 1;
    /**
     * The watch's workout: its count of starts, pauses and stops (each ends the live data of the one
     * before), the time it ran before its last start or resume, and that moment (0 while paused or stopped).
     */
    private int workoutRun;
    /** The state the workout took last: 0 started, 1 paused, 2 resumed, 3 stopped (or none yet). */
    private int workoutState = 3;
    private long workoutMillis;
    private long resumedAt;
    private static final int LIVE_SECONDS = 2;
    private StockEntry.Group stocks = new StockEntry.Group();

    WatchSession(StandInWatch watch) {
        this.watch = watch;
    }

    /** Keeps each message the app sends; the plain reply stays the watch's (answered false), but for the sport request and the stock list. */
    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        received.put(request.type + "/" + request.sequence, request);
        if (request.type == 8 && request.sequence == 26 && request.getFitnessProto() != null && request.getFitnessProto().getSportRequest() != null) {
            // the phone starts, pauses, resumes or stops the workout: the watch takes a state that follows
            // its own (code 0) or answers 2 (state not matching), with its sport version as sequence
            int state = request.getFitnessProto().getSportRequest().sportState;
            boolean takes = state == 0 ? workoutState == 3 : state == 1 ? workoutState == 0 || workoutState == 2
                    : state == 2 ? workoutState == 1 : workoutState != 3;
            Logout response = new Logout();
            response.code = takes ? 0 : 2;
            response.sequence = 1;
            reply.setFitnessProto(new FitnessData().setSportResponse(response));
            if (takes) {
                workout(state);
            }
            return true;
        } else if (request.type == 11 && request.sequence == 3 && request.getPayload13() != null
                && request.getPayload13().getSubmessage() != null) {
            stocks = request.getPayload13().getSubmessage();
            return true;
        } else if (request.type == 11 && request.sequence == 2 && request.getPayload13() != null) {
            // one stock deleted by its symbol (the text, field 3)
            String symbol = null;
            try {
                CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(MessageNano.toByteArray(request.getPayload13()));
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if (tag == (3 << 3 | 2)) {
                        symbol = in.readString();
                    } else {
                        in.skipField(tag);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            List<StockEntry> kept = new ArrayList<>();
            for (StockEntry entry : stocks.entries) {
                if (!entry.symbol.equals(symbol)) {
                    kept.add(entry);
                }
            }
            stocks.entries = kept.toArray(new StockEntry[0]);
            return true;
        } else if (request.type == 11 && request.sequence == 4) {
            reply.setPayload13(new Payload3().setThird(stocks));
            return true;
        }
        return false;
    }

    /** The user picks the stocks the watch shows on the watch itself. */
    public void pickStocks(String... symbols) {
        StockEntry.Group group = new StockEntry.Group();
        group.entries = new StockEntry[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            group.entries[i] = new StockEntry();
            group.entries[i].symbol = symbols[i];
            group.entries[i].order = i + 1;
        }
        stocks = group;
    }

    /** The quotes the app last pushed (type 11, 1: field 13, then 2), or null. */
    public Item.ItemList quotes() {
        return inner(last(11, 1), new Item.ItemList(), 13, 2);
    }

    /** The air pressure in pascals the app last pushed (type 10, 4: field 12, then the float 3), or null. */
    public Float pressure() {
        Envelope7 message = last(10, 4);
        if (message == null) {
            return null;
        }
        try {
            CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(MessageNano.toByteArray(message));
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == (12 << 3 | 2)) {
                    in = CodedInputByteBufferNano.newInstance(in.readBytes());
                } else if (tag == (3 << 3 | 5)) {
                    return in.readFloat();
                } else {
                    in.skipField(tag);
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's place the app last sent (type 16, 2: field 18, then 3; degrees in scaleX/scaleY), or null. */
    public Measurement place() {
        return inner(last(16, 2), new Measurement(), 18, 3);
    }

    /** The calendar events the app last pushed (type 12, 1: field 14, then 2), or null. */
    public CalendarProto.Items calendar() {
        return inner(last(12, 1), new CalendarProto.Items(), 14, 2);
    }

    /** The last message of this type and sequence the app sent to the watch, or null. */
    public Envelope7 last(int type, int sequence) {
        return received.get(type + "/" + sequence);
    }

    /** The phone's media state as the app last pushed it (type 18, 1: field 20, then 1), or null. */
    public MediaState mediaState() {
        return inner(last(18, 1), new MediaState(), 20, 1);
    }

    /** The weather now as the app last pushed it (type 10, 0: field 12, then 1), or null. */
    public LatestWeather weatherNow() {
        return inner(last(10, 0), new LatestWeather(), 12, 1);
    }

    /** The app's answer to a workout's GPS request (type 8, 30: field 10, then 26), or null. */
    public Report gpsAnswer() {
        return inner(last(8, 30), new Report(), 10, 26);
    }

    /** The user's profile the app last wrote (type 8, 0: field 10, then 1), or null. */
    public Settings2 profile() {
        return inner(last(8, 0), new Settings2(), 10, 1);
    }

    /** The phone's workout data the app last sent (type 8, 27: field 10, then 22), or null. */
    public Upload phoneWorkout() {
        return inner(last(8, 27), new Upload(), 10, 22);
    }

    /** The notices (and calls) the app last forwarded (type 7, 0: field 9, then 3), or null. */
    public Notice.NoticeBody notices() {
        return inner(last(7, 0), new Notice.NoticeBody(), 9, 3);
    }

    /** The notices the app last took back (type 7, 1: field 9, then 4), or null. */
    public DismissedNotification.AlertBody dismissals() {
        return inner(last(7, 1), new DismissedNotification.AlertBody(), 9, 4);
    }

    /** The message at this path of length-delimited fields in a message, or null. */
    private static <T extends MessageNano> T inner(MessageNano message, T into, int... path) {
        if (message == null) {
            return null;
        }
        byte[] bytes = MessageNano.toByteArray(message);
        try {
            for (int number : path) {
                CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(bytes);
                bytes = null;
                for (int tag = in.readTag(); tag != 0 && bytes == null; tag = in.readTag()) {
                    if (tag == (number << 3 | 2)) {
                        bytes = in.readBytes();
                    } else {
                        in.skipField(tag);
                    }
                }
                if (bytes == null) {
                    return null;
                }
            }
            return MessageNano.mergeFrom(into, bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bulk files that arrived whole (header checked), in order. */
    public List<byte[]> files() {
        return files;
    }

    /** One segment of bulk data on the mass channel. */
    void onMass(byte[] segment) {
        if (segment.length < 4) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(segment).order(ByteOrder.LITTLE_ENDIAN);
        int count = in.getShort();
        int index = in.getShort();
        if (index != nextSegment) {
            // out of order: start again from this file's first segment
            segments.reset();
            nextSegment = 1;
            if (index != 1) {
                return;
            }
        }
        segments.write(segment, 4, segment.length - 4);
        nextSegment++;
        if (index < count) {
            return;
        }
        byte[] all = segments.toByteArray();
        segments = new ByteArrayOutputStream();
        nextSegment = 1;
        if (all.length < 26) {
            return;
        }
        ByteBuffer packet = ByteBuffer.wrap(all, 0, all.length - 4).order(ByteOrder.LITTLE_ENDIAN);
        packet.position(2);
        byte[] md5 = new byte[16];
        packet.get(md5);
        int length = packet.getInt();
        byte[] file = Arrays.copyOfRange(all, 22, all.length - 4);
        if (file.length == length && Arrays.equals(md5, digest(file))) {
            files.add(file);
        }
    }

    /** The watch asks for the phone's media state (type 18, 0). */
    public void askMediaState() {
        watch.push(envelope(18, 0));
    }

    /** The watch asks for the weather (type 10, 3). */
    public void askWeather() {
        watch.push(envelope(10, 3));
    }

    /** The watch asks for stock quotes (type 11, 5). */
    public void askStocks() {
        watch.push(envelope(11, 5));
    }

    /** The watch asks for the phone's calendar (type 12, 2). */
    public void askCalendar() {
        watch.push(envelope(12, 2));
    }

    /** The watch asks for satellite (AGPS) data of a GPS chip maker, online (0) or offline (1), with the phone's place (type 16). */
    public void askAgps(int sequence, String provider, int days) {
        DownloadRequest request = new DownloadRequest();
        request.type = 1;
        request.key = provider;
        request.size = days;
        request.needLocation = true;
        Envelope7 message = envelope(16, sequence);
        message.setPayload18(wrap(new Action(), 2, request));
        watch.push(message);
    }

    /** A media key or a volume target from the watch (type 18, 2: the control kind and its code). */
    public void controlMedia(int kind, int code) {
        MediaControl control = new MediaControl();
        control.kind = kind;
        control.code = code;
        Envelope7 message = envelope(18, 2);
        message.setMediaControl(wrap(new MediaPayload(), 2, control));
        watch.push(message);
    }

    /** A workout on the watch asks for the phone's GPS (type 8, 30: its sport type and launch type). */
    public void askPhoneGps(int sportType, int launchType) {
        Query query = new Query();
        query.sportType = sportType;
        query.launchType = launchType;
        Envelope7 message = envelope(8, 30);
        message.setFitnessProto(wrap(new FitnessData(), 25, query));
        watch.push(message);
    }

    /** The watch starts (state 0), pauses, resumes or stops (3) a workout of this type (type 8, 26). */
    public void sportRequest(int sportType, int state, long timeSeconds) {
        Login request = new Login();
        request.sportType = sportType;
        request.sportState = state;
        request.timeStamp = timeSeconds;
        request.payload = new byte[0];
        request.sequence = 1;
        Envelope7 message = envelope(8, 26);
        message.setFitnessProto(new FitnessData().setSportRequest(request));
        watch.push(message);
        workout(state);
    }

    /** The workout starts (0) or resumes (2) its clock and live data, or pauses (1) or stops (3) them. */
    private void workout(int state) {
        int run = ++workoutRun;
        workoutState = state;
        if (state == 0) {
            workoutMillis = 0;
        } else if (resumedAt > 0) {
            workoutMillis += System.currentTimeMillis() - resumedAt;
        }
        resumedAt = state == 0 || state == 2 ? System.currentTimeMillis() : 0;
        if (resumedAt > 0) {
            watch.later(() -> sendLive(run), LIVE_SECONDS * 1000L);
        }
    }

    /**
     * While its workout runs, the watch sends its run so far every LIVE_SECONDS (type 8, 28: field
     * 23, its fields by number: calories, steps, heart rate, highest and lowest heart rate).
     */
    private void sendLive(int run) {
        if (run != workoutRun) {
            return;
        }
        byte[] live = new byte[40];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(live);
        int[] values = WatchData.liveRun((int) ((workoutMillis + System.currentTimeMillis() - resumedAt) / 1000));
        try {
            for (int field = 1; field <= 5; field++) {
                out.writeUInt32(field, values[field - 1]);
            }
            Envelope7 message = envelope(8, 28);
            message.setFitnessProto(wrap(new FitnessData(), 23, MessageNano.mergeFrom(new Dimensions(), live, 0, live.length - out.spaceLeft())));
            watch.push(message);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        watch.later(() -> sendLive(run), LIVE_SECONDS * 1000L);
    }

    /** The watch sends one of its log files (type 13, 2). */
    public void sendLogFile(String name, byte[] data) {
        Blob blob = new Blob();
        blob.name = name;
        blob.data = data;
        Envelope7 message = envelope(13, 2);
        message.setPayload15(wrap(new Envelope(), 3, blob));
        watch.push(message);
    }

    private static Envelope7 envelope(int type, int sequence) {
        Envelope7 message = new Envelope7();
        message.type = type;
        message.sequence = sequence;
        return message;
    }

    /** A message holding body as its field number, made from the wire form. */
    private static <T extends MessageNano> T wrap(T into, int field, MessageNano body) {
        byte[] bytes = new byte[CodedOutputByteBufferNano.computeMessageSize(field, body)];
        try {
            CodedOutputByteBufferNano.newInstance(bytes).writeMessage(field, body);
            return MessageNano.mergeFrom(into, bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
