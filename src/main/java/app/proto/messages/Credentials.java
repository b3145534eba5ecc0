/*
 * Encodes and decodes a message of two strings, user (field 1) and token (field 2), and writes
 * both on every call even when they are empty. mergeFrom() reads until the input ends and keeps
 * other tags as unknown fields. clear(), run by the constructor, sets both strings to empty.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class Credentials extends ExtendableMessageNano<Credentials> {

    public String user;

    public String token;

    public Credentials() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Neither string gets an emptiness or null test, so an empty user still costs 2 bytes (tag
        // and zero length), and a null here would fail.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.user);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
        return size;
    }

    public Credentials mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // A repeated field 1 replaces the earlier value.
                    this.user = input.readString();
                    break;
                }
                case 18: {
                    this.token = input.readString();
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
        // Keep this in step with computeSerializedSize().
        output.writeString(1, this.user);
        output.writeString(2, this.token);
        super.writeTo(output);
    }

    public Credentials clear() {
        // Empty rather than null, since computeSerializedSize() and writeTo() use both strings
        // without a check.
        this.user = "";
        this.token = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
