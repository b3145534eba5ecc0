/*
 * Item is a protobuf-nano message holding three strings, two floats and three unsigned ints, and
 * ItemList wraps a repeated field 1 of Items. In each class, writeTo and computeSerializedSize
 * apply the same rules, because the library sizes buffers and length prefixes from the computed
 * size. readFrom loops over tags until end of input, and clear resets every field. A parse leaves
 * any field it does not see at its current value, so mergeFrom layers the input over what the
 * instance already holds.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Item extends ExtendableMessageNano<Item> {
    /**
     * Holds the zero-length array returned by emptyArray; it is volatile so the unlocked null
     * check in emptyArray sees a fully published array.
     */
    private static volatile Item[] cache;
    public String title;
    public String summary;
    public String link;
    public float latitude;
    public float longitude;
    public int rank;
    public int count;
    public int score;

    // Shared empty array, created lazily once
    public static Item[] emptyArray() {
        // The outer check avoids the shared library lock once the array exists, and the inner
        // check stops two threads from each creating one. Sharing the array is harmless because a
        // zero-length array has no slots to write.
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Item[0];
                }
            }
        }

        return cache;
    }

    public Item() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        // Title is counted even when empty, as in writeTo, while summary and link are counted only
        // when non-empty; none of them may be null, since equals is called on them.
        int s = super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, title);
        if (!this.summary.equals("")) {
            s += CodedOutputByteBufferNano.computeStringSize(2, this.summary);
        }

        if (!this.link.equals("")) {
            s += CodedOutputByteBufferNano.computeStringSize(3, this.link);
        }

        // Floats are fixed 32-bit values, so each one costs a tag byte plus four bytes whatever
        // its value; a latitude of 0.0 still adds 5 bytes.
        s += CodedOutputByteBufferNano.computeFloatSize(4, this.latitude);
        s += CodedOutputByteBufferNano.computeFloatSize(5, this.longitude);
        s += CodedOutputByteBufferNano.computeUInt32Size(6, this.rank);
        s += CodedOutputByteBufferNano.computeUInt32Size(7, this.count);
        s += CodedOutputByteBufferNano.computeUInt32Size(8, this.score);
        return s;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.title);
        if (!this.summary.equals("")) {
            output.writeString(2, this.summary);
        }

        if (!this.link.equals("")) {
            output.writeString(3, this.link);
        }

        output.writeFloat(4, this.latitude);
        output.writeFloat(5, this.longitude);
        output.writeUInt32(6, this.rank);
        output.writeUInt32(7, this.count);
        output.writeUInt32(8, this.score);
        super.writeTo(output);
    }

    public Item clear() {
        this.title = "";
        this.summary = "";
        this.link = "";
        this.latitude = 0.0F;
        this.longitude = 0.0F;
        this.rank = 0;
        this.count = 0;
        this.score = 0;
        // Dropping unknown data and setting cachedSize to -1 makes the next size query recompute
        // instead of reusing a stale value.
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Item readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, OR'd with the wire type, and 0
            // means end of input. So 10 is field 1 length-delimited (1<<3|2), 37 is field 4 fixed
            // 32-bit (4<<3|5) and 48 is field 6 varint (6<<3|0).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.title = input.readString();
                    break;
                case 18:
                    this.summary = input.readString();
                    break;
                case 26:
                    this.link = input.readString();
                    break;
                case 37:
                    this.latitude = input.readFloat();
                    break;
                case 45:
                    this.longitude = input.readFloat();
                    break;
                case 48:
                    this.rank = input.readUInt32();
                    break;
                case 56:
                    this.count = input.readUInt32();
                    break;
                case 64:
                    this.score = input.readUInt32();
                    break;
                // Any other tag is kept as unknown data for super.writeTo to re-emit; an end-group
                // tag makes storeUnknownField return false, which ends this message.
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static final class ItemList extends ExtendableMessageNano<ItemList> {
        public Item[] items;

        public ItemList() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int s = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; ++i) {
                    Item el = this.items[i];
                    // Null slots are skipped here and in writeTo alike, so the computed size
                    // matches the bytes written.
                    if (el != null) {
                        s += CodedOutputByteBufferNano.computeMessageSize(1, el);
                    }
                }
            }

            return s;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return this.readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; ++i) {
                    Item el = this.items[i];
                    if (el != null) {
                        output.writeMessage(1, el);
                    }
                }
            }

            super.writeTo(output);
        }

        public ItemList clear() {
            // The default is the shared empty array rather than null, so readFrom starts appending
            // at index 0.
            this.items = Item.emptyArray();
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public ItemList readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Grow the array by the run of consecutive entries with this tag
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Existing entries are kept and the new run is appended after them. With 2
                        // items held and a run of 3 tags, newArray has 5 slots: slots 0 and 1 are
                        // copied and slots 2 to 4 are parsed.
                        int i = this.items == null ? 0 : this.items.length;
                        Item[] newArray = new Item[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }

                        // getRepeatedFieldArrayLength leaves the input just after the first tag of
                        // the run. Each element except the last is therefore followed by reading
                        // the next tag of the same run, and the last element leaves the tag after
                        // it for the outer loop.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new Item();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        newArray[i] = new Item();
                        input.readMessage(newArray[i]);
                        this.items = newArray;
                        break;
                    default:
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
