/*
 * Encodes a uint32 count as field 1 and a repeated uint64 list as field 2 in the protobuf nano
 * wire form. writeTo always emits the list unpacked, with tag byte 16 before each value, and
 * computeSerializedSize counts one tag byte per value to match. mergeFromStream accepts both the
 * unpacked form (tag 16) and the packed form (tag 18), and both append to values rather than
 * replace it.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Batch extends ExtendableMessageNano<Batch> {
    
    
    /**
     * values resets to the shared empty array, not null, so a cleared Batch writes no field 2. A
     * cachedSize of -1 marks the cached size as stale.
     */
    public Batch clear() {
      this.count = 0;
      this.values = WireFormatNano.EMPTY_LONG_ARRAY;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public int count;
  public long[] values;

  public Batch() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, this.count);
    if (this.values != null && this.values.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.values.length; i++) {
        // Example: values {1, 300} take 1 + 2 = 3 data bytes, plus 2 tag bytes below, so field 2
        // adds 5.
        dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.values[i]);
      }
      size += dataSize;
      // One tag byte per value.
      size += 1 * this.values.length;
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Batch mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          this.count = input.readUInt32();
          break;
          }
        // getRepeatedFieldArrayLength counts the run of consecutive tag-16 entries, the current
        // one included, and leaves the input at the first value. Elements already held stay at the
        // front of the new array.
        case 16: {
          // Unpacked values: one tag per element.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
          int i = this.values == null ? 0 : this.values.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.values, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readUInt64();
            // Consumes the tag of the next entry in the run. The last value is read after the loop
            // without this, so the outer readTag sees whatever field follows.
            input.readTag();
          }
          newArray[i] = input.readUInt64();
          this.values = newArray;
          break;
          }
        case 18: {
          // Packed values: count them first, then rewind and read them.
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while (input.getBytesUntilLimit() > 0) {
            input.readUInt64();
            arrayLength++;
          }
          // Counting consumed the bytes, so the input rewinds to startPos and reads them again
          // into the array. popLimit then restores the enclosing message's limit.
          input.rewindToPosition(startPos);
          int i = this.values == null ? 0 : this.values.length;
          long[] newArray = new long[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.values, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readUInt64();
          }
          this.values = newArray;
          input.popLimit(limit);
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt32(1, this.count);
    if (this.values != null && this.values.length > 0) {
      for (int i = 0; i < this.values.length; i++) {
        output.writeUInt64(2, this.values[i]);
      }
    }
    super.writeTo(output);
  }
  
}
