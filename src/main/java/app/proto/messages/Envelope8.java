/*
 * Wraps a boolean and an optional nested Counter as a protobuf nano message. enabled is always
 * written, even when false, while detail reaches the wire only when it is non-null. readFrom works
 * on the existing object, so an incoming field 2 is read into any Counter already held rather than
 * into a new one.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Envelope8 extends ExtendableMessageNano<Envelope8> {
  public boolean enabled;
  /**
   * Null means absent. initDefaults resets it to null, and readFrom creates it the first time
   * field 2 appears.
   */
  public Counter detail;

  public Envelope8() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
    // Keep this null check the same as the one in writeTo so both methods cover the same fields.
    if (detail != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, detail);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeBool(1, enabled);
    if (detail != null) {
      output.writeMessage(2, detail);
    }
    super.writeTo(output);
  }

  public Envelope8 initDefaults() {
    enabled = false;
    detail = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Envelope8 readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8:
          {
            enabled = input.readBool();
            break;
          }
        // Tag 18 is field 2 as a length-delimited message. readMessage reads into the existing
        // Counter instead of a fresh one, so a second field 2 is read on top of the first.
        case 18:
          {
            if (detail == null) {
              detail = new Counter();
            }
            input.readMessage(detail);
            break;
          }
        default:
          {
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
