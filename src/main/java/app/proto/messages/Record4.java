package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

/**
 * title, kind and author are always counted and written; priority, summary and note are left out
 * when they hold the value clear() sets.
 */
public final class Record4 extends ExtendableMessageNano<Record4> {

    public String title;
    public int kind;

    public String author;
    public int priority;

    public String summary;
    public String note;

    public Record4() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        size += CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
        size += CodedOutputByteBufferNano.computeStringSize(3, this.author);
        // -1 is the default from clear(), so an unset priority adds nothing here. writeTo() uses the
        // same test, and the two must stay in step.
        if (this.priority != -1) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
        }
        // summary and note must not be null, since equals is called on them here and in writeTo().
        if (!this.summary.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.summary);
        }
        if (!this.note.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.note);
        }
        return size;
    }

    public Record4 mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Tag 16 is field 2 as a varint
                // (2 << 3 | 0).
                case 10: {
                    this.title = input.readString();
                    break;
                }
                case 16: {
                    // Values outside the known range are skipped.
                    int value = input.readInt32();
                    // A skipped value leaves kind as it was, which is -1 after clear(); 3, for
                    // example, is dropped.
                    switch (value) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                            this.kind = value;
                            break;
                    }
                    break;
                }
                case 26: {
                    this.author = input.readString();
                    break;
                }
                case 32: {
                    // Values outside the known range are skipped.
                    int value = input.readInt32();
                    // Likewise, any value outside -1..8, such as 9, leaves priority at its earlier
                    // value.
                    switch (value) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            this.priority = value;
                            break;
                    }
                    break;
                }
                case 42: {
                    this.summary = input.readString();
                    break;
                }
                case 50: {
                    this.note = input.readString();
                    break;
                }
                default: {
                    // When storeUnknownField returns false, reading stops and the fields read so far are kept.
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
        output.writeString(1, this.title);
        output.writeInt32(2, this.kind);
        output.writeString(3, this.author);
        if (this.priority != -1) {
            output.writeInt32(4, this.priority);
        }
        if (!this.summary.equals("")) {
            output.writeString(5, this.summary);
        }
        if (!this.note.equals("")) {
            output.writeString(6, this.note);
        }
        super.writeTo(output);
    }

    /**
     * The constructor relies on this to set the defaults that computeSerializedSize() and
     * writeTo() compare against.
     */
    public Record4 clear() {
        this.title = "";
        this.kind = -1;
        this.author = "";
        this.priority = -1;
        this.summary = "";
        this.note = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
