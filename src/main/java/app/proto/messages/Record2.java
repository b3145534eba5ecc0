/*
 * Holds a NamePair in field 1, a string in field 2, a Header.HeaderBuilder in field 3 and a string
 * in field 4. The strings are always written and the two messages only when non-null, with the
 * same tests in computeSerializedSize and writeTo. Reading overwrites the strings and merges
 * repeated message entries into the object already held.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Record2 extends ExtendableMessageNano<Record2> {
    
    
    public Record2 clear() {
      // Nulling identity and header keeps them out of the output after clear. The strings reset to
      // empty but are still written.
      this.identity = null;
      this.label = "";
      this.header = null;
      this.note = "";
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public NamePair identity;
  public String label;
  public Header.HeaderBuilder header;
  public String note;

  public Record2() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.identity != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.identity);
    }
    size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
    if (this.header != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.header);
    }
    size += CodedOutputByteBufferNano.computeStringSize(4, this.note);
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Record2 mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          if (this.identity == null) { this.identity = new NamePair(); }
          // readMessage reads a length prefix and fills the NamePair from that many bytes, so an
          // existing identity keeps any fields the new entry does not carry.
          input.readMessage((NamePair) this.identity);
          break;
          }
        case 18: {
          this.label = input.readString();
          break;
          }
        case 26: {
          if (this.header == null) { this.header = new Header.HeaderBuilder(); }
          input.readMessage((Header.HeaderBuilder) this.header);
          break;
          }
        case 34: {
          this.note = input.readString();
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.identity != null) {
      output.writeMessage(1, (NamePair) this.identity);
    }
    output.writeString(2, this.label);
    if (this.header != null) {
      output.writeMessage(3, (Header.HeaderBuilder) this.header);
    }
    // Fields go out in order 1 to 4. A cleared Record2 writes only the two empty strings, 2 bytes
    // each, 4 in all.
    output.writeString(4, this.note);
    super.writeTo(output);
  }
  
}
