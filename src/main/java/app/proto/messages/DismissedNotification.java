/*
 * Holds a notification record of an unsigned id plus two strings, and a nested AlertBody that
 * carries a list of such records as repeated field 1. Both classes follow the nano pattern: the
 * constructor runs clear, mergeFrom merges wire data into the current instance, and
 * computeSerializedSize uses the same presence checks as writeTo. emptyArray gives AlertBody a
 * shared zero-length default, so a fresh list needs no allocation. AlertBody.mergeFrom grows its
 * array once for each run of consecutive entries.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

/**
 * Message with id as field 1 and two optional strings. Unrecognised fields read by mergeFrom are
 * kept and written back after the known ones.
 */
public final class DismissedNotification extends com.google.protobuf.nano.ExtendableMessageNano<DismissedNotification> {
    /**
     * Created lazily and then shared; volatile, together with the locked re-check in emptyArray,
     * lets every caller see the same single instance.
     */
    private static volatile DismissedNotification[] _emptyArray;
    /** 通知 id */
    public int id;
    /** 应用包名 */
    public String appId;
    /** 通知分组 */
    public String group;

    /**
     * Double-checked: the unlocked null test skips the lock after the first call, and the second
     * test inside the lock stops two threads from each creating an array.
     */
    public static DismissedNotification[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DismissedNotification[0];
                }
            }
        }
        return _emptyArray;
    }

    public DismissedNotification() {
        clear();
    }

    public DismissedNotification clear() {
        id = 0;
        appId = "";
        group = "";
        unknownFieldData = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // id is written even when 0, unlike the two strings that follow.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, id);
        // appId and group must not be null here; equals would throw.
        if (!appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, appId);
        }
        if (!group.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, group);
        }
        return size;
    }

    @Override
    public DismissedNotification mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
        int tag;
        tooling:
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break tooling;
                case 8:
                    id = input.readUInt32();
                    continue;
                case 18:
                    appId = input.readString();
                    continue;
                case 26:
                    group = input.readString();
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
        output.writeUInt32(1, id);
        if (!appId.equals("")) {
            output.writeString(2, appId);
        }
        if (!group.equals("")) {
            output.writeString(3, group);
        }
        super.writeTo(output);
    }

    /**
     * Wrapper holding repeated DismissedNotification entries as field 1, tag 10.
     */
    public static final class AlertBody extends com.google.protobuf.nano.ExtendableMessageNano<AlertBody> {
        /**
         * Starts as the shared empty array from clear; mergeFrom replaces it with a newly
         * allocated array instead of writing into it. Null elements are skipped when sizing and
         * writing.
         */
        public DismissedNotification[] items;

        public AlertBody() {
            clear();
        }

        public AlertBody clear() {
            items = DismissedNotification.emptyArray();
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    DismissedNotification element = items[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        @Override
        public AlertBody mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws IOException {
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
                        int i = items == null ? 0 : items.length;
                        DismissedNotification[] newArray = new DismissedNotification[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by another tag 10 that was
                        // already counted, so readTag only consumes it; in the example, indices 2
                        // and 3 are read here and index 4 after the loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = new DismissedNotification();
                            input.readMessage(newArray[i]);
                            input.readTag();
                            i++;
                        }
                        // The last element is read without taking the following tag, so the outer
                        // loop reads the next tag, whatever field it belongs to.
                        newArray[i] = new DismissedNotification();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        // A later run of tag 10 that is not adjacent comes back through this case
                        // and appends to the array built so far.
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
            if (items != null && items.length > 0) {
                for (int i = 0; i < items.length; i++) {
                    DismissedNotification element = items[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }
    }
}
