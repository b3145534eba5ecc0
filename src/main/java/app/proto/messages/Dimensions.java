package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * width, height and depth are always written, even as 0. offset and stride are written only when
 * non-zero, so a reader sees 0 for them whether they were written or not.
 */
public final class Dimensions extends ExtendableMessageNano<Dimensions> {
    
    
    public Dimensions clear() {
      this.width = 0;
      this.height = 0;
      this.depth =  0;
      this.offset = 0;
      this.stride = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public int width;
  public int height;
  public int depth;
  public int offset;
  public int stride;

  public Dimensions() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeUInt32Size(1, this.width);
    size += CodedOutputByteBufferNano.computeUInt32Size(2, this.height);
    size += CodedOutputByteBufferNano.computeUInt32Size(3, this.depth);
    // This guard must match writeTo, or the size will not equal the bytes written.
    if (this.offset != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, this.offset);
    }
    if (this.stride != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, this.stride);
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
          
        // Tags are the field number shifted left 3 with wire type 0: 8, 16, 24, 32 and 40 for
        // fields 1 to 5. Each later occurrence overwrites the earlier value.
        case 8: {
          this.width = input.readUInt32();
          break;
          }
        case 16: {
          this.height = input.readUInt32();
          break;
          }
        case 24: {
          this.depth = input.readUInt32();
          break;
          }
        case 32: {
          this.offset = input.readUInt32();
          break;
          }
        case 40: {
          this.stride = input.readUInt32();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt32(1, this.width);
    output.writeUInt32(2, this.height);
    output.writeUInt32(3, this.depth);
    if (this.offset != 0) {
      output.writeUInt32(4, this.offset);
    }
    if (this.stride != 0) {
      output.writeUInt32(5, this.stride);
    }
    super.writeTo(output);
  }
  
}
