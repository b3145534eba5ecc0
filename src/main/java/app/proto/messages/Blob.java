/*
 * Holds a name string, a boolean and a byte array as fields 1, 2 and 3, and writes all three on
 * every writeTo, even when they are empty or false. Reading overwrites each field with the last
 * occurrence seen. Unknown tags are kept for super.writeTo to emit after the known fields.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Blob extends ExtendableMessageNano<Blob> {
    
    
    /**
     * data is reset to WireFormatNano.EMPTY_BYTES rather than null, so clear never leaves
     * writeBytes a null array.
     */
    public Blob clear() {
      this.name = "";
      this.active = false;
      this.data = WireFormatNano.EMPTY_BYTES;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public String name;
  public boolean active;
  public byte[] data;

  public Blob() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    size += CodedOutputByteBufferNano.computeBoolSize(2, this.active);
    size += CodedOutputByteBufferNano.computeBytesSize(3, this.data);
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  /**
   * Each tag is field << 3 | wire type: 10 is field 1 length-delimited, 16 is field 2 varint and
   * 26 is field 3 length-delimited.
   */
  public Blob mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          
        case 10: {
          this.name = input.readString();
          break;
          }
        case 16: {
          this.active = input.readBool();
          break;
          }
        case 26: {
          this.data = input.readBytes();
          break;
          }
      }
    }
  }

  /**
   * The write order 1, 2, 3 matches the byte count in computeSerializedSize. An empty name still
   * costs a tag byte and a zero length byte.
   */
  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, this.name);
    output.writeBool(2, this.active);
    output.writeBytes(3, this.data);
    super.writeTo(output);
  }
  
}
