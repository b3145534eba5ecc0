/*
 * A protobuf nano message with a boolean, two optional nested Span messages, another boolean and
 * an enum-like level. The nested spans are written only when non-null, and readFrom creates each
 * the first time it appears and reads later occurrences into the same object. level accepts only 0
 * to 2 from the wire. initDefaults clears all five fields, the unknown data and the cached size.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * visible has no check, while active and level are written only when they are not zero or false.
 * computeSerializedSize and writeTo must apply the same conditions.
 */
public final class Settings3 extends ExtendableMessageNano<Settings3> {
  public boolean visible;
  /**
   * primary and secondary share the Span type but occupy fields 2 and 3, and null means absent.
   */
  public Span primary;
  public Span secondary;
  public boolean active;
  public int level;

  public Settings3() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeBoolSize(1, visible);
    if (primary != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, primary);
    }
    if (secondary != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, secondary);
    }
    if (active) {
      // Only true reaches this call, so field 4 costs exactly two bytes: tag 32 and the value 1.
      size += CodedOutputByteBufferNano.computeBoolSize(4, active);
    }
    if (level != 0) {
      // A level read from the wire is 1 or 2 here, so this adds two bytes. A value set directly in
      // code, such as a negative one, is sign-extended and costs 11.
      size += CodedOutputByteBufferNano.computeInt32Size(5, level);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeBool(1, visible);
    if (primary != null) {
      output.writeMessage(2, primary);
    }
    if (secondary != null) {
      output.writeMessage(3, secondary);
    }
    if (active) {
      output.writeBool(4, active);
    }
    if (level != 0) {
      output.writeInt32(5, level);
    }
    super.writeTo(output);
  }

  public Settings3 initDefaults() {
    visible = false;
    primary = null;
    secondary = null;
    active = false;
    level = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Settings3 readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            visible = input.readBool();
            break;
          }
        case 18:
          {
            if (primary == null) {
              primary = new Span();
            }
            input.readMessage(primary);
            break;
          }
        case 26:
          {
            if (secondary == null) {
              secondary = new Span();
            }
            input.readMessage(secondary);
            break;
          }
        case 32:
          {
            active = input.readBool();
            break;
          }
        case 40:
          {
            // Values outside 0 to 2 are discarded rather than kept as unknown fields, so level
            // keeps what it had: reading 5 after 2 leaves 2.
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
                level = value;
            }
            break;
          }
        default:
          {
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
