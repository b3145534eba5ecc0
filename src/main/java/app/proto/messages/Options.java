/*
 * Serializes two flags and two Span messages as fields 1 to 4. enabled is always written, verbose
 * only when true and each Span only when non-null. computeSerializedSize applies the same
 * conditions, so the counted and written sizes agree. Repeated field-3 or field-4 entries merge
 * into the Span already held.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Options extends ExtendableMessageNano<Options> {
    
    
    public Options clear() {
      this.enabled = false;
      this.verbose = false;
      this.first = null;
      this.second = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }
    
  

  public boolean enabled;
  public boolean verbose;
  public Span first;
  public Span second;

  public Options() {
    clear();
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
    // A false verbose is omitted, and a reader then keeps the false that clear set, so the value
    // round-trips.
    if (this.verbose) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.verbose);
    }
    if (this.first != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.first);
    }
    if (this.second != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, this.second);
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  public Options mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          this.verbose = input.readBool();
          break;
          }
        case 26: {
          // A field-3 entry of length zero still creates an empty Span, which writeTo then emits
          // as two bytes.
          if (this.first == null) { this.first = new Span(); }
          input.readMessage((Span) this.first);
          break;
          }
        case 34: {
          if (this.second == null) { this.second = new Span(); }
          input.readMessage((Span) this.second);
          break;
          }
      }
    }
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // enabled is written even when false, so a cleared Options encodes to two bytes: tag 8 and
    // value 0.
    output.writeBool(1, this.enabled);
    if (this.verbose) {
      output.writeBool(2, this.verbose);
    }
    if (this.first != null) {
      output.writeMessage(3, (Span) this.first);
    }
    if (this.second != null) {
      output.writeMessage(4, (Span) this.second);
    }
    super.writeTo(output);
  }
  
}
