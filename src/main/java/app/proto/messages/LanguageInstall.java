/*
 * Carries an install request with a nested Option message, an MD5 string and a file size. A nested
 * Result message holds one signed int. Both follow the same pattern: writeTo and
 * computeSerializedSize skip null, empty and zero fields in the same order, and mergeFrom loops
 * over tags until it reads 0.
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
public final class LanguageInstall extends ExtendableMessageNano<LanguageInstall> {

  private static volatile LanguageInstall[] _emptyArray;

  public static LanguageInstall[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new LanguageInstall[0]; }
      }
    }
    return _emptyArray;
  }

  public Option option;
  public String md5;
  public int fileSize;

  public LanguageInstall() {
    clear();
  }

  public LanguageInstall clear() {
    option = null;
    md5 = "";
    fileSize = 0;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (option != null) { output.writeMessage(1, option); }
    // Both null and the empty string are left out, so the "" set by clear() and a null md5 encode
    // the same way.
    if (md5 != null && !md5.equals("")) { output.writeString(2, md5); }
    if (fileSize != 0) { output.writeUInt32(3, fileSize); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (option != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, option); }
    if (md5 != null && !md5.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, md5); }
    if (fileSize != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(3, fileSize); }
    return size;
  }

  @Override
  public LanguageInstall mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          // A second field-1 entry merges into the existing Option rather than replacing it. An
          // Option assigned before mergeFrom is merged into as well.
          if (option == null) { option = new Option(); }
          input.readMessage(option);
          break;
        }
        case 18: { md5 = input.readString(); break; }
        // Tag 24 is field 3, read as an unsigned varint into an int, so values above
        // Integer.MAX_VALUE come out negative.
        case 24: { fileSize = input.readUInt32(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /**
   * The watch's answer to an install request, and its later install status: one int (field 1).
   */
  public static final class Result extends ExtendableMessageNano<Result> {

    public int value;

    public Result() {
      clear();
    }

    public Result clear() {
      value = 0;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      // Written as int32, so a negative value takes ten bytes on the wire because int32 is
      // sign-extended to 64 bits.
      if (value != 0) { output.writeInt32(1, value); }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (value != 0) { size += CodedOutputByteBufferNano.computeInt32Size(1, value); }
      return size;
    }

    @Override
    public Result mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 8 is field 1 as a varint. A later occurrence replaces an earlier one.
          case 8: { value = input.readInt32(); break; }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }
}
