/*
 * Defines an outer message and a nested ExtensionPayload, both without declared fields. Their
 * mergeFrom loops hand every non-zero tag to the superclass's unknown-field store. writeTo and
 * computeSerializedSize then defer wholly to the superclass, so bytes read are written back and
 * counted there. Nothing links the outer type to the nested one.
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
public final class ExtensionData extends ExtendableMessageNano<ExtensionData> {

  private static volatile ExtensionData[] _emptyArray;

  public static ExtensionData[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new ExtensionData[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * ExtensionPayload has the same empty shape as the outer class, and the outer class's methods do
   * not refer to it.
   */
  public static final class ExtensionPayload extends ExtendableMessageNano<ExtensionPayload> {

    private static volatile ExtensionPayload[] _emptyArray;

    public static ExtensionPayload[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new ExtensionPayload[0]; }
        }
      }
      return _emptyArray;
    }


    public ExtensionPayload() {
      clear();
    }

    /**
     * Clearing unknownFieldData removes everything the payload read, since it keeps nothing else.
     */
    public ExtensionPayload clear() {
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
    public ExtensionPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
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


  public ExtensionData() {
    clear();
  }

  public ExtensionData clear() {
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    super.writeTo(output);
  }

  /**
   * Both this and writeTo defer entirely to the superclass, so they stay in step without extra
   * code here.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    return size;
  }

  @Override
  public ExtensionData mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // The loop ends only on tag 0 or when the superclass declines to store a field, returning
    // whatever was kept up to then.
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
