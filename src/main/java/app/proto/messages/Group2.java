/*
 * Defines Group2 and its nested Frame, two protobuf nano messages that declare no fields of their
 * own. In mergeFrom every tag other than 0 goes to storeUnknownField, so the parsed bytes are kept
 * in unknownFieldData and written back out by super.writeTo, and computeSerializedSize counts only
 * those stored bytes. A parsed instance therefore writes back the fields it was given, while a new
 * or cleared one writes zero bytes.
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
public final class Group2 extends ExtendableMessageNano<Group2> {

  /**
   * Shared zero-length array, built once under the library-wide lazy-init lock; the volatile field
   * publishes it to other threads.
   */
  private static volatile Group2[] _emptyArray;

  public static Group2[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Group2[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Nested message with the same field-less layout; it parses and writes on its own, apart from
   * Group2.
   */
  public static final class Frame extends ExtendableMessageNano<Frame> {

    private static volatile Frame[] _emptyArray;

    public static Frame[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Frame[0]; }
        }
      }
      return _emptyArray;
    }


    public Frame() {
      clear();
    }

    public Frame clear() {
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
    public Frame mergeFrom(CodedInputByteBufferNano input) throws IOException {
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


  public Group2() {
    clear();
  }

  /**
   * Clearing drops any stored unknown fields, so a cleared instance writes nothing; a cachedSize
   * of -1 makes the next size query recompute.
   */
  public Group2 clear() {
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
  public Group2 mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default:
          // A false result means the tag was an end-group marker, which ends the parse and returns
          // what was read so far.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
