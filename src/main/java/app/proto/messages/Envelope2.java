package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds at most one of several values. kind and payload always change together, and every reader
 * casts payload by kind, so payload must be the type that kind implies.
 */
public final class Envelope2 extends ExtendableMessageNano<Envelope2> {
  // Field number of the oneof value held in payload, 0 when none is set.
  private int kind = 0;
  /**
   * Holds a boxed Boolean for kind 7 and a message object for every other nonzero kind.
   */
  private Object payload;

  public Envelope2() {
    reset();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // kind holds a single value, so at most one of these branches adds to size. This sequence must
    // mirror writeTo, or cachedSize will disagree with the bytes written.
    if (kind == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) payload);
    }
    if (kind == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) payload);
    }
    if (kind == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, (MessageNano) payload);
    }
    if (kind == 4) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) payload);
    }
    if (kind == 5) {
      size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) payload);
    }
    if (kind == 6) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) payload);
    }
    if (kind == 7) {
      size += CodedOutputByteBufferNano.computeBoolSize(7, (java.lang.Boolean) payload);
    }
    if (kind == 14) {
      size += CodedOutputByteBufferNano.computeMessageSize(14, (MessageNano) payload);
    }
    if (kind == 15) {
      size += CodedOutputByteBufferNano.computeMessageSize(15, (MessageNano) payload);
    }
    if (kind == 16) {
      size += CodedOutputByteBufferNano.computeMessageSize(16, (MessageNano) payload);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (kind == 1) {
      output.writeMessage(1, (MessageNano) payload);
    }
    if (kind == 2) {
      output.writeMessage(2, (MessageNano) payload);
    }
    if (kind == 3) {
      output.writeMessage(3, (MessageNano) payload);
    }
    if (kind == 4) {
      output.writeMessage(4, (MessageNano) payload);
    }
    if (kind == 5) {
      output.writeMessage(5, (MessageNano) payload);
    }
    if (kind == 6) {
      output.writeMessage(6, (MessageNano) payload);
    }
    if (kind == 7) {
      output.writeBool(7, (java.lang.Boolean) payload);
    }
    if (kind == 14) {
      output.writeMessage(14, (MessageNano) payload);
    }
    if (kind == 15) {
      output.writeMessage(15, (MessageNano) payload);
    }
    if (kind == 16) {
      output.writeMessage(16, (MessageNano) payload);
    }
    // Unknown and extension data are written after the known field.
    super.writeTo(output);
  }

  public Envelope2 reset() {
    clearValue();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public Envelope2 clearValue() {
    kind = 0;
    payload = null;
    return this;
  }

  public boolean getEnabled() {
    if (kind == 7) {
      // Unboxes the Boolean stored by setEnabled or by readFrom.
      return (boolean) payload;
    }
    // Returns false both when nothing is set and when another value is held.
    return false;
  }

  public Envelope2 readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is the field number times 8 plus the wire type. For example, 10 is field 1
      // length-delimited, 56 is field 7 varint and 130 is field 16 length-delimited. Tags for
      // fields 8 to 13 reach default and are kept as unknown data.
      switch (tag) {
        // Zero marks the end of input.
        case 0:
          return this;
        default: {
          // A false result ends parsing of this message.
          if (!storeUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          // If the same field repeats, the data merges into the held message. A different field
          // replaces whatever was held.
          if (kind != 1) {
            payload = new Notice();
          }
          input.readMessage((MessageNano) payload);
          kind = 1;
          break;
        }
        case 18: {
          if (kind != 2) {
            payload = new DismissedNotification();
          }
          input.readMessage((MessageNano) payload);
          kind = 2;
          break;
        }
        case 26: {
          if (kind != 3) {
            payload = new Notice.NoticeBody();
          }
          input.readMessage((MessageNano) payload);
          kind = 3;
          break;
        }
        case 34: {
          if (kind != 4) {
            payload = new DismissedNotification.AlertBody();
          }
          input.readMessage((MessageNano) payload);
          kind = 4;
          break;
        }
        case 42: {
          if (kind != 5) {
            payload = new Media();
          }
          input.readMessage((MessageNano) payload);
          kind = 5;
          break;
        }
        case 50: {
          if (kind != 6) {
            payload = new Media.MediaBody();
          }
          input.readMessage((MessageNano) payload);
          kind = 6;
          break;
        }
        case 56: {
          // A bool is replaced, never merged.
          payload = input.readBool();
          kind = 7;
          break;
        }
        case 114: {
          if (kind != 14) {
            payload = new Sync();
          }
          input.readMessage((MessageNano) payload);
          kind = 14;
          break;
        }
        case 122: {
          if (kind != 15) {
            payload = new Digest();
          }
          input.readMessage((MessageNano) payload);
          kind = 15;
          break;
        }
        case 130: {
          if (kind != 16) {
            payload = new TextMessage();
          }
          input.readMessage((MessageNano) payload);
          kind = 16;
          break;
        }
      }
    }
  }

  /**
   * Sets field 3 to a NoticeBody. A null body throws before kind changes, so the old value stays.
   */
  public Envelope2 setNotice(Notice.NoticeBody body) {
    Objects.requireNonNull(body);
    kind = 3;
    payload = body;
    return this;
  }

  public Envelope2 setEnabled(boolean value) {
    kind = 7;
    payload = value;
    return this;
  }

  // The NFC switch (type 7, sequence 8) is the boolean of field 7.
  public Envelope2 setNfcEnabled(boolean value) {
    return setEnabled(value);
  }

  /**
   * Sets field 4. As with setNotice, a null body leaves the old value in place.
   */
  public Envelope2 setAlert(DismissedNotification.AlertBody body) {
    Objects.requireNonNull(body);
    kind = 4;
    payload = body;
    return this;
  }
}
