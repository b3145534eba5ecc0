/*
 * Holds a code that only takes 0 to 10 when read and an optional text, serialised through the nano
 * library; clear resets both and runs from the constructor. computeSerializedSize and writeTo
 * share the empty-text check, and mergeFrom stores tags no case matched so that writeTo writes
 * them back.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * code is always written; text is written only when non-empty.
 */
public final class Signal extends com.google.protobuf.nano.ExtendableMessageNano<Signal> {
    /** 类型 */
    public int code;
    /** 附带文本 */
    public String text;

    public Signal() {
        clear();
    }

    public Signal clear() {
        code = 0;
        // text must stay non-null, because computeSerializedSize and writeTo call equals on it.
        text = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A cleared Signal costs 2 bytes here (tag 8 and a zero varint) and nothing for text.
        size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        return size;
    }

    @Override
    public Signal mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    // 只接受已知取值，其他值忽略
                    int value;
                    // Accepts 0 through 10. Any other value keeps the previous code and is dropped
                    // rather than stored as an unknown field, so it is lost on rewrite.
                    switch (value = input.readInt32()) {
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
                        case 10:
                            code = value;
                            break;
                        default:
                            break;
                    }
                    continue;
                case 18:
                    // readString replaces the field rather than appending, so when field 2 appears
                    // more than once the last value wins.
                    text = input.readString();
                    continue;
                default:
                    break;
            }
            // An unmatched tag is kept in unknownFieldData and emitted by super.writeTo; a false
            // return ends the loop.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, code);
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        super.writeTo(output);
    }
}
