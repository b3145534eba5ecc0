/*
 * Protocol buffer nano message with an unsigned count (field 1), an unsigned 64-bit timestamp
 * (field 2) and a repeated string list (field 3). writeTo and computeSerializedSize must walk the
 * same fields under the same conditions, or the cached size will not match the bytes written.
 * mergeFrom goes through readFields, which overwrites the scalars and appends to tags, so parse
 * into a freshly cleared instance to avoid keeping old entries.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class CountedRecord extends com.google.protobuf.nano.ExtendableMessageNano<CountedRecord> {

    public int count;
    public long timestamp;
    public String[] tags;

    public CountedRecord() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // count and timestamp are sized even when zero, matching writeTo, which always emits them.
        int size = super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeUInt32Size(1, this.count)
                + CodedOutputByteBufferNano.computeUInt64Size(2, this.timestamp);
        if (this.tags != null && this.tags.length > 0) {
            int repeatedSize = 0;
            int repeatedCount = 0;
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    repeatedCount++;
                    repeatedSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += repeatedSize;
            // Each string adds one tag byte, since tag 26 fits in a single varint byte, and null
            // elements are skipped here as in writeTo; e.g. three tags with one null cost two tag
            // bytes plus the two strings' sizes.
            size += repeatedCount * 1;
        }
        return size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        output.writeUInt32(1, this.count);
        output.writeUInt64(2, this.timestamp);
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    public CountedRecord clear() {
        this.count = 0;
        this.timestamp = 0L;
        // tags is left as a shared empty array rather than null, and cachedSize -1 marks the
        // cached size as stale so it is recomputed.
        this.tags = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public CountedRecord readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = input.readUInt32();
                    break;
                }
                case 16: {
                    this.timestamp = input.readUInt64();
                    break;
                }
                case 26: {
                    // Counts how many tag-26 entries follow back to back, so the array grows once
                    // per run; e.g. two existing tags plus a run of three gives five slots.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int oldLength = (this.tags == null) ? 0 : this.tags.length;
                    int newLength = oldLength + arrayLength;
                    String[] newArray = new String[newLength];
                    if (oldLength != 0) {
                        System.arraycopy(this.tags, 0, newArray, 0, oldLength);
                    }
                    // Each read but the last also consumes the following tag, which belongs to the
                    // same run; the tag after the last string is left for the outer loop.
                    for (; oldLength < newLength - 1; oldLength++) {
                        newArray[oldLength] = input.readString();
                        input.readTag();
                    }
                    newArray[oldLength] = input.readString();
                    this.tags = newArray;
                    break;
                }
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
