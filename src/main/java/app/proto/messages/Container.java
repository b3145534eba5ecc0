/*
 * Carries at most one of a boolean and eight nested message types, keyed by the field number
 * stored in valueCase_. Setters and mergeFromStream change the case and value together. Getters
 * return the value only when the case matches, and false or null otherwise. computeSerializedSize
 * and writeTo branch on the same case, so the one field written is the one counted, and unknown
 * fields follow it through super.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

/**
 * A oneof message over fields 1 to 7, 16 and 17. valueCase_ names the field that is set and value
 * holds it. Only cases 2, 3, 4, 7 and 17 have setters, and only cases 1, 3, 5, 6, 7 and 16 have
 * getters.
 */
public final class Container extends ExtendableMessageNano<Container> {
    
    
    // Field number of the oneof value that is set, 0 when none is.
    private int valueCase_ = 0;
    /**
     * Holds a Boolean for case 1 and a message object for every other case. The casts in the
     * getters, the size code and writeTo rely on the case and the stored type always being set
     * together.
     */
    private Object value;
    /**
     * Case 0 means no field is set, so writeTo then emits nothing of its own; clear calls this.
     */
    public Container clearOneof() {
      this.valueCase_ = 0;
      this.value = null;
      return this;
    }
    public Container setResponse(Timestamped v) {
      // Rejecting null here keeps writeTo and the size code from receiving null for a case that is
      // set.
      Objects.requireNonNull(v);
      this.valueCase_ = 2;
      this.value = v;
      return this;
    }
    public Container setCommand(Command v) {
      Objects.requireNonNull(v);
      this.valueCase_ = 3;
      this.value = v;
      return this;
    }
    public Container setRequest(AuthSyncRequest v) {
      Objects.requireNonNull(v);
      this.valueCase_ = 4;
      this.value = v;
      return this;
    }
    public Container setNotice(Payload v) {
      Objects.requireNonNull(v);
      this.valueCase_ = 17;
      this.value = v;
      return this;
    }
    
  
  /**
   * Returns false both when case 1 holds false and when another case, or none, is set, so a caller
   * cannot tell these apart from the result alone.
   */
  public boolean getFlag() {
    if (this.valueCase_ == 1) {
      return (boolean) this.value;
    }
    return false;
  }
  
  
  public Command getCommand() {
    if (this.valueCase_ == 3) {
      return (Command) this.value;
    }
    return null;
  }
  
  
  public Signal getSignal() {
    if (this.valueCase_ == 5) {
      return (Signal) this.value;
    }
    return null;
  }
  
  
  public Status2 getStatus() {
    if (this.valueCase_ == 6) {
      return (Status2) this.value;
    }
    return null;
  }
  
  
  public DeviceInfoRecord getInfo() {
    if (this.valueCase_ == 7) {
      return (DeviceInfoRecord) this.value;
    }
    return null;
  }

  public Container setInfo(DeviceInfoRecord v) {
    Objects.requireNonNull(v);
    this.valueCase_ = 7;
    this.value = v;
    return this;
  }

  // The device layer names the bind replies by what they mean: case 1 is the user check, case 5
  // an error code and case 6 the auth result.
  public boolean isUserMatched() {
    return getFlag();
  }

  public Signal getError() {
    return getSignal();
  }

  public Status2 getResult() {
    return getStatus();
  }

  public Alert getAlert() {
    if (this.valueCase_ == 16) {
      return (Alert) this.value;
    }
    return null;
  }
  
  

  public Container() {
    clear();
  }

/**
 * Resets the case through clearOneof and drops stored unknown fields. The constructor calls it, so
 * a new Container starts with no case.
 */
public Container clear() {
      clearOneof();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
  }

