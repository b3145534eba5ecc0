/*
 * Holds a mode number and an optional start and end Span, and converts them to and from the
 * protobuf wire format. writeTo and computeSerializedSize apply the same null and zero guards in
 * the same order. mergeFrom merges a repeated Span field into the instance already present.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class UserProfile extends ExtendableMessageNano<UserProfile> {

  private static volatile UserProfile[] _emptyArray;

  public static UserProfile[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new UserProfile[0]; }
      }
    }
    return _emptyArray;
  }

  public int mode;

  public Span startTime;

  public Span endTime;

  public UserProfile() {
    clear();
  }

  public UserProfile clear() {
    mode = 0;
    startTime = null;
    endTime = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // mode is an int32, not a uint32, so a negative mode is sign-extended and written as a
    // ten-byte varint.
    if (mode != 0) { output.writeInt32(1, mode); }
    if (startTime != null) { output.writeMessage(2, startTime); }
    if (endTime != null) { output.writeMessage(3, endTime); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (mode != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, mode); }
    if (startTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, startTime); }
    if (endTime != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, endTime); }
    return size;
  }

  @Override
  public UserProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { mode = input.readInt32(); break; }
        // Tag 18 is field 2 length-delimited and 26 is field 3. A Span is created only the first
        // time its field is seen, so later copies merge into it.
        case 18: { if (startTime == null) { startTime = new Span(); } input.readMessage(startTime); break; }
        case 26: { if (endTime == null) { endTime = new Span(); } input.readMessage(endTime); break; }
        default:
          // Unknown tags are kept in unknownFieldData and written again by super.writeTo after the
          // known fields.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
