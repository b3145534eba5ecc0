package com.mibetro.sport.stub.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.proto.messages.BatteryStatus;
import app.proto.messages.Command;
import app.proto.messages.Container;
import app.proto.messages.DeviceInfoRecord;
import app.proto.messages.FitnessData;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.AuthSyncRequest;
import app.proto.messages.Timestamped;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the watch (a device can't be had): a BLE peer on Robolectric's Bluetooth shadows.
 * It advertises under {@link #NAME} with its service UUID to the scans the app starts, offers one
 * GATT service with the product's characteristics (service version 1.0.0; auth, proto and OTA as
 * write/notify pairs; fitness, voice and mass as single characteristics), accepts each GATT
 * connection the app opens to its address, joins the packets the app writes into messages as the
 * channel format says (start packet {@code A5 5A framing len32le}, then the message; the ack
 * {@code A5 5A FF}) and answers each protobuf request (an Envelope7) on the channel's notify
 * characteristic with a reply of the same type and sequence, built from the request and its own
 * small state. Its advertisement carries the product's manufacturer data (device channel
 * {@link #CHANNEL}, its MAC, registered once bound), as the add-device scan matches it. The bind
 * flow (type 3: status, bind with the user, challenge result), unbind (type 2, 0) and the user
 * check on each connection (type 3, 3: the bound user or error 4), the battery level (type 2, 1),
 * the device info (type 2, 2 and 99) and the sport status (type 8, 29: none running) are answered
 * in full; any other request gets a plain success reply. Requests the app writes plain (unframed)
 * are joined until they hold a whole message. Raw data on the fitness, voice, mass and OTA channels
 * is counted. Its device id {@link #DEVICE_ID} is its auth key, as the cloud stand-in's
 * data/devices.json lists it.
 *
 * <p>Robolectric is reached by reflection, since this folder is also compiled with the app. The
 * watch works on the main looper (every 100 ms it accepts new connections and advertises), so the
 * start command or test that starts it lets that looper run, e.g. by idling it for a while.
 */
public final class StandInWatch {
    /** Watch A's address; Watch B has its own ({@link #address()}), so both can be in range. */
    public static final String ADDRESS = "C8:47:8C:10:20:30";
    /** Starts with the product's blt_name ("Mibetro Watch A "), as the app's name scan asks. */
    public static final String NAME = "Mibetro Watch A 30A1";
    /** The device channel in the advertisement: device type 45, model 45001 of product.json. */
    public static final int CHANNEL = 45001030;
    /** The id the watch was made with (its auth key), as the cloud stand-in's devices.json lists it. */
    public static final String DEVICE_ID = "mbwa-45001030-c8478c102030";
    // the characteristic set of the product "Mibetro Watch A" in assets/config/product.json
    public static final String SERVICE = "6d620001-7370-6f72-7400-6d6962657472";
    public static final String SERVICE_VERSION = "6d620002-7370-6f72-7400-6d6962657472";
    public static final String PROTO_TX = "6d620003-7370-6f72-7400-6d6962657472";
    public static final String PROTO_RX = "6d620004-7370-6f72-7400-6d6962657472";
    public static final String AUTH_TX = "6d620005-7370-6f72-7400-6d6962657472";
    public static final String AUTH_RX = "6d620006-7370-6f72-7400-6d6962657472";
    public static final String OTA_TX = "6d620007-7370-6f72-7400-6d6962657472";
    public static final String OTA_RX = "6d620008-7370-6f72-7400-6d6962657472";
    public static final String FITNESS = "6d620009-7370-6f72-7400-6d6962657472";
    public static final String VOICE = "6d62000a-7370-6f72-7400-6d6962657472";
    public static final String MASS = "6d62000b-7370-6f72-7400-6d6962657472";
    /** The service version the watch reports: 1.0.0, so the app uses the framed channel format. */
    private static final byte[] VERSION = {1, 0, 0};

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte MARK0 = (byte) 0xA5;
    private static final byte MARK1 = (byte) 0x5A;
    private static final byte ACK = (byte) 0xFF;
    private static final int CHUNK = 180;
    private static final long TICK_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final BluetoothGattService service;
    private final Map<UUID, Inbox> inboxes = new HashMap<>();
    private final Map<BluetoothGatt, Hook> hooks = new IdentityHashMap<>();
    private BluetoothDevice device;
    private boolean running;
    /** The watches whose link is up: each joins the phone's HID host profile as a keyboard. */
    private static final Set<String> KEYBOARDS = ConcurrentHashMap.newKeySet();

    // the watch's own state
    private String authKey;
    private String name = NAME;
    private String address = ADDRESS;
    private int channel = CHANNEL;
    private byte[] issuedChallenge;
    private boolean bound;
    private long pendingUser;
    private final Map<String, Integer> heard = new ConcurrentHashMap<>();
    private long boundUser;
    private int batteryLevel = 80;
    private final Map<UUID, Long> rawBytes = new HashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final WatchAlexa alexa = new WatchAlexa(this);
    private final WatchSession session = new WatchSession(this);
    private final WatchTools tools = new WatchTools(this);
    private final WatchData data = new WatchData(this);

    /** A part of the watch's work, in its own file: fills the reply to the requests that are its own. */
    interface Part {
        /** Fills reply and answers true when the request is this part's. */
        boolean answer(Envelope7 request, Envelope7 reply);

        /** Raw data (a whole framed message) the app wrote on a data characteristic. */
        default void raw(UUID characteristic, byte[] data) {
        }
    }

    public StandInWatch() {
        service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : new String[] {AUTH_TX, PROTO_TX, OTA_TX}) {
            service.addCharacteristic(characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        }
        for (String uuid : new String[] {AUTH_RX, PROTO_RX, OTA_RX}) {
            service.addCharacteristic(characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE));
        }
        for (String uuid : new String[] {FITNESS, VOICE, MASS}) {
            service.addCharacteristic(characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_READ));
        }
        BluetoothGattCharacteristic version = characteristic(SERVICE_VERSION, BluetoothGattCharacteristic.PROPERTY_READ);
        version.setValue(VERSION);
        service.addCharacteristic(version);
        authKey = DEVICE_ID;
        parts.add(new WatchSettings(this));
        parts.add(data);
        parts.add(new WatchFaces(this));
        parts.add(alexa);
        parts.add(session);
        parts.add(tools);
    }

    /** Makes this watch the other product of product.json, "Mibetro Watch B" (device type 34, model 34001); before start. */
    public StandInWatch asWatchB() {
        name = "Mibetro Watch B 30A1";
        address = "C8:47:8C:10:20:31";
        channel = 34001030;
        authKey = "mbwb-34001030-c8478c102030";
        return this;
    }

    /** Its Bluetooth address. */
    public String address() {
        return address;
    }

    /** The device channel it advertises: device type (channel / 1000000) and model (channel / 1000). */
    public int channel() {
        return channel;
    }

    /**
     * Switches the phone's adapter on, puts the watch in range, bonded, and starts advertising. The
     * phone's HID host profile (4) gets its proxy, where a watch counts as connected while its link is up.
     */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        call(shadow(adapter), "setEnabled", true);
        call(shadow(adapter), "setProfileProxy", 4, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class}, (proxy, method, args) -> {
                    List<BluetoothDevice> keyboards = new ArrayList<>();
                    for (String mac : KEYBOARDS) {
                        keyboards.add(adapter.getRemoteDevice(mac));
                    }
                    switch (method.getName()) {
                        case "getConnectionState":
                            return KEYBOARDS.contains(((BluetoothDevice) args[0]).getAddress()) ? 2 : 0;
                        case "getConnectedDevices":
                        case "getDevicesMatchingConnectionStates":
                            return keyboards;
                        default:
                            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                    }
                }));
        device = adapter.getRemoteDevice(address);
        call(shadow(device), "setName", name);
        call(shadow(device), "setBondState", BluetoothDevice.BOND_BONDED);
        running = true;
        handler.post(this::tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        for (Map.Entry<BluetoothGatt, Hook> e : new ArrayList<>(hooks.entrySet())) {
            call(shadow(e.getKey()), "notifyDisconnection", address);
        }
        hooks.clear();
        KEYBOARDS.remove(address);
    }

    /** The watch's Alexa and cycle-calendar side. */
    public WatchAlexa alexa() {
        return alexa;
    }

    public boolean isBound() {
        return bound;
    }

    /** A factory reset: the watch forgets the user who bound it. */
    public void reset() {
        bound = false;
    }

    /** How many requests of this type and sequence the watch has answered. */
    public int requests(int type, int sequence) {
        return heard.getOrDefault(type + "/" + sequence, 0);
    }

    /** The day the watch's recorded data lies in, fixed when the app first asks for it (null before). */
    public java.time.LocalDate recordedDay() {
        return data.day();
    }

    /** The pushes the watch has had from the app, and its own requests to the app. */
    public WatchSession session() {
        return session;
    }

    /** The watch's tools: finding the phone, laptop unlock, language packages, firmware, its logs. */
    public WatchTools tools() {
        return tools;
    }

    public long rawBytesOn(String characteristicUuid) {
        Long n = rawBytes.get(UUID.fromString(characteristicUuid));
        return n == null ? 0 : n;
    }

    private void tick() {
        if (!running) {
            return;
        }
        attachNewConnections();
        advertise();
        handler.postDelayed(this::tick, TICK_MILLIS);
    }

    /** Accepts each GATT connection the app has opened to this watch since the last tick. */
    @SuppressWarnings("unchecked")
    private void attachNewConnections() {
        Object gatts = call(shadow(device), "getBluetoothGatts");
        if (!(gatts instanceof Collection)) {
            return;
        }
        for (BluetoothGatt gatt : new ArrayList<>((Collection<BluetoothGatt>) gatts)) {
            Object shadowGatt = shadow(gatt);
            // a connection the app has closed stays in the device's list, but no link comes up on it
            if (hooks.containsKey(gatt) || (boolean) call(shadowGatt, "isClosed")) {
                continue;
            }
            BluetoothGattCallback appCallback = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
            if (appCallback == null) {
                continue;
            }
            Hook hook = new Hook(gatt, appCallback);
            hooks.put(gatt, hook);
            for (BluetoothGattService s : new BluetoothGattService[] {service, tools.logger()}) {
                call(shadowGatt, "addDiscoverableService", s);
                for (BluetoothGattCharacteristic ch : s.getCharacteristics()) {
                    call(shadowGatt, "allowCharacteristicNotification", ch);
                }
            }
            call(shadowGatt, "setGattCallback", hook);
            call(shadowGatt, "notifyConnection", address);
            KEYBOARDS.add(address);
        }
    }

    /** Hands an advertisement to every scan the app is running. */
    private void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        Object callbacks = call(shadow(scanner), "getScanCallbacks");
        if (!(callbacks instanceof Collection) || ((Collection<?>) callbacks).isEmpty()) {
            return;
        }
        ScanResult result = new ScanResult(device, scanRecord(), -55, SystemClock.elapsedRealtimeNanos());
        for (Object callback : new ArrayList<>((Collection<?>) callbacks)) {
            ((ScanCallback) callback).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private ScanRecord scanRecord() {
        byte[] name = this.name.getBytes(StandardCharsets.UTF_8);
        UUID uuid = UUID.fromString(SERVICE);
        ByteBuffer adv = ByteBuffer.allocate(3 + 2 + name.length + 18 + 17).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        adv.put((byte) 17).put((byte) 0x07).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        // manufacturer data: magic 0x0909, device channel, frame control (with capability and
        // MAC; registered once bound), version, capability (connectable, bindable), MAC reversed
        adv.put((byte) 16).put((byte) 0xFF).putShort((short) 0x0909).putInt(channel)
                .put((byte) (0x60 | (bound ? 0x02 : 0))).put((byte) 1).put((byte) 0x09);
        String[] mac = address.split(":");
        for (int i = 5; i >= 0; i--) {
            adv.put((byte) Integer.parseInt(mac[i], 16));
        }
        try {
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            return (ScanRecord) parse.invoke(null, (Object) adv.array());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A packet the app wrote on one of the watch's characteristics. */
    private void onPacket(UUID charUuid, byte[] packet) {
        Inbox inbox = inboxes.get(charUuid);
        if (inbox == null) {
            inbox = new Inbox();
            inboxes.put(charUuid, inbox);
        }
        if (packet.length == 7 && packet[0] == MARK0 && packet[1] == MARK1) {
            inbox.length = ByteBuffer.wrap(packet, 3, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            inbox.buffer = new ByteArrayOutputStream();
            return;
        }
        if (packet.length == 3 && packet[0] == MARK0 && packet[1] == MARK1 && packet[2] == ACK) {
            return;
        }
        if (inbox.buffer == null) {
            // plain: packets of one request join until they hold a whole message
            String uuid = charUuid.toString();
            if (!uuid.equalsIgnoreCase(AUTH_TX) && !uuid.equalsIgnoreCase(PROTO_TX)) {
                onMessage(charUuid, packet);
                return;
            }
            inbox.plain.write(packet, 0, packet.length);
            byte[] joined = inbox.plain.toByteArray();
            try {
                Envelope7.parseFrom(joined);
            } catch (InvalidProtocolBufferNanoException truncated) {
                return;
            }
            inbox.plain.reset();
            onMessage(charUuid, joined);
            return;
        }
        inbox.buffer.write(packet, 0, packet.length);
        if (inbox.buffer.size() >= inbox.length) {
            byte[] message = Arrays.copyOf(inbox.buffer.toByteArray(), inbox.length);
            inbox.buffer = null;
            send(replyCharacteristic(charUuid), new byte[] {MARK0, MARK1, ACK}, false);
            onMessage(charUuid, message);
        }
    }

    private void onMessage(UUID charUuid, byte[] message) {
        String uuid = charUuid.toString();
        if (uuid.equalsIgnoreCase(AUTH_TX) || uuid.equalsIgnoreCase(PROTO_TX)) {
            Envelope7 request;
            try {
                request = Envelope7.parseFrom(message);
            } catch (InvalidProtocolBufferNanoException e) {
                return;
            }
            Envelope7 reply = answer(request);
            // The Alexa messages shown on the watch (type 32) and the fitness file confirmations (8/5)
            // go one way: the app awaits no answer, and one would end its later such message still queued, unsent.
            if (request.type == 32 || request.type == 8 && request.sequence == 5) {
                return;
            }
            // The auth channel hands on only plain messages; the proto channel takes framed ones.
            send(replyCharacteristic(charUuid), MessageNano.toByteArray(reply), uuid.equalsIgnoreCase(PROTO_TX));
        } else {
            Long n = rawBytes.get(charUuid);
            rawBytes.put(charUuid, (n == null ? 0 : n) + message.length);
            if (uuid.equalsIgnoreCase(MASS)) {
                session.onMass(message);
            }
            for (Part part : parts) {
                part.raw(charUuid, message);
            }
        }
    }

    /** The reply to one request: same type and sequence, content from the request and the state. */
    Envelope7 answer(Envelope7 request) {
        heard.merge(request.type + "/" + request.sequence, 1, Integer::sum);
        Envelope7 reply = new Envelope7();
        reply.type = request.type;
        reply.sequence = request.sequence;
        for (Part part : parts) {
            if (part.answer(request, reply)) {
                return reply;
            }
        }
        if (request.type == 2 && request.sequence == 1) {
            // battery level
            BatteryStatus battery = new BatteryStatus();
            battery.level = new BatteryStatus.Level();
            battery.level.value = batteryLevel;
            reply.setMessage(envelope(2, battery));
        } else if (request.type == 2 && request.sequence == 0) {
            // unbind: the watch forgets the user who bound it
            bound = false;
        } else if (request.type == 2 && (request.sequence == 2 || request.sequence == 99)) {
            // device info
            DeviceInfoRecord info = new DeviceInfoRecord();
            info.firmwareVersion = "1.0.0";
            info.deviceType = String.valueOf(channel / 1000000);
            info.deviceModel = String.valueOf(channel / 1000);
            info.deviceChannel = address;
            info.fitnessHeadVersion = 1;
            info.serialNumber = "MBWA" + address.replace(":", "").substring(6);
            info.model = name.substring(0, 15);
            info.name = name;
            reply.setMessage(envelope(3, info));
        } else if (request.type == 8 && request.sequence == 29) {
            // sport status: no workout running (an empty status in field 24)
            reply.setFitnessData(message(new FitnessData(), 24, new byte[0]));
        } else if (request.type == 3) {
            Container body = request.getContainer();
            switch (request.sequence) {
                case 0:
                    // bind status: true (field 1) once a user has bound the watch
                    reply.setContainer(bound ? message(new Container(), new byte[] {0x08, 0x01}) : new Container());
                    break;
                case 1: {
                    // bind request (the user in field 2): the watch answers with its key and a fresh challenge
                    Timestamped user = body == null ? null : message(new Timestamped(), field(body, 2));
                    pendingUser = user == null ? 0 : user.timestamp;
                    issuedChallenge = new byte[16];
                    random.nextBytes(issuedChallenge);
                    Command command = new Command();
                    command.authKey = authKey;
                    command.challenge = issuedChallenge;
                    reply.setContainer(new Container().setCommand(command));
                    break;
                }
                case 2: {
                    // challenge result: accepted when a challenge is open and an answer came
                    Command answer = body == null ? null : body.getCommand();
                    if (issuedChallenge != null && answer != null && answer.challenge != null
                            && answer.challenge.length > 0) {
                        bound = true;
                        boundUser = pendingUser;
                        issuedChallenge = null;
                        reply.setContainer(new Container());
                    }
                    break;
                }
                case 3: {
                    // user check on each connection (the user in field 4): a result (field 6) when it is
                    // the bound user, else the error code 4 (field 5)
                    AuthSyncRequest check = body == null ? null : message(new AuthSyncRequest(), field(body, 4));
                    boolean same = bound && check != null && check.userId == boundUser;
                    reply.setContainer(same ? message(new Container(), 6, new byte[] {0x08, 0x01})
                            : message(new Container(), 5, new byte[] {0x08, 0x04}));
                    break;
                }
                default:
                    break;
            }
        }
        return reply;
    }

    /** The bytes of the length-delimited field number of a message, or null. */
    private static byte[] field(MessageNano message, int number) {
        try {
            CodedInputByteBufferNano in =
                    CodedInputByteBufferNano.newInstance(MessageNano.toByteArray(message));
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == (number << 3 | 2)) {
                    return in.readBytes();
                }
                in.skipField(tag);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static <T extends MessageNano> T message(T into, byte[] bytes) {
        try {
            return bytes == null ? null : MessageNano.mergeFrom(into, bytes);
        } catch (InvalidProtocolBufferNanoException e) {
            return null;
        }
    }

    /** A message holding the given bytes as its length-delimited field number. */
    private static <T extends MessageNano> T message(T into, int number, byte[] bytes) {
        byte[] wire = new byte[CodedOutputByteBufferNano.computeBytesSize(number, bytes)];
        try {
            CodedOutputByteBufferNano.newInstance(wire).writeBytes(number, bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return message(into, wire);
    }

    /** A MessageEnvelope holding body as its member number field, made from the wire form. */
    private static MessageEnvelope envelope(int field, MessageNano body) {
        byte[] bytes = new byte[CodedOutputByteBufferNano.computeMessageSize(field, body)];
        try {
            CodedOutputByteBufferNano.newInstance(bytes).writeMessage(field, body);
            return MessageNano.mergeFrom(new MessageEnvelope(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private UUID replyCharacteristic(UUID writeUuid) {
        String uuid = writeUuid.toString();
        if (uuid.equalsIgnoreCase(AUTH_TX)) return UUID.fromString(AUTH_RX);
        if (uuid.equalsIgnoreCase(PROTO_TX)) return UUID.fromString(PROTO_RX);
        if (uuid.equalsIgnoreCase(OTA_TX)) return UUID.fromString(OTA_RX);
        return writeUuid;
    }

    /** Runs a part's work on the watch's clock after a delay, unless the watch stops first. */
    void later(Runnable work, long millis) {
        handler.postDelayed(work, millis);
    }

    /** Sends a message of the watch's own (not a reply) to the app on the proto channel. */
    void push(Envelope7 message) {
        send(UUID.fromString(PROTO_RX), MessageNano.toByteArray(message), true);
    }

    /** Sends raw data to the app on one of the watch's characteristics, as notifications of at most CHUNK bytes. */
    void sendRaw(String characteristicUuid, byte[] data) {
        for (int offset = 0; offset < data.length; offset += CHUNK) {
            notifyApp(UUID.fromString(characteristicUuid), Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK)));
        }
    }

    /** Sends a message to the app as notifications: framed (start packet, then chunks) or whole. */
    private void send(UUID charUuid, byte[] message, boolean framed) {
        if (framed) {
            byte[] start = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                    .put(MARK0).put(MARK1).put((byte) 1).putInt(message.length).array();
            notifyApp(charUuid, start);
            for (int offset = 0; offset < message.length; offset += CHUNK) {
                notifyApp(charUuid, Arrays.copyOfRange(message, offset, Math.min(message.length, offset + CHUNK)));
            }
        } else {
            notifyApp(charUuid, message);
        }
    }

    private void notifyApp(UUID charUuid, byte[] packet) {
        for (Hook hook : new ArrayList<>(hooks.values())) {
            // only a connection that is up hears the watch: not one the app has since disconnected or closed
            if (!(boolean) call(shadow(hook.gatt), "isConnected")) {
                continue;
            }
            BluetoothGattService s = hook.gatt.getService(tools.logger().getCharacteristic(charUuid) != null ? tools.logger().getUuid() : UUID.fromString(SERVICE));
            BluetoothGattCharacteristic ch = s == null ? null : s.getCharacteristic(charUuid);
            if (ch != null) {
                ch.setValue(packet);
                hook.app.onCharacteristicChanged(hook.gatt, ch, packet);
            }
        }
    }

    private static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return ch;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Object shadow(Object real) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the stand-in watch runs under Robolectric only", e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (IllegalArgumentException e) {
                        // another overload
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass());
    }

    private static final class Inbox {
        ByteArrayOutputStream buffer;
        final ByteArrayOutputStream plain = new ByteArrayOutputStream();
        int length;
    }

    /** Stands between the app's GATT callback and the link: writes reach the watch after the app. */
    private final class Hook extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Hook(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // the shadow reports a read the old way; the app's stack takes it as API 33+ gives it
            app.onCharacteristicRead(g, ch, ch.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] packet = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            UUID uuid = ch.getUuid();
            app.onCharacteristicWrite(g, ch, status);
            handler.post(() -> onPacket(uuid, packet));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }
    }
}
