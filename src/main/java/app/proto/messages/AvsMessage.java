/*
 * Wraps one unsigned type code plus up to seven optional nested messages, fields 2 to 8, each
 * absent while null. writeTo and computeSerializedSize run the same null and zero tests in field
 * order. mergeFrom reuses any nested object already present, so repeated occurrences merge into
 * it. Chunk declares no members of its own.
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
public final class AvsMessage extends ExtendableMessageNano<AvsMessage> {

  public static class Chunk extends Command.Kind {
  }

  private static volatile AvsMessage[] _emptyArray;

  public static AvsMessage[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new AvsMessage[0]; }
      }
    }
    return _emptyArray;
  }

  /**
   * Zero is never written, so a zero type and an absent one read back the same.
   */
  public int type;
  public CaptionInfo captionInfo;
  public IndicatorFlags flags;
  public TextInfo textInfo;
  public ListInfo listInfo;
  public WeatherInfo weatherInfo;
  public AlertInfo alertInfo;
  public Label3.LabelList labelList;

  public AvsMessage() {
    clear();
  }

  public AvsMessage clear() {
    type = 0;
    captionInfo = null;
    flags = null;
    textInfo = null;
    listInfo = null;
    weatherInfo = null;
    alertInfo = null;
    labelList = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (type != 0) { output.writeUInt32(1, type); }
    // A non-null nested message is written even when all its fields are default, costing its tag
    // plus a zero length byte, so the reader ends up with a non-null empty object.
    if (captionInfo != null) { output.writeMessage(2, captionInfo); }
    if (flags != null) { output.writeMessage(3, flags); }
    if (textInfo != null) { output.writeMessage(4, textInfo); }
    if (listInfo != null) { output.writeMessage(5, listInfo); }
    if (weatherInfo != null) { output.writeMessage(6, weatherInfo); }
    if (alertInfo != null) { output.writeMessage(7, alertInfo); }
    if (labelList != null) { output.writeMessage(8, labelList); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Must stay in step with writeTo: a test added there but not here makes the length a parent
    // records differ from the bytes written.
    if (type != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(1, type); }
    if (captionInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, captionInfo); }
    if (flags != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, flags); }
    if (textInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, textInfo); }
    if (listInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, listInfo); }
    if (weatherInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, weatherInfo); }
    if (alertInfo != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, alertInfo); }
    if (labelList != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, labelList); }
    return size;
  }

  @Override
  public AvsMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint; the rest are (field << 3) | 2, from 18 for captionInfo up
        // to 66 for labelList.
        case 8: { type = input.readUInt32(); break; }
        case 18: {
          // Allocated only if absent, so an object set before mergeFrom, or filled by an earlier
          // occurrence, receives the new fields on top of its old ones.
          if (captionInfo == null) { captionInfo = new CaptionInfo(); }
          input.readMessage(captionInfo);
          break;
        }
        case 26: {
          if (flags == null) { flags = new IndicatorFlags(); }
          input.readMessage(flags);
          break;
        }
        case 34: {
          if (textInfo == null) { textInfo = new TextInfo(); }
          input.readMessage(textInfo);
          break;
        }
        case 42: {
          if (listInfo == null) { listInfo = new ListInfo(); }
          input.readMessage(listInfo);
          break;
        }
        case 50: {
          if (weatherInfo == null) { weatherInfo = new WeatherInfo(); }
          input.readMessage(weatherInfo);
          break;
        }
        case 58: {
          if (alertInfo == null) { alertInfo = new AlertInfo(); }
          input.readMessage(alertInfo);
          break;
        }
        case 66: {
          if (labelList == null) { labelList = new Label3.LabelList(); }
          input.readMessage(labelList);
          break;
        }
        default:
          // Unrecognized tags are kept and written back out by super.writeTo; a false result ends
          // parsing with what has been read so far.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
