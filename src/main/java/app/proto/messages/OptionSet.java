/*
 * Holds a protobuf nano message and a nested OptionList message, neither with declared fields. In
 * both, mergeFrom keeps every tag it reads as unknown field data, and writeTo and
 * computeSerializedSize pass that data back out through the superclass. Parsing then re-encoding
 * either type reproduces its input fields.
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
public final class OptionSet extends ExtendableMessageNano<OptionSet> {

  private static volatile OptionSet[] _emptyArray;

  /**
   * Returns a shared zero-length array, created lazily with double-checked locking on the
   * library's lock; the volatile field keeps publication correct.
   */
  public static OptionSet[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new OptionSet[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Nested message that, like the outer one, keeps every field it reads as unknown data and writes
   * it back unchanged.
   */
  public static final class OptionList extends ExtendableMessageNano<OptionList> {

    private static volatile OptionList[] _emptyArray;

    public static OptionList[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new OptionList[0]; }
        }
      }
      return _emptyArray;
    }


    public OptionList() {
      clear();
    }

    /**
     * Setting cachedSize to -1 marks the size as not yet computed, so the next size request
     * recomputes it instead of reusing a stale length.
     */
    public OptionList clear() {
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
    public OptionList mergeFrom(CodedInputByteBufferNano input) throws IOException {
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


  public OptionSet() {
    clear();
  }

  public OptionSet clear() {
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
  public OptionSet mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default:
          // storeUnknownField returns false on an end-group tag, which ends this message just as
          // tag 0 ends the input.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
