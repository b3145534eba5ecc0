/*
 * Encodes five integer fields: field 1 is always written, and fields 2 to 5 are written only when
 * nonzero. On the wire, a zero in fields 2 to 5 therefore looks the same as an absent field. On
 * reading, fields 1 and 2 accept only a fixed set of values and ignore anything else.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Counters extends com.google.protobuf.nano.ExtendableMessageNano<Counters> {

  public int version;
  public int mode;
  public int low;
  public int mid;
  public int high;

  public Counters() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // version is written even at 0, costing a tag plus one byte, which is 2 bytes for a fresh
    // message.
    size += CodedOutputByteBufferNano.computeInt32Size(1, version);
    if (mode != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, mode);
    }
    if (low != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, low);
    }
    if (mid != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, mid);
    }
    if (high != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, high);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    return readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
    output.writeInt32(1, version);
    if (mode != 0) {
      output.writeInt32(2, mode);
    }
    if (low != 0) {
      output.writeUInt32(3, low);
    }
    if (mid != 0) {
      output.writeUInt32(4, mid);
    }
    if (high != 0) {
      output.writeUInt32(5, high);
    }
    super.writeTo(output);
  }

  public Counters reset() {
    version = 0;
    mode = 0;
    low = 0;
    mid = 0;
    high = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Counters readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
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
        case 8: {
          int value = input.readInt32();
          // Values other than 0 to 6 and 255 are dropped without being kept as unknown data, so
          // version keeps whatever it held before; reading 7 into a fresh message leaves 0.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 255:
              version = value;
              break;
          }
          break;
        }
        case 16: {
          int value = input.readInt32();
          // mode uses the same filter with the range 0 to 6; an out-of-range value leaves mode
          // unchanged.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
              mode = value;
              break;
          }
          break;
        }
        case 24: {
          // Unsigned 32-bit values land in a signed int, so 4294967295 reads back as -1, and
          // writeUInt32 encodes those same bits again.
          low = input.readUInt32();
          break;
        }
        case 32: {
          mid = input.readUInt32();
          break;
        }
        case 40: {
          high = input.readUInt32();
          break;
        }
      }
    }
  }
}
