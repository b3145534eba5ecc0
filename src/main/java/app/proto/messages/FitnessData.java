/*
 * Holds a single payload chosen from many alternatives, in the manner of a protobuf oneof: caseTag
 * records which field number is set and value holds the payload. readFrom walks the wire tags. On
 * each known field it replaces the payload, or merges into it when the same field is already held,
 * and it stores anything else as unknown fields. computeSerializedSize and writeTo each emit only
 * the field matching caseTag, followed by the unknown fields kept by the superclass. Numbered
 * getters and setters read or switch the case, and the named methods at the end forward to them.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Extends ExtendableMessageNano, so fields it does not recognise are kept in unknownFieldData and
 * are counted and written by the super calls.
 */
public final class FitnessData extends ExtendableMessageNano<FitnessData> {
    // Number of the field currently held in value; 0 when none is set.
    private int caseTag = 0;
    /**
     * Payload for caseTag: a nested message for most cases, a byte[] for fields 2 and 3, and a
     * Boolean for field 35; null when caseTag is 0. The getters and the size and write code cast
     * it according to caseTag, so the two must always be changed together.
     */
    private Object value;

    public FitnessData() {
        // Starts in the empty state: no case set, no unknown fields, and no computed size.
        clear();
    }

    /**
     * Each typed getter returns the payload only when caseTag matches its field number, and null
     * otherwise, so a null result means another alternative or none is held.
     */
    public Login getField20() {
        return caseTag == 20 ? (Login) value : null;
    }

    public Logout getField21() {
        return caseTag == 21 ? (Logout) value : null;
    }

    public Heartbeat getField24() {
        return caseTag == 24 ? (Heartbeat) value : null;
    }

    public Dimensions getField23() {
        return caseTag == 23 ? (Dimensions) value : null;
    }

    public Sequence getField42() {
        return caseTag == 42 ? (Sequence) value : null;
    }

    public Transfer getField12() {
        return caseTag == 12 ? (Transfer) value : null;
    }

    /**
     * Reports only whether field 3 is the held alternative; it does not look at the bytes, so it
     * is true even for an empty array set by setField3.
     */
    public boolean isField3() {
        return caseTag == 3;
    }

    public boolean isField2() {
        return caseTag == 2;
    }

    /**
     * Parses fields until the end of input, and the last alternative read becomes the held one; if
     * no known field appears, the current case and value stay as they were. mergeFrom delegates
     * here.
     */
    public FitnessData readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A wire tag is the field number shifted left three bits plus the wire type; readTag
            // returns 0 when the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;

