/*
 * Holds at most one of seven values in a single slot, tagged by the field number it would be
 * written under: five nested messages (fields 1, 2, 4, 5, 6), a float (field 3) or an enum int
 * (field 10). readFrom fills the slot from the wire and the setters fill it directly.
 * computeSerializedSize and writeTo both branch on payloadCase_ so that only the held value is
 * emitted, followed by any extension or unknown data kept by the base class. payloadCase_ and
 * payload_ must change together, because every read casts payload_ to the type its case implies.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Envelope9 extends ExtendableMessageNano<Envelope9> {

    // field number of the value held in payload_, 0 when none is set
    private int payloadCase_ = 0;
    /**
     * Holds a MessageNano for cases 1, 2, 4, 5 and 6, a Float for case 3 and an Integer for case
     * 10, and is null when payloadCase_ is 0.
     */
    private Object payload_;

    public Envelope9() {
        // clear selects the empty case, so a new envelope writes nothing but base-class data.
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        // Each branch matches one branch of writeTo, so the computed size equals the bytes
        // actually written.
        int size = super.computeSerializedSize();
        if (this.payloadCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 3) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, ((Float) this.payload_).floatValue());
        }
        if (this.payloadCase_ == 4) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 5) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 6) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, (MessageNano) this.payload_);
        }
        // Field 10 is an enum sized as a varint of the int, so a value of 3 adds one tag byte and
        // one value byte.
        return this.payloadCase_ == 10 ? size + CodedOutputByteBufferNano.computeEnumSize(10, ((Integer) this.payload_).intValue()) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.payloadCase_ == 1) {
            output.writeMessage(1, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 2) {
            output.writeMessage(2, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 3) {
            output.writeFloat(3, ((Float) this.payload_).floatValue());
        }
        if (this.payloadCase_ == 4) {
            output.writeMessage(4, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 5) {
            output.writeMessage(5, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 6) {
            output.writeMessage(6, (MessageNano) this.payload_);
        }
        if (this.payloadCase_ == 10) {
            output.writeEnum(10, ((Integer) this.payload_).intValue());
        }
        // Extensions and unknown fields are written after the oneof value.
        super.writeTo(output);
    }

    public Envelope9 clear() {
        clearPayload();
        this.unknownFieldData = null;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public Envelope9 clearPayload() {
        this.payloadCase_ = 0;
        this.payload_ = null;
        return this;
    }

    public Envelope9 readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left 3 bits plus the wire type: 10 is field 1
            // length-delimited, 29 is field 3 fixed32 (the float) and 80 is field 10 varint, while
            // 0 means end of input.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // When the same message case is already held, the incoming bytes merge into
                    // it; any other case is replaced by a fresh LatestWeather, discarding what was
                    // held.
                    if (this.payloadCase_ != 1) {
                        this.payload_ = new LatestWeather();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 1;
                    break;
                case 18:
                    if (this.payloadCase_ != 2) {
                        this.payload_ = new Range();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 2;
                    break;
                case 29:
                    // A float always replaces the held value, because scalars are not merged.
                    this.payload_ = Float.valueOf(input.readFloat());
                    this.payloadCase_ = 3;
                    break;
                case 34:
                    if (this.payloadCase_ != 4) {
                        this.payload_ = new Group2.Frame();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 4;
                    break;
                case 42:
                    if (this.payloadCase_ != 5) {
                        this.payload_ = new Group2();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 5;
                    break;
                case 50:
                    if (this.payloadCase_ != 6) {
                        this.payload_ = new Shape();
                    }
                    input.readMessage((MessageNano) this.payload_);
                    this.payloadCase_ = 6;
                    break;
                case 80:
                    this.payload_ = Integer.valueOf(input.readEnum());
                    this.payloadCase_ = 10;
                    break;
                default:
                    // Unrecognised tags are kept as unknown data for re-serialisation, and a false
                    // result stops the read.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Any value of another case is dropped. A null argument throws before the state changes, so a
     * non-zero payloadCase_ is never paired with a null payload.
     */
    public Envelope9 setRange(Range value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.payloadCase_ = 2;
        this.payload_ = value;
        return this;
    }

    public Envelope9 setPoint(LatestWeather value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.payloadCase_ = 1;
        this.payload_ = value;
        return this;
    }

    /**
     * Boxes the float so it can share the payload_ slot; like the other setters, it replaces any
     * held case.
     */
    public Envelope9 setScale(float value) {
        this.payloadCase_ = 3;
        this.payload_ = Float.valueOf(value);
        return this;
    }

    public Envelope9 setCount(int value) {
        this.payloadCase_ = 10;
        this.payload_ = Integer.valueOf(value);
        return this;
    }
}
