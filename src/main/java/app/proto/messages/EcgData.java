/*
 * Encodes and decodes a byte array (field 1) with an unsigned length value (field 2). The bytes
 * are always written, but the length is written only when it is nonzero, and
 * computeSerializedSize() and writeTo() apply that same rule. mergeFrom() replaces each field as
 * its tag arrives. clear() resets data to an empty array and length to zero.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class EcgData extends ExtendableMessageNano<EcgData> {

    public byte[] data;

    public int length;

    public EcgData() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Written even when empty: an empty array still takes 2 bytes, one for the tag and one for
        // the zero length.
        size += CodedOutputByteBufferNano.computeBytesSize(1, this.data);
        if (this.length != 0) {
            // For example, a length of 300 needs a two-byte varint plus one tag byte, 3 bytes in
            // all.
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.length);
        }
        return size;
    }

    public EcgData mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.data = input.readBytes();
                    break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
                case 16: {
                    this.length = input.readUInt32();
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

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // This uses the same conditions as computeSerializedSize(); keep the two in step.
        output.writeBytes(1, this.data);
        if (this.length != 0) {
            output.writeUInt32(2, this.length);
        }
        super.writeTo(output);
    }

    public EcgData clear() {
        // The shared empty array keeps data non-null for the unconditional size and write calls.
        this.data = WireFormatNano.EMPTY_BYTES;
        this.length = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
