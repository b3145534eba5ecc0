/*
 * IndexList is a protobuf nano message with one repeated unsigned integer field, values, under
 * field number 1. writeTo emits each element as its own tagged varint record. readFrom accepts
 * both that form (tag 8) and the packed form (tag 10), and appends the decoded values to whatever
 * the array already holds. Every read allocates a new array and copies the old contents in, rather
 * than growing the array in place.
 */
package app.proto.messages;

public final class IndexList extends com.google.protobuf.nano.ExtendableMessageNano<IndexList> {

    public int[] values;

    public IndexList() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int _size = super.computeSerializedSize();
        if (this.values != null && this.values.length > 0) {
            int dataSize = 0;
            for (int _i = 0; _i < this.values.length; _i++) {
                final int _item = this.values[_i];

                dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32SizeNoTag(_item);
            }
            _size += dataSize;
            // Tag 8 (field 1, varint) fits in one byte, so each element adds exactly one tag byte.
            // For example, values {1, 300} give 1 + 2 data bytes plus 2 tag bytes, 5 in total.
            _size += 1 * this.values.length;
        }
        return _size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        if (this.values != null && this.values.length > 0) {
            for (int _i = 0; _i < this.values.length; _i++) {
                final int _item = this.values[_i];

                _output.writeUInt32(1, _item);
            }
        }
        super.writeTo(_output);
    }

    public IndexList clear() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
        // After clear, values is the library's shared empty array; readFrom never writes into it
        // because it always allocates a new array.
        values = com.google.protobuf.nano.WireFormatNano.EMPTY_INT_ARRAY;
        return this;
    }

    public IndexList readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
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
                    // getRepeatedFieldArrayLength counts this record plus the consecutive records
                    // that follow with the same tag 8, so the array is resized once per run
                    // instead of once per element.
                    final int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(_input, 8);
                    final int i = this.values == null ? 0 : this.values.length;
                    final int[] _newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, _newArray, 0, i);
                    }
                    // Every element but the last reads its value and then consumes the following
                    // tag 8. The last value is read alone, leaving the tag after the run for the
                    // outer readTag. For example, with 2 existing values and a run of 3, slots 2
                    // and 3 read value plus tag and slot 4 reads only its value.
                    for (int _i = i; _i < _newArray.length - 1; ++_i) {
                        _newArray[_i] = _input.readUInt32();
                        _input.readTag();
                    }
                    _newArray[_newArray.length - 1] = _input.readUInt32();
                    this.values = _newArray;
                    break;
                }
                case 10: {
                    // Tag 10 is field 1 length-delimited, which is the packed form. The length
                    // prefix becomes a limit, so the loops stop at the end of the packed bytes.
                    final int _arrayLimit = _input.pushLimit(_input.readRawVarint32());
                    // count the packed values first, then rewind and read them
                    final int startPos = _input.getPosition();
                    int _arraySize = 0;
                    while (_input.getBytesUntilLimit() > 0) {
                        _input.readUInt32();
                        _arraySize++;
                    }
                    // Rewinding after the counting pass lets the array be allocated at its exact
                    // size before the same bytes are decoded a second time.
                    _input.rewindToPosition(startPos);
                    final int i = this.values == null ? 0 : this.values.length;
                    final int[] _newArray = new int[i + _arraySize];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, _newArray, 0, i);
                    }
                    for (int _i = i; _i < _newArray.length; ++_i) {
                        _newArray[_i] = _input.readUInt32();
                    }
                    this.values = _newArray;
                    // popLimit restores the enclosing limit saved by pushLimit, so fields after
                    // the packed block are read normally.
                    _input.popLimit(_arrayLimit);
                    break;
                }
            }
        }
    }
}
