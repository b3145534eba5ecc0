/*
 * TrackInfo is a protobuf nano message with three fields: an unsigned priority (field 1), a mode
 * limited to powers of two from 1 to 16384 (field 2), and repeated BleWidgetItem entries (field
 * 3). It nests two more messages. Range has four scalar fields, and its boolean is written only
 * when true. Container holds repeated TrackInfo items plus two flags and an optional Range. In all
 * three, computeSerializedSize and writeTo apply the same null and false checks, and readFrom
 * appends repeated elements to any array already present.
 */
package app.proto.messages;

public final class TrackInfo extends com.google.protobuf.nano.ExtendableMessageNano<TrackInfo> {

    /**
     * Range writes minValue, maxValue and offset as unsigned varints under fields 1–3 on every
     * write, and writes enabled under field 4 only when it is true.
     */
    public static final class Range extends com.google.protobuf.nano.ExtendableMessageNano<Range> {

        public int minValue;
        public int maxValue;
        public int offset;
        public boolean enabled;

        public Range() {
            clear();
        }

        /**
         * Must add a contribution for exactly the fields writeTo writes, under the same conditions, or
         * the computed size disagrees with the bytes written.
         */
        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            // The three unsigned fields are counted even when zero, each taking at least a tag
            // byte and a value byte.
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(1, this.minValue);
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(2, this.maxValue);
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(3, this.offset);
            // A false enabled adds nothing, matching writeTo; a true one adds 2 bytes, a tag and a
            // one-byte value.
            if (this.enabled) {
                _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, this.enabled);
            }
            return _size;
        }

        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
            return readFrom(_input);
        }

        @Override
        public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
            _output.writeUInt32(1, this.minValue);
            _output.writeUInt32(2, this.maxValue);
            _output.writeUInt32(3, this.offset);
            if (this.enabled) {
                _output.writeBool(4, this.enabled);
            }
            super.writeTo(_output);
        }

        /**
         * clear sets every field to its zero value. Since enabled is then false, a cleared Range
         * encodes as six bytes, two for each unsigned field.
         */
        public Range clear() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
            minValue = 0;
            maxValue = 0;
            offset = 0;
            enabled = false;
            return this;
        }

        public Range readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
            while (true) {
                final int tag = _input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(_input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; a later occurrence of a
                    // field overwrites the earlier value.
                    case 8: {
                        this.minValue = _input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.maxValue = _input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.offset = _input.readUInt32();
                        break;
                    }
                    case 32: {
                        enabled = _input.readBool();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Container holds repeated TrackInfo items (field 1), enabled (field 2), an optional Range
     * header (field 3) and active (field 4). The two flags are encoded only when true, and the
     * header only when non-null.
     */
    public static final class Container extends com.google.protobuf.nano.ExtendableMessageNano<Container> {

        public TrackInfo[] items;
        public boolean enabled;
        public Range header;
        public boolean active;

        public Container() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            // Null elements are skipped here and in writeTo, so they vanish from the encoded form and a
            // decoded array comes back shorter.
            if (this.items != null && this.items.length > 0) {
                for (int _i = 0; _i < this.items.length; _i++) {
                    final TrackInfo _item = this.items[_i];
                    if (_item != null) {
                        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, _item);
                    }
                }
            }
            // Each flag is counted only when true, under the same condition that writeTo uses.
            if (this.enabled) {
                _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
            }
            // A non-null header counts its tag byte, its varint length prefix and the Range's own
            // serialized size.
            if (this.header != null) {
                _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.header);
            }
            if (this.active) {
                _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(4, this.active);
            }
            return _size;
        }

        @Override
        public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
            return readFrom(_input);
        }

        @Override
        public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
            if (this.items != null && this.items.length > 0) {
                for (int _i = 0; _i < this.items.length; _i++) {
                    final TrackInfo _item = this.items[_i];
                    if (_item != null) {
                        _output.writeMessage(1, _item);
                    }
                }
            }
            if (this.enabled) {
                _output.writeBool(2, this.enabled);
            }
            if (this.header != null) {
                _output.writeMessage(3, this.header);
            }
            if (this.active) {
                _output.writeBool(4, this.active);
            }
            super.writeTo(_output);
        }

        public Container clear() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
            // items is a shared empty array after clear. computeSerializedSize and writeTo still check for null because the
            // field is public.
            items = TrackInfo.emptyArray();
            enabled = false;
            header = null;
            active = false;
            return this;
        }

        public Container readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
            while (true) {
                final int tag = _input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!storeUnknownField(_input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // This counts this record and the records right after it that carry tag
                        // 10, so items grows once per run. Each slot gets a new TrackInfo, so
                        // decoded items are never null.
                        final int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(_input, 10);
                        final int i = this.items == null ? 0 : this.items.length;
                        final TrackInfo[] _newArray = new TrackInfo[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, _newArray, 0, i);
                        }
                        // Every element but the last also consumes the next tag 10. The last
                        // element is read alone, leaving the tag after the run for the outer
                        // readTag.
                        for (int _i = i; _i < _newArray.length - 1; ++_i) {
                            _newArray[_i] = new TrackInfo();
                            _input.readMessage(_newArray[_i]);
                            _input.readTag();
                        }
                        _newArray[_newArray.length - 1] = new TrackInfo();
                        _input.readMessage(_newArray[_newArray.length - 1]);
                        this.items = _newArray;
                        break;
                    }
                    case 16: {
                        this.enabled = _input.readBool();
                        break;
                    }
                    // Tag 26 is field 3 length-delimited. An existing header is reused, so
                    // repeated field 3 records merge into one Range.
                    case 26: {
                        if (this.header == null) {
                            this.header = new Range();
                        }
                        _input.readMessage(this.header);
                        break;
                    }
                    // Tag 32 is field 4 as a varint; a later occurrence overwrites active.
                    case 32: {
                        this.active = _input.readBool();
                        break;
                    }
                }
            }
        }
    }

    public int priority;
    public int mode;
    public BleWidgetItem[] entries;

    /**
     * This cache backs emptyArray. It is volatile, so a thread that reads a non-null value also
     * sees a fully constructed array.
     */
    private static volatile TrackInfo[] emptyCache;

    /**
     * This uses double-checked lazy initialization. The unlocked null check skips the lock once
     * the array exists. The second check, under the library's shared lazy-init lock, makes
     * concurrent first callers create only one array.
     */
    public static TrackInfo[] emptyArray() {
        if (emptyCache == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new TrackInfo[0];
                }
            }
        }
        return emptyCache;
    }

    public TrackInfo() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int _size = super.computeSerializedSize();
        // priority and mode are counted even at their defaults; mode is sized as a signed int32
        // varint.
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(1, this.priority);
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.mode);
        // As with Container.items, null entries are skipped here and in writeTo, so they are not
        // encoded at all.
        if (this.entries != null && this.entries.length > 0) {
            for (int _i = 0; _i < this.entries.length; _i++) {
                final BleWidgetItem _item = this.entries[_i];
                if (_item != null) {
                    _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, _item);
                }
            }
        }
        return _size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        _output.writeUInt32(1, this.priority);
        _output.writeInt32(2, this.mode);
        if (this.entries != null && this.entries.length > 0) {
            for (int _i = 0; _i < this.entries.length; _i++) {
                final BleWidgetItem _item = this.entries[_i];
                if (_item != null) {
                    _output.writeMessage(3, _item);
                }
            }
        }
        super.writeTo(_output);
    }

    public TrackInfo clear() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
        priority = 0;
        // mode starts at 1 rather than 0; 0 is not among the values readFrom accepts for this
        // field.
        mode = 1;
        entries = BleWidgetItem.emptyArray();
        return this;
    }

    public TrackInfo readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        while (true) {
            final int tag = _input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!storeUnknownField(_input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.priority = _input.readUInt32();
                    break;
                }
                case 16: {
                    // unknown enum values are ignored
                    final int value = _input.readInt32();
                    // Only single-bit values from 1 (bit 0) to 16384 (bit 14) are accepted. A
                    // combined value such as 3, or zero, or a negative number falls to default and
                    // leaves mode unchanged, for example still 1 after clear.
                    switch (value) {
                        default: {
                            break;
                        }
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                        case 16:
                        case 32:
                        case 64:
                        case 128:
                        case 256:
                        case 512:
                        case 1024:
                        case 2048:
                        case 4096:
                        case 8192:
                        case 16384: {
                            this.mode = value;
                            break;
                        }
                    }
                    break;
                }
                case 26: {
                    // Tag 26 is field 3 length-delimited. As with Container.items, the new array
                    // keeps the existing entries and appends the whole run of records.
                    final int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(_input, 26);
                    final int i = this.entries == null ? 0 : this.entries.length;
                    final BleWidgetItem[] _newArray = new BleWidgetItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.entries, 0, _newArray, 0, i);
                    }
                    // Each slot gets a fresh BleWidgetItem that readMessage fills from its
                    // length-prefixed bytes; all but the last also consume the next tag 26.
                    for (int _i = i; _i < _newArray.length - 1; ++_i) {
                        _newArray[_i] = new BleWidgetItem();
                        _input.readMessage(_newArray[_i]);
                        _input.readTag();
                    }
                    _newArray[_newArray.length - 1] = new BleWidgetItem();
                    _input.readMessage(_newArray[_newArray.length - 1]);
                    this.entries = _newArray;
                    break;
                }
            }
        }
    }
}
