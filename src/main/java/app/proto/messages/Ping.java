/*
 * Holds a flat set of unsigned numbers and flags plus four optional Counter sub-messages, encoded
 * as a javanano protobuf message. clear() gives every field its default, and writeTo emits fields
 * 1 to 13 in ascending order, skipping zero, false and null ones. computeSerializedSize must apply
 * exactly the same skip tests, so the size it reports matches what writeTo produces. mergeFrom
 * decodes tags back into the fields, and any unrecognised tag is kept as unknown field data that
 * super.writeTo re-emits after the known fields.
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
public final class Ping extends ExtendableMessageNano<Ping> {

  private static volatile Ping[] _emptyArray;

  public static Ping[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Ping[0]; }
      }
    }
    return _emptyArray;
  }

  public int mode;
  public int frequency;
  public boolean warningEnabled;
  public int highWarning;
  /**
   * The four Counter fields are null when absent; writeTo then omits them, and mergeFrom creates
   * them on demand.
   */
  public Counter lowWarning;
  public Counter fitnessWarning;
  public Counter first;
  public boolean strict;
  public Counter second;
  public int value;
  public int interval;
  public boolean warning;
  public int warningValue;

  public Ping() {
    clear();
  }

  public Ping clear() {
    mode = 0;
    frequency = 0;
    warningEnabled = false;
    highWarning = 0;
    lowWarning = null;
    fitnessWarning = null;
    first = null;
    strict = false;
    second = null;
    value = 0;
    interval = 0;
    warning = false;
    warningValue = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (mode != 0) { output.writeUInt32(1, mode); }
    if (frequency != 0) { output.writeUInt32(2, frequency); }
    // A false flag is not written at all, so a receiver reads back the default false; the same
    // holds for zero numbers, which means 0 and an absent field cannot be told apart.
    if (warningEnabled) { output.writeBool(3, warningEnabled); }
    if (highWarning != 0) { output.writeUInt32(4, highWarning); }
    if (lowWarning != null) { output.writeMessage(5, lowWarning); }
    if (fitnessWarning != null) { output.writeMessage(6, fitnessWarning); }
    if (first != null) { output.writeMessage(7, first); }
    if (strict) { output.writeBool(8, strict); }
    if (second != null) { output.writeMessage(9, second); }
    // writeUInt32 takes the int's raw 32 bits, so a negative value still encodes in five varint
    // bytes rather than ten.
    if (value != 0) { output.writeUInt32(10, value); }
    if (interval != 0) { output.writeUInt32(11, interval); }
    if (warning) { output.writeBool(12, warning); }
    if (warningValue != 0) { output.writeUInt32(13, warningValue); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, mode); }
    if (frequency != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(2, frequency); }
    if (warningEnabled) { size += CodedOutputByteBufferNano.computeBoolSize(3, warningEnabled); }
    if (highWarning != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, highWarning); }
    if (lowWarning != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, lowWarning); }
    if (fitnessWarning != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, fitnessWarning); }
    if (first != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, first); }
    if (strict) { size += CodedOutputByteBufferNano.computeBoolSize(8, strict); }
    if (second != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, second); }
    if (value != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(10, value); }
    if (interval != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(11, interval); }
    if (warning) { size += CodedOutputByteBufferNano.computeBoolSize(12, warning); }
    if (warningValue != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(13, warningValue); }
    return size;
  }

  @Override
  public Ping mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Each tag packs field number and wire type as (number << 3) | type: 24 is field 3 with varint
    // type 0, and 42 is field 5 with length-delimited type 2.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 at the end of the input or of the current length limit, which ends the
        // message.
        case 0:
          return this;
        case 8: { mode = input.readUInt32(); break; }
        case 16: { frequency = input.readUInt32(); break; }
        case 24: { warningEnabled = input.readBool(); break; }
        case 32: { highWarning = input.readUInt32(); break; }
        case 42: {
          // When a Counter already exists, readMessage merges into it instead of replacing it, so
          // a field seen twice combines both occurrences.
          if (lowWarning == null) { lowWarning = new Counter(); }
          input.readMessage(lowWarning);
          break;
        }
        case 50: {
          if (fitnessWarning == null) { fitnessWarning = new Counter(); }
          input.readMessage(fitnessWarning);
          break;
        }
        case 58: {
          if (first == null) { first = new Counter(); }
          input.readMessage(first);
          break;
        }
        case 64: { strict = input.readBool(); break; }
        case 74: {
          if (second == null) { second = new Counter(); }
          input.readMessage(second);
          break;
        }
        case 80: { value = input.readUInt32(); break; }
        case 88: { interval = input.readUInt32(); break; }
        case 96: { warning = input.readBool(); break; }
        case 104: { warningValue = input.readUInt32(); break; }
        default:
          // storeUnknownField returns false on an end-group tag, which stops parsing; otherwise
          // the field is kept in unknownFieldData and the loop goes on.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
