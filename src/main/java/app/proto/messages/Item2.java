/*
 * Defines a small message with a name, a label and an enabled flag, plus a nested Items container
 * that carries a repeated list of them as field 1. Both classes follow the same cycle: clear sets
 * defaults, readFrom fills fields from wire tags, and computeSerializedSize and writeTo must agree
 * on which fields are emitted. The shared array from emptyArray is the starting value of
 * Items.items.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Item2 extends ExtendableMessageNano<Item2> {
    /**
     * Created once, on first use. Being volatile, together with the re-check inside the lock, lets
     * later calls skip synchronization while still seeing a fully built array.
     */
    private static volatile Item2[] _emptyArray;

    public String name;
    public String label;
    public boolean enabled;

    public Item2() {
        clear();
    }

    public static Item2[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Item2[0];
                }
            }
        }

        return _emptyArray;
    }

    @Override
    protected int computeSerializedSize() {
        int result = super.computeSerializedSize();

        // name is counted and written on every call, even when it is the empty string, whereas
        // label and enabled are skipped at their defaults; writeTo mirrors these checks exactly.
        result += CodedOutputByteBufferNano.computeStringSize(1, name);

        if (!label.equals("")) {
            result += CodedOutputByteBufferNano.computeStringSize(2, label);
        }

        if (enabled) {
            result += CodedOutputByteBufferNano.computeBoolSize(3, enabled);
        }

        return result;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, name);

        if (!label.equals("")) {
            output.writeString(2, label);
        }

        if (enabled) {
            output.writeBool(3, enabled);
        }

        super.writeTo(output);
    }

    public Item2 clear() {
        name = "";
        label = "";
        enabled = false;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    public Item2 readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();

            if (tag == 0) {
                return this;
            }

            // Tag 10 is name (field 1, length-delimited), 18 is label (field 2) and 24 is enabled
            // (field 3, varint); any other tag goes to the unknown fields.
            if (tag == 10) {
                name = input.readString();
            } else if (tag == 18) {
                label = input.readString();
            } else if (tag != 24) {
                if (!storeUnknownField(input, tag)) {
                    return this;
                }
            } else {
                enabled = input.readBool();
            }
        }
    }

    public static final class Items extends ExtendableMessageNano<Items> {
        public Item2[] items;

        public Items() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int result = super.computeSerializedSize();

            // Null entries are skipped here and in writeTo, so they take no space and do not
            // survive a round trip.
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Item2 element = items[i];

                    if (element != null) {
                        result += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }

            return result;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Item2 element = items[i];

                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }

            super.writeTo(output);
        }

        public Items clear() {
            // Starts from the shared zero-length array rather than null, so the first append in
            // readFrom copies nothing.
            items = emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public Items readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();

                if (tag == 0) {
                    return this;
                }

                if (tag == 10) {
                    // Appends the run of consecutive repeated entries to the existing array.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // With 2 items already held and 3 consecutive entries ahead, length is 3 and
                    // newArray has 5 slots, into which the first 2 are copied.
                    int i = items == null ? 0 : items.length;
                    Item2[] newArray = new Item2[i + length];

                    if (i != 0) System.arraycopy(items, 0, newArray, 0, i);

                    // Each element except the last is followed by readTag, which consumes the next
                    // entry's tag, already known to be 10 from getRepeatedFieldArrayLength; in the
                    // example this runs for slots 2 and 3.
                    while (i < newArray.length - 1) {
                        newArray[i] = new Item2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }

                    // The last element is read without consuming the tag after it, so the outer
                    // loop sees that tag and dispatches it normally.
                    newArray[i] = new Item2();
                    input.readMessage(newArray[i]);
                    items = newArray;
                } else if (!storeUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }
}
