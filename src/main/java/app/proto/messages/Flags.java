/*
 * Encodes and decodes three integer settings: enabled (field 1) and verbose (field 2), which
 * parsing accepts only as 0 or 1, and an unsigned limit (field 3). enabled and verbose are always
 * written, even at zero, while limit is written only when it is nonzero. computeSerializedSize()
 * and writeTo() follow the same order and tests. clear() sets all three to zero.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class Flags extends ExtendableMessageNano<Flags> {

    public int enabled;

    public int verbose;

    public int limit;

    public Flags() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Written even at zero, so enabled costs 2 bytes whether it is 0 or 1.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.enabled);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.verbose);
        if (this.limit != 0) {
            // A limit of 0 adds nothing. A limit of 1 adds 2 bytes and 128 adds 3, because the
            // varint grows one byte for every seven bits.
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.limit);
        }
        return size;
    }

    public Flags mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Values other than 0 and 1 are skipped.
                    int value = input.readInt32();
                    // Any other value is read and discarded. It leaves enabled at its previous
                    // value and is not kept as an unknown field, so it is lost when the message is
                    // written again.
                    switch (value) {
                        case 0:
                        case 1:
                            this.enabled = value;
                            break;
                    }
                    break;
                }
                case 16: {
                    // Values other than 0 and 1 are skipped.
                    int value = input.readInt32();
                    switch (value) {
                        case 0:
                        case 1:
                            this.verbose = value;
                            break;
                    }
                    break;
                }
                // Tag 24 is field 3 as a varint.
                case 24: {
                    this.limit = input.readUInt32();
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
        // The conditions here mirror computeSerializedSize(); change both together.
        output.writeInt32(1, this.enabled);
        output.writeInt32(2, this.verbose);
        if (this.limit != 0) {
            output.writeUInt32(3, this.limit);
        }
        super.writeTo(output);
    }

    public Flags clear() {
        this.enabled = 0;
        this.verbose = 0;
        this.limit = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
