/*
 * A message with three string fields. key and value are always written, and note is written only
 * when it is non-empty. clear() sets all three to "", so a fresh Summary meets the rule that note
 * is never null. mergeFrom puts each string back by tag and keeps other tags as unknown data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class Summary extends ExtendableMessageNano<Summary> {
  public String key;
  public String value;
  public String note;

  public Summary() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // key and value are counted even when empty, so an empty Summary still produces both tags.
    size += CodedOutputByteBufferNano.computeStringSize(1, key);
    size += CodedOutputByteBufferNano.computeStringSize(2, value);
    // note must be non-null, since equals("") is called on it. computeSerializedSize() and
    // writeTo must share this check so the size matches the bytes.
    if (!note.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, note);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    o.writeString(1, key);
    o.writeString(2, value);
    if (!note.equals("")) {
      o.writeString(3, note);
    }
    super.writeTo(o);
  }

  public Summary clear() {
    key = "";
    value = "";
    note = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public Summary mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        case 0: return this;

        case 10:
          this.key = c.readString();
          break;

        case 18:
          this.value = c.readString();
          break;

        // Tag 26 is (3 << 3) | 2. A note repeated in the input keeps only its last value.
        case 26:
          this.note = c.readString();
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
