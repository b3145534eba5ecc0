/*
 * Encodes and decodes a count (field 1) and three double scale factors (fields 2 to 4). count,
 * scaleX and scaleY are always written, while scaleZ is written only when it is not positive zero.
 * Each double travels as a fixed 8-byte value, which is why its tags carry wire type 1. clear()
 * sets everything to zero.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

public final class Measurement extends ExtendableMessageNano<Measurement> {

    public int count;

    public double scaleX;

    public double scaleY;

    public double scaleZ;

    public Measurement() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.count);
        // A double always costs 9 bytes, one tag byte and eight value bytes, so a cleared message
        // sizes to 2 + 9 + 9 = 20 bytes before the superclass part.
        size += CodedOutputByteBufferNano.computeDoubleSize(2, this.scaleX);
        size += CodedOutputByteBufferNano.computeDoubleSize(3, this.scaleY);
        // Comparing bit patterns instead of values means -0.0, whose bits differ from those of
        // 0.0, is still written, and so is NaN.
        if (Double.doubleToLongBits(this.scaleZ)
                != Double.doubleToLongBits(0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(4, this.scaleZ);
        }
        return size;
    }

    public Measurement mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.count = input.readUInt32();
                    break;
                }
                // Tag 17 is field 2 with wire type 1 (2 << 3 | 1), the fixed 64-bit form.
                case 17: {
                    this.scaleX = input.readDouble();
                    break;
                }
                case 25: {
                    this.scaleY = input.readDouble();
                    break;
                }
                case 33: {
                    this.scaleZ = input.readDouble();
                    break;
                }
                default: {
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        output.writeUInt32(1, this.count);
        output.writeDouble(2, this.scaleX);
        output.writeDouble(3, this.scaleY);
        // This must use the same bit test as computeSerializedSize().
        if (Double.doubleToLongBits(this.scaleZ)
                != Double.doubleToLongBits(0D)) {
            output.writeDouble(4, this.scaleZ);
        }
        super.writeTo(output);
    }

    public Measurement clear() {
        this.count = 0;
        this.scaleX = 0D;
        this.scaleY = 0D;
        this.scaleZ = 0D;
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

}
