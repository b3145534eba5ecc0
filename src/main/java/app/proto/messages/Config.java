/*
 * Five-field message whose mode defaults to 1 and only takes 1 to 3 from the wire; text is always
 * written, and count, flag and size are left out at their zero values. clear sets the defaults and
 * runs from the constructor. mergeFrom overwrites fields tag by tag. computeSerializedSize and
 * writeTo use the same omission checks, so the reported size matches what is written.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Config extends com.google.protobuf.nano.ExtendableMessageNano<Config> {
    /** 模式，默认 1 */
    public int mode;
    /** 文本 */
    public String text;
    /** 数量 */
    public int count;
    /** 标志 */
    public boolean flag;
    /** 大小 */
    public int size;

    public Config() {
        clear();
    }

    public Config clear() {
        // The default is 1, not 0; writeTo always emits field 1, so a freshly cleared Config
        // serialises mode = 1.
        mode = 1;
        text = "";
        count = 0;
        flag = false;
        size = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // This local shadows the size field, so the field is read as this.size below.
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
        size += CodedOutputByteBufferNano.computeStringSize(2, text);
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, count);
        }
        if (flag) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, flag);
        }
        if (this.size != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.size);
        }
        return size;
    }

    @Override
    public Config mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                    // Values outside 1 to 3, including 0, leave mode unchanged; e.g. a stream
                    // carrying 2 and then 5 leaves mode at 2.
                    switch (value = input.readInt32()) {
                        case 1:
                        case 2:
                        case 3:
                            mode = value;
                            break;
                        default:
                            break;
                    }
                    continue;
                case 18:
                    text = input.readString();
                    continue;
                case 24:
                    count = input.readUInt32();
                    continue;
                case 32:
                    flag = input.readBool();
                    continue;
                case 40:
                    // This assigns the field, not a local; readUInt32 returns the raw 32 bits as a
                    // Java int, so values above Integer.MAX_VALUE read back negative.
                    size = input.readUInt32();
                    continue;
                default:
                    break;
            }
            // An unmatched tag is stored for rewriting; a false return ends the loop.
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, mode);
        output.writeString(2, text);
        if (count != 0) {
            output.writeUInt32(3, count);
        }
        if (flag) {
            output.writeBool(4, flag);
        }
        if (size != 0) {
            output.writeUInt32(5, size);
        }
        super.writeTo(output);
    }
}
