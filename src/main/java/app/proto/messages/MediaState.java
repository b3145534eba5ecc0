/*
 * Encodes a media record made of two numbers that are always written (kind as int32 field 1, code
 * as uint32 field 2), three strings (fields 3 to 5) and two uint32 values (fields 6 and 7). The
 * strings and the last two values are written only when non-empty or non-zero.
 * computeSerializedSize and writeTo apply the same conditions, so the cached size matches the
 * bytes. readFrom keeps kind only when it falls within a fixed set of values.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class MediaState extends ExtendableMessageNano<MediaState> {
    /**
     * clear sets the three strings to empty, and they must stay non-null because sizing and
     * writing call equals on them.
     */
    public String link;
    public String summary;
    public String title;
    public int code = 0;
    public int kind = 0;
    public int weight = 0;
    public int depth = 0;

    public MediaState() {
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // kind and code are counted even when zero, at two bytes each.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.kind) + CodedOutputByteBufferNano.computeUInt32Size(2, this.code);
        // An empty string is omitted: a title of "" adds nothing, while "ab" adds 1 tag byte, 1
        // length byte and 2 bytes of text, 4 in all.
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.title);
        }
        if (!this.summary.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.summary);
        }
        if (!this.link.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.link);
        }
        int i = this.weight;
        if (i != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, i);
        }
        int depth = this.depth;
        if (depth != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(7, depth);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The conditions here must match those in computeSerializedSize; kind and code are written
        // unconditionally.
        output.writeInt32(1, this.kind);
        output.writeUInt32(2, this.code);
        if (!this.title.equals("")) {
            output.writeString(3, this.title);
        }
        if (!this.summary.equals("")) {
            output.writeString(4, this.summary);
        }
        if (!this.link.equals("")) {
            output.writeString(5, this.link);
        }
        int i = this.weight;
        if (i != 0) {
            output.writeUInt32(6, i);
        }
        int depth = this.depth;
        if (depth != 0) {
            output.writeUInt32(7, depth);
        }
        super.writeTo(output);
    }

    public MediaState clear() {
        this.kind = 0;
        this.code = 0;
        this.title = "";
        this.summary = "";
        this.link = "";
        this.weight = 0;
        this.depth = 0;
        this.unknownFieldData = null;
        // -1 marks the cached size as stale.
        this.cachedSize = -1;
        return this;
    }

    public MediaState readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    int value = input.readInt32();
                    // A value outside 0, 1, 2, 3 and 10 is read and dropped: kind keeps its
                    // previous value and nothing is stored as unknown data. For example, a wire
                    // value of 7 leaves kind at 0 on a fresh message.
                    if (value == 0 || value == 1 || value == 2 || value == 3 || value == 10) {
                        this.kind = value;
                    }
                } else if (tag != 16) {
                    if (tag == 26) {
                        this.title = input.readString();
                    } else if (tag == 34) {
                        this.summary = input.readString();
                    } else if (tag == 42) {
                        this.link = input.readString();
                    } else if (tag != 48) {
                        if (tag != 56) {
                            // Other tags are kept as unknown data, and a false result ends the
                            // read.
                            if (!storeUnknownField(input, tag)) {
                                break;
                            }
                        } else {
                            this.depth = input.readUInt32();
                        }
                    } else {
                        this.weight = input.readUInt32();
                    }
                } else {
                    this.code = input.readUInt32();
                }
            } else {
                break;
            }
        }
        return this;
    }
}
