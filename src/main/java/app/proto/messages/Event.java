/*
 * Event is a protobuf nano message with an unsigned index under field 1 and an enumerated kind
 * under field 2. Both fields are always written, even when zero. readFrom stores a kind only when
 * it is one of the listed values 0 through 10.
 */
package app.proto.messages;

public final class Event extends com.google.protobuf.nano.ExtendableMessageNano<Event> {

    public int index;
    public int kind;

    public Event() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int _size = super.computeSerializedSize();
        // Each field always counts at least two bytes: one tag byte plus one or more varint bytes.
        // For example, index 300 takes 1 + 2 = 3 bytes.
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeUInt32Size(1, this.index);
        // A negative kind is encoded as a sign-extended 10-byte varint, so it would count 11 bytes
        // here.
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
        return _size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        // Both fields are written without any condition, matching computeSerializedSize, which
        // counts both regardless of value; kept unknown data follows them.
        _output.writeUInt32(1, this.index);
        _output.writeInt32(2, this.kind);
        super.writeTo(_output);
    }

    public Event clear() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
        index = 0;
        kind = 0;
        return this;
    }

    public Event readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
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
                // Tag 8 is field 1 as a varint; tag 16 below is field 2 as a varint. A later
                // occurrence of either field overwrites the earlier one.
                case 8: {
                    this.index = _input.readUInt32();
                    break;
                }
                case 16: {
                    // unknown enum values are ignored
                    final int value = _input.readInt32();
                    // A value outside 0–10 falls to default, so kind keeps what it held before,
                    // which is 0 after clear. For example, reading 11 leaves kind unchanged.
                    switch (value) {
                        default: {
                            break;
                        }
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10: {
                            this.kind = value;
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
