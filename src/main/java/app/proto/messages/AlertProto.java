/*
 * Models an alert with four string fields, and a nested Items wrapper that holds a repeated list
 * of them as field 1. Both types follow the same cycle: clear() resets to defaults,
 * computeSerializedSize and writeTo skip null or empty values with matching tests, and mergeFrom
 * reads tags until the input ends or an unknown field cannot be stored.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class AlertProto extends ExtendableMessageNano<AlertProto> {

  private static volatile AlertProto[] _emptyArray;

  public static AlertProto[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new AlertProto[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class Items extends ExtendableMessageNano<Items> {

    private static volatile Items[] _emptyArray;

    public static Items[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Items[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Starts as the shared empty array; mergeFrom replaces it with a longer copy and never grows
     * it in place.
     */
    public AlertProto[] alerts;

    public Items() {
      clear();
    }

    public Items clear() {
      alerts = AlertProto.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (alerts != null && alerts.length > 0) {
        for (int i = 0; i < alerts.length; i++) {
          // Null slots are skipped here and in computeSerializedSize alike, so the two stay in
          // step.
          if (alerts[i] != null) { output.writeMessage(1, alerts[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (alerts != null && alerts.length > 0) {
        for (int i = 0; i < alerts.length; i++) {
          if (alerts[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, alerts[i]); }
        }
      }
      return size;
    }

    @Override
    public Items mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts this and the immediately following copies of tag 10 without consuming them,
            // so one array growth covers the whole run.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = alerts == null ? 0 : alerts.length;
            AlertProto[] newArray = new AlertProto[i + arrayLength];
            if (i != 0) { System.arraycopy(alerts, 0, newArray, 0, i); }
            // Each message but the last is followed by reading its next tag, which is the known
            // tag 10; the last skips that read so the outer loop's readTag sees whatever follows.
            // Example: 2 existing alerts and a run of 3 give a length-5 array, with slots 2 and 3
            // read here and slot 4 below.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AlertProto();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AlertProto();
            input.readMessage(newArray[i]);
            // New messages go after the old ones, so merging two encoded lists concatenates them.
            alerts = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String type;
  public String level;
  public String title;
  public String detail;

  public AlertProto() {
    clear();
  }

  public AlertProto clear() {
    type = "";
    level = "";
    title = "";
    detail = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A field equal to "" is omitted, so the reader cannot tell it from an unset one.
    if (type != null && !type.equals("")) { output.writeString(1, type); }
    if (level != null && !level.equals("")) { output.writeString(2, level); }
    if (title != null && !title.equals("")) { output.writeString(3, title); }
    if (detail != null && !detail.equals("")) { output.writeString(4, detail); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (type != null && !type.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, type); }
    if (level != null && !level.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, level); }
    if (title != null && !title.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, title); }
    if (detail != null && !detail.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, detail); }
    return size;
  }

  @Override
  public AlertProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // String fields 1 to 4 use tags 10, 18, 26 and 34, each (number << 3) | 2; a repeated tag
        // keeps only the last value.
        case 10: { type = input.readString(); break; }
        case 18: { level = input.readString(); break; }
        case 26: { title = input.readString(); break; }
        case 34: { detail = input.readString(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
