/*
 * CommandPayload wraps one optional nested Command.Kind message as field 1. writeTo and
 * computeSerializedSize both skip it when null, and mergeFrom fills it from tag 10. setKind
 * replaces the reference and returns this, so calls can be chained.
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
public final class CommandPayload extends ExtendableMessageNano<CommandPayload> {

  private static volatile CommandPayload[] _emptyArray;

  public static CommandPayload[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new CommandPayload[0]; }
      }
    }
    return _emptyArray;
  }

  public Command.Kind kind;

  public CommandPayload() {
    clear();
  }

  public CommandPayload clear() {
    kind = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Written before the unknown fields kept by the base class. The size computed below must use
    // the same null test, or the cached length would not match the bytes written.
    if (kind != null) { output.writeMessage(1, kind); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (kind != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, kind); }
    return size;
  }

  @Override
  public CommandPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // 10 is field 1 with the length-delimited wire type, (1 << 3) | 2. An existing kind is
        // merged into rather than replaced, so repeated occurrences combine.
        case 10: {
          if (kind == null) { kind = new Command.Kind(); }
          input.readMessage(kind);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  public CommandPayload setKind(Command.Kind value) {
    kind = value;
    return this;
  }
}
