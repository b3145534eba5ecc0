/*
 * Protocol buffer nano message with two strings, leftText as field 1 and rightText as field 2.
 * Both are always written and sized, even when empty, and in readFields the last occurrence of
 * each field wins.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class OtherPair extends com.google.protobuf.nano.ExtendableMessageNano<OtherPair> {

    public String leftText;
    public String rightText;

    public OtherPair() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // An empty string still costs two bytes, one for the tag and one for the zero length, so a
        // cleared message sizes to four plus any unknown-field data.
        return super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeStringSize(1, this.leftText)
                + CodedOutputByteBufferNano.computeStringSize(2, this.rightText);
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        output.writeString(1, this.leftText);
        output.writeString(2, this.rightText);
        super.writeTo(output);
    }

    /**
     * Strings start empty, not null, since writeTo and the size count pass them straight to the
     * encoder.
     */
    public OtherPair clear() {
        this.leftText = "";
        this.rightText = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public OtherPair readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.leftText = input.readString();
                    break;
                }
                case 18: {
                    this.rightText = input.readString();
                    break;
                }
                default: {
                    // When storeUnknownField returns false, the parse ends with the fields read so
                    // far.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
