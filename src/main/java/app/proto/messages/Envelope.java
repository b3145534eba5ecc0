/*
 * Carries at most one value chosen by valueCase_: an enum number, a Route.RouteBuilder, a Blob, a
 * string, a boolean or a Stats message, on fields 1 to 4, 129 and 130. The setters reach only
 * cases 1 and 2, and the getters read only case 3, while mergeFromStream can produce any of the
 * six. The size and write code branch on the same case, so the field counted is the one emitted,
 * followed by unknown fields from super.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

public final class Envelope extends ExtendableMessageNano<Envelope> {
    
    
    // Field number of the oneof value that is set, 0 when none is.
    private int valueCase_ = 0;
    private Object value;
    public Envelope clearOneof() {
      this.valueCase_ = 0;
      this.value = null;
      return this;
    }
    /**
     * The int is boxed to an Integer. writeTo and the size code unbox it with (int) and encode it
     * as an enum varint, the same form readEnum gives for tag 8.
     */
    public Envelope setCount(int v) {
      this.valueCase_ = 1;
      this.value = v;
      return this;
    }
    public Envelope setRoute(Route.RouteBuilder v) {
      Objects.requireNonNull(v);
      this.valueCase_ = 2;
      this.value = v;
      return this;
    }
    
  
  public Blob getDetails() {
    if (this.valueCase_ == 3) {
      return (Blob) this.value;
    }
    return null;
  }

  // Field 3 is the file the watch sends (type 13).
  public Blob getBlob() {
    return getDetails();
  }
  
  

  public Envelope() {
    clear();
  }

/**
 * Drops the case and the stored unknown fields, and marks the cached size stale with -1.
 */
public Envelope clear() {
      clearOneof();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
  }

  public Envelope mergeFromStream(CodedInputByteBufferNano input) throws IOException {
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
          this.value = input.readEnum();
          this.valueCase_ = 1;
          break;
          }
        case 18: {
          // When case 2 is already set, the next field-2 entry merges into the same builder. Any
          // other earlier case is replaced by a new one.
          if (this.valueCase_ != 2) { this.value = new Route.RouteBuilder(); }
          input.readMessage((Route.RouteBuilder) this.value);
          this.valueCase_ = 2;
          break;
          }
        case 26: {
          if (this.valueCase_ != 3) { this.value = new Blob(); }
          input.readMessage((Blob) this.value);
          this.valueCase_ = 3;
          break;
          }
        case 34: {
          // Strings and booleans are replaced outright, so a repeated field 4 keeps only its last
          // value.
          this.value = input.readString();
          this.valueCase_ = 4;
          break;
          }
        // Tag 1032 is field 129 with wire type 0 (129 × 8), and 1042 is field 130 with wire type 2
        // (130 × 8 + 2).
        case 1032: {
          this.value = input.readBool();
          this.valueCase_ = 129;
          break;
          }
        case 1042: {
          if (this.valueCase_ != 130) { this.value = new Stats(); }
          input.readMessage((Stats) this.value);
          this.valueCase_ = 130;
          break;
          }
      }
    }
  }

  @Override
protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.valueCase_ == 1) {
      size += CodedOutputByteBufferNano.computeEnumSize(1, (int) this.value);
    }
    if (this.valueCase_ == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (Route.RouteBuilder) this.value);
    }
    if (this.valueCase_ == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (Blob) this.value);
    }
    if (this.valueCase_ == 4) {
      size += CodedOutputByteBufferNano.computeStringSize(4, (String) this.value);
    }
    if (this.valueCase_ == 129) {
      size += CodedOutputByteBufferNano.computeBoolSize(129, (boolean) this.value);
    }
    if (this.valueCase_ == 130) {
      size += CodedOutputByteBufferNano.computeMessageSize(130, (Stats) this.value);
    }
    return size;
  }

  @Override
public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return mergeFromStream(input);
  }

  @Override
public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.valueCase_ == 1) {
      output.writeEnum(1, (int) this.value);
    }
    if (this.valueCase_ == 2) {
      output.writeMessage(2, (Route.RouteBuilder) this.value);
    }
    if (this.valueCase_ == 3) {
      output.writeMessage(3, (Blob) this.value);
    }
    if (this.valueCase_ == 4) {
      output.writeString(4, (String) this.value);
    }
    if (this.valueCase_ == 129) {
      output.writeBool(129, (boolean) this.value);
    }
    if (this.valueCase_ == 130) {
      output.writeMessage(130, (Stats) this.value);
    }
    super.writeTo(output);
  }
  
}
