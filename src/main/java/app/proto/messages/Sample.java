/*
 * Sample holds an unsigned 64-bit timestamp, two unsigned 32-bit dimensions and an unsigned 64-bit
 * size. Limit pairs a value with an enum-like kind that accepts 0 to 10, and SampleList carries a
 * count plus repeated Sample messages under field 2. Every scalar is written on each writeTo even
 * at its default, and computeSerializedSize follows writeTo field by field. In each class,
 * readFrom loops on tags until end of input, overwriting the fields it recognises and storing the
 * rest as unknown data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Sample extends ExtendableMessageNano<Sample> {
    /**
     * Holds the zero-length array returned by emptyArray; it is volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    private static volatile Sample[] instances;
    public long updatedAt;
    public int width;
    public int height;
    public long size;

    // Shared empty array, created lazily once
    public static Sample[] emptyArray() {
        // Double-checked locking on the library-wide lock creates the array once, and sharing it
        // is harmless because it has no slots.
        if (instances == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (instances == null) {
                    instances = new Sample[0];
                }
            }
        }

        return instances;
    }

    public Sample() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int s = super.computeSerializedSize();
        // Varint size grows with the value: a uint64 of 0 costs the tag plus one byte, while a
        // full 64-bit value needs ten bytes.
        s += CodedOutputByteBufferNano.computeUInt64Size(1, this.updatedAt);
        s += CodedOutputByteBufferNano.computeUInt32Size(2, this.width);
        s += CodedOutputByteBufferNano.computeUInt32Size(3, this.height);
        s += CodedOutputByteBufferNano.computeUInt64Size(4, this.size);
        return s;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt64(1, this.updatedAt);
        output.writeUInt32(2, this.width);
        output.writeUInt32(3, this.height);
        output.writeUInt64(4, this.size);
        super.writeTo(output);
    }

    public Sample clear() {
        this.updatedAt = 0L;
        this.width = 0;
        this.height = 0;
        this.size = 0L;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Sample readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number times eight plus wire type 0 for a varint, so 8,
                // 16, 24 and 32 are fields 1 to 4.
                case 8:
                    this.updatedAt = input.readUInt64();
                    break;
                case 16:
                    this.width = input.readUInt32();
                    break;
                case 24:
                    this.height = input.readUInt32();
                    break;
                case 32:
                    this.size = input.readUInt64();
                    break;
                default:
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Limit is a nested message with two varint fields: value is unsigned and kind is a signed
     * int32.
     */
    public static final class Limit extends ExtendableMessageNano<Limit> {
        public int value;
        public int kind;

        public Limit() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int s = super.computeSerializedSize();
            s += CodedOutputByteBufferNano.computeUInt32Size(1, this.value);
            // kind is written even when it is 0, so a cleared Limit encodes as four bytes: two
            // tags and two one-byte zeros.
            s += CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
            return s;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return this.readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeUInt32(1, this.value);
            output.writeInt32(2, this.kind);
            super.writeTo(output);
        }

        public Limit clear() {
            this.value = 0;
            this.kind = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public Limit readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.value = input.readUInt32();
                        break;
                    case 16:
                        // Unknown enum values are ignored
                        int value = input.readInt32();
                        switch (value) {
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
                            case 10:
                                this.kind = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        if (!storeUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * total is sent as field 1 on its own, and nothing here derives it from samples.length.
     */
    public static final class SampleList extends ExtendableMessageNano<SampleList> {
        public int total;
        public Sample[] samples;

        public SampleList() {
            clear();
        }

        @Override
        protected int computeSerializedSize() {
            int s = super.computeSerializedSize();
            s += CodedOutputByteBufferNano.computeUInt32Size(1, this.total);
            if (this.samples != null && this.samples.length > 0) {
                for (int i = 0; i < this.samples.length; ++i) {
                    Sample el = this.samples[i];
                    if (el != null) {
                        // Each element adds its tag, a length varint and its own encoded size, and
                        // null slots are skipped just as in writeTo.
                        s += CodedOutputByteBufferNano.computeMessageSize(2, el);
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
            output.writeUInt32(1, this.total);
            if (this.samples != null && this.samples.length > 0) {
                for (int i = 0; i < this.samples.length; ++i) {
                    Sample el = this.samples[i];
                    if (el != null) {
                        output.writeMessage(2, el);
                    }
                }
            }

            super.writeTo(output);
        }

        public SampleList clear() {
            this.total = 0;
            // Using the shared empty array rather than null keeps the append index at 0 for the
            // first run in readFrom.
            this.samples = Sample.emptyArray();
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public SampleList readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // If field 1 repeats, the last value read wins.
                        this.total = input.readUInt32();
                        break;
                    case 18:
                        // Grow the array by the run of consecutive entries with this tag
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // New elements are appended after any already held, so merging two inputs
                        // concatenates their samples. For example, 1 held plus a run of 2 gives a
                        // 3-slot array in which slots 1 and 2 are parsed.
                        int i = this.samples == null ? 0 : this.samples.length;
                        Sample[] newArray = new Sample[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.samples, 0, newArray, 0, i);
                        }

                        // getRepeatedFieldArrayLength has already confirmed that tag 18 follows
                        // each element of the run except the last, so that tag is consumed here.
                        // The last element leaves the following tag for the outer loop.
                        for (; i < newArray.length - 1; ++i) {
                            newArray[i] = new Sample();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        newArray[i] = new Sample();
                        input.readMessage(newArray[i]);
                        this.samples = newArray;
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
