/*
 * Envelope5 is a protobuf nano message that holds two optional nested messages: a Header2 under
 * field 1 and a Body under field 2. A null field is left out of both the computed size and the
 * encoded bytes. Unknown fields kept by the base class are written after the known fields.
 */
package app.proto.messages;

public final class Envelope5 extends com.google.protobuf.nano.ExtendableMessageNano<Envelope5> {

    public Header2 header;
    public Body body;

    public Envelope5() {
        // clear() nulls both nested fields and drops any kept unknown data, so a fresh envelope
        // encodes to nothing until a field is set.
        clear();
    }

    /**
     * Must skip the same null fields as writeTo, or the size disagrees with the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int _size = super.computeSerializedSize();
        if (this.header != null) {
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, this.header);
        }
        if (this.body != null) {
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, this.body);
        }
        return _size;
    }

    @Override
    public com.google.protobuf.nano.MessageNano mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void writeTo(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        if (this.header != null) {
            _output.writeMessage(1, this.header);
        }
        if (this.body != null) {
            _output.writeMessage(2, this.body);
        }
        super.writeTo(_output);
    }

    public Envelope5 clear() {
        this.unknownFieldData = null;
        // Setting cachedSize to -1 marks the cached size as stale, so the next getSerializedSize
        // call recomputes it.
        this.cachedSize = -1;
        header = null;
        body = null;
        return this;
    }

    public Envelope5 readFrom(final com.google.protobuf.nano.CodedInputByteBufferNano _input) throws java.io.IOException {
        while (true) {
            final int tag = _input.readTag();
            switch (tag) {
                case 0:
                    // readTag returns 0 at the end of the input, or at the limit set while reading
                    // an enclosing message, which ends this read.
                    return this;
                default: {
                    // Any tag not handled below goes to storeUnknownField; a false result stops
                    // the read and returns the message as filled so far.
                    if (!storeUnknownField(_input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
                case 10: {
                    // An existing header is reused, so a second field 1 record in the input merges
                    // into it instead of replacing it.
                    if (this.header == null) {
                        this.header = new Header2();
                    }
                    _input.readMessage(this.header);
                    break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2), and merges into an existing
                // body the same way.
                case 18: {
                    if (this.body == null) {
                        this.body = new Body();
                    }
                    _input.readMessage(this.body);
                    break;
                }
            }
        }
    }
}
