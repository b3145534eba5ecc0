/*
 * Serializes a boolean in field 1 and a uint32 in field 2, both always written, and reads them
 * back from tags 8 and 16. Other fields are kept as unknown data for super.writeTo to append.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Counter extends ExtendableMessageNano<Counter> {
    
    
    public Counter clear() {
      this.enabled = false;
      this.count = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public boolean enabled;
  public int count;

  public Counter() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, this.count);
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Counter mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          this.enabled = input.readBool();
          break;
          }
        case 16: {
          // A uint32 above 2^31 - 1 arrives here as a negative int, and writeUInt32 writes the
          // same bits back.
          this.count = input.readUInt32();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Both fields are counted and written unconditionally, so a cleared Counter with no unknown
    // fields encodes to 4 bytes: a tag byte and a value byte for each field.
    output.writeBool(1, this.enabled);
    output.writeUInt32(2, this.count);
    super.writeTo(output);
  }
  
}
