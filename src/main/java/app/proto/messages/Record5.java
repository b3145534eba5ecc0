/*
 * A message with three fields, title, author and createdAt, that are always written, including
 * empty strings and a createdAt of 0. mergeFrom reads each field back into place by its tag and
 * keeps any other tag as unknown data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class Record5 extends ExtendableMessageNano<Record5> {
  public String title;
  public String author;
  public long createdAt;

  public Record5() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    size += CodedOutputByteBufferNano.computeStringSize(1, title);
    size += CodedOutputByteBufferNano.computeStringSize(2, author);
    // Written as uint64, so a negative createdAt is counted as a ten-byte varint, as with any
    // value that has its top bit set.
    size += CodedOutputByteBufferNano.computeUInt64Size(3, createdAt);
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    o.writeString(1, title);
    o.writeString(2, author);
    o.writeUInt64(3, createdAt);
    super.writeTo(o);
  }

  public Record5 clear() {
    title = "";
    author = "";
    createdAt = 0L;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public Record5 mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        case 0: return this;

        case 10:
          this.title = c.readString();
          break;

        case 18:
          this.author = c.readString();
          break;

        // Tag 24 is (3 << 3) | 0, createdAt as a varint. Tags 10 and 18 above are the two
        // length-delimited strings.
        case 24:
          this.createdAt = c.readUInt64();
          break;

        default: {
          if (!storeUnknownField(c, tag)) {
            return this;
          }
        }
      }
    }
  }
}
