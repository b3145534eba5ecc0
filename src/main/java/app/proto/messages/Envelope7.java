/*
 * Holds one message with an int type (field 1), an unsigned sequence number (field 2) and at most
 * one payload chosen from many numbered fields, kept as the pair payloadCase_ and payload_.
 * computeSerializedSize and writeTo branch on payloadCase_ to size and then write the single
 * payload held. mergeFrom reads tags off the wire, fills type and sequence, and swaps or merges
 * the payload object as each payload field arrives. Fields 3 and 13 both carry Payload3, and field
 * 100 carries a bare enum value stored as an Integer. The typed getters return the payload only
 * when its case matches, and each setter replaces whatever payload was held before.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

public final class Envelope7 extends ExtendableMessageNano<Envelope7> {
  /**
   * Field number of the payload now held, or 0 for none. mergeFrom, the setters and clearPayload
   * change it together with payload_, and every size and write branch tests it before casting
   * payload_.
   */
  private int payloadCase_ = 0;
  /**
   * A message object for cases 3 through 34, an Integer for case 100, and null when payloadCase_
   * is 0. If its class does not match payloadCase_, the casts in computeSerializedSize and writeTo
   * throw ClassCastException.
   */
  private Object payload_;
  /**
   * No check guards this field in sizing or writing, so it goes out even when 0. mergeFrom only
   * stores values from its accepted list.
   */
  public int type;
  /**
   * Read and written as an unsigned 32-bit varint, so a negative Java value travels as a large
   * unsigned number.
   */
  public int sequence;

  @Override
  protected int computeSerializedSize() {
    // super counts the unknown fields kept from parsing, which super.writeTo emits at the end of
    // writeTo.
    int size = super.computeSerializedSize();
    // One tag byte plus the varint: type 5 costs 2 bytes, while a negative type costs 11, because
    // int32 is sign-extended to ten varint bytes.
    size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
    // Example: sequence 300 costs 1 tag byte plus 2 varint bytes, which makes 3.
    size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sequence);
    // At most one of these branches can match, so one payload field or none is counted. These
    // conditions and casts mirror those in writeTo. A case added here must also be added in writeTo and in
    // mergeFrom.
    if (this.payloadCase_ == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (Payload3) this.payload_);
    }
    if (this.payloadCase_ == 4) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageEnvelope) this.payload_);
    }
    if (this.payloadCase_ == 5) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, (Container) this.payload_);
    }
    if (this.payloadCase_ == 6) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, (ProtoPayload) this.payload_);
    }
    if (this.payloadCase_ == 7) {
      size += CodedOutputByteBufferNano.computeMessageSize(7, (Payload7) this.payload_);
    }
    if (this.payloadCase_ == 9) {
      size += CodedOutputByteBufferNano.computeMessageSize(9, (Envelope2) this.payload_);
    }
    if (this.payloadCase_ == 10) {
      size += CodedOutputByteBufferNano.computeMessageSize(10, (FitnessData) this.payload_);
    }
    if (this.payloadCase_ == 11) {
      size += CodedOutputByteBufferNano.computeMessageSize(11, (TextPayload) this.payload_);
    }
    if (this.payloadCase_ == 12) {
      size += CodedOutputByteBufferNano.computeMessageSize(12, (Envelope9) this.payload_);
    }
    if (this.payloadCase_ == 13) {
      size += CodedOutputByteBufferNano.computeMessageSize(13, (Payload3) this.payload_);
    }
    if (this.payloadCase_ == 14) {
      size += CodedOutputByteBufferNano.computeMessageSize(14, (Variant) this.payload_);
    }
    if (this.payloadCase_ == 15) {
      size += CodedOutputByteBufferNano.computeMessageSize(15, (Envelope) this.payload_);
    }
    if (this.payloadCase_ == 16) {
      // From field 16 upward the tag value passes 127 and takes two varint bytes. Field 16's tag
      // is 130 and field 34's is 274.
      size += CodedOutputByteBufferNano.computeMessageSize(16, (Wrapper) this.payload_);
    }
    if (this.payloadCase_ == 17) {
      size += CodedOutputByteBufferNano.computeMessageSize(17, (Payload17) this.payload_);
    }
    if (this.payloadCase_ == 18) {
      size += CodedOutputByteBufferNano.computeMessageSize(18, (Action) this.payload_);
    }
    if (this.payloadCase_ == 19) {
      size += CodedOutputByteBufferNano.computeMessageSize(19, (AlarmClockPayload) this.payload_);
    }
    if (this.payloadCase_ == 20) {
      size += CodedOutputByteBufferNano.computeMessageSize(20, (MediaPayload) this.payload_);
    }
    if (this.payloadCase_ == 21) {
      size += CodedOutputByteBufferNano.computeMessageSize(21, (WatchFacePayload) this.payload_);
    }
    if (this.payloadCase_ == 23) {
      size += CodedOutputByteBufferNano.computeMessageSize(23, (Payload23) this.payload_);
    }
    if (this.payloadCase_ == 24) {
      size += CodedOutputByteBufferNano.computeMessageSize(24, (Payload24) this.payload_);
    }
    if (this.payloadCase_ == 34) {
      size += CodedOutputByteBufferNano.computeMessageSize(34, (CommandPayload) this.payload_);
    }
    // Case 100 holds a boxed Integer, not a message, so it is sized as a varint enum under the
    // two-byte tag 800. An error code of 0 still costs 3 bytes, because presence depends only on
    // payloadCase_.
    if (this.payloadCase_ == 100) {
      size += CodedOutputByteBufferNano.computeEnumSize(100, ((Integer) this.payload_).intValue());
    }
    return size;
  }


  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Fields go out in ascending number. The payload branches match those in computeSerializedSize one for one.
    output.writeInt32(1, this.type);
    // Like type above, sequence is written even when 0, so a freshly reset message still produces
    // bytes for fields 1 and 2.
    output.writeUInt32(2, this.sequence);
    if (this.payloadCase_ == 3) {
      output.writeMessage(3, (Payload3) this.payload_);
    }
    if (this.payloadCase_ == 4) {
      output.writeMessage(4, (MessageEnvelope) this.payload_);
    }
    if (this.payloadCase_ == 5) {
      output.writeMessage(5, (Container) this.payload_);
    }
    if (this.payloadCase_ == 6) {
      output.writeMessage(6, (ProtoPayload) this.payload_);
    }
    if (this.payloadCase_ == 7) {
      output.writeMessage(7, (Payload7) this.payload_);
    }
    if (this.payloadCase_ == 9) {
      output.writeMessage(9, (Envelope2) this.payload_);
    }
    if (this.payloadCase_ == 10) {
      output.writeMessage(10, (FitnessData) this.payload_);
    }
    if (this.payloadCase_ == 11) {
      output.writeMessage(11, (TextPayload) this.payload_);
    }
    if (this.payloadCase_ == 12) {
      output.writeMessage(12, (Envelope9) this.payload_);
    }
    if (this.payloadCase_ == 13) {
      output.writeMessage(13, (Payload3) this.payload_);
    }
    if (this.payloadCase_ == 14) {
      output.writeMessage(14, (Variant) this.payload_);
    }
    if (this.payloadCase_ == 15) {
      output.writeMessage(15, (Envelope) this.payload_);
    }
    if (this.payloadCase_ == 16) {
      output.writeMessage(16, (Wrapper) this.payload_);
    }
    if (this.payloadCase_ == 17) {
      output.writeMessage(17, (Payload17) this.payload_);
    }
    if (this.payloadCase_ == 18) {
      output.writeMessage(18, (Action) this.payload_);
    }
    if (this.payloadCase_ == 19) {
      output.writeMessage(19, (AlarmClockPayload) this.payload_);
    }
    if (this.payloadCase_ == 20) {
      output.writeMessage(20, (MediaPayload) this.payload_);
    }
    if (this.payloadCase_ == 21) {
      output.writeMessage(21, (WatchFacePayload) this.payload_);
    }
    if (this.payloadCase_ == 23) {
      output.writeMessage(23, (Payload23) this.payload_);
    }
    if (this.payloadCase_ == 24) {
      output.writeMessage(24, (Payload24) this.payload_);
    }
    if (this.payloadCase_ == 34) {
      output.writeMessage(34, (CommandPayload) this.payload_);
    }
    if (this.payloadCase_ == 100) {
      output.writeEnum(100, ((Integer) this.payload_).intValue());
    }
    // Unknown fields kept by storeUnknownField go last, after every known field.
    // computeSerializedSize counted them through its own super call.
    super.writeTo(output);
  }

  public Envelope7() {
    reset();
  }

  /**
   * Returns the message to the state of an empty parse: fields 1 and 2 at 0, no payload and no
   * kept unknown fields. Setting cachedSize to -1 marks the cached size as stale, so the library
   * computes it again on its next use.
   */
  public Envelope7 reset() {
    this.type = 0;
    this.sequence = 0;
    clearPayload();
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  /**
   * Drops the payload whatever its case. The getters then return null, or 0 for getErrorCode, and
   * serialization writes no payload field.
   */
  public Envelope7 clearPayload() {
    this.payloadCase_ = 0;
    this.payload_ = null;
    return this;
  }

  /**
   * Loops until end of input (tag 0) or until storeUnknownField declines a tag. Each tag is the
   * field number times 8 plus the wire type, so 26 is field 3 length-delimited and 800 is field
   * 100 varint. Because it merges into the current state, fields absent from the input keep their
   * earlier values; call reset first for a clean parse.
   */
  public Envelope7 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    int value2;
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Values outside the known enum range are ignored.
          value2 = input.readInt32();
          // For example, 32 is stored, while 6 or 40 falls to default and type keeps its earlier
          // value. The continue and the later break both lead back to reading the next tag.
          switch (value2) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 21:
            case 22:
            case 32:
              this.type = value2;
              continue;
            case 6:
            case 19:
            case 20:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            default:
              break;
          }
          break;
        // Tag 16 is field 2 as a varint.
        case 16:
          this.sequence = input.readUInt32();
          break;
        case 26:
          // If a field-3 payload is already held, the new bytes merge into that object, so a field
          // 3 repeated on the wire combines both copies. Any other held payload is dropped for a
          // fresh Payload3. Each message case below follows the same pattern.
          if (this.payloadCase_ != 3) {
            this.payload_ = new Payload3();
          }
          // readMessage reads a length prefix and parses that many bytes into the given object.
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 3;
          break;
        case 34:
          if (this.payloadCase_ != 4) {
            this.payload_ = new MessageEnvelope();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 4;
          break;
        case 42:
          if (this.payloadCase_ != 5) {
            this.payload_ = new Container();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 5;
          break;
        case 50:
          if (this.payloadCase_ != 6) {
            this.payload_ = new ProtoPayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 6;
          break;
        case 58:
          if (this.payloadCase_ != 7) {
            this.payload_ = new Payload7();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 7;
          break;
        case 74:
          if (this.payloadCase_ != 9) {
            this.payload_ = new Envelope2();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 9;
          break;
        case 82:
          if (this.payloadCase_ != 10) {
            this.payload_ = new FitnessData();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 10;
          break;
        case 90:
          if (this.payloadCase_ != 11) {
            this.payload_ = new TextPayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 11;
          break;
        case 98:
          if (this.payloadCase_ != 12) {
            this.payload_ = new Envelope9();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 12;
          break;
        case 106:
          // Field 13 also decodes as Payload3, but a held case-3 object is not reused: the case
          // numbers differ, so a new object is made and reported as case 13.
          if (this.payloadCase_ != 13) {
            this.payload_ = new Payload3();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 13;
          break;
        case 114:
          if (this.payloadCase_ != 14) {
            this.payload_ = new Variant();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 14;
          break;
        case 122:
          if (this.payloadCase_ != 15) {
            this.payload_ = new Envelope();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 15;
          break;
        case 130:
          if (this.payloadCase_ != 16) {
            this.payload_ = new Wrapper();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 16;
          break;
        case 138:
          if (this.payloadCase_ != 17) {
            this.payload_ = new Payload17();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 17;
          break;
        case 146:
          if (this.payloadCase_ != 18) {
            this.payload_ = new Action();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 18;
          break;
        case 154:
          if (this.payloadCase_ != 19) {
            this.payload_ = new AlarmClockPayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 19;
          break;
        case 162:
          if (this.payloadCase_ != 20) {
            this.payload_ = new MediaPayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 20;
          break;
        case 170:
          if (this.payloadCase_ != 21) {
            this.payload_ = new WatchFacePayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 21;
          break;
        case 186:
          if (this.payloadCase_ != 23) {
            this.payload_ = new Payload23();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 23;
          break;
        case 194:
          if (this.payloadCase_ != 24) {
            this.payload_ = new Payload24();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 24;
          break;
        case 274:
          // Tag 274 is field 34: 34 times 8, plus 2 for length-delimited.
          if (this.payloadCase_ != 34) {
            this.payload_ = new CommandPayload();
          }
          input.readMessage((MessageNano) this.payload_);
          this.payloadCase_ = 34;
          break;
        // Tag 800 is field 100 as a varint: 100 times 8, plus 0. Unlike the message cases, a
        // repeated field 100 overwrites, so the last value read wins.
        case 800:
          this.payload_ = Integer.valueOf(input.readEnum());
          this.payloadCase_ = 100;
          break;
        // Any other tag goes to storeUnknownField. This includes field numbers with no case here, such as 8 or 22,
        // and known numbers sent with another wire type. When storeUnknownField returns false, parsing stops and
        // the message is returned as built so far.
        default:
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
      }
    }
  }

  /**
   * Returns null when another payload or none is held, so callers must test for null.
   */
  public Container getContainer() {
    if (this.payloadCase_ == 5) {
      return (Container) this.payload_;
    }
    return null;
  }

  /**
   * requireNonNull runs before either field is assigned, so a null argument throws
   * NullPointerException and leaves the message unchanged. A later parse of the same field merges
   * into the object passed here rather than replacing it; the other setters below behave the same
   * way.
   */
  public Envelope7 setContainer(Container value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 5;
    this.payload_ = value;
    return this;
  }

  public AlarmClockPayload getAlarmClock() {
    if (this.payloadCase_ == 19) {
      return (AlarmClockPayload) this.payload_;
    }
    return null;
  }

  public Envelope7 setAlarmClock(AlarmClockPayload value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 19;
    this.payload_ = value;
    return this;
  }

  /**
   * The watch reports a failed request as case 100. Returns 0 both when field 100 is unset and when
   * it holds 0. hasErrorCode tells the two apart.
   */
  public int getErrorCode() {
    if (this.payloadCase_ == 100) {
      return ((Integer) this.payload_).intValue();
    }
    return 0;
  }

  /**
   * True only while field 100 is the held payload. Parsing or setting any other payload afterwards
   * makes it false again.
   */
  public boolean hasErrorCode() {
    return this.payloadCase_ == 100;
  }

  public Envelope getPayload15() {
    if (this.payloadCase_ == 15) {
      return (Envelope) this.payload_;
    }
    return null;
  }

  public Envelope7 setPayload15(Envelope value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 15;
    this.payload_ = value;
    return this;
  }

  public FitnessData getFitnessData() {
    if (this.payloadCase_ == 10) {
      return (FitnessData) this.payload_;
    }
    return null;
  }

  public Envelope7 setFitnessData(FitnessData value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 10;
    this.payload_ = value;
    return this;
  }

  public Action getPayload18() {
    if (this.payloadCase_ == 18) {
      return (Action) this.payload_;
    }
    return null;
  }

  public Envelope7 setPayload18(Action value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 18;
    this.payload_ = value;
    return this;
  }

  // Type 18 (media control).
  public MediaPayload getMediaControl() {
    // The test is on case 20, the field whose payload is a MediaPayload.
    if (this.payloadCase_ == 20) {
      return (MediaPayload) this.payload_;
    }
    return null;
  }

  public Envelope7 setMediaControl(MediaPayload value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 20;
    this.payload_ = value;
    return this;
  }

  public Envelope2 getPayload9() {
    if (this.payloadCase_ == 9) {
      return (Envelope2) this.payload_;
    }
    return null;
  }

  public Envelope7 setPayload9(Envelope2 value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 9;
    this.payload_ = value;
    return this;
  }

  /**
   * Reads only case 13. A Payload3 parsed from field 3 is not returned here, even though it has
   * the same class.
   */
  public Payload3 getPayload13() {
    if (this.payloadCase_ == 13) {
      return (Payload3) this.payload_;
    }
    return null;
  }

  public Envelope7 setPayload13(Payload3 value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 13;
    this.payload_ = value;
    return this;
  }

  /**
   * Sets case 14. If field 14 is parsed afterwards, it merges into this same Variant object.
   */
  public Envelope7 setPayload14(Variant value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 14;
    this.payload_ = value;
    return this;
  }

  public MessageEnvelope getMessage() {
    if (this.payloadCase_ == 4) {
      return (MessageEnvelope) this.payload_;
    }
    return null;
  }

  public Envelope7 setMessage(MessageEnvelope value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 4;
    this.payload_ = value;
    return this;
  }

  public ProtoPayload getProtoPayload() {
    if (this.payloadCase_ == 6) {
      return (ProtoPayload) this.payload_;
    }
    return null;
  }

  public Envelope7 setProtoPayload(ProtoPayload value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 6;
    this.payload_ = value;
    return this;
  }

  // Type 4 (watch faces) as the face screens read it.
  public WatchFacePayload getWatchFace() {
    if (this.payloadCase_ == 21) {
      return (WatchFacePayload) this.payload_;
    }
    return null;
  }

  public Envelope7 setWatchFace(WatchFacePayload value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 21;
    this.payload_ = value;
    return this;
  }

  public Envelope7 setPayload12(Envelope9 value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 12;
    this.payload_ = value;
    return this;
  }

  public Envelope7 setAlexaCommand(CommandPayload value) {
    Objects.requireNonNull(value);
    this.payloadCase_ = 34;
    this.payload_ = value;
    return this;
  }

  /**
   * Parses the whole array into a fresh message. Malformed input throws
   * InvalidProtocolBufferNanoException instead of returning a partly filled message.
   */
  public static Envelope7 parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    Envelope7 message = new Envelope7();
    MessageNano.mergeFrom(message, data);
    return message;
  }

  // The callers also name some members by what they carry.
  public MessageEnvelope getEnvelope() {
    return getMessage();
  }

  /**
   * The overload is picked by the argument's static type. A Payload3 goes to case 13, not case 3,
   * and a ProtoPayload, through the overload below, goes to case 6.
   */
  public Envelope7 setPayload(Payload3 value) {
    return setPayload13(value);
  }

  /**
   * Same value as getErrorCode, including 0 when field 100 is unset.
   */
  public int getIntPayload() {
    return getErrorCode();
  }

  public boolean hasIntPayload() {
    return hasErrorCode();
  }

  // Type 4 (watch faces, second protocol).
  public ProtoPayload getPayload() {
    return getProtoPayload();
  }

  public Envelope7 setPayload(ProtoPayload value) {
    return setProtoPayload(value);
  }

  // Type 2 (device status and settings pushed by the watch).
  public MessageEnvelope getDeviceStatus() {
    // Returns the same object as getEnvelope and getMessage, since all three read case 4.
    return getMessage();
  }

  // Type 3 (the bound device).
  public Container getMyDevice() {
    return getContainer();
  }

  // Type 8 (fitness data ids and sport messages).
  public FitnessData getFitnessProto() {
    return getFitnessData();
  }

  public Envelope7 setFitnessProto(FitnessData value) {
    return setFitnessData(value);
  }

  // Type 13 (files sent by the watch).
  public Envelope getFileData() {
    return getPayload15();
  }

  // Type 16 (files the watch asks for).
  public Action getFileRequest() {
    // Returns null unless field 18 was the last payload parsed or set.
    return getPayload18();
  }

}
