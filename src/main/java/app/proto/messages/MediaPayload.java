/*
 * Models a protobuf oneof: payloadCase records which of two nested messages payload holds, and
 * every serializer branch casts payload according to that case. computeSerializedSize and writeTo
 * emit at most one field, because the case has a single value. clearPayload, setFirstMessage and
 * readFrom change the case, and each sets the case and payload together so they stay consistent.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds at most one payload. payloadCase 1 means a MediaState, 2 means a MediaControl and 0 means none.
 */
public final class MediaPayload extends ExtendableMessageNano<MediaPayload> {
  /**
   * Holds 0, 1 or 2 and decides how payload is cast. If it did not match payload's real type, the
   * casts would throw ClassCastException.
   */
  private int payloadCase = 0;
  private Object payload;

  public MediaPayload() {
    initDefaults();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // For a MediaState whose serialized size is 5, this adds 1 tag byte, 1 length byte and 5, so
    // 7.
    if (payloadCase == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) payload);
    }
    if (payloadCase == 2) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, (MessageNano) payload);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return readFrom(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (payloadCase == 1) {
      output.writeMessage(1, (MessageNano) payload);
    }
    if (payloadCase == 2) {
      output.writeMessage(2, (MessageNano) payload);
    }
    super.writeTo(output);
  }

  public MediaPayload initDefaults() {
    clearPayload();
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  public MediaPayload clearPayload() {
    payloadCase = 0;
    payload = null;
    return this;
  }

  public MediaPayload setFirstMessage(MediaState firstMessage) {
    // A null argument throws NullPointerException here, so this setter never pairs case 1 with a
    // null payload.
    Objects.requireNonNull(firstMessage);
    payloadCase = 1;
    payload = firstMessage;
    return this;
  }

  /**
   * Returns null unless the current case is 2, including when a MediaState is held.
   */
  public MediaControl getSecondMessage() {
    if (payloadCase == 2) {
      return  (MediaControl) payload;
    }
    return null;
  }

  public MediaPayload readFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10:
          {
            // Reading field 1 after field 2 drops the MediaControl for a new MediaState. A repeated field
            // 1 reuses the existing MediaState.
            if (this.payloadCase != 1) {
              this.payload = new MediaState();
            }
            input.readMessage((MessageNano) payload);
            payloadCase = 1;
            break;
          }
        case 18:
          {
            // Tag 18 is field 2 as a length-delimited message. Like field 1, it reuses a held
            // MediaControl and replaces a held MediaState.
            if (this.payloadCase != 2) {
              this.payload = new MediaControl();
            }
            input.readMessage((MessageNano) payload);
            payloadCase = 2;
            break;
          }
        default:
          {
            if (storeUnknownField(input, tag)) {
                break;
            }
            return this;
          }
      }
    }
  }
}
