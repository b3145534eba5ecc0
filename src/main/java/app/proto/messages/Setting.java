/*
 * Setting is a protobuf-nano message of two enum-like ints: mode accepts 0 to 2 and level accepts
 * 0 or 1. SettingList holds repeated Settings under field 1. Both scalars are always written, and
 * readFrom drops any out-of-range value so the field keeps what it held before.
 * SettingList.readFrom appends each run of field-1 entries to the existing array, which clear sets
 * to the shared empty array, and computeSerializedSize and writeTo skip the same null elements.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Setting extends ExtendableMessageNano<Setting> {
    /**
     * Shared zero-length array returned by emptyArray; it is volatile for the unlocked check
     * there.
     */
    private static volatile Setting[] cache;
    public int mode;
    public int level;

    // Shared empty array, created lazily once
    public static Setting[] emptyArray() {
        // The field is checked once without the library lock and once with it, so the array is
        // created only once. A zero-length array cannot be written into, so all SettingList
        // instances may share it.
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Setting[0];
                }
            }
        }

        return cache;
    }

    public Setting() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int s = super.computeSerializedSize();
        // A cleared Setting encodes as four bytes: tags 8 and 16, each followed by a one-byte
        // zero.
        s += CodedOutputByteBufferNano.computeInt32Size(1, this.mode);
        s += CodedOutputByteBufferNano.computeInt32Size(2, this.level);
        return s;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.mode);
        output.writeInt32(2, this.level);
        super.writeTo(output);
    }

    public Setting clear() {
        this.mode = 0;
        this.level = 0;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Setting readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Unknown enum values are ignored
                    int modeValue = input.readInt32();
                    // Out-of-range modes such as 3 or -1 are discarded outright, not kept as
                    // unknown data, so they do not survive a read and write.
                    if (modeValue == 0 || modeValue == 1 || modeValue == 2) {
                        this.mode = modeValue;
                    }
                    break;
                case 16:
                    int levelValue = input.readInt32();
                    // The same rule applies to level: only 0 and 1 are stored.
                    if (levelValue == 0 || levelValue == 1) {
                        this.level = levelValue;
                    }
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static final class SettingList extends ExtendableMessageNano<SettingList> {
        public Setting[] items;

        public SettingList() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int s = super.computeSerializedSize();
            if (this.items != null && this.items.length > 0) {
                for (int i = 0; i < this.items.length; ++i) {
                    Setting el = this.items[i];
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
                    Setting el = this.items[i];
                    if (el != null) {
                        output.writeMessage(1, el);
                    }
                }
            }

            super.writeTo(output);
        }

        public SettingList clear() {
            this.items = Setting.emptyArray();
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public SettingList readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // Grow the array by the run of consecutive entries with this tag
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // New entries are appended after existing ones. With 0 held and a run of
                        // 1, the loop below runs no iterations and the single element is parsed
                        // into slot 0.
                        int i = this.items == null ? 0 : this.items.length;
                        Setting[] newArray = new Setting[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, newArray, 0, i);
                        }

                        // Each element except the last consumes the repeated tag 10 that follows
                        // it; the last leaves the next tag for the outer loop to read.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new Setting();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        newArray[i] = new Setting();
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