  public Container mergeFromStream(CodedInputByteBufferNano input) throws IOException {
    for (;;) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
          
        // Any tag of a different case later in the input overwrites value and valueCase_, so the
        // last oneof field read wins.
        case 8: {
          this.value = input.readBool();
          this.valueCase_ = 1;
          break;
          }
        case 18: {
          // A fresh Timestamped replaces whatever another case held. When case 2 is already set,
          // the next field-2 entry merges into the existing object instead.
          if (this.valueCase_ != 2) { this.value = new Timestamped(); }
          input.readMessage((Timestamped) this.value);
          this.valueCase_ = 2;
          break;
          }
        case 26: {
          if (this.valueCase_ != 3) { this.value = new Command(); }
          input.readMessage((Command) this.value);
          this.valueCase_ = 3;
          break;
          }
        case 34: {
          if (this.valueCase_ != 4) { this.value = new AuthSyncRequest(); }
          input.readMessage((AuthSyncRequest) this.value);
          this.valueCase_ = 4;
          break;
          }
        case 42: {
          if (this.valueCase_ != 5) { this.value = new Signal(); }
          input.readMessage((Signal) this.value);
          this.valueCase_ = 5;
          break;
          }
        case 50: {
          if (this.valueCase_ != 6) { this.value = new Status2(); }
          input.readMessage((Status2) this.value);
          this.valueCase_ = 6;
          break;
          }
        case 58: {
          if (this.valueCase_ != 7) { this.value = new DeviceInfoRecord(); }
          input.readMessage((DeviceInfoRecord) this.value);
          this.valueCase_ = 7;
          break;
          }
        // Tag 130 is field 16 with wire type 2 (16 × 8 + 2), and 138 is field 17 the same way (17
        // × 8 + 2). Both take two varint bytes on the wire.
        case 130: {
          if (this.valueCase_ != 16) { this.value = new Alert(); }
          input.readMessage((Alert) this.value);
          this.valueCase_ = 16;
          break;
          }
        case 138: {
          if (this.valueCase_ != 17) { this.value = new Payload(); }
          input.readMessage((Payload) this.value);
          this.valueCase_ = 17;
          break;
          }
      }
    }
  }

  /**
   * At most one branch adds to the size, matching the single field that writeTo emits. With no
   * case set, only super.computeSerializedSize() counts.
   */
  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.valueCase_ == 1) {
      size += CodedOutputByteBufferNano.computeBoolSize(1, (boolean) this.value);
    }
    if (this.valueCase_ == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (Timestamped) this.value);
    }
    if (this.valueCase_ == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (Command) this.value);
    }
    if (this.valueCase_ == 4) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, (AuthSyncRequest) this.value);
    }
    if (this.valueCase_ == 5) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, (Signal) this.value);
    }
    if (this.valueCase_ == 6) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, (Status2) this.value);
    }
    if (this.valueCase_ == 7) {
      size += CodedOutputByteBufferNano.computeMessageSize(7, (DeviceInfoRecord) this.value);
    }
    if (this.valueCase_ == 16) {
      size += CodedOutputByteBufferNano.computeMessageSize(16, (Alert) this.value);
    }
    if (this.valueCase_ == 17) {
      size += CodedOutputByteBufferNano.computeMessageSize(17, (Payload) this.value);
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  /**
   * The single set field is written before super.writeTo, so unknown fields follow it. With case 0
   * only the unknown fields are written.
   */
  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.valueCase_ == 1) {
      output.writeBool(1, (boolean) this.value);
    }
    if (this.valueCase_ == 2) {
      output.writeMessage(2, (Timestamped) this.value);
    }
    if (this.valueCase_ == 3) {
      output.writeMessage(3, (Command) this.value);
    }
    if (this.valueCase_ == 4) {
      output.writeMessage(4, (AuthSyncRequest) this.value);
    }
    if (this.valueCase_ == 5) {
      output.writeMessage(5, (Signal) this.value);
    }
    if (this.valueCase_ == 6) {
      output.writeMessage(6, (Status2) this.value);
    }
    if (this.valueCase_ == 7) {
      output.writeMessage(7, (DeviceInfoRecord) this.value);
    }
    if (this.valueCase_ == 16) {
      output.writeMessage(16, (Alert) this.value);
    }
    if (this.valueCase_ == 17) {
      output.writeMessage(17, (Payload) this.value);
    }
    super.writeTo(output);
  }
  

  /** The callers also name setNotice by what it carries. */
  public Container setPayload(Payload v) {
    return setNotice(v);
  }
}
