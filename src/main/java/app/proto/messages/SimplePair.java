/*
 * Protocol buffer nano message with two strings, firstText as field 1 and secondText as field 2,
 * both emitted on every write even when empty. mergeFrom parses through readFields, which
 * overwrites each string it meets and keeps unrecognised tags as unknown field data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class SimplePair extends com.google.protobuf.nano.ExtendableMessageNano<SimplePair> {

    public String firstText;
    public String secondText;

    public SimplePair() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeStringSize(1, this.firstText)
                + CodedOutputByteBufferNano.computeStringSize(2, this.secondText);
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        // Field order here matches the size count above, and unknown data goes last through super.
        output.writeString(1, this.firstText);
        output.writeString(2, this.secondText);
        super.writeTo(output);
    }

    /**
     * Resets both strings to empty and drops any kept unknown fields; cachedSize -1 forces the
     * next size query to recompute.
     */
    public SimplePair clear() {
        this.firstText = "";
        this.secondText = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public SimplePair readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 10 and 18 are fields 1 and 2 with the length-delimited wire type; tag 0 signals
            // the end of input.
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.firstText = input.readString();
                    break;
                }
                case 18: {
                    this.secondText = input.readString();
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
