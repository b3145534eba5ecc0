/*
 * Defines a message and two nested message types, none of which declare fields of their own. Every
 * field that mergeFrom reads therefore goes through storeUnknownField into unknownFieldData.
 * writeTo and computeSerializedSize leave everything to the superclass, which writes that data
 * back out, so the messages pass their contents through as opaque data. The nested Report is a
 * separate type from the top-level Report in this package, which has three named fields.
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
public final class ReportSet extends ExtendableMessageNano<ReportSet> {

  /**
   * Lazily created shared empty array, published through the volatile field after a double check
   * under the library lock.
   */
  private static volatile ReportSet[] _emptyArray;

  public static ReportSet[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new ReportSet[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Same shape as the enclosing message: with no declared fields, input survives only as unknown
   * field data.
   */
  public static final class Report extends ExtendableMessageNano<Report> {

    private static volatile Report[] _emptyArray;

    public static Report[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Report[0]; }
        }
      }
      return _emptyArray;
    }


    public Report() {
      clear();
    }

    /**
     * With no fields, clearing only drops the stored unknown data and resets the cached size to -1
     * (not computed).
     */
    public Report clear() {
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
    public Report mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            // Any tag other than 0 lands here; storeUnknownField keeps the field's bytes, and a
            // false result ends the parse.
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Also field-less; reading and then writing it returns any input as unknown data, as the nested
   * Report does.
   */
  public static final class ReportItem extends ExtendableMessageNano<ReportItem> {

    private static volatile ReportItem[] _emptyArray;

    public static ReportItem[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new ReportItem[0]; }
        }
      }
      return _emptyArray;
    }


    public ReportItem() {
      clear();
    }

    public ReportItem clear() {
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
    public ReportItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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


  /**
   * A new instance starts with no unknown data and no computed size.
   */
  public ReportSet() {
    clear();
  }

  public ReportSet clear() {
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
    // Only the unknown field data counts toward the size, so a cleared instance has size 0.
    return size;
  }

  @Override
  public ReportSet mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default:
          // Every field is stored as unknown data; the loop ends at tag 0 (end of input) or when
          // storeUnknownField returns false.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
