/*
 * Encodes book entries and their summary lists in protobuf wire format through javanano. A Book
 * carries an id and an optional BookPreview, and BookSummary holds a repeated list of Books plus a
 * count. A summary therefore nests whole Book messages, each with its own preview and Span. Each
 * class follows the same pattern: writeTo and computeSerializedSize visit the same non-default
 * fields in the same order, and mergeFrom reads tags until the input ends, keeping unrecognised
 * ones for the superclass to write back.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A watch protocol message (javanano). No .proto file came with the sources, so the fields are
 * those that the callers use, numbered in order of first use.
 */
public final class Book extends ExtendableMessageNano<Book> {

  /**
   * Zero-length array shared as the default items list of every BookSummary; built lazily under
   * the library's init lock.
   */
  private static volatile Book[] _emptyArray;

  public static Book[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Book[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Summary list of books: field 1 repeats one Book message per entry and field 2 carries the
   * count as a signed int32.
   */
  public static final class BookSummary extends ExtendableMessageNano<BookSummary> {

    private static volatile BookSummary[] _emptyArray;

    public static BookSummary[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new BookSummary[0]; }
        }
      }
      return _emptyArray;
    }

    public Book[] items;
    public int count;

    public BookSummary() {
      clear();
    }

    public BookSummary clear() {
      // Starts from the shared empty array rather than null, so mergeFrom can append to it without
      // a special case.
      items = Book.emptyArray();
      count = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null) {
        // Each element goes out as its own field-1 message; null entries are skipped rather than
        // written.
        for (Book item : items) {
          if (item != null) { output.writeMessage(1, item); }
        }
      }
      // count is a signed int32, so a negative value is sign-extended into a ten-byte varint,
      // unlike the uint32 fields elsewhere.
      if (count != 0) { output.writeInt32(2, count); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null) {
        for (Book item : items) {
          if (item != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, item); }
        }
      }
      if (count != 0) { size += CodedOutputByteBufferNano.computeInt32Size(2, count); }
      return size;
    }

    @Override
    public BookSummary mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1, length-delimited. The library counts how many tag-10 entries follow
          // back to back, this one included, then rewinds; with three in a row n is 3, and the new
          // array holds any earlier items plus those 3.
          case 10: {
            int n = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int k = items == null ? 0 : items.length;
            Book[] next = new Book[k + n];
            if (k != 0) { System.arraycopy(items, 0, next, 0, k); }
            // Every element but the last is followed by readTag, which consumes the next tag 10;
            // the last leaves its following tag for the outer loop to read.
            for (; k < next.length - 1; k++) {
              next[k] = new Book();
              input.readMessage(next[k]);
              input.readTag();
            }
            next[k] = new Book();
            input.readMessage(next[k]);
            items = next;
            break;
          }
          // Tag 16 is field 2 as a varint; readInt32 matches the signed writeInt32 used on output.
          case 16: { count = input.readInt32(); break; }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  /**
   * Preview of a book entry; its field numbers 1 to 5 follow the declaration order of its fields.
   */
  public static final class BookPreview extends ExtendableMessageNano<BookPreview> {

    private static volatile BookPreview[] _emptyArray;

    public static BookPreview[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new BookPreview[0]; }
        }
      }
      return _emptyArray;
    }

    public int repeatMode;
    public String label;
    public boolean enabled;
    public int repeatDays;
    public Span time;

    public BookPreview() {
      clear();
    }

    public BookPreview clear() {
      repeatMode = 0;
      label = "";
      enabled = false;
      repeatDays = 0;
      time = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (repeatMode != 0) { output.writeUInt32(1, repeatMode); }
      if (label != null && !label.equals("")) { output.writeString(2, label); }
      // A bool is written only when true, so false and absent read back the same.
      if (enabled) { output.writeBool(3, enabled); }
      if (repeatDays != 0) { output.writeUInt32(4, repeatDays); }
      if (time != null) { output.writeMessage(5, time); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (repeatMode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, repeatMode); }
      if (label != null && !label.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, label); }
      if (enabled) { size += CodedOutputByteBufferNano.computeBoolSize(3, enabled); }
      if (repeatDays != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(4, repeatDays); }
      if (time != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, time); }
      return size;
    }

    @Override
    public BookPreview mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 8: { repeatMode = input.readUInt32(); break; }
          case 18: { label = input.readString(); break; }
          case 24: { enabled = input.readBool(); break; }
          case 32: { repeatDays = input.readUInt32(); break; }
          // Tag 42 is field 5, length-delimited; time is created only when first seen and merged
          // into on repeats.
          case 42: {
            if (time == null) { time = new Span(); }
            input.readMessage(time);
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public int id;
  public Book.BookPreview preview;

  public Book() {
    clear();
  }

  public Book clear() {
    id = 0;
    preview = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // id is written as an unsigned varint; an id of 0 is omitted and reads back as 0.
    if (id != 0) { output.writeUInt32(1, id); }
    if (preview != null) { output.writeMessage(2, preview); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (id != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, id); }
    if (preview != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, preview); }
    return size;
  }

  @Override
  public Book mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { id = input.readUInt32(); break; }
        // Tag 18 is field 2 (2 << 3 | 2). An absent preview stays null rather than an empty
        // instance, so callers must check it before use.
        case 18: {
          if (preview == null) { preview = new Book.BookPreview(); }
          input.readMessage(preview);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
