package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with kind on field 1, name on field 2 and value on field 3. kind is always counted and
 * written, even when 0. name and value are left out when empty.
 */
public final class StatusInfo extends ExtendableMessageNano<StatusInfo> {
  public int kind;
  public String name;
  public String value;

  @Override
  protected int b() {
    int size = super.b();
    size += CodedOutputByteBufferNano.l(1, this.kind);
    // name and value must never be null, because equals is called on them here and in j. reset
    // sets both to "".
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.v(2, this.name);
    }
    if (!this.value.equals("")) {
      size += CodedOutputByteBufferNano.v(3, this.value);
    }
    return size;
  }

  @Override
  public MessageNano e(CodedInputByteBufferNano input) throws IOException {
    return mergeFrom(input);
  }

  @Override
  public void j(CodedOutputByteBufferNano output) throws IOException {
    output.W(1, this.kind);
    if (!this.name.equals("")) {
      output.m0(2, this.name);
    }
    if (!this.value.equals("")) {
      output.m0(3, this.value);
    }
    super.j(output);
  }

  public StatusInfo() {
    reset();
  }

  public StatusInfo reset() {
    this.kind = 0;
    this.name = "";
    this.value = "";
    this.b = null;
    this.a_4 = -1;
    return this;
  }

  public StatusInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.A();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint (1 << 3 | 0). Tags 18 and 26 are fields 2 and 3 as
        // length-delimited (2 << 3 | 2, 3 << 3 | 2).
        case 8:
          // Values outside the known enum range are ignored.
          int value = input.p();
          // An unknown number leaves kind at its earlier value; it is not stored.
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
        case 18:
          this.name = input.z();
          break;
        case 26:
          this.value = input.z();
          break;
        default:
          if (!l(input, tag)) {
            return this;
          }
          break;
      }
    }
  }
}
