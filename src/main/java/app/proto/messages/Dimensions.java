/*
 * Encodes five uint32 numbers as fields 1 to 5 and decodes them from varint tags 8, 16, 24, 32 and
 * 40, each tag being the field number × 8. Reading overwrites a field on each occurrence, so the
 * last value wins. Other tags are stored and re-emitted after the known fields.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * timeStamp, sportType and duration are always written, even as 0. distance and calories are
 * written only when non-zero, so a reader sees 0 for them whether they were written or not.
 */
public final class Dimensions extends ExtendableMessageNano<Dimensions> {
    
    
    public Dimensions clear() {
      this.timeStamp = 0;
      this.sportType = 0;
      this.duration =  0;
      this.distance = 0;
      this.calories = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public int timeStamp;
  public int sportType;
  public int duration;
  public int distance;
  public int calories;

  public Dimensions() {
    clear();
  }

  /**
   * These conditions must stay the same as in writeTo. A cleared Dimensions counts 6 bytes, two
   * for each of fields 1 to 3, and nothing for fields 4 and 5.
   */
  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, this.timeStamp);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, this.sportType);
    size += CodedOutputByteBufferNano.computeUInt32Size(3, this.duration);
    if (this.distance != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, this.distance);
    }
    if (this.calories != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.calories);
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Dimensions mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          
        case 8: {
          this.timeStamp = input.readUInt32();
          break;
          }
        case 16: {
          this.sportType = input.readUInt32();
          break;
          }
        case 24: {
          this.duration = input.readUInt32();
          break;
          }
        case 32: {
          // A value with the top bit set is negative as a Java int but still non-zero, so writeTo
          // keeps it, taking five varint bytes.
          this.distance = input.readUInt32();
          break;
          }
        case 40: {
          this.calories = input.readUInt32();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt32(1, this.timeStamp);
    output.writeUInt32(2, this.sportType);
    output.writeUInt32(3, this.duration);
    if (this.distance != 0) {
      output.writeUInt32(4, this.distance);
    }
    if (this.calories != 0) {
      output.writeUInt32(5, this.calories);
    }
    // super.writeTo comes last, so unknown fields follow field 5, or field 3 when fields 4 and 5
    // are zero.
    super.writeTo(output);
  }
  
}
