/*
 * Holds optional source and target Envelopes, an always-written text and a mode that defaults to
 * -1 and only takes -1, 0 or 1 from the wire. clear sets these defaults and runs from the
 * constructor. mergeFrom merges each Envelope into any existing instance. writeTo emits the fields
 * in number order, with the same checks as computeSerializedSize.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Request2 extends com.google.protobuf.nano.ExtendableMessageNano<Request2> {
    /** 源 */
    public Envelopes.Envelope source;
    /** 文本 */
    public String text;
    /** 模式，为 -1 时不写出 */
    public int mode;
    /** 目标 */
    public Envelopes.Envelope target;

    public Request2() {
        clear();
    }

    public Request2 clear() {
        source = null;
        text = "";
        // -1 is the value writeTo skips, so a cleared Request2 carries no field 3.
        mode = -1;
        target = null;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, source);
        }
        size += CodedOutputByteBufferNano.computeStringSize(2, text);
        // Because -1 is the omitted value rather than 0, mode = 0 is written and costs 2 bytes:
        // tag 24 and a zero varint.
        if (mode != -1) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, mode);
        }
        if (target != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, target);
        }
        return size;
    }

    @Override
    public Request2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 10:
                    // The Envelope is created only when absent, so a repeated field 1 merges into
                    // the content already read.
                    if (source == null) {
                        source = new Envelopes.Envelope();
                    }
                    input.readMessage(source);
                    continue;
                case 18:
                    text = input.readString();
                    continue;
                case 24:
                    // 只接受已知取值，其他值忽略
                    int value;
                    // Values other than -1, 0 and 1 leave mode unchanged; an explicit -1 is
                    // accepted here, and writeTo then leaves it out again.
                    switch (value = input.readInt32()) {
                        case -1:
                        case 0:
                        case 1:
                            mode = value;
                            break;
                        default:
                            break;
                    }
                    continue;
                case 34:
                    if (target == null) {
                        target = new Envelopes.Envelope();
                    }
                    input.readMessage(target);
                    continue;
                default:
                    break;
            }
            // An unmatched tag is stored for rewriting; a false return stops parsing.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        if (source != null) {
            output.writeMessage(1, source);
        }
        output.writeString(2, text);
        if (mode != -1) {
            output.writeInt32(3, mode);
        }
        if (target != null) {
            output.writeMessage(4, target);
        }
        super.writeTo(output);
    }
}
