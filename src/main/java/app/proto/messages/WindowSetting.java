/*
 * Describes a window setting as protobuf fields 1 to 3: a numeric mode plus two optional Span
 * messages, primary and secondary. writeTo and computeSerializedSize leave out a zero mode and
 * null spans under the same tests, and mergeFrom reads tags until the end of input.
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
public final class WindowSetting extends ExtendableMessageNano<WindowSetting> {

  private static volatile WindowSetting[] _emptyArray;

  /**
   * Lazily creates one shared zero-length array. The volatile field and the second check under
   * InternalNano.LAZY_INIT_LOCK keep concurrent callers on one instance.
   */
  public static WindowSetting[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new WindowSetting[0]; }
      }
    }
    return _emptyArray;
  }

  public int mode;
  public Span primary;
  public Span secondary;

  public WindowSetting() {
    clear();
  }

  public WindowSetting clear() {
    mode = 0;
    primary = null;
    secondary = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A mode of 0 is not written, so after a parse it cannot be told apart from an absent field.
    if (mode != 0) { output.writeUInt32(1, mode); }
    if (primary != null) { output.writeMessage(2, primary); }
    if (secondary != null) { output.writeMessage(3, secondary); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (mode != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, mode); }
    if (primary != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, primary); }
    if (secondary != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, secondary); }
    return size;
  }

  @Override
  public WindowSetting mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: { mode = input.readUInt32(); break; }
        case 18: {
          // Creates the Span only the first time it is seen. A later tag-18 entry merges into it
          // instead of replacing it, and tag 26 does the same for secondary.
          if (primary == null) { primary = new Span(); }
          input.readMessage(primary);
          break;
        }
        case 26: {
          if (secondary == null) { secondary = new Span(); }
          input.readMessage(secondary);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
