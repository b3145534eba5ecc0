/*
 * Holds one protobuf oneof, a single payload chosen by field number, and converts it to and from
 * the nano wire format. payloadCase_ names the member that is held and payload_ holds its value.
 * Every setter and every parsed tag overwrites both together, so setting one member drops
 * whichever was held before. mergeFields reads tags until the input ends and fills the pair.
 * computeSerializedSize and writeTo each test payloadCase_ against every known field number and
 * emit only the branch that matches. Unknown tags are kept by the base class and written after the
 * payload.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Extends ExtendableMessageNano, which supplies the unknownFieldData and cachedSize fields that
 * clear() resets, and whose computeSerializedSize and writeTo account for the stored unknown
 * fields.
 */
public final class MessageEnvelope extends ExtendableMessageNano<MessageEnvelope> {
    // Field number of the oneof member held in payload_, 0 when none is set.
    private int payloadCase_ = 0;
    /**
     * Holds a boxed Integer when payloadCase_ is 1, 5, 26 or 42, and a MessageNano for every other
     * non-zero case. The casts in computeSerializedSize and writeTo depend on this pairing.
     */
    private Object payload_;

    /**
     * Starts from the empty state: no member held, no unknown fields and no cached size.
     */
    public MessageEnvelope() {
        clear();
    }

