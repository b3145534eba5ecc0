/*
 * A message that holds at most one value out of twelve numbered fields, together with any unknown
 * or extension fields that the base class keeps. The pair valueCase and value is the only state of
 * its own. Setters and mergeFrom replace both together, clearValue resets both, and the getters
 * check valueCase before casting. computeSerializedSize() and writeTo follow the same valueCase
 * tests, so the computed size matches the bytes written. mergeFrom turns each wire tag back into
 * one field number, switching the held value to that member or merging into it.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds at most one of the members below at a time. computeSerializedSize() and writeTo emit only
 * the field whose number equals valueCase.
 */
public final class AlarmClockPayload extends ExtendableMessageNano<AlarmClockPayload> {
  // Field number of the oneof member currently held in value, 0 when none is set
  private int valueCase = 0;
  /**
   * The type must match valueCase: a message for 1, 2, 3, 5, 7, 11 and 16, Integer for 4, 8 and
   * 13, Boolean for 6, and String for 12. A mismatch throws ClassCastException in
   * computeSerializedSize() and writeTo.
   */
  private Object value;

  /**
   * Starts with no member set, through clear(), so valueCase is 0 and value is null before any
   * setter or mergeFrom runs.
   */
  public AlarmClockPayload() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    // The base size covers stored unknown fields and extensions. When valueCase is 0, none of the
    // tests below match and only that base size is returned.
    int size = super.computeSerializedSize();
    if (valueCase == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1,
          (MessageNano) value);
    }
    if (valueCase == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2,
          (MessageNano) value);
    }
    if (valueCase == 3) {
      size += CodedOutputByteBufferNano.computeMessageSize(3,
          (MessageNano) value);
    }
    if (valueCase == 4) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4,
          (Integer) value);
    }
    if (valueCase == 5) {
      size += CodedOutputByteBufferNano.computeMessageSize(5,
          (MessageNano) value);
    }
    if (valueCase == 6) {
      size += CodedOutputByteBufferNano.computeBoolSize(6,
          (Boolean) value);
    }
    if (valueCase == 7) {
      size += CodedOutputByteBufferNano.computeMessageSize(7,
          (MessageNano) value);
    }
    if (valueCase == 8) {
      size += CodedOutputByteBufferNano.computeEnumSize(8,
          (Integer) value);
    }
    if (valueCase == 11) {
      size += CodedOutputByteBufferNano.computeMessageSize(11,
          (MessageNano) value);
    }
    if (valueCase == 12) {
      size += CodedOutputByteBufferNano.computeStringSize(12,
          (String) value);
    }
    if (valueCase == 13) {
      size += CodedOutputByteBufferNano.computeEnumSize(13,
          (Integer) value);
    }
    if (valueCase == 16) {
      size += CodedOutputByteBufferNano.computeMessageSize(16,
          (MessageNano) value);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    // The held member is written before super.writeTo, so unknown and extension fields always come
    // after it in the output.
    if (valueCase == 1) {
      o.writeMessage(1, (MessageNano) value);
    }
    if (valueCase == 2) {
      o.writeMessage(2, (MessageNano) value);
    }
    if (valueCase == 3) {
      o.writeMessage(3, (MessageNano) value);
    }
    if (valueCase == 4) {
      o.writeUInt32(4, (Integer) value);
    }
    if (valueCase == 5) {
      o.writeMessage(5, (MessageNano) value);
    }
    if (valueCase == 6) {
      o.writeBool(6, (Boolean) value);
    }
    if (valueCase == 7) {
      o.writeMessage(7, (MessageNano) value);
    }
    if (valueCase == 8) {
      o.writeEnum(8, (Integer) value);
    }
    if (valueCase == 11) {
      o.writeMessage(11, (MessageNano) value);
    }
    if (valueCase == 12) {
      o.writeString(12, (String) value);
    }
    if (valueCase == 13) {
      o.writeEnum(13, (Integer) value);
    }
    if (valueCase == 16) {
      o.writeMessage(16, (MessageNano) value);
    }
    super.writeTo(o);
  }

  /**
   * Setting cachedSize to -1 marks any earlier computed size as stale. The base class then
   * recomputes the size the next time it is asked for.
   */
  public AlarmClockPayload clear() {
    clearValue();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  /**
   * Drops only the held member. Unknown fields and the cached size are left as they are, unlike
   * clear().
   */
  public AlarmClockPayload clearValue() {
    valueCase = 0;
    value = null;
    return this;
  }

  /**
   * Returns null whenever another member, or none, is held, so a null result does not tell which
   * case is active.
   */
  public Book.BookSummary getSummary() {
    if (valueCase == 1) {
      return (Book.BookSummary) value;
    }
    return null;
  }

  /**
   * Replaces whatever member was held before, whatever its type. A null argument throws
   * NullPointerException before any state changes, so the old member survives.
   */
  public AlarmClockPayload setPreview(Book.BookPreview value) {
    Objects.requireNonNull(value);
    valueCase = 2;
    this.value = value;
    return this;
  }

  public AlarmClockPayload setDetail(Book value) {
    Objects.requireNonNull(value);
    valueCase = 3;
    this.value = value;
    return this;
  }

  /**
   * Returns 0 both when the count is 0 and when another member is held. Use hasCount() to tell
   * these two cases apart.
   */
  public int getCount() {
    if (valueCase == 4) {
      return (Integer) value;
    }
    return 0;
  }

  public boolean hasCount() {
    return valueCase == 4;
  }

  /**
   * Like the other setters, this overwrites any held member and moves valueCase to 5, so a later
   * getCount() returns 0.
   */
  public AlarmClockPayload setImage(IndexList value) {
    Objects.requireNonNull(value);
    valueCase = 5;
    this.value = value;
    return this;
  }

  @Override
  public AlarmClockPayload mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      // Each tag is the field number shifted left by three, ORed with the wire type. For example,
      // 130 = (16 << 3) | 2 is field 16 as a length-delimited message.
      int tag = c.readTag();
      switch (tag) {
        // Tag 0 means the input has no more fields, so parsing ends here.
        case 0: return this;

        case 10: {
          // If field 1 is already held, the new bytes merge into the existing summary. Otherwise a
          // fresh instance replaces whatever member was held, even one of another type.
          if (valueCase != 1) {
            value = new Book.BookSummary();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 1;
          break;
        }

        case 18: {
          if (valueCase != 2) {
            value = new Book.BookPreview();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 2;
          break;
        }

        case 26: {
          if (valueCase != 3) {
            value = new Book();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 3;
          break;
        }

        // Tag 32 = (4 << 3) | 0 is a varint. Scalar members are replaced outright and never
        // merged.
        case 32: {
          value = c.readUInt32();
          valueCase = 4;
          break;
        }

        case 42: {
          if (valueCase != 5) {
            value = new IndexList();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 5;
          break;
        }

        case 48: {
          value = c.readBool();
          valueCase = 6;
          break;
        }

        case 58: {
          if (valueCase != 7) {
            value = new Video();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 7;
          break;
        }

        case 64: {
          // Tag 64 is field 8. readEnum stores any int it reads, with no check against a set of
          // known values.
          value = c.readEnum();
          valueCase = 8;
          break;
        }

        case 90: {
          if (valueCase != 11) {
            value = new Link();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 11;
          break;
        }

        case 98: {
          value = c.readString();
          valueCase = 12;
          break;
        }

        // Tag 104 = (13 << 3) | 0. Like field 8, the enum value is stored unchecked.
        case 104: {
          value = c.readEnum();
          valueCase = 13;
          break;
        }

        case 130: {
          if (valueCase != 16) {
            value = new ExtensionData.ExtensionPayload();
          }
          c.readMessage((MessageNano)
                  value);
          valueCase = 16;
          break;
        }

        default: {
          // Unmatched tags are kept as unknown field data, so writeTo sends them back out. A false
          // result ends parsing and returns this message.
          if (!storeUnknownField(c, tag)) {
            return this;
          }
        }
      }
    }
  }
}
