/*
 * Holds a status entry: an enum kind in field 1 that is always written, and two strings, name and
 * value, that are written only when non-empty. mergeFrom accepts kind values 0 to 3 and keeps the
 * earlier kind for anything else.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class StatusInfo extends ExtendableMessageNano<StatusInfo> {
  public int kind;
  public String name;
  public String value;

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
    // name and value must never be null, because equals is called on them here and in writeTo. reset
    // sets both to "".
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
    }
    if (!this.value.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.value);
    }
    return size;
  }


  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // kind is written even when 0, matching its unconditional sizing, so a reset message still
    // emits field 1.
    output.writeInt32(1, this.kind);
    if (!this.name.equals("")) {
      output.writeString(2, this.name);
    }
    if (!this.value.equals("")) {
      output.writeString(3, this.value);
    }
    super.writeTo(output);
  }

  public StatusInfo() {
    reset();
  }

  public StatusInfo reset() {
    this.kind = 0;
    this.name = "";
    this.value = "";
    this.unknownFieldData = null;
    this.cachedSize = -1;
    return this;
  }

  public StatusInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          // Values outside the known enum range are ignored.
          int value = input.readInt32();
          // The local int value is separate from the String field this.value. A wire kind of 7,
          // for example, matches no case, and kind keeps its earlier value.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              this.kind = value;
              break;
            default:
              break;
          }
          break;
        // Tag 18 is field 2 and tag 26 is field 3, both length-delimited. A repeated field
        // overwrites, so the last string read wins.
        case 18:
          this.name = input.readString();
          break;
        case 26:
          this.value = input.readString();
          break;
        default:
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
      }
    }
  }
}
