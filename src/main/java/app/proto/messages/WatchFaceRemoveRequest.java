/*
 * Encodes and decodes a nano protobuf message with numericCode (field 1, uint32), timestampMillis
 * (field 2, uint64) and labels (field 3, repeated string). The constructor calls clear() to set
 * defaults. mergeFields appends parsed labels to those already held. computeSerializedSize and
 * writeTo count and emit the same three fields in number order, then defer unknown fields to the
 * base class.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class WatchFaceRemoveRequest extends ExtendableMessageNano<WatchFaceRemoveRequest> {
    public int numericCode;
    public long timestampMillis;
    public String[] labels;

    public WatchFaceRemoveRequest() {
        clear();
    }

    public WatchFaceRemoveRequest clear() {
        numericCode = 0;
        timestampMillis = 0L;
        // Labels start as the shared empty array rather than null, so the length checks below see
        // 0.
        labels = WireFormatNano.EMPTY_STRING_ARRAY;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int s = super.computeSerializedSize();
        // Fields 1 and 2 are counted even when zero, matching writeTo, which writes them without a
        // check.
        s += CodedOutputByteBufferNano.computeUInt32Size(1, this.numericCode);
        s += CodedOutputByteBufferNano.computeUInt64Size(2, this.timestampMillis);
        if (this.labels != null && this.labels.length > 0) {
            int l = 0;
            int i = 0;
            int i2 = 0;
            while (true) {
                String[] strArr = this.labels;
                if (i >= strArr.length) {
                    // Each non-null label costs one tag byte, since 3 << 3 | 2 = 26 fits in one
                    // varint byte, plus its length-prefixed UTF-8. Three 4-byte labels add 3 × (1
                    // + 4) + 3 = 18.
                    return s + l + (i2 * 1);
                }
                String version = strArr[i];
                // Null entries are skipped here and in writeTo, so they add no bytes.
                if (version != null) {
                    i2++;
                    l += CodedOutputByteBufferNano.computeStringSizeNoTag(version);
                }
                i++;
            }
        } else {
            return s;
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        mergeFields(input);
        return this;
    }

    public WatchFaceRemoveRequest mergeFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            int arrayLength;
            switch (tag) {
                case 8:
                    // The uint32 is kept in a Java int, so values above Integer.MAX_VALUE read as
                    // negative.
                    this.numericCode = input.readUInt32();
                    break;
                case 16:
                    this.timestampMillis = input.readUInt64();
                    break;
                case 26:
                    // Packed run of repeated strings: grow the array and append all of them.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.labels == null ? 0 : this.labels.length;
                    String[] newArray = new String[(arrayLength + i)];
                    if (i != 0) {
                        System.arraycopy(this.labels, 0, newArray, 0, i);
                    }
                    // Every string but the last is followed by a readTag that consumes the next
                    // tag 26. With 2 labels held and 3 incoming, newArray has 5 slots: the loop
                    // fills slots 2 and 3, and the final read fills slot 4, leaving the outer
                    // readTag to fetch the next field.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    this.labels = newArray;
                    break;
                default:
                    if (storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.numericCode);
        output.writeUInt64(2, this.timestampMillis);
        if (this.labels != null && this.labels.length > 0) {
            for (int i = 0; i < this.labels.length; i++) {
                String label = this.labels[i];
                if (label != null) {
                    output.writeString(3, label);
                }
            }
        }
        // Unknown fields are written after the three known ones.
        super.writeTo(output);
    }
}
