/*
 * Carries four alert fields, three strings and one unsigned integer, for the javanano runtime.
 * clear() sets the defaults, writeTo and computeSerializedSize emit only non-default fields, and
 * mergeFrom fills fields from tags until the input ends. computeSerializedSize and writeTo must
 * test the same conditions, or the size prefix a parent writes will not match the bytes that
 * follow.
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
public final class AlertInfo extends ExtendableMessageNano<AlertInfo> {

  private static volatile AlertInfo[] _emptyArray;

  /**
   * Double-checked lazy init: the volatile field lets readers skip the lock once the shared
   * zero-length array exists.
   */
  public static AlertInfo[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new AlertInfo[0]; }
      }
    }
    return _emptyArray;
  }

  public String token;
  public int type;
  public String scheduledTime;
  public String label;

  public AlertInfo() {
    clear();
  }

  public AlertInfo clear() {
    token = "";
    type = 0;
    scheduledTime = "";
    label = "";
    unknownFieldData = null;
    // -1 marks the size as not yet computed for the current field values.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Empty or null strings and a zero type are left out, so a reader sees them as their clear()
    // defaults.
    if (token != null && !token.equals("")) { output.writeString(1, token); }
    if (type != 0) { output.writeUInt32(2, type); }
    if (scheduledTime != null && !scheduledTime.equals("")) { output.writeString(3, scheduledTime); }
    if (label != null && !label.equals("")) { output.writeString(4, label); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (token != null && !token.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, token); }
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, type); }
    if (scheduledTime != null && !scheduledTime.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, scheduledTime); }
    if (label != null && !label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, label); }
    return size;
  }

  @Override
  public AlertInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tags are the field number shifted left three bits plus the wire type: 10 is field 1
        // length-delimited, and 16 is field 2 as a varint.
        case 10: { token = input.readString(); break; }
        case 16: { type = input.readUInt32(); break; }
        case 26: { scheduledTime = input.readString(); break; }
        case 34: { label = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
