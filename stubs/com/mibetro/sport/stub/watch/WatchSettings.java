package com.mibetro.sport.stub.watch;

import app.proto.messages.BleWidget;
import app.proto.messages.BleWidgetItem;
import app.proto.messages.Book;
import app.proto.messages.Chat;
import app.proto.messages.CloseLockStatus;
import app.proto.messages.Counter;
import app.proto.messages.Envelope2;
import app.proto.messages.AlarmClockPayload;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.Envelope8;
import app.proto.messages.IndexList;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Notification2;
import app.proto.messages.Ping;
import app.proto.messages.Priority;
import app.proto.messages.Settings3;
import app.proto.messages.Span;
import app.proto.messages.SportItem;
import app.proto.messages.SystemWidget;
import app.proto.messages.TrackInfo;
import app.proto.messages.Transfer;
import app.proto.messages.UserProfile;
import app.proto.messages.WindowSetting;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in watch: the settings the app writes to the watch, kept per setting and
 * returned on read. Type 8 settings go in pairs (read on an even sequence n, written on n + 1),
 * each carried in field n / 2 + 3 of payload 10. Type 2 settings are read and written on the
 * sequences of {@link #TYPE2}, in payload 4. Before the app writes one, each reads back the value
 * the watch starts with (see the constructor). The
 * watch's screen lock is on, so its close-lock status (type 2, 13) reads enabled. Its button
 * takes the shortcuts of {@link #SHORTCUTS} (listed on type 2, 38); its workout list (type 2, 112)
 * holds {@link #WORKOUTS}. Its widgets ({@link #WIDGETS}) are read on type 2, 28; a layout written on
 * 27 sets the place and state of each widget it names by id. Its widget groups ({@link #GROUPS};
 * Watch B: {@link #RECT_GROUPS}) are read on type 2, 51, between one and four of them; a list
 * written on 52 takes their place. The widgets a group's slots can take ({@link #CATALOGUE}; Watch
 * B: {@link #RECT_CATALOGUE}) are listed on type 2, 53. Alarms (type 17) are a list: read (0, with
 * the most the watch holds), add (1: the new id), edit (2), delete (4: by ids) and switch (5).
 */
final class WatchSettings implements StandInWatch.Part {
    /** Type 2: the write sequence, the read sequence and the payload 4 field of each setting. */
    private static final int[][] TYPE2 = {{21, 9, 23}, {25, 24, 7}, {40, 39, 14}, {113, 112, 70}, {32, 35, 12}, {8, 7, 15}};

    private final StandInWatch watch;
    private static final int MAX_ALARMS = 10;
    /** The workouts on the watch, by sport type, in the order of its list until the app sets one. */
    private static final int[] WORKOUTS = {1, 3, 5};
    /** The watch's button shortcuts, kind and count: the voice assistant, the heart-rate view, an outdoor run. */
    private static final int[][] SHORTCUTS = {{1, 0}, {2, 3}, {3, 1}};

    /** The watch's widgets: id (its type), position (0-9 fixed at the head, 100 up fixed at the end), on. */
    private static final int[][] WIDGETS = {{17, 0, 1}, {2, 10, 1}, {3, 11, 1}, {6, 12, 1}, {13, 13, 0}};

    /** The watch's widget groups, by mode (1 apps, 2 sport, 4 fitness), in the order of its list. */
    private static final int[] GROUPS = {1, 2, 4};
    /** Watch B's widget groups, by style (32 and 64 two layouts of the common widgets), from priority 1. */
    private static final int[] RECT_GROUPS = {32, 64};
    /** The widgets in the slots of Watch B's groups, by group: kind (1 small, 2 large), category and code. */
    private static final int[][][] RECT_SLOTS = {{{2, 15, 0x4C1}, {1, 15, 0x501}, {1, 15, 0x531}}, {{1, 15, 0x4C1}, {1, 15, 0x521}, {2, 15, 0x4D1}}};
    /** The widgets for Watch B's group slots: the styles that take it (a mask), kind, category and code. */
    private static final int[][] RECT_CATALOGUE = {{32 | 64 | 128, 1, 15, 0x4C1}, {32 | 64 | 128, 1, 15, 0x501}, {32 | 64 | 128, 1, 15, 0x521},
            {32 | 64 | 128, 1, 15, 0x531}, {32 | 64, 2, 15, 0x4C1}, {32 | 64, 2, 15, 0x4D1}};
    private final TrackInfo.Container groups = new TrackInfo.Container();
    /** The widgets for group slots: the group modes that take it (a mask), group, type and code. */
    private static final int[][] CATALOGUE = {{1, 5, 15, 1057}, {1, 5, 15, 1105}, {4, 2, 6, 2833}, {8, 4, 9, 3601}};

    private final Map<String, byte[]> kept = new HashMap<>();
    private final List<SystemWidget> widgets = new ArrayList<>();
    private final List<Book> alarms = new ArrayList<>();

    WatchSettings(StandInWatch watch) {
        this.watch = watch;
        for (int[] row : WIDGETS) {
            SystemWidget widget = new SystemWidget();
            widget.id = row[0];
            widget.position = row[1];
            widget.enabled = row[2] == 1;
            widgets.add(widget);
        }
        // what the watch holds before the app writes anything
        Chat spo2 = new Chat();
        spo2.enabled = true;
        spo2.status = 1;
        spo2.frequency = 30;
        kept.put("8/8", MessageNano.toByteArray(new FitnessData().setField7(spo2)));
        Ping heartRate = new Ping();
        heartRate.frequency = 10;
        heartRate.warningEnabled = true;
        heartRate.highWarning = 150;
        heartRate.lowWarning = counter(false, 40);
        heartRate.fitnessWarning = counter(false, 160);
        kept.put("8/10", MessageNano.toByteArray(new FitnessData().setField8(heartRate)));
        Settings3 sedentary = new Settings3();
        sedentary.visible = true;
        sedentary.primary = span(9, 0);
        sedentary.secondary = span(21, 0);
        kept.put("8/12", MessageNano.toByteArray(new FitnessData().setField9(sedentary)));
        Envelope8 stress = new Envelope8();
        stress.enabled = true;
        stress.detail = counter(false, 0);
        kept.put("8/14", MessageNano.toByteArray(new FitnessData().setField10(stress)));
        Transfer bedTime = new Transfer();
        bedTime.mode = 1;
        bedTime.detail = new Transfer.Detail();
        bedTime.detail.primary = span(22, 0);
        bedTime.detail.secondary = span(7, 0);
        kept.put("8/18", MessageNano.toByteArray(new FitnessData().setField12(bedTime)));
        Notification2 goalReminder = new Notification2();
        goalReminder.enabled = true;
        kept.put("8/20", MessageNano.toByteArray(new FitnessData().setField13(goalReminder)));
        WindowSetting nightMode = new WindowSetting();
        nightMode.mode = 1;
        nightMode.primary = span(22, 0);
        nightMode.secondary = span(7, 0);
        kept.put("2/9", MessageNano.toByteArray(new MessageEnvelope().setWindowSetting(nightMode)));
        UserProfile raiseToWake = new UserProfile();
        raiseToWake.startTime = span(8, 0);
        raiseToWake.endTime = span(22, 0);
        kept.put("2/24", MessageNano.toByteArray(new MessageEnvelope().setUserProfile(raiseToWake)));
        Priority shortcut = new Priority();
        shortcut.kind = SHORTCUTS[0][0];
        shortcut.count = SHORTCUTS[0][1];
        kept.put("2/35", MessageNano.toByteArray(new MessageEnvelope().setPayload12(shortcut)));
    }

    private static Counter counter(boolean enabled, int count) {
        Counter counter = new Counter();
        counter.enabled = enabled;
        counter.count = count;
        return counter;
    }

    /** A time as hour and minute. */
    private static Span span(int hour, int minute) {
        Span span = new Span();
        span.hour = hour;
        span.minute = minute;
        return span;
    }

    /** The watch's groups, made on the first read: Watch B's are of its rectangular styles, the styles it can show in the header's offset. */
    private TrackInfo.Container groups() {
        if (groups.header == null) {
            boolean rect = watch.channel() / 1000 == 34001;
            int[] modes = rect ? RECT_GROUPS : GROUPS;
            groups.header = new TrackInfo.Range();
            groups.header.minValue = 1;
            groups.header.maxValue = 4;
            groups.header.offset = rect ? 32 | 64 | 128 | 4096 | 8192 : 0;
            groups.enabled = true;
            groups.items = new TrackInfo[modes.length];
            for (int i = 0; i < modes.length; i++) {
                groups.items[i] = new TrackInfo();
                groups.items[i].mode = modes[i];
                groups.items[i].priority = (rect ? 1 : 10) + i;
                groups.items[i].entries = new BleWidgetItem[rect ? RECT_SLOTS[i].length : 0];
                for (int j = 0; j < groups.items[i].entries.length; j++) {
                    groups.items[i].entries[j] = rectWidget(0, RECT_SLOTS[i][j]);
                }
            }
        }
        return groups;
    }

    /** A widget of Watch B: the styles that take it, then its kind, category and code. */
    private static BleWidgetItem rectWidget(int mask, int[] kindCategoryCode) {
        BleWidgetItem widget = new BleWidgetItem();
        widget.mask = mask;
        widget.kind = kindCategoryCode[0];
        widget.category = kindCategoryCode[1];
        widget.code = kindCategoryCode[2];
        return widget;
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        int seq = request.sequence;
        if (request.type == 8 && seq >= 8 && seq <= 21) {
            if (seq % 2 == 1) {
                if (request.getFitnessData() != null) {
                    kept.put("8/" + (seq - 1), MessageNano.toByteArray(request.getFitnessData()));
                }
            } else {
                reply.setFitnessData(read("8/" + seq, new FitnessData(), seq / 2 + 3, new byte[0]));
            }
            return true;
        }
        if (request.type == 7 && (seq == 7 || seq == 8)) {
            // the notification switch: written on 8, read on 7
            if (seq == 8 && request.getPayload9() != null) {
                kept.put("7/7", MessageNano.toByteArray(request.getPayload9()));
            } else if (seq == 7) {
                try {
                    reply.setPayload9(MessageNano.mergeFrom(new Envelope2(), kept.getOrDefault("7/7", new byte[0])));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        }
        if (request.type == 17) {
            return alarm(seq, request.getAlarmClock() == null ? new byte[0] : MessageNano.toByteArray(request.getAlarmClock()), reply);
        }
        if (request.type == 2 && seq == 13) {
            CloseLockStatus status = new CloseLockStatus();
            status.enabled = true;
            reply.setMessage(new MessageEnvelope().setCloseLockStatus(status));
            return true;
        }
        if (request.type == 2 && seq == 28) {
            SystemWidget.Layout layout = new SystemWidget.Layout();
            layout.items = widgets.toArray(new SystemWidget[0]);
            reply.setMessage(new MessageEnvelope().setPayload9Builder(layout));
            return true;
        }
        if (request.type == 2 && seq == 27) {
            MessageEnvelope sent = request.getMessage();
            for (SystemWidget change : sent == null || sent.getPayload9() == null ? new SystemWidget[0] : sent.getPayload9().items) {
                for (SystemWidget widget : widgets) {
                    if (widget.id == change.id) {
                        widget.position = change.position;
                        widget.enabled = change.enabled;
                    }
                }
            }
            return true;
        }
        if (request.type == 2 && seq == 51) {
            reply.setMessage(new MessageEnvelope().setPayload28(groups()));
            return true;
        }
        if (request.type == 2 && seq == 53) {
            BleWidget.Item list = new BleWidget.Item();
            boolean rect = watch.channel() / 1000 == 34001;
            list.widgets = new BleWidgetItem[rect ? RECT_CATALOGUE.length : CATALOGUE.length];
            for (int i = 0; i < list.widgets.length; i++) {
                if (rect) {
                    // the rectangular screens read a widget's size as its kind and its table as its category
                    list.widgets[i] = rectWidget(RECT_CATALOGUE[i][0], Arrays.copyOfRange(RECT_CATALOGUE[i], 1, 4));
                    continue;
                }
                list.widgets[i] = new BleWidgetItem();
                list.widgets[i].mask = CATALOGUE[i][0];
                list.widgets[i].group = CATALOGUE[i][1];
                list.widgets[i].type = CATALOGUE[i][2];
                list.widgets[i].code = CATALOGUE[i][3];
            }
            reply.setMessage(read(null, new MessageEnvelope(), 29, MessageNano.toByteArray(list)));
            return true;
        }
        if (request.type == 2 && seq == 52) {
            MessageEnvelope sent = request.getMessage();
            if (sent != null && sent.getPayload28() != null) {
                groups().items = sent.getPayload28().items;
            }
            return true;
        }
        if (request.type == 2 && seq == 38) {
            Priority.PriorityList list = new Priority.PriorityList();
            list.items = new Priority[SHORTCUTS.length];
            for (int i = 0; i < SHORTCUTS.length; i++) {
                list.items[i] = new Priority();
                list.items[i].kind = SHORTCUTS[i][0];
                list.items[i].count = SHORTCUTS[i][1];
            }
            reply.setMessage(read(null, new MessageEnvelope(), 13, MessageNano.toByteArray(list)));
            return true;
        }
        if (request.type == 2) {
            for (int[] setting : TYPE2) {
                if (seq == setting[0]) {
                    if (request.getMessage() != null) {
                        kept.put("2/" + setting[1], MessageNano.toByteArray(request.getMessage()));
                    }
                    return true;
                }
                if (seq == setting[1]) {
                    reply.setMessage(read("2/" + seq, new MessageEnvelope(), setting[2], seq == 112 ? workouts() : new byte[0]));
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] workouts() {
        SportItem.Payload list = new SportItem.Payload();
        list.items = new SportItem[WORKOUTS.length];
        for (int i = 0; i < WORKOUTS.length; i++) {
            list.items[i] = new SportItem();
            list.items[i].sportType = WORKOUTS[i];
            list.items[i].sortOrder = 10 + i;
            list.items[i].aboveLabel = true;
        }
        return MessageNano.toByteArray(list);
    }

    /** One alarm request; its body is the wire form of an AlarmClockPayload. */
    private boolean alarm(int seq, byte[] body, Envelope7 reply) {
        try {
            if (seq == 0) {
                Book.BookSummary summary = new Book.BookSummary();
                summary.items = alarms.toArray(new Book[0]);
                summary.count = MAX_ALARMS;
                reply.setAlarmClock(wrap(1, summary));
            } else if (seq == 1 && alarms.size() < MAX_ALARMS) {
                Book alarm = new Book();
                alarm.id = 1;
                for (Book held : alarms) {
                    alarm.id = Math.max(alarm.id, held.id + 1);
                }
                alarm.preview = MessageNano.mergeFrom(new Book.BookPreview(), field(body, 2));
                alarms.add(alarm);
                reply.setAlarmClock(count(alarm.id));
            } else if (seq == 2 || seq == 5) {
                Book alarm = MessageNano.mergeFrom(new Book(), field(body, 3));
                for (int i = 0; i < alarms.size(); i++) {
                    if (alarms.get(i).id == alarm.id) {
                        alarms.set(i, alarm);
                        reply.setAlarmClock(count(alarm.id));
                    }
                }
            } else if (seq == 4) {
                IndexList ids = new IndexList();
                ids.mergeFrom(CodedInputByteBufferNano.newInstance(field(body, 5)));
                for (int id : ids.values) {
                    alarms.removeIf(alarm -> alarm.id == id);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private static AlarmClockPayload count(int value) throws IOException {
        byte[] bytes = new byte[CodedOutputByteBufferNano.computeUInt32Size(4, value)];
        CodedOutputByteBufferNano.newInstance(bytes).writeUInt32(4, value);
        return MessageNano.mergeFrom(new AlarmClockPayload(), bytes);
    }

    private static AlarmClockPayload wrap(int field, MessageNano body) throws IOException {
        byte[] bytes = new byte[CodedOutputByteBufferNano.computeMessageSize(field, body)];
        CodedOutputByteBufferNano.newInstance(bytes).writeMessage(field, body);
        return MessageNano.mergeFrom(new AlarmClockPayload(), bytes);
    }

    /** The bytes of a length-delimited field of a message's wire form (empty when absent). */
    private static byte[] field(byte[] message, int number) throws IOException {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == (number << 3 | 2)) {
                return in.readBytes();
            }
            in.skipField(tag);
        }
        return new byte[0];
    }

    /** The kept setting, or else the given body in the given field. */
    private <T extends MessageNano> T read(String key, T into, int field, byte[] body) {
        byte[] bytes = kept.get(key);
        try {
            if (bytes == null) {
                bytes = new byte[CodedOutputByteBufferNano.computeBytesSize(field, body)];
                CodedOutputByteBufferNano.newInstance(bytes).writeBytes(field, body);
            }
            return MessageNano.mergeFrom(into, bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
