package app.proto.messages;

/**
 * index is field 1 (tag 8) and kind is field 2 (tag 16). Both are always written, even when zero.
 */
public final class Event extends com.google.protobuf.nano.b_2<Event> {

    public int index;
    public int kind;

    public Event() {
        clear();
    }

    @Override
    protected int b() {
        final Event _instance = this;
        int _size = super.b();
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.y(1, _instance.index);
        _size += com.google.protobuf.nano.CodedOutputByteBufferNano.l(2, _instance.kind);
        return _size;
    }

    @Override
    public com.google.protobuf.nano.g_2 e(com.google.protobuf.nano.a _input) throws java.io.IOException {
        return readFrom(_input);
    }

    @Override
    public void j(final com.google.protobuf.nano.CodedOutputByteBufferNano _output) throws java.io.IOException {
        final Event _instance = this;
        _output.p0(1, _instance.index);
        _output.W(2, _instance.kind);
        super.j(_output);
    }

    public Event clear() {
        this.b = null;
        this.a_4 = -1;
        index = 0;
        kind = 0;
        return this;
    }

    /**
     * Overwrites each scalar with the last value seen, and stops on tag 0 or when the default
     * branch's call returns false.
     */
    public Event readFrom(final com.google.protobuf.nano.a _input) throws java.io.IOException {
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
                case 8: {
                    this.index = _input.B();
                    break;
                }
                case 16: {
                    // unknown enum values are ignored
                    final int value = _input.p();
                    // Only 0 through 10 are taken. Any other value keeps the previous kind, which
                    // is 0 after clear.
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
