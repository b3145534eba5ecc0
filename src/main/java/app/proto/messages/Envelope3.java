/*
 * Encodes and decodes a message with an optional ProfileList (field 1) and a string (field 2). The
 * list is counted and written only when it is non-null, while the string is always written, so
 * text must not be null. mergeFrom() creates the list the first time it sees tag 10 and merges
 * later occurrences into the same object. clear() drops the list and empties the text.
 */
package app.proto.messages;

import app.proto.messages.Profile.ProfileList;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class Envelope3 extends ExtendableMessageNano<Envelope3> {

    public ProfileList detail;

    public String text;

    public Envelope3() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.detail != null) {
            // computeMessageSize covers the tag, the length prefix and the nested message's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.detail);
        }
        size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
        return size;
    }

    public Envelope3 mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Because an existing list is reused, two field-1 records in the input merge
                    // into one.
                    if (this.detail == null) {
                        this.detail = new ProfileList();
                    }
                    input.readMessage(this.detail);
                    break;
                }
                case 18: {
                    // A later field 2 overwrites the earlier text.
                    this.text = input.readString();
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
        // This must keep the same null test as computeSerializedSize(); change both together.
        if (this.detail != null) {
            output.writeMessage(1, this.detail);
        }
        output.writeString(2, this.text);
        super.writeTo(output);
    }

    public Envelope3 clear() {
        this.detail = null;
        // Set to empty, not null, because the string is sized and written without a null test.
        this.text = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
