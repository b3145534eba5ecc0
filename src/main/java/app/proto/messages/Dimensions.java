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
      b = null;
      a_4 = -1;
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
protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.y(1, this.width);
    size += CodedOutputByteBufferNano.y(2, this.height);
    size += CodedOutputByteBufferNano.y(3, this.depth);
    // This guard must match writeTo, or the size will not equal the bytes written.
    if (this.offset != 0) {
      size += CodedOutputByteBufferNano.y(4, this.offset);
    }
    if (this.stride != 0) {
      size += CodedOutputByteBufferNano.y(5, this.stride);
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
      int tag = input.A();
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
          this.width = input.B();
          break;
          }
        case 16: {
          this.height = input.B();
          break;
          }
        case 24: {
          this.depth = input.B();
          break;
          }
        case 32: {
          this.offset = input.B();
          break;
          }
        case 40: {
          this.stride = input.B();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.p0(1, this.width);
    output.p0(2, this.height);
    output.p0(3, this.depth);
    if (this.offset != 0) {
      output.p0(4, this.offset);
    }
    if (this.stride != 0) {
      output.p0(5, this.stride);
    }
    super.writeTo(output);
  }
  
}
