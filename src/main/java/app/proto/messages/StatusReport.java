/*
 * Encodes a status message with a numeric code, a text and a count. code and text are always
 * counted and written, while count is included only when it is non-zero; readFrom accepts only
 * codes 0 through 9.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class StatusReport extends ExtendableMessageNano<StatusReport> {
    public String text;
    public int count;
    public int code;

    public StatusReport() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int result = super.computeSerializedSize();

        // Keeps the same conditions as writeTo; for example, code 0 with empty text and count 0
        // still adds 2 + 2 = 4 bytes.
        return result +
                CodedOutputByteBufferNano.computeInt32Size(1, code) +
                CodedOutputByteBufferNano.computeStringSize(2, text) +
                (count != 0 ? CodedOutputByteBufferNano.computeUInt32Size(3, count) : 0);
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, code);
        output.writeString(2, text);

        if (count != 0) {
            output.writeUInt32(3, count);
        }

        super.writeTo(output);
    }

    public StatusReport clear() {
        code = 0;
        text = "";
        count = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public StatusReport readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;

                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tag 8 is field 1 as a varint; readInt32 also returns negative values, and those
                // fall outside 0 to 9 as well.
                case 8:
                    int enumValue = input.readInt32();
                    // Values outside the known range are ignored.
                    switch (enumValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            // Reading 12 leaves code at whatever it held before, which is 0 after
                            // clear; case 9 falls into the empty default with no further effect.
                            code = enumValue;
                        default:
                    }
                    break;
                case 18:
                    text = input.readString();
                    break;
                // Tag 24 is field 3, read as unsigned to match writeUInt32.
                case 24:
                    count = input.readUInt32();
                    break;
            }
        }
    }
}
