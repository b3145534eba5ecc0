package app.proto.messages;

/**
 * header is field 1 (tag 10) and body is field 2 (tag 18). Each is omitted when null.
 */
public final class Envelope5 extends com.google.protobuf.nano.b_2<Envelope5> {

    public Header2 header;
    public Body body;

    public Envelope5() {
        clear();
    }

    /**
     * Must skip the same null fields as j, or the size disagrees with the bytes written.
     */
    @Override
    protected int b() {
        final Envelope5 _instance = this;
        int _size = super.b();
        if (_instance.header != null) {
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(1, _instance.header);
        }
        if (_instance.body != null) {
            _size += com.google.protobuf.nano.CodedOutputByteBufferNano.n(2, _instance.body);
        }
        return _size;
    }

    @Override
    public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void j(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        final Envelope5 _instance = this;
        if (_instance.header != null) {
            _output.Y(1, _instance.header);
        }
        if (_instance.body != null) {
            _output.Y(2, _instance.body);
        }
        super.j(_output);
    }

    public Envelope5 clear() {
        this.b = null;
        this.a_4 = -1;
        header = null;
        body = null;
        return this;
    }

    public Envelope5 readFrom(final com.google.protobuf.nano.a _input) throws java.io.IOException {
        while (true) {
            final int tag = _input.A();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!l(_input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // If a header is already set, the input merges into it, so reading twice
                    // combines both inputs instead of keeping only the second.
                    if (this.header == null) {
                        this.header = new Header2();
                    }
                    _input.q(this.header);
                    break;
                }
                case 18: {
                    if (this.body == null) {
                        this.body = new Body();
                    }
                    _input.q(this.body);
                    break;
                }
            }
        }
    }
}
