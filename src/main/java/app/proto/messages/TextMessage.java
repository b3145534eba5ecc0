/*
 * Wraps a single string in field 1, read from tag 10 (field 1, wire type 2) and always written,
 * even when empty. Other tags are kept as unknown data and written after it by super.writeTo.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class TextMessage extends ExtendableMessageNano<TextMessage> {
    
    
    public TextMessage clear() {
      this.text = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public String text;

  public TextMessage() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // An empty text still counts two bytes, a tag and a zero length, which writeTo then emits.
    size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public TextMessage mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          // Each field-1 entry replaces text, so the last one in the input wins.
          this.text = input.readString();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeString(1, this.text);
    super.writeTo(output);
  }
  
}
