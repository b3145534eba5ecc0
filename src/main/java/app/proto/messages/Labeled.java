/*
 * Encodes two strings in fields 1 and 2, which are always written, and a nested Metadata in field
 * 3, which is written only when non-null. Reading replaces the strings on each occurrence but
 * merges repeated field-3 entries into one Metadata object.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Labeled extends ExtendableMessageNano<Labeled> {
    
    
    public Labeled clear() {
      this.name = "";
      this.label = "";
      // Setting null here, not an empty Metadata, is what makes writeTo and computeSerializedSize
      // skip field 3 after clear.
      this.metadata = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public String name;
  public String label;
  public Metadata metadata;

  public Labeled() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
    if (this.metadata != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.metadata);
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Labeled mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
        case 18: {
          this.label = input.readString();
          break;
          }
        case 26: {
          // The Metadata is created on first sight. A field-3 entry of length zero still leaves a
          // non-null, empty Metadata, which writeTo then emits as two bytes.
          if (this.metadata == null) { this.metadata = new Metadata(); }
          input.readMessage((Metadata) this.metadata);
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Empty strings are still written, each costing two bytes: a tag and a zero length.
    output.writeString(1, this.name);
    output.writeString(2, this.label);
    if (this.metadata != null) {
      output.writeMessage(3, (Metadata) this.metadata);
    }
    super.writeTo(output);
  }
  
}
