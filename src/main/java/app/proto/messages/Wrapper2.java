/*
 * Wrapper2 is a protobuf nano message that wraps one optional NamePair under field 1. WrapperList,
 * nested inside it, holds a repeated Wrapper2 field, also under field 1. Both skip null values in
 * computeSerializedSize and writeTo, and both pass unrecognized tags in readFrom to
 * storeUnknownField. Wrapper2.emptyArray provides the shared zero-length array that
 * WrapperList.clear installs, so a fresh list encodes no items.
 */
package app.proto.messages;

public final class Wrapper2 extends com.google.protobuf.nano.ExtendableMessageNano<Wrapper2> {

    public NamePair content;

    /**
     * This array is created lazily once and then shared. It is volatile, so other threads see the
     * completed array as soon as the reference is non-null.
     */
    private static volatile Wrapper2[] emptyCache;

    public static Wrapper2[] emptyArray() {
        if (emptyCache == null) {
            // The null check is repeated under the library's lazy-init lock, so two first callers
            // cannot each create and publish their own array.
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new Wrapper2[0];
                }
            }
        }
        return emptyCache;
    }

    public Wrapper2() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int _size = super.computeSerializedSize();
        // A null content is omitted. Otherwise the size is the tag byte, the varint length prefix
        // and NamePair's own serialized size.
        if (this.content != null) {
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.content);
        }
        return _size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        if (this.content != null) {
            _output.writeMessage(1, this.content);
        }
        // super.writeTo appends the kept unknown field data after content, so fields this class
        // does not recognize survive a read-then-write round trip.
        super.writeTo(_output);
    }

    public Wrapper2 clear() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
        // Setting content to null here means a cleared Wrapper2 writes nothing for field 1 until
        // content is set.
        content = null;
        return this;
    }

    public Wrapper2 readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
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
                // Tag 10 is field 1 length-delimited. content is reused if already set, so several
                // field 1 records merge into one NamePair.
                case 10: {
                    if (this.content == null) {
                        this.content = new NamePair();
                    }
                    _input.readMessage(this.content);
                    break;
                }
            }
        }
    }

    /**
     * WrapperList stores repeated Wrapper2 messages under field 1 and encodes each non-null
     * element as its own length-delimited record.
     */
    public static final class WrapperList extends com.google.protobuf.nano.ExtendableMessageNano<WrapperList> {

        public Wrapper2[] items;

        public WrapperList() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int _size = super.computeSerializedSize();
            // Null items are skipped here and in writeTo, so an encoded list can hold fewer
            // records than the array has slots.
            if (this.items != null && this.items.length > 0) {
                for (int _i = 0; _i < this.items.length; _i++) {
                    final Wrapper2 _item = this.items[_i];
                    if (_item != null) {
                        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, _item);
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
            if (this.items != null && this.items.length > 0) {
                for (int _i = 0; _i < this.items.length; _i++) {
                    final Wrapper2 _item = this.items[_i];
                    if (_item != null) {
                        _output.writeMessage(1, _item);
                    }
                }
            }
            super.writeTo(_output);
        }

        public WrapperList clear() {
            this.unknownFieldData = null;
            this.cachedSize = -1;
            // items is a shared empty array after clear. computeSerializedSize and writeTo still check for null because the
            // field is public.
            items = Wrapper2.emptyArray();
            return this;
        }

        public WrapperList readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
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
                        // getRepeatedFieldArrayLength counts the consecutive records tagged 10
                        // from here, so the array is allocated once per run and the existing items
                        // are copied to its front.
                        final int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(_input, 10);
                        final int i = this.items == null ? 0 : this.items.length;
                        final Wrapper2[] _newArray = new Wrapper2[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.items, 0, _newArray, 0, i);
                        }
                        // Each slot but the last reads its message and then the next tag 10; the
                        // last slot's message is read alone, leaving the tag after the run for the
                        // outer loop. For example, 1 existing item and a run of 2 yield a length-3
                        // array, with slots 1 and 2 newly read.
                        for (int _i = i; _i < _newArray.length - 1; ++_i) {
                            _newArray[_i] = new Wrapper2();
                            _input.readMessage(_newArray[_i]);
                            _input.readTag();
                        }
                        // Every slot in the run gets a new Wrapper2, so decoded items are never
                        // null even though encoding tolerates null elements.
                        _newArray[_newArray.length - 1] = new Wrapper2();
                        _input.readMessage(_newArray[_newArray.length - 1]);
                        this.items = _newArray;
                        break;
                    }
                }
            }
        }
    }
}
