/*
 * Holds at most one of three alternative fields, selected by caseNumber: field 1 as an unsigned
 * 32-bit integer, field 2 as a DownloadRequest and field 3 as a Measurement. Every method that
 * changes caseNumber sets value in the same step. As a result, the runtime type of value always
 * matches the case that computeSerializedSize, writeTo and getNested cast it to.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Action extends com.google.protobuf.nano.ExtendableMessageNano<Action> {

  /**
   * 0 means no field is set; 1, 2 and 3 are the field numbers, and whichever one is read or set
   * last wins.
   */
  private int caseNumber = 0;
  private Object value;

  public Action() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // The three checks are exclusive, so the size counts at most one field plus any unknown fields
    // counted by super.
    if (caseNumber == 1) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, (Integer) value);
    }
    if (caseNumber == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) value);
    }
    if (caseNumber == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) value);
    }
    return size;
  }

  @Override
  public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    return readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
          throws IOException {
    if (caseNumber == 1) {
      output.writeUInt32(1, (Integer) value);
    }
    if (caseNumber == 2) {
      output.writeMessage(2, (MessageNano) value);
    }
    if (caseNumber == 3) {
      output.writeMessage(3, (MessageNano) value);
    }
    super.writeTo(output);
  }

  public Action reset() {
    clearValue();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Action clearValue() {
    caseNumber = 0;
    value = null;
    return this;
  }

  /**
   * Returns null whenever another case is active or none is.
   */
  public DownloadRequest getNested() {
    if (caseNumber == 2) {
      return (DownloadRequest) value;
    }
    return null;
  }

  // Field 2 is the file the watch asks for (type 16).
  public DownloadRequest getItems() {
    return getNested();
  }

  /**
   * Rejecting null keeps value non-null while case 3 is active, which the size and write casts
   * rely on; any field 1 or field 2 value is replaced.
   */
  public Action setOther(Measurement v) {
    if (v == null) { throw new NullPointerException(); }
    caseNumber = 3;
    value = v;
    return this;
  }

  public Action readFields(com.google.protobuf.nano.CodedInputByteBufferNano input)
          throws IOException {
    while (true) {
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
        // Tag 8 is field 1 as a varint; reading it discards any message held for field 2 or field
        // 3.
        case 8: {
          value = Integer.valueOf(input.readUInt32());
          caseNumber = 1;
          break;
        }
        case 18: {
          // The held DownloadRequest is merged into only when case 2 is already active.
          // Otherwise the old value is dropped.
          if (caseNumber != 2) {
            value = new DownloadRequest();
          }
          input.readMessage((DownloadRequest) value);
          caseNumber = 2;
          break;
        }
        case 26: {
          // A Measurement held from an earlier field 3 is merged into; a value from any other case
          // is replaced by a fresh one.
          if (caseNumber != 3) {
            value = new Measurement();
          }
          input.readMessage((Measurement) value);
          caseNumber = 3;
          break;
        }
      }
    }
  }
}