                // Unrecognised tags are kept as unknown fields; when storeUnknownField returns
                // false, parsing stops and the message read so far is returned.
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 10 is field 1 with the length-delimited type (1 << 3 | 2 = 10). If field 1
                // is already held, the existing Settings2 is reused, so readMessage merges the new
                // bytes into it; otherwise a fresh instance replaces whatever alternative was
                // held. The same pattern repeats for every message case below.
                case 10:
                    if (caseTag != 1) {
                        value = new Settings2();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 1;
                    break;
                // Tag 18 is field 2 as length-delimited bytes; a later occurrence replaces the
                // earlier array rather than merging, and it also discards any message alternative
                // that was held.
                case 18:
                    value = input.readBytes();
                    caseTag = 2;
                    break;
                // Tag 26 is field 3, handled the same way as field 2.
                case 26:
                    value = input.readBytes();
                    caseTag = 3;
                    break;
                case 58:
                    if (caseTag != 7) {
                        value = new Chat();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 7;
                    break;
                case 66:
                    if (caseTag != 8) {
                        value = new Ping();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 8;
                    break;
                case 74:
                    if (caseTag != 9) {
                        value = new Settings3();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 9;
                    break;
                case 82:
                    if (caseTag != 10) {
                        value = new Envelope8();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 10;
                    break;
                case 90:
                    if (caseTag != 11) {
                        value = new Toggle();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 11;
                    break;
                case 98:
                    if (caseTag != 12) {
                        value = new Transfer();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 12;
                    break;
                case 106:
                    if (caseTag != 13) {
                        value = new Notification2();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 13;
                    break;
                // From here on the field numbers exceed 15, so their tags take two bytes on the
                // wire: field 20 gives 20 << 3 | 2 = 162.
                case 162:
                    if (caseTag != 20) {
                        value = new Login();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 20;
                    break;
                case 170:
                    if (caseTag != 21) {
                        value = new Logout();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 21;
                    break;
                case 178:
                    if (caseTag != 22) {
                        value = new Upload();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 22;
                    break;
                case 186:
                    if (caseTag != 23) {
                        value = new Dimensions();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 23;
                    break;
                case 194:
                    if (caseTag != 24) {
                        value = new Heartbeat();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 24;
                    break;
                case 202:
                    if (caseTag != 25) {
                        value = new Query();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 25;
                    break;
                case 210:
                    if (caseTag != 26) {
                        value = new Report();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 26;
                    break;
                case 218:
                    if (caseTag != 27) {
                        value = new Flags();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 27;
                    break;
                case 226:
                    if (caseTag != 28) {
                        value = new Join();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 28;
                    break;
                case 234:
                    if (caseTag != 29) {
                        value = new EcgData();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 29;
                    break;
                case 242:
                    if (caseTag != 30) {
                        value = new ToggleState();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 30;
                    break;
                case 274:
                    if (caseTag != 34) {
                        value = new Session2();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 34;
                    break;
                // Tag 280 is field 35 with the varint type (35 << 3 | 0); the value is stored
                // boxed as a Boolean, which computeSerializedSize and writeTo cast back.
                case 280:
                    value = input.readBool();
                    caseTag = 35;
                    break;
                // Field 36 holds a SessionOptions nested inside Session2.Options, which is a
                // different type from the Session2 held by field 34.
                case 290:
                    if (caseTag != 36) {
                        value = new Session2.Options.SessionOptions();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 36;
                    break;
                case 298:
                    if (caseTag != 37) {
                        value = new ItemList();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 37;
                    break;
                case 314:
                    if (caseTag != 39) {
                        value = new Device();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 39;
                    break;
                case 322:
                    if (caseTag != 40) {
                        value = new Profile2();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 40;
                    break;
                case 330:
                    if (caseTag != 41) {
                        value = new Photo();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 41;
                    break;
                case 338:
                    if (caseTag != 42) {
                        value = new Sequence();
                    }
                    input.readMessage((MessageNano) value);
                    caseTag = 42;
                    break;
            }
        }
    }

    /**
     * Each message setter throws NullPointerException on null before touching any state. It then
     * makes its own field the held alternative, dropping whatever was held before, and returns
     * this for chaining.
     */
    public FitnessData setField7(Chat chat) {
        Objects.requireNonNull(chat);
        caseTag = 7;
        value = chat;
        return this;
    }

    public FitnessData setField11(Toggle toggle) {
        Objects.requireNonNull(toggle);
        caseTag = 11;
        value = toggle;
        return this;
    }

    public FitnessData setField13(Notification2 notification) {
        Objects.requireNonNull(notification);
        caseTag = 13;
        value = notification;
        return this;
    }

    public FitnessData setField8(Ping ping) {
        Objects.requireNonNull(ping);
        caseTag = 8;
        value = ping;
        return this;
    }

    /**
     * The byte setters switch the case to field 3 or field 2 directly and keep a reference to the
     * given array itself.
     */
    public FitnessData setField3(byte[] bytes) {
        caseTag = 3;
        value = bytes;
        return this;
    }

    public FitnessData setField2(byte[] bytes) {
        caseTag = 2;
        value = bytes;
        return this;
    }

    public FitnessData setField22(Upload upload) {
        Objects.requireNonNull(upload);
        caseTag = 22;
        value = upload;
        return this;
    }

    public FitnessData setField41(Photo photo) {
        Objects.requireNonNull(photo);
        caseTag = 41;
        value = photo;
        return this;
    }

    public FitnessData setField40(Profile2 profile) {
        Objects.requireNonNull(profile);
        caseTag = 40;
        value = profile;
        return this;
    }

    public FitnessData setField10(Envelope8 envelope) {
        Objects.requireNonNull(envelope);
        caseTag = 10;
        value = envelope;
        return this;
    }

    public FitnessData setField9(Settings3 settings) {
        Objects.requireNonNull(settings);
        caseTag = 9;
        value = settings;
        return this;
    }

    public FitnessData setField26(Report report) {
        Objects.requireNonNull(report);
        caseTag = 26;
        value = report;
        return this;
    }

    public FitnessData setField20(Login login) {
        Objects.requireNonNull(login);
        caseTag = 20;
        value = login;
        return this;
    }

    public FitnessData setField21(Logout logout) {
        Objects.requireNonNull(logout);
        caseTag = 21;
        value = logout;
        return this;
    }

    public FitnessData setField1(Settings2 settings) {
        Objects.requireNonNull(settings);
        caseTag = 1;
        value = settings;
        return this;
    }

    public FitnessData setField34(Session2 session) {
        Objects.requireNonNull(session);
        caseTag = 34;
        value = session;
        return this;
    }

    public FitnessData setField12(Transfer transfer) {
        Objects.requireNonNull(transfer);
        caseTag = 12;
        value = transfer;
        return this;
    }

    /**
     * Adds the size of the single held field to the unknown-field size from super. Each check here
     * must match the one in writeTo, because the length prefix written when this message is nested
     * comes from this value.
     */
    @Override
    protected int computeSerializedSize() {
        int result = super.computeSerializedSize();

        if (caseTag == 1) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size; for example, field 1 holding a 5-byte message adds 1 + 1 + 5 = 7.
            result += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) value);
        }
        if (caseTag == 2) {
            result += CodedOutputByteBufferNano.computeBytesSize(2, (byte[]) value);
        }
        if (caseTag == 3) {
            result += CodedOutputByteBufferNano.computeBytesSize(3, (byte[]) value);
        }
        if (caseTag == 7) {
            result += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) value);
        }
        if (caseTag == 8) {
            result += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) value);
        }
        if (caseTag == 9) {
            result += CodedOutputByteBufferNano.computeMessageSize(9, (MessageNano) value);
        }
        if (caseTag == 10) {
            result += CodedOutputByteBufferNano.computeMessageSize(10, (MessageNano) value);
        }
        if (caseTag == 11) {
            result += CodedOutputByteBufferNano.computeMessageSize(11, (MessageNano) value);
        }
        if (caseTag == 12) {
            result += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) value);
        }
        if (caseTag == 13) {
            result += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) value);
        }
        // From field 20 on the tag takes two bytes, so the same 5-byte nested message would count
        // 2 + 1 + 5 = 8.
        if (caseTag == 20) {
            result += CodedOutputByteBufferNano.computeMessageSize(20, (MessageNano) value);
        }
        if (caseTag == 21) {
            result += CodedOutputByteBufferNano.computeMessageSize(21, (MessageNano) value);
        }
        if (caseTag == 22) {
            result += CodedOutputByteBufferNano.computeMessageSize(22, (MessageNano) value);
        }
        if (caseTag == 23) {
            result += CodedOutputByteBufferNano.computeMessageSize(23, (MessageNano) value);
        }
        if (caseTag == 24) {
            result += CodedOutputByteBufferNano.computeMessageSize(24, (MessageNano) value);
        }
        if (caseTag == 25) {
            result += CodedOutputByteBufferNano.computeMessageSize(25, (MessageNano) value);
        }
        if (caseTag == 26) {
            result += CodedOutputByteBufferNano.computeMessageSize(26, (MessageNano) value);
        }
        if (caseTag == 27) {
            result += CodedOutputByteBufferNano.computeMessageSize(27, (MessageNano) value);
        }
        if (caseTag == 28) {
            result += CodedOutputByteBufferNano.computeMessageSize(28, (MessageNano) value);
        }
        if (caseTag == 29) {
            result += CodedOutputByteBufferNano.computeMessageSize(29, (MessageNano) value);
        }
        if (caseTag == 30) {
            result += CodedOutputByteBufferNano.computeMessageSize(30, (MessageNano) value);
        }
        if (caseTag == 34) {
            result += CodedOutputByteBufferNano.computeMessageSize(34, (MessageNano) value);
        }
        if (caseTag == 35) {
            // A bool costs its two-byte tag plus one byte for the value, whether the value is true
            // or false, since the field is written whenever it is the held case.
            result += CodedOutputByteBufferNano.computeBoolSize(35, (Boolean) value);
        }
        if (caseTag == 36) {
            result += CodedOutputByteBufferNano.computeMessageSize(36, (MessageNano) value);
        }
        if (caseTag == 37) {
            result += CodedOutputByteBufferNano.computeMessageSize(37, (MessageNano) value);
        }
        if (caseTag == 39) {
            result += CodedOutputByteBufferNano.computeMessageSize(39, (MessageNano) value);
        }
        if (caseTag == 40) {
            result += CodedOutputByteBufferNano.computeMessageSize(40, (MessageNano) value);
        }
        if (caseTag == 41) {
            result += CodedOutputByteBufferNano.computeMessageSize(41, (MessageNano) value);
        }
        if (caseTag == 42) {
            result += CodedOutputByteBufferNano.computeMessageSize(42, (MessageNano) value);
        }

        // With no case set (caseTag 0), none of the checks match and only the unknown-field size
        // is returned.
        return result;
    }

    /**
     * Routes the library's generic merge entry point to readFrom, so parsing into an existing
     * instance merges in the same way.
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    /**
     * Writes the held field first and the stored unknown fields after it; when caseTag is 0, only
     * the unknown fields are written.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (caseTag == 1) {
            output.writeMessage(1, (MessageNano) value);
        }
        if (caseTag == 2) {
            output.writeBytes(2, (byte[]) value);
        }
        if (caseTag == 3) {
            output.writeBytes(3, (byte[]) value);
        }
        if (caseTag == 7) {
            output.writeMessage(7, (MessageNano) value);
        }
        if (caseTag == 8) {
            output.writeMessage(8, (MessageNano) value);
        }
        if (caseTag == 9) {
            output.writeMessage(9, (MessageNano) value);
        }
        if (caseTag == 10) {
            output.writeMessage(10, (MessageNano) value);
        }
        if (caseTag == 11) {
            output.writeMessage(11, (MessageNano) value);
        }
        if (caseTag == 12) {
            output.writeMessage(12, (MessageNano) value);
        }
        if (caseTag == 13) {
            output.writeMessage(13, (MessageNano) value);
        }
        if (caseTag == 20) {
            output.writeMessage(20, (MessageNano) value);
        }
        if (caseTag == 21) {
            output.writeMessage(21, (MessageNano) value);
        }
        if (caseTag == 22) {
            output.writeMessage(22, (MessageNano) value);
        }
        if (caseTag == 23) {
            output.writeMessage(23, (MessageNano) value);
        }
        if (caseTag == 24) {
            output.writeMessage(24, (MessageNano) value);
        }
        if (caseTag == 25) {
            output.writeMessage(25, (MessageNano) value);
        }
        if (caseTag == 26) {
            output.writeMessage(26, (MessageNano) value);
        }
        if (caseTag == 27) {
            output.writeMessage(27, (MessageNano) value);
        }
        if (caseTag == 28) {
            output.writeMessage(28, (MessageNano) value);
        }
        if (caseTag == 29) {
            output.writeMessage(29, (MessageNano) value);
        }
        if (caseTag == 30) {
            output.writeMessage(30, (MessageNano) value);
        }
        if (caseTag == 34) {
            output.writeMessage(34, (MessageNano) value);
        }
        if (caseTag == 35) {
            output.writeBool(35, (Boolean) value);
        }
        if (caseTag == 36) {
            output.writeMessage(36, (MessageNano) value);
        }
        if (caseTag == 37) {
            output.writeMessage(37, (MessageNano) value);
        }
        if (caseTag == 39) {
            output.writeMessage(39, (MessageNano) value);
        }
        if (caseTag == 40) {
            output.writeMessage(40, (MessageNano) value);
        }
        if (caseTag == 41) {
            output.writeMessage(41, (MessageNano) value);
        }
        if (caseTag == 42) {
            output.writeMessage(42, (MessageNano) value);
        }

        super.writeTo(output);
    }

    /**
     * Resets the message to the state of a new instance and returns this so the call can be
     * chained with parsing.
     */
    public FitnessData clear() {
        clearOneof();
        unknownFieldData = null;
        // -1 marks the cached serialized size as not computed, so the next size request recomputes
        // it after the reset.
        cachedSize = -1;
        return this;
    }

    /**
     * Drops only the held alternative; unknown fields and the cached size are left as they are.
     */
    public FitnessData clearOneof() {
        caseTag = 0;
        value = null;
        return this;
    }

    public Chat getField7() {
        return caseTag == 7 ? (Chat) value : null;
    }

    public Toggle getField11() {
        return caseTag == 11 ? (Toggle) value : null;
    }

    public EcgData getField29() {
        return caseTag == 29 ? (EcgData) value : null;
    }

    public ToggleState getField30() {
        return caseTag == 30 ? (ToggleState) value : null;
    }

    public Notification2 getField13() {
        return caseTag == 13 ? (Notification2) value : null;
    }

    public Ping getField8() {
        return caseTag == 8 ? (Ping) value : null;
    }

    /**
     * Returns the shared empty array instead of null when field 3 is not held, so callers can read
     * its length without a null check; use isField3 to tell an unset field from an empty one.
     */
    public byte[] getField3Bytes() {
        return caseTag == 3 ? (byte[]) value : WireFormatNano.EMPTY_BYTES;
    }

    public byte[] getField2Bytes() {
        return caseTag == 2 ? (byte[]) value : WireFormatNano.EMPTY_BYTES;
    }

    public Profile2 getField40() {
        return caseTag == 40 ? (Profile2) value : null;
    }

    public Envelope8 getField10() {
        return caseTag == 10 ? (Envelope8) value : null;
    }

    public Settings3 getField9() {
        return caseTag == 9 ? (Settings3) value : null;
    }

    public Query getField25() {
        return caseTag == 25 ? (Query) value : null;
    }

    // The sport and fitness callers name the members by what they carry.
    public boolean hasPrimaryData() {
        // Primary data is field 2 and secondary data is field 3; hasPrimaryData is true only while
        // field 2 is the held case.
        return isField2();
    }

    public byte[] getPrimaryData() {
        return getField2Bytes();
    }

    public boolean hasSecondaryData() {
        return isField3();
    }

    public byte[] getSecondaryData() {
        return getField3Bytes();
    }

    /**
     * Each named method forwards to the numbered accessor of its field: pre-request reads field
     * 25, and pre-response sets field 26.
     */
    public Query getSportPreRequest() {
        return getField25();
    }

    public FitnessData setSportPreResponse(Report value) {
        return setField26(value);
    }

    public Login getSportRequest() {
        return getField20();
    }

    /**
     * Setting the sport request replaces any other alternative, including a response set earlier,
     * since all of them share caseTag.
     */
    public FitnessData setSportRequest(Login value) {
        return setField20(value);
    }

    public Logout getSportResponse() {
        return getField21();
    }

    public FitnessData setSportResponse(Logout value) {
        return setField21(value);
    }

    public Heartbeat getSportStatus() {
        return getField24();
    }

    /**
     * ECG data and ECG status are fields 29 and 30; only one of them can be held at a time.
     */
    public EcgData getEcgData() {
        return getField29();
    }

    public ToggleState getEcgStatus() {
        return getField30();
    }

    /**
     * Wear sport data is read from two different fields, 23 and 42, through separate getters.
     */
    public Dimensions getWearSportData() {
        return getField23();
    }

    public Sequence getWearSportDataV2A() {
        return getField42();
    }

    /**
     * Phone sport data V1 sets field 22 and V0 sets field 41; each replaces whatever was held.
     */
    public FitnessData setPhoneSportDataV1(Upload value) {
        return setField22(value);
    }

    public FitnessData setPhoneSportDataV0(Photo value) {
        return setField41(value);
    }

    public Profile2 getPhoneSportLocation() {
        return getField40();
    }

    /**
     * Location is field 40 and is the only named alias with both a getter and a setter.
     */
    public FitnessData setPhoneSportLocation(Profile2 value) {
        return setField40(value);
    }
}