    /**
     * Returns this for chaining. Setting cachedSize to -1 marks the size as not yet computed, so
     * the next size query recomputes it instead of reusing a figure from before the clear.
     */
    public MessageEnvelope clear() {
        clearPayload();
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Drops the held member without touching unknown fields or cachedSize. Afterwards every getter
     * returns null, or 0 for the int getters, and the serializers emit no payload.
     */
    public MessageEnvelope clearPayload() {
        payloadCase_ = 0;
        payload_ = null;
        return this;
    }

    /**
     * Yields null whenever another member, or none, is held. The cast matches because both
     * setPayload12 and tag 98 in mergeFields store a Priority under case 12.
     */
    public Priority getPayload12() {
        return payloadCase_ == 12 ? (Priority) payload_ : null;
    }

    public MessageEnvelope setPayload12(Priority value) {
        // Null is refused before any state changes, so a failed call leaves the previous member in
        // place.
        if (value == null) throw new NullPointerException();
        // Replaces whatever member was held. payload_ keeps the caller's reference, so later
        // changes to value show up in the envelope and in its serialized bytes.
        payloadCase_ = 12;
        payload_ = value;
        return this;
    }

    /**
     * Case 13 is filled by tag 106 (13 << 3 | 2) in mergeFields, which creates a
     * Priority.PriorityList for it.
     */
    public Priority.PriorityList getPayload13() {
        return payloadCase_ == 13 ? (Priority.PriorityList) payload_ : null;
    }

    /**
     * Null unless field 50 is held, which setPayload50 or tag 402 (50 << 3 | 2) sets.
     */
    public Summary getPayload50() {
        return payloadCase_ == 50 ? (Summary) payload_ : null;
    }

    /**
     * Null unless field 70 is held. Tag 562 (70 << 3 | 2) parses into the same SportItem.Payload
     * type that setPayload70 stores.
     */
    public SportItem.Payload getPayload70() {
        return payloadCase_ == 70 ? (SportItem.Payload) payload_ : null;
    }

    /**
     * Same pattern as the other message setters: reject null, then set the case and the value
     * together so they never disagree.
     */
    public MessageEnvelope setPayload50(Summary value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 50;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 14 is held. Tag 114 parses into a LabelItem.Payload.
     */
    public LabelItem.Payload getPayload14() {
        return payloadCase_ == 14 ? (LabelItem.Payload) payload_ : null;
    }

    /**
     * Bundle2 is the type that tag 34 (4 << 3 | 2) creates when parsing field 4.
     */
    public Bundle2 getPayload4() {
        return payloadCase_ == 4 ? (Bundle2) payload_ : null;
    }

    /**
     * Stores under field 22. The method name, not a number, identifies the member here, and tag
     * 178 parses into the same MonitorSwitch type.
     */
    public MessageEnvelope setMonitorSwitch(MonitorSwitch value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 22;
        payload_ = value;
        return this;
    }

    /**
     * Returns a SystemWidget.Builder, the type that both setPayload9 and tag 74 store. Case 8
     * holds a plain SystemWidget and is never returned here.
     */
    public SystemWidget.Builder getPayload9() {
        return payloadCase_ == 9 ? (SystemWidget.Builder) payload_ : null;
    }

    /**
     * Null unless field 28 is held, filled by setPayload28 or tag 226.
     */
    public TrackInfo.Container getPayload28() {
        return payloadCase_ == 28 ? (TrackInfo.Container) payload_ : null;
    }

    /**
     * Unboxes the Integer stored for field 5 and returns 0 when another member is held, so a held
     * 0 and an absent field look the same to the caller.
     */
    public int getPayloadInt5() {
        return payloadCase_ == 5 ? (Integer) payload_ : 0;
    }

    /**
     * Null unless field 29 is held. Tag 234 parses into a BleWidget.Item.
     */
    public BleWidget.Item getPayload29() {
        return payloadCase_ == 29 ? (BleWidget.Item) payload_ : null;
    }

    /**
     * Takes any int without checking it against an enum's values. Autoboxing stores an Integer,
     * which the enum branches of the serializers cast back.
     */
    public MessageEnvelope setPayload1(int value) {
        payloadCase_ = 1;
        payload_ = value;
        return this;
    }

    /**
     * Same as setPayload1 but for field 5, which is written with tag 40 (5 << 3 | 0).
     */
    public MessageEnvelope setPayload5(int value) {
        payloadCase_ = 5;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 61 is held. Tag 490 parses into a Notice.
     */
    public Notice getPayload61() {
        return payloadCase_ == 61 ? (Notice) payload_ : null;
    }

    /**
     * Stores the alias under field 6, which tag 50 (6 << 3 | 2) also parses into.
     */
    public MessageEnvelope setDeviceAlias(DeviceAlias value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 6;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 7 is held, which setUserProfile or tag 58 sets.
     */
    public UserProfile getUserProfile() {
        return payloadCase_ == 7 ? (UserProfile) payload_ : null;
    }

    /**
     * Stores a Text under field 20, the same type that tag 162 (20 << 3 | 2) parses into.
     */
    public MessageEnvelope setLanguage(Text value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 20;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 33 is held. Tag 266 parses into a Signal.
     */
    public Signal getPayload33() {
        return payloadCase_ == 33 ? (Signal) payload_ : null;
    }

    /**
     * Null unless field 34 is held. Tag 274 parses into an Event.
     */
    public Event getPayload34() {
        return payloadCase_ == 34 ? (Event) payload_ : null;
    }

    /**
     * Case 31 holds an OptionSet.OptionList. Case 30, tag 242, holds a plain OptionSet instead.
     */
    public OptionSet.OptionList getPayload31() {
        return payloadCase_ == 31 ? (OptionSet.OptionList) payload_ : null;
    }

    /**
     * From field 16 on, tags need two bytes on the wire: 16 << 3 | 2 = 130, which exceeds the
     * one-byte varint limit of 127.
     */
    public MessageEnvelope setPayload16(Range value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 16;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 17 is held. Tag 138 parses into a Widget.
     */
    public Widget getPayload17() {
        return payloadCase_ == 17 ? (Widget) payload_ : null;
    }

    /**
     * Stores under field 60, whose tag 482 takes two varint bytes.
     */
    public MessageEnvelope setPayload60(Options value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 60;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 2 is held. Tag 18 parses into a BatteryStatus.
     */
    public BatteryStatus getBatteryStatus() {
        return payloadCase_ == 2 ? (BatteryStatus) payload_ : null;
    }

    /**
     * Null unless field 15 is held. getPayload15Message returns the same value.
     */
    public Flag getPayload15() {
        return payloadCase_ == 15 ? (Flag) payload_ : null;
    }

    /**
     * Null unless field 3 is held. Tag 26 parses into a DeviceInfoRecord, and getDeviceInfoMessage
     * returns the same value.
     */
    public DeviceInfoRecord getDeviceInfo() {
        return payloadCase_ == 3 ? (DeviceInfoRecord) payload_ : null;
    }

    /**
     * Null unless field 23 is held, which setWindowSetting or tag 186 sets.
     */
    public WindowSetting getWindowSetting() {
        return payloadCase_ == 23 ? (WindowSetting) payload_ : null;
    }

    /**
     * Null unless field 21 is held. Tag 170 parses into a Response.Builder.
     */
    public Response.Builder getPayload21() {
        return payloadCase_ == 21 ? (Response.Builder) payload_ : null;
    }

    /**
     * Replaces any held member with the container under field 28. setPayload28Message calls
     * through to this.
     */
    public MessageEnvelope setPayload28(TrackInfo.Container value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 28;
        payload_ = value;
        return this;
    }

    /**
     * Adds the size of the one held member to what the base class counts for unknown fields.
     * Because payloadCase_ holds a single value, at most one branch adds anything, and with no
     * member held the result is just the base size. Each message branch counts tag, length varint
     * and body: field 2 holding a 5-byte message adds 1 + 1 + 5 = 7 bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int serializedSize = super.computeSerializedSize();
        // Fields 1, 5 and 26 are enums held as Integer and sized with computeEnumSize. Field 42
        // alone is sized with computeInt32Size.
        if (this.payloadCase_ == 1) {
            serializedSize += CodedOutputByteBufferNano.computeEnumSize(1, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 3) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 4) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 5) {
            serializedSize += CodedOutputByteBufferNano.computeEnumSize(5, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 6) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 7) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(7, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 8) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(8, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 9) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(9, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 10) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(10, (MessageNano) this.payload_);
        }
        // Numbers 11 and 19 have no branch here, in writeTo or in mergeFields. Their tags reach
        // the unknown-field store and are counted by the base size.
        if (this.payloadCase_ == 12) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(12, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 13) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(13, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 14) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(14, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 15) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(15, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 16) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(16, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 17) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(17, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 18) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(18, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 20) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(20, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 21) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(21, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 22) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(22, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 23) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(23, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 24) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(24, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 25) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(25, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 26) {
            // Field 26 is the third enum member. Its varint tag 208 needs two bytes.
            serializedSize += CodedOutputByteBufferNano.computeEnumSize(26, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 27) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(27, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 28) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(28, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 29) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(29, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 30) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(30, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 31) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(31, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 32) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(32, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 33) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(33, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 34) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(34, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 35) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(35, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 36) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(36, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 37) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(37, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 38) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(38, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 39) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(39, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 40) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(40, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 41) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(41, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 42) {
            // Field 42 is sized as int32, the same encoding writeTo uses and the same that
            // mergeFields reads back with readInt32.
            serializedSize += CodedOutputByteBufferNano.computeInt32Size(42, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 43) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(43, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 50) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(50, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 60) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(60, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 61) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(61, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 70) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(70, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 71) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(71, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 72) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(72, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 80) {
            serializedSize += CodedOutputByteBufferNano.computeMessageSize(80, (MessageNano) this.payload_);
        }
        // The last member, 81, is folded into the return. Its tag 650 needs two varint bytes, so a
        // nested message of 0 bytes there adds 2 + 1 + 0 = 3.
        return this.payloadCase_ == 81 ? serializedSize + CodedOutputByteBufferNano.computeMessageSize(81, (MessageNano) this.payload_) : serializedSize;
    }

    /**
     * Reads tag after tag and stores each recognised member, leaving earlier state in place, so it
     * merges rather than replaces; call clear() first to parse into a fresh envelope. Each tag is
     * field << 3 | wire type: varint members use type 0 (field 1 gives 8) and messages use type 2
     * (field 2 gives 18). When several members appear in one input, the last one read is kept.
     */
    public MessageEnvelope mergeFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which ends the loop normally.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    // The enum number is kept as read, with no check against known values.
                    this.payload_ = Integer.valueOf(input.readEnum());
                    this.payloadCase_ = 1;
                    break;
                case 18:
                    // A fresh message is made only when another member, or none, is held. If field
                    // 2 is already held, readMessage merges the new bytes into the existing
                    // BatteryStatus, so two occurrences of field 2 combine into one.
                    if (this.payloadCase_ != 2) {
                        this.payload_ = new BatteryStatus();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 2;
                    break;
                case 26:
                    if (this.payloadCase_ != 3) {
                        this.payload_ = new DeviceInfoRecord();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 3;
                    break;
                case 34:
                    if (this.payloadCase_ != 4) {
                        this.payload_ = new Bundle2();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 4;
                    break;
                case 40:
                    this.payload_ = Integer.valueOf(input.readEnum());
                    this.payloadCase_ = 5;
                    break;
                case 50:
                    if (this.payloadCase_ != 6) {
                        this.payload_ = new DeviceAlias();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 6;
                    break;
                case 58:
                    if (this.payloadCase_ != 7) {
                        this.payload_ = new UserProfile();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 7;
                    break;
                case 66:
                    // Field 8 parses into a plain SystemWidget, unlike field 9 below, which parses
                    // into SystemWidget.Builder.
                    if (this.payloadCase_ != 8) {
                        this.payload_ = new SystemWidget();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 8;
                    break;
                case 74:
                    if (this.payloadCase_ != 9) {
                        this.payload_ = new SystemWidget.Builder();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 9;
                    break;
                case 82:
                    if (this.payloadCase_ != 10) {
                        this.payload_ = new ItemList.Builder();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 10;
                    break;
                // Tag 98 is field 12 (12 << 3 | 2). Tag 90 for field 11 has no case here and goes
                // to the default branch.
                case 98:
                    if (this.payloadCase_ != 12) {
                        this.payload_ = new Priority();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 12;
                    break;
                case 106:
                    if (this.payloadCase_ != 13) {
                        this.payload_ = new Priority.PriorityList();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 13;
                    break;
                case 114:
                    if (this.payloadCase_ != 14) {
                        this.payload_ = new LabelItem.Payload();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 14;
                    break;
                case 122:
                    if (this.payloadCase_ != 15) {
                        this.payload_ = new Flag();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 15;
                    break;
                case 130:
                    if (this.payloadCase_ != 16) {
                        this.payload_ = new Range();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 16;
                    break;
                case 138:
                    if (this.payloadCase_ != 17) {
                        this.payload_ = new Widget();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 17;
                    break;
                case 146:
                    if (this.payloadCase_ != 18) {
                        this.payload_ = new Entry();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 18;
                    break;
                // Tag 162 is field 20. Field 19's tag 154 has no case here and is kept as an
                // unknown field.
                case 162:
                    if (this.payloadCase_ != 20) {
                        this.payload_ = new Text();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 20;
                    break;
                case 170:
                    if (this.payloadCase_ != 21) {
                        this.payload_ = new Response.Builder();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 21;
                    break;
                case 178:
                    if (this.payloadCase_ != 22) {
                        this.payload_ = new MonitorSwitch();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 22;
                    break;
                case 186:
                    if (this.payloadCase_ != 23) {
                        this.payload_ = new WindowSetting();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 23;
                    break;
                case 194:
                    if (this.payloadCase_ != 24) {
                        this.payload_ = new ReportSet();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 24;
                    break;
                case 202:
                    if (this.payloadCase_ != 25) {
                        this.payload_ = new ReportSet.Report();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 25;
                    break;
                // Tag 208 is field 26 with wire type 0 (26 << 3 | 0), one of the three enum
                // members.
                case 208:
                    this.payload_ = Integer.valueOf(input.readEnum());
                    this.payloadCase_ = 26;
                    break;
                case 218:
                    if (this.payloadCase_ != 27) {
                        this.payload_ = new ReportSet.ReportItem();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 27;
                    break;
                case 226:
                    if (this.payloadCase_ != 28) {
                        this.payload_ = new TrackInfo.Container();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 28;
                    break;
                case 234:
                    if (this.payloadCase_ != 29) {
                        this.payload_ = new BleWidget.Item();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 29;
                    break;
                case 242:
                    if (this.payloadCase_ != 30) {
                        this.payload_ = new OptionSet();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 30;
                    break;
                case 250:
                    if (this.payloadCase_ != 31) {
                        this.payload_ = new OptionSet.OptionList();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 31;
                    break;
                case 258:
                    if (this.payloadCase_ != 32) {
                        this.payload_ = new Status();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 32;
                    break;
                case 266:
                    if (this.payloadCase_ != 33) {
                        this.payload_ = new Signal();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 33;
                    break;
                case 274:
                    if (this.payloadCase_ != 34) {
                        this.payload_ = new Event();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 34;
                    break;
                case 282:
                    if (this.payloadCase_ != 35) {
                        this.payload_ = new DeviceRequest();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 35;
                    break;
                case 290:
                    if (this.payloadCase_ != 36) {
                        this.payload_ = new DeviceResponse();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 36;
                    break;
                case 298:
                    if (this.payloadCase_ != 37) {
                        this.payload_ = new LanguageInstall();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 37;
                    break;
                case 306:
                    if (this.payloadCase_ != 38) {
                        this.payload_ = new LanguageInstall.Result();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 38;
                    break;
                // Fields 38 and 39 both parse into LanguageInstall.Result. Only payloadCase_ tells
                // them apart, which is how getInstallResult and getInstallStatus choose.
                case 314:
                    if (this.payloadCase_ != 39) {
                        this.payload_ = new LanguageInstall.Result();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 39;
                    break;
                case 322:
                    if (this.payloadCase_ != 40) {
                        this.payload_ = new Option.OptionList();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 40;
                    break;
                case 330:
                    if (this.payloadCase_ != 41) {
                        this.payload_ = new SettingItem.Group();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 41;
                    break;
                // Tag 336 is field 42 as a varint (42 << 3 | 0). It is read with readInt32 rather
                // than readEnum, matching computeInt32Size and writeInt32.
                case 336:
                    this.payload_ = Integer.valueOf(input.readInt32());
                    this.payloadCase_ = 42;
                    break;
                case 346:
                    if (this.payloadCase_ != 43) {
                        this.payload_ = new CloseLockStatus();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 43;
                    break;
                // Tag 402 = 50 << 3 | 2. Field numbers jump from 43 to 50, then to 60, 70 and 80,
                // and every number in the gaps is stored as unknown.
                case 402:
                    if (this.payloadCase_ != 50) {
                        this.payload_ = new Summary();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 50;
                    break;
                case 482:
                    if (this.payloadCase_ != 60) {
                        this.payload_ = new Options();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 60;
                    break;
                case 490:
                    if (this.payloadCase_ != 61) {
                        this.payload_ = new Notice();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 61;
                    break;
                case 562:
                    if (this.payloadCase_ != 70) {
                        this.payload_ = new SportItem.Payload();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 70;
                    break;
                case 570:
                    if (this.payloadCase_ != 71) {
                        this.payload_ = new Group();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 71;
                    break;
                case 578:
                    if (this.payloadCase_ != 72) {
                        this.payload_ = new Setting.SettingList();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 72;
                    break;
                case 642:
                    if (this.payloadCase_ != 80) {
                        this.payload_ = new Header();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 80;
                    break;
                // Tag 650 is field 81, the highest member. Fields 80 and 81 parse into different
                // classes, Header and Header.Builder.
                case 650:
                    if (this.payloadCase_ != 81) {
                        this.payload_ = new Header.Builder();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 81;
                    break;
                default:
                    // storeUnknownField keeps the bytes for writeTo to copy out. A false return,
                    // which the base class gives for an end-group tag, stops parsing and returns
                    // the envelope as read so far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Field 70 is read back as a SportItem.Payload, the same type stored here. setPayload70Builder
     * calls through to this.
     */
    public MessageEnvelope setPayload70(SportItem.Payload value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 70;
        payload_ = value;
        return this;
    }

    /**
     * Stores under field 72. Parsing tag 578 creates a Setting.SettingList for the same member.
     */
    public MessageEnvelope setPayload72(Setting.SettingList value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 72;
        payload_ = value;
        return this;
    }

    /**
     * Field 15 is parsed from tag 122 into a Flag, the type this setter accepts.
     */
    public MessageEnvelope setPayload15(Flag value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 15;
        payload_ = value;
        return this;
    }

    /**
     * Writes the held member, through at most one branch, then calls super.writeTo for unknown
     * fields, so the payload always comes before any preserved unknown bytes. Each write uses the
     * same field number and encoding as the matching branch in computeSerializedSize. A new member
     * needs a branch in both places and in mergeFields, or the byte count and the bytes diverge.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.payloadCase_ == 1) {
            // The Integer cast relies on setPayload1 or tag 8 having stored a boxed value under
            // case 1.
            output.writeEnum(1, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            output.writeMessage(2, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 3) {
            output.writeMessage(3, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 4) {
            output.writeMessage(4, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 5) {
            output.writeEnum(5, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 6) {
            output.writeMessage(6, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 7) {
            output.writeMessage(7, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 8) {
            output.writeMessage(8, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 9) {
            output.writeMessage(9, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 10) {
            output.writeMessage(10, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 12) {
            output.writeMessage(12, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 13) {
            output.writeMessage(13, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 14) {
            output.writeMessage(14, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 15) {
            output.writeMessage(15, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 16) {
            output.writeMessage(16, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 17) {
            output.writeMessage(17, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 18) {
            output.writeMessage(18, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 20) {
            output.writeMessage(20, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 21) {
            output.writeMessage(21, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 22) {
            output.writeMessage(22, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 23) {
            output.writeMessage(23, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 24) {
            output.writeMessage(24, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 25) {
            output.writeMessage(25, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 26) {
            output.writeEnum(26, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 27) {
            output.writeMessage(27, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 28) {
            output.writeMessage(28, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 29) {
            output.writeMessage(29, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 30) {
            output.writeMessage(30, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 31) {
            output.writeMessage(31, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 32) {
            output.writeMessage(32, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 33) {
            output.writeMessage(33, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 34) {
            output.writeMessage(34, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 35) {
            output.writeMessage(35, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 36) {
            output.writeMessage(36, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 37) {
            output.writeMessage(37, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 38) {
            output.writeMessage(38, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 39) {
            output.writeMessage(39, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 40) {
            output.writeMessage(40, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 41) {
            output.writeMessage(41, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 42) {
            // Field 42 goes out as int32, so a negative state takes ten bytes on the wire.
            output.writeInt32(42, (Integer) this.payload_);
        }
        if (this.payloadCase_ == 43) {
            output.writeMessage(43, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 50) {
            output.writeMessage(50, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 60) {
            output.writeMessage(60, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 61) {
            output.writeMessage(61, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 70) {
            output.writeMessage(70, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 71) {
            output.writeMessage(71, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 72) {
            output.writeMessage(72, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 80) {
            output.writeMessage(80, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 81) {
            output.writeMessage(81, (MessageNano) this.payload_);
        }
        // Unknown fields are written after the payload, whatever their position in the parsed
        // input.
        super.writeTo(output);
    }

    /**
     * Replaces any held member with the value under field 14. setPayload14Builder calls through to
     * this.
     */
    public MessageEnvelope setPayload14(LabelItem.Payload value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 14;
        payload_ = value;
        return this;
    }

    /**
     * Null unless field 60 is held. getSettings returns the same value.
     */
    public Options getPayload60() {
        return payloadCase_ == 60 ? (Options) payload_ : null;
    }

    /**
     * Stores under field 23, whose tag 186 parses into the same WindowSetting type.
     */
    public MessageEnvelope setWindowSetting(WindowSetting value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 23;
        payload_ = value;
        return this;
    }

    /**
     * Stores under field 7, whose tag 58 parses into the same UserProfile type.
     */
    public MessageEnvelope setUserProfile(UserProfile value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 7;
        payload_ = value;
        return this;
    }

    /**
     * Stores under field 32. Tag 258 parses into a Status.
     */
    public MessageEnvelope setPayload32(Status value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 32;
        payload_ = value;
        return this;
    }

    /**
     * Field 9 holds the builder type itself. setPayload9Builder wraps a layout into one before
     * calling this.
     */
    public MessageEnvelope setPayload9(SystemWidget.Builder value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 9;
        payload_ = value;
        return this;
    }

    /**
     * Stores under field 4, the member that getPayload4 reads back.
     */
    public MessageEnvelope setPayload4(Bundle2 value) {
        if (value == null) throw new NullPointerException();
        payloadCase_ = 4;
        payload_ = value;
        return this;
    }

    /**
     * Meets MessageNano's parsing entry point by delegating to mergeFields. Like mergeFields, it
     * merges into the current state rather than clearing it.
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        mergeFields(input);
        return this;
    }

    // The callers also name some members by what they carry.
    public Flag getPayload15Message() {
        // Same result as getPayload15: null unless field 15 is held.
        return getPayload15();
    }

    public MessageEnvelope setPayload28Message(TrackInfo.Container value) {
        // Inherits setPayload28's null check, so a null argument throws before anything changes.
        return setPayload28(value);
    }

    public MessageEnvelope setPayload70Builder(SportItem.Payload value) {
        // Delegates to setPayload70, including its null check.
        return setPayload70(value);
    }

    public MessageEnvelope setPayload14Builder(LabelItem.Payload value) {
        // Delegates to setPayload14, including its null check.
        return setPayload14(value);
    }

    /** Case 9 is read back as a SystemWidget.Builder, so the layout's items are held in one. */
    public MessageEnvelope setPayload9Builder(SystemWidget.Layout value) {
        // A new builder is made on each call, so calling twice with the same layout stores two
        // distinct builders. Only items is carried over.
        SystemWidget.Builder builder = new SystemWidget.Builder();
        // A null value throws NullPointerException on this field access, before setPayload9 runs,
        // so the held member stays unchanged.
        builder.items = value.items;
        return setPayload9(builder);
    }

    public MessageEnvelope setPriority(Priority value) {
        // Another name for setPayload12; the held member becomes field 12.
        return setPayload12(value);
    }

    // Fields 35 to 42 carry the device request and response, the language pack install and the
    // lists the watch reports; the callers name them by what they carry.
    public MessageEnvelope setDeviceRequest(DeviceRequest value) {
        if (value == null) throw new NullPointerException();
        // Field 35 uses a two-byte tag, 35 << 3 | 2 = 282, the value mergeFields matches.
        payloadCase_ = 35;
        payload_ = value;
        return this;
    }

    public DeviceResponse getDeviceResponse() {
        // Null unless field 36 is held. Tag 290 parses into a DeviceResponse.
        return payloadCase_ == 36 ? (DeviceResponse) payload_ : null;
    }

    public MessageEnvelope setLanguageInstall(LanguageInstall value) {
        if (value == null) throw new NullPointerException();
        // Field 37 is matched by tag 298 in mergeFields.
        payloadCase_ = 37;
        payload_ = value;
        return this;
    }

    public LanguageInstall.Result getInstallResult() {
        // Returns only case 38. A result parsed under field 39 has the same class but is returned
        // by getInstallStatus instead.
        return payloadCase_ == 38 ? (LanguageInstall.Result) payload_ : null;
    }

    public LanguageInstall.Result getInstallStatus() {
        // Returns only case 39. A result under field 38 yields null here.
        return payloadCase_ == 39 ? (LanguageInstall.Result) payload_ : null;
    }

    public Option.OptionList getLanguageList() {
        // Case 40 holds an Option.OptionList, a different type from the OptionSet.OptionList in
        // case 31.
        return payloadCase_ == 40 ? (Option.OptionList) payload_ : null;
    }

    public SettingItem.Group getSettingGroup() {
        // Null unless field 41 is held. Tag 330 parses into a SettingItem.Group.
        return payloadCase_ == 41 ? (SettingItem.Group) payload_ : null;
    }

    /**
     * The device state the watch pushes on type 2, sequence 17. 0 when field 42 is not held.
     */
    public int getState() {
        // Unboxes the Integer that tag 336 stored in mergeFields.
        return payloadCase_ == 42 ? (Integer) payload_ : 0;
    }

    /**
     * The watch's close-lock state (field 43), its answer on type 2, sequence 13.
     */
    public CloseLockStatus getCloseLockStatus() {
        // The cast matches the CloseLockStatus that both setCloseLockStatus and tag 346 store.
        return payloadCase_ == 43 ? (CloseLockStatus) payload_ : null;
    }

    public MessageEnvelope setCloseLockStatus(CloseLockStatus value) {
        // Stores under field 43, the member getCloseLockStatus reads back.
        if (value == null) throw new NullPointerException();
        payloadCase_ = 43;
        payload_ = value;
        return this;
    }

    public Options getSettings() {
        // Another name for getPayload60: null unless field 60 is held.
        return getPayload60();
    }

    public DeviceInfoRecord getDeviceInfoMessage() {
        // Delegates to getDeviceInfo, so it is null unless field 3 is held.
        return getDeviceInfo();
    }
}
