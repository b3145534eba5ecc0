/*
 * Holds a setting entry of an unsigned level, an enabled flag and a count left out at zero, plus a
 * nested SettingList that carries a list of entries as repeated field 1. Each class resets itself
 * through clear from its constructor, reads with mergeFrom and writes with writeTo, whose presence
 * checks match computeSerializedSize. emptyArray supplies the shared zero-length default for
 * SettingList.items. SettingList.mergeFrom grows the array once for each run of consecutive
 * entries.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class Setting2 extends com.google.protobuf.nano.ExtendableMessageNano<Setting2> {
    /**
     * Shared zero-length array, created on the first emptyArray call under the library's lazy-init
     * lock and published through volatile.
     */
    private static volatile Setting2[] _emptyArray;
    /** [1] 等级 */
    public int level;
    /** [2] 是否开启 */
    public boolean enabled;
    /** [3] 数量，为 0 时不写出 */
    public int count;

    public static Setting2[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Setting2[0];
                }
            }
        }
        return _emptyArray;
    }

    public Setting2() {
        clear();
    }

    public Setting2 clear() {
        level = 0;
        enabled = false;
        count = 0;
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // level and enabled are written even at 0 and false, so a cleared Setting2 takes 4 bytes:
        // tag 8 with 0, then tag 16 with 0.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, level);
        size += CodedOutputByteBufferNano.computeBoolSize(2, enabled);
        if (count != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, count);
        }
        return size;
    }

    @Override
    public Setting2 mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    level = input.readUInt32();
                    continue;
                case 16:
                    enabled = input.readBool();
                    continue;
                case 24:
                    // readUInt32 returns the raw 32 bits, so counts above Integer.MAX_VALUE read
                    // back negative; the != 0 check still writes them.
                    count = input.readUInt32();
                    continue;
                default:
                    break;
            }
            if (!storeUnknownField(input, tag)) {
                break tooling;
            }
        }
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, level);
        output.writeBool(2, enabled);
        if (count != 0) {
            output.writeUInt32(3, count);
        }
        super.writeTo(output);
    }

    public static final class SettingList extends com.google.protobuf.nano.ExtendableMessageNano<SettingList> {
        /**
         * Null elements are allowed and are skipped when sizing and writing.
         */
        public Setting2[] items;

        public SettingList() {
            clear();
        }

        public SettingList clear() {
            items = Setting2.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Setting2 element = items[i];
                    if (element != null) {
                        // Each element costs a tag, a length prefix and its own size; e.g. a
                        // cleared 4-byte Setting2 adds 6 bytes here (1 tag byte, 1 length byte, 4
                        // body bytes).
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public SettingList mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
            int tag;
            tooling:
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        break tooling;
                    case 10:
                        // 扩展已有数组，再逐个读取重复的元素
                        int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // A null items array is treated as empty, so merging still works after a
                        // caller sets it to null.
                        int i = items == null ? 0 : items.length;
                        Setting2[] newArray = new Setting2[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by an already counted tag 10 that
                        // readTag consumes; in the example, index 1 is read here and index 2 after
                        // the loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = new Setting2();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        // The last element is read without taking a following tag, so the outer
                        // loop reads the next tag, whatever field it belongs to.
                        newArray[i] = new Setting2();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        continue;
                    default:
                        break;
                }
                // Non-adjacent field-1 runs come back through case 10 and append again; other tags
                // are stored, and a false return stops parsing.
                if (!storeUnknownField(input, tag)) {
                    break tooling;
                }
            }
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws IOException {
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    Setting2 element = items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }
    }
}
