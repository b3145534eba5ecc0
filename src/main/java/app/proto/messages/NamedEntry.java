/*
 * Protocol buffer nano message pairing a title (field 1) and a label (field 2), both always
 * written. It also holds a nested ItemList message with a repeated list of these entries and two
 * unsigned ints. getCachedArray hands out one shared empty NamedEntry array, which ItemList.clear
 * installs so a cleared list never holds null. ItemList.readFields appends parsed entries to that
 * array, and the two ints are written only when nonzero.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class NamedEntry extends com.google.protobuf.nano.ExtendableMessageNano<NamedEntry> {

    /**
     * Volatile so that a thread which sees it non-null also sees the finished array in the
     * double-checked init below.
     */
    private static volatile NamedEntry[] cachedArray;

    public static NamedEntry[] getCachedArray() {
        if (cachedArray == null) {
            // Takes the library's shared lazy-init lock and checks again, so concurrent first
            // callers create only one array.
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (cachedArray == null) {
                    cachedArray = new NamedEntry[0];
                }
            }
        }
        return cachedArray;
    }

    public String title;
    public String label;

    public NamedEntry() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // Both strings are counted even when empty, two bytes each, matching writeTo.
        return super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeStringSize(1, this.title)
                + CodedOutputByteBufferNano.computeStringSize(2, this.label);
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output)
            throws IOException {
        output.writeString(1, this.title);
        output.writeString(2, this.label);
        super.writeTo(output);
    }

    public NamedEntry clear() {
        this.title = "";
        this.label = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    /**
     * A later occurrence of a field overwrites an earlier one. Unrecognised tags are kept as
     * unknown field data unless storeUnknownField returns false, which ends the parse.
     */
    public NamedEntry readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.title = input.readString();
                    break;
                }
                case 18: {
                    this.label = input.readString();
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

    public static final class ItemList extends com.google.protobuf.nano.ExtendableMessageNano<ItemList> {

        /**
         * Starts as the shared empty array from getCachedArray, so after clear its length is 0 and
         * it is never null; null elements are skipped on write.
         */
        public NamedEntry[] items;
        public int offset;
        public int limit;

        public ItemList() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    NamedEntry element = this.items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            // offset and limit are left out at 0, so a reader sees 0 for them either way.
            if (this.offset != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.offset);
            }
            if (this.limit != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.limit);
            }
            return size;
        }

        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(final com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            return readFields(input);
        }

        @Override
        public void writeTo(final CodedOutputByteBufferNano output)
                throws IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; i++) {
                    NamedEntry element = this.items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (this.offset != 0) {
                output.writeUInt32(2, this.offset);
            }
            if (this.limit != 0) {
                output.writeUInt32(3, this.limit);
            }
            super.writeTo(output);
        }

        public ItemList clear() {
            this.items = NamedEntry.getCachedArray();
            this.offset = 0;
            this.limit = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public ItemList readFields(final com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Counts the run of consecutive tag-10 entries; e.g. two existing items
                        // and a run of three give newLength 5, the loop fills indexes 2 and 3, and
                        // the last read fills index 4.
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int oldLength = (this.items == null) ? 0 : this.items.length;
                        int newLength = oldLength + arrayLength;
                        NamedEntry[] newArray = new NamedEntry[newLength];
                        if (oldLength != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, oldLength);
                        }
                        for (; oldLength < newLength - 1; oldLength++) {
                            newArray[oldLength] = new NamedEntry();
                            // Each entry gets its own new NamedEntry, then the following tag,
                            // which is part of the same run, is consumed before the next entry.
                            input.readMessage(newArray[oldLength]);
                            input.readTag();
                        }
                        // The last entry of the run is read without consuming a tag, which the
                        // outer loop reads next.
                        newArray[oldLength] = new NamedEntry();
                        input.readMessage(newArray[oldLength]);
                        this.items = newArray;
                        break;
                    }
                    case 16: {
                        // readUInt32 returns an int, so values above Integer.MAX_VALUE come back
                        // negative.
                        this.offset = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.limit = input.readUInt32();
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
}
