/*
 * Holds the string and byte fields of one command message and converts them to and from protobuf
 * wire format through javanano. Kind is a separate message holding a repeated list of AvsMessage
 * items as field 1. All five Command fields are length-delimited, so mergeFrom matches tags 10,
 * 18, 26, 34 and 42, since field n gives n << 3 | 2. Empty strings and empty byte arrays are
 * omitted like null, and writeTo and computeSerializedSize check the same conditions in the same
 * order.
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
public final class Command extends ExtendableMessageNano<Command> {

  private static volatile Command[] _emptyArray;

  public static Command[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Command[0]; }
      }
    }
    return _emptyArray;
  }

  /** A batch of AvsMessage items; callers also hold it as AvsMessage.Chunk. */
  public static class Kind extends ExtendableMessageNano<Kind> {

    private static volatile Kind[] _emptyArray;

    public static Kind[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Kind[0]; }
        }
      }
      return _emptyArray;
    }

    public AvsMessage[] items;

    public Kind() {
      clear();
    }

    public Kind clear() {
      // Starts at the shared empty array, so mergeFrom appends without a null case.
      items = AvsMessage.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          // Each non-null item is written as its own field-1 message; null slots are dropped from
          // the output.
          if (items[i] != null) { output.writeMessage(1, items[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          if (items[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, items[i]); }
        }
      }
      return size;
    }

    @Override
    public Kind mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Tag 10 is field 1, length-delimited. The library counts the back-to-back tag-10
          // entries and rewinds, and the new array holds any earlier items plus that count.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = items == null ? 0 : items.length;
            AvsMessage[] newArray = new AvsMessage[i + arrayLength];
            if (i != 0) { System.arraycopy(items, 0, newArray, 0, i); }
            // Every item but the last is followed by readTag to consume the next tag 10; the last
            // leaves its following tag for the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new AvsMessage();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new AvsMessage();
            input.readMessage(newArray[i]);
            items = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String authKey;
  public byte[] challenge;
  public String systemInfo;
  public String challengeId;
  public byte[] data;

  public Command() {
    clear();
  }

  public Command clear() {
    authKey = "";
    // Byte fields reset to the library's shared empty array rather than null.
    challenge = WireFormatNano.EMPTY_BYTES;
    systemInfo = "";
    challengeId = "";
    data = WireFormatNano.EMPTY_BYTES;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (authKey != null && !authKey.equals("")) { output.writeString(1, authKey); }
    // Byte arrays are written with a length prefix; a zero-length array is skipped like null, so
    // it reads back as empty.
    if (challenge != null && challenge.length > 0) { output.writeBytes(2, challenge); }
    if (systemInfo != null && !systemInfo.equals("")) { output.writeString(3, systemInfo); }
    if (challengeId != null && !challengeId.equals("")) { output.writeString(4, challengeId); }
    if (data != null && data.length > 0) { output.writeBytes(5, data); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    // Must mirror the writeTo conditions one for one, since this total becomes the length prefix
    // when the command is nested in another message.
    int size = super.computeSerializedSize();
    if (authKey != null && !authKey.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, authKey); }
    if (challenge != null && challenge.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(2, challenge); }
    if (systemInfo != null && !systemInfo.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, systemInfo); }
    if (challengeId != null && !challengeId.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, challengeId); }
    if (data != null && data.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(5, data); }
    return size;
  }

  @Override
  public Command mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Each repeated occurrence of a string or bytes field replaces the earlier value instead
        // of appending to it.
        case 10: { authKey = input.readString(); break; }
        case 18: { challenge = input.readBytes(); break; }
        case 26: { systemInfo = input.readString(); break; }
        case 34: { challengeId = input.readString(); break; }
        case 42: { data = input.readBytes(); break; }
        default:
          // Unrecognised tags are kept in unknownFieldData and written back by super.writeTo.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
