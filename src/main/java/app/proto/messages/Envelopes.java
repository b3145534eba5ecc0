/*
 * Defines two messages, an outer one and a nested Envelope, neither of which declares a field of
 * its own. Every tag other than 0 goes to storeUnknownField, so whatever they read is kept as
 * unknown field data and written back by super.writeTo. Their size is whatever the superclass
 * counts for that data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class Envelopes extends ExtendableMessageNano<Envelopes> {

  private static volatile Envelopes[] _emptyArray;

  public static Envelopes[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Envelopes[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Envelope repeats the outer shape exactly, and the outer class's methods never touch it.
   */
  public static final class Envelope extends ExtendableMessageNano<Envelope> {

    private static volatile Envelope[] _emptyArray;

    public static Envelope[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Envelope[0]; }
        }
      }
      return _emptyArray;
    }


    public Envelope() {
      clear();
    }

    /**
     * Dropping unknownFieldData empties the message, since unknown data is all it can hold.
     */
    public Envelope clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public Envelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
      // With no known tags, the switch only tells the end marker 0 apart from everything else. A
      // false result from storeUnknownField stops the read early with what was kept so far.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }


  public Envelopes() {
    clear();
  }

  /**
   * Same reset as Envelope.clear; afterwards the outer message has no data to write.
   */
  public Envelopes clear() {
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    return size;
  }

  @Override
  public Envelopes mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
