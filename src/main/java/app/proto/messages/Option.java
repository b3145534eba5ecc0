/*
 * Describes one option as a name (field 1, always written), an enabled flag (field 2, written only
 * when true) and an index (field 3, written only when non-zero). The nested OptionList groups a
 * sequence of options as repeated field 1. OptionList reads each run of entries by counting ahead,
 * grows its array once, parses the elements into the new slots and so appends them to what it
 * already holds. emptyArray supplies one shared zero-length array, used as the cleared list.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Option extends ExtendableMessageNano<Option> {
    /**
     * Created on first use and then shared; the volatile field with the re-check under the library
     * lock publishes a single instance across threads.
     */
    private static volatile Option[] values_;
    public String name = "";
    public boolean enabled = false;
    public int index = 0;

    public Option() {
        clear();
    }

    public static Option[] emptyArray() {
        if (values_ == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (values_ == null) {
                    values_ = new Option[0];
                }
            }
        }
        return values_;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // The name is always counted, costing two bytes even when empty; enabled adds two bytes
        // only when true, and index adds its varint only when non-zero.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.name);
        boolean enabled = this.enabled;
        if (enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
        }
        int i = this.index;
        // Example: an index of 300 adds 1 tag byte and 2 value bytes, 3 in all.
        return i != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(3, i) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The skip conditions here must stay identical to those in computeSerializedSize, or the
        // cached size would disagree with the bytes written.
        output.writeString(1, this.name);
        boolean enabled = this.enabled;
        if (enabled) {
            output.writeBool(2, enabled);
        }
        int i = this.index;
        if (i != 0) {
            output.writeUInt32(3, i);
        }
        super.writeTo(output);
    }

    public Option clear() {
        this.name = "";
        this.enabled = false;
        this.index = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Option readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags 10, 16 and 24 are fields 1 to 3; a repeated tag overwrites, so the last
                // value read wins.
                if (tag == 10) {
                    this.name = input.readString();
                } else if (tag == 16) {
                    this.enabled = input.readBool();
                } else if (tag != 24) {
                    // Other tags are kept as unknown data, and a false result ends the read.
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.index = input.readUInt32();
                }
            } else {
                break;
            }
        }
        return this;
    }

    /**
     * Holds repeated field 1 of Option messages. languages may be null or hold null slots, which are
     * skipped when sizing and writing.
     */
    public static final class OptionList extends ExtendableMessageNano<OptionList> {
        public Option[] languages;

        public OptionList() {
            clear();
        }

        @Override // com.google.protobuf.nano.ExtendableMessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            Option[] optionArr = this.languages;
            // The null and empty checks let a null languages array serialize as no entries.
            if (optionArr != null && optionArr.length > 0) {
                int i = 0;
                while (true) {
                    Option[] optionArr2 = this.languages;
                    if (i >= optionArr2.length) {
                        break;
                    }
                    Option element = optionArr2[i];
                    if (element != null) {
                        // Each non-null element adds a tag, a length prefix and its own serialised
                        // size.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                    i++;
                }
            }
            return size;
        }

        @Override // com.google.protobuf.nano.MessageNano
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            readFrom(input);
            return this;
        }

        @Override // com.google.protobuf.nano.ExtendableMessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            Option[] optionArr = this.languages;
            if (optionArr != null && optionArr.length > 0) {
                int i = 0;
                while (true) {
                    Option[] optionArr2 = this.languages;
                    if (i >= optionArr2.length) {
                        break;
                    }
                    Option element = optionArr2[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }

        public OptionList clear() {
            // After clear, languages is the shared empty array, never null.
            this.languages = Option.emptyArray();
            // -1 marks the cached size as stale, so it is recomputed on the next request.
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Each run of field 1 entries is appended after the entries already held, so merging adds
         * languages instead of replacing them.
         */
        public OptionList readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag != 0) {
                    if (tag != 10) {
                        if (!storeUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        // Counts the consecutive field 1 tags from here, the one just read
                        // included, then rewinds so the loop parses each element in turn.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        Option[] optionArr = this.languages;
                        // A null languages array counts as zero held entries.
                        int oldLength = optionArr == null ? 0 : optionArr.length;
                        // Example: 1 language held and a run of 2 entries gives a newSize of 3;
                        // slot 0 is copied, slot 1 is read in the loop, and slot 2 is read after
                        // it.
                        int newSize = oldLength + arrayLength;
                        Option[] newOptionArray = new Option[newSize];
                        if (oldLength != 0) {
                            System.arraycopy(optionArr, 0, newOptionArray, 0, oldLength);
                        }
                        // new elements are appended after the ones already read
                        int i = oldLength;
                        // An input.readTag() call follows every element but the last, and its
                        // result is ignored because the run length is already known.
                        while (i < newSize - 1) {
                            newOptionArray[i] = new Option();
                            input.readMessage(newOptionArray[i]);
                            input.readTag();
                            i++;
                        }
                        // The last element has no trailing readTag, which leaves the next tag for
                        // the outer loop.
                        newOptionArray[i] = new Option();
                        input.readMessage(newOptionArray[i]);
                        this.languages = newOptionArray;
                    }
                } else {
                    break;
                }
            }
            return this;
        }
    }
}
