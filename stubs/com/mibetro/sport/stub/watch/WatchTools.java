package com.mibetro.sport.stub.watch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.proto.messages.DeviceRequest;
import app.proto.messages.DeviceResponse;
import app.proto.messages.Envelope7;
import app.proto.messages.LanguageInstall;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.MonitorSwitch;
import app.proto.messages.Option;
import app.proto.messages.SettingItem;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the stand-in watch: its tools. Its interconnection switches (type 1: unlocking the
 * user's laptop, off at first) are written with type 2, 20 (a MonitorSwitch in field 22 of
 * payload 4) and read with type 2, 19 (each switch a SettingItem of the group in field 41). The
 * user can have the watch find the phone: it rings the phone (type 2, 17 with the device state 0
 * in field 42) or stops the ringing (state 1). Its language packages (type 2: listed on 10, each an
 * Option of its name and version; an install announced on 11 with the package's name, version and
 * MD5) are installed once a bulk file with that MD5 has arrived whole on the mass channel. It
 * ships with English (version 1). A firmware update is announced on type 2, 5 (the version and
 * the image's MD5 in a DeviceRequest, field 35), answered with a DeviceResponse (field 36: status 0
 * ready, 2 already on that version); the image is installed once a bulk file with that MD5 has
 * arrived whole. Its log service (1314ff00-...) sends the watch's log as notifications on its log
 * characteristic (ff02), and its GPS receiver's NMEA sentences on its data characteristic (ff01).
 */
public final class WatchTools implements StandInWatch.Part {
    private final StandInWatch watch;
    private final Map<Integer, Boolean> switches = new TreeMap<>();
    private final Map<String, Integer> languages = new TreeMap<>();
    private LanguageInstall announced;
    private DeviceRequest update;
    private byte[] firmware;
    private String firmwareVersion = "1.0.0";
    private final BluetoothGattService logger = new BluetoothGattService(uuid16(0xFF00), BluetoothGattService.SERVICE_TYPE_PRIMARY);

    WatchTools(StandInWatch watch) {
        this.watch = watch;
        switches.put(1, false);
        languages.put("en_GB", 1);
        for (int id : new int[] {0xFF01, 0xFF02}) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid16(id), BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            logger.addCharacteristic(ch);
        }
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("1314%04x-1000-9000-7000-301291e21220", id));
    }

    /** The watch's log service. */
    BluetoothGattService logger() {
        return logger;
    }

    /** The watch writes these lines to its log, which the app reads as they come. */
    public void log(String lines) {
        watch.sendRaw(uuid16(0xFF02).toString(), lines.getBytes(StandardCharsets.UTF_8));
    }

    /** The watch's GPS receiver reports these NMEA sentences (each ending CR LF). */
    public void gpsLog(String sentences) {
        watch.sendRaw(uuid16(0xFF01).toString(), sentences.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        if (request.type != 2) {
            return false;
        }
        try {
            if (request.sequence == 10) {
                Option.OptionList list = new Option.OptionList();
                list.languages = new Option[languages.size()];
                int i = 0;
                for (Map.Entry<String, Integer> e : languages.entrySet()) {
                    list.languages[i] = new Option();
                    list.languages[i].name = e.getKey();
                    list.languages[i++].index = e.getValue();
                }
                reply.setMessage(wrap(40, list));
                return true;
            }
            if (request.sequence == 11 && request.getMessage() != null) {
                byte[] wire = field(MessageNano.toByteArray(request.getMessage()), 37);
                announced = wire == null ? null : MessageNano.mergeFrom(new LanguageInstall(), wire);
                LanguageInstall.Result result = new LanguageInstall.Result();
                // 0: ready to take the file; 2: no package named
                result.value = announced != null && announced.option != null ? 0 : 2;
                reply.setMessage(wrap(38, result));
                return true;
            }
            if (request.sequence == 5 && request.getMessage() != null) {
                byte[] wire = field(MessageNano.toByteArray(request.getMessage()), 35);
                DeviceRequest asked = wire == null ? new DeviceRequest() : MessageNano.mergeFrom(new DeviceRequest(), wire);
                DeviceResponse answer = new DeviceResponse();
                answer.status = firmwareVersion.equals(asked.name) ? 2 : 0;
                update = answer.status == 0 ? asked : null;
                reply.setMessage(wrap(36, answer));
                return true;
            }
            if (request.sequence == 20 && request.getMessage() != null) {
                byte[] wire = field(MessageNano.toByteArray(request.getMessage()), 22);
                if (wire != null) {
                    MonitorSwitch change = MessageNano.mergeFrom(new MonitorSwitch(), wire);
                    switches.put(change.mode, change.enabled);
                }
                return true;
            }
            if (request.sequence == 19) {
                SettingItem.Group group = new SettingItem.Group();
                group.items = new SettingItem[switches.size()];
                int i = 0;
                for (Map.Entry<Integer, Boolean> e : switches.entrySet()) {
                    group.items[i] = new SettingItem();
                    group.items[i].type = e.getKey();
                    group.items[i++].value = e.getValue();
                }
                reply.setMessage(wrap(41, group));
                return true;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    @Override
    public void raw(UUID characteristic, byte[] data) {
        List<byte[]> files = watch.session().files();
        if (files.isEmpty()) {
            return;
        }
        byte[] last = files.get(files.size() - 1);
        String md5 = hex(md5(last));
        if (announced != null && md5.equalsIgnoreCase(announced.md5)) {
            languages.put(announced.option.name, announced.option.index);
            announced = null;
        }
        if (update != null && md5.equalsIgnoreCase(update.content)) {
            firmware = last;
            firmwareVersion = update.name;
            update = null;
        }
    }

    /** The firmware image the watch installed last, or null. */
    public byte[] firmware() {
        return firmware;
    }

    /** The version of the firmware the watch runs. */
    public String firmwareVersion() {
        return firmwareVersion;
    }

    /** The version of the language package installed under this name, or null. */
    public Integer language(String name) {
        return languages.get(name);
    }

    /** The watch starts (true) or stops finding the phone. */
    public void findPhone(boolean ring) {
        Envelope7 message = new Envelope7();
        message.type = 2;
        message.sequence = 17;
        try {
            // field 42, a varint: the state
            message.setMessage(MessageNano.mergeFrom(new MessageEnvelope(), new byte[] {(byte) 0xD0, 0x02, (byte) (ring ? 0 : 1)}));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        watch.push(message);
    }

    /** Whether the interconnection switch of this type is on. */
    public boolean switchOn(int type) {
        return Boolean.TRUE.equals(switches.get(type));
    }

    /** A MessageEnvelope holding body as its field number, made from the wire form. */
    private static MessageEnvelope wrap(int field, MessageNano body) throws IOException {
        byte[] bytes = new byte[CodedOutputByteBufferNano.computeMessageSize(field, body)];
        CodedOutputByteBufferNano.newInstance(bytes).writeMessage(field, body);
        return MessageNano.mergeFrom(new MessageEnvelope(), bytes);
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The bytes of the length-delimited field number of a message, or null. */
    private static byte[] field(byte[] message, int number) throws IOException {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == (number << 3 | 2)) {
                return in.readBytes();
            }
            in.skipField(tag);
        }
        return null;
    }
}
