/*
 * Encodes and decodes three unsigned 32-bit values as a protobuf nano message.
 * computeSerializedSize must total exactly what writeTo emits, because the nano runtime sizes
 * buffers and nested lengths from it. readFrom loops over tags until the input ends, and mergeFrom
 * delegates to it, so fields absent from the input keep their current values.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Three int fields numbered 1 to 3. Neither computeSerializedSize nor writeTo checks for zero, so no field is ever skipped.
 */
public final class Coordinates extends ExtendableMessageNano<Coordinates> {
  public int width;
  public int height;
  public int depth;

  public Coordinates() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each field costs a one-byte tag plus its varint. A width of 300 needs two varint bytes, so 3
    // in all. Zero still costs 2, and a negative int is read as unsigned and takes 5 varint bytes.
    size += CodedOutputByteBufferNano.computeUInt32Size(1, width);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, height);
    size += CodedOutputByteBufferNano.computeUInt32Size(3, depth);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt32(1, width);
    output.writeUInt32(2, height);
    output.writeUInt32(3, depth);
    super.writeTo(output);
  }

  public Coordinates initDefaults() {
    width = 0;
    height = 0;
    depth = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Coordinates readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and 16 and 24 are fields 2 and 3.
        case 8:
          {
            width = input.readUInt32();
            break;
          }
        case 16:
          {
            height = input.readUInt32();
            break;
          }
        case 24:
          {
            depth = input.readUInt32();
            break;
          }
        default:
          {
            // An unrecognised tag goes to storeUnknownField. When it returns false, reading stops and keeps the
            // fields read so far.
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
