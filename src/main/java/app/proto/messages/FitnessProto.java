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
public final class FitnessProto extends ExtendableMessageNano<FitnessProto> {

  private static volatile FitnessProto[] _emptyArray;

  public static FitnessProto[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new FitnessProto[0]; }
      }
    }
    return _emptyArray;
  }

  public Report sportPreResponse;
  public Logout sportResponse;
  public Query sportPreRequest;
  public Login sportRequest;
  public EcgData ecgData;
  public ToggleState ecgStatus;
  public Dimensions wearSportData;
  public Sequence wearSportDataV2A;
  public Heartbeat sportStatus;
  public Upload phoneSportDataV1;
  public Photo phoneSportDataV0;
  public Profile2 phoneSportLocation;

  public FitnessProto() {
    clear();
  }

  public FitnessProto clear() {
    sportPreResponse = null;
    sportResponse = null;
    sportPreRequest = null;
    sportRequest = null;
    ecgData = null;
    ecgStatus = null;
    wearSportData = null;
    wearSportDataV2A = null;
    sportStatus = null;
    phoneSportDataV1 = null;
    phoneSportDataV0 = null;
    phoneSportLocation = null;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (sportPreResponse != null) { output.writeMessage(1, sportPreResponse); }
    if (sportResponse != null) { output.writeMessage(2, sportResponse); }
    if (sportPreRequest != null) { output.writeMessage(3, sportPreRequest); }
    if (sportRequest != null) { output.writeMessage(4, sportRequest); }
    if (ecgData != null) { output.writeMessage(5, ecgData); }
    if (ecgStatus != null) { output.writeMessage(6, ecgStatus); }
    if (wearSportData != null) { output.writeMessage(7, wearSportData); }
    if (wearSportDataV2A != null) { output.writeMessage(8, wearSportDataV2A); }
    if (sportStatus != null) { output.writeMessage(9, sportStatus); }
    if (phoneSportDataV1 != null) { output.writeMessage(10, phoneSportDataV1); }
    if (phoneSportDataV0 != null) { output.writeMessage(11, phoneSportDataV0); }
    if (phoneSportLocation != null) { output.writeMessage(12, phoneSportLocation); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (sportPreResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, sportPreResponse); }
    if (sportResponse != null) { size += CodedOutputByteBufferNano.computeMessageSize(2, sportResponse); }
    if (sportPreRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(3, sportPreRequest); }
    if (sportRequest != null) { size += CodedOutputByteBufferNano.computeMessageSize(4, sportRequest); }
    if (ecgData != null) { size += CodedOutputByteBufferNano.computeMessageSize(5, ecgData); }
    if (ecgStatus != null) { size += CodedOutputByteBufferNano.computeMessageSize(6, ecgStatus); }
    if (wearSportData != null) { size += CodedOutputByteBufferNano.computeMessageSize(7, wearSportData); }
    if (wearSportDataV2A != null) { size += CodedOutputByteBufferNano.computeMessageSize(8, wearSportDataV2A); }
    if (sportStatus != null) { size += CodedOutputByteBufferNano.computeMessageSize(9, sportStatus); }
    if (phoneSportDataV1 != null) { size += CodedOutputByteBufferNano.computeMessageSize(10, phoneSportDataV1); }
    if (phoneSportDataV0 != null) { size += CodedOutputByteBufferNano.computeMessageSize(11, phoneSportDataV0); }
    if (phoneSportLocation != null) { size += CodedOutputByteBufferNano.computeMessageSize(12, phoneSportLocation); }
    return size;
  }

  @Override
  public FitnessProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          if (sportPreResponse == null) { sportPreResponse = new Report(); }
          input.readMessage(sportPreResponse);
          break;
        }
        case 18: {
          if (sportResponse == null) { sportResponse = new Logout(); }
          input.readMessage(sportResponse);
          break;
        }
        case 26: {
          if (sportPreRequest == null) { sportPreRequest = new Query(); }
          input.readMessage(sportPreRequest);
          break;
        }
        case 34: {
          if (sportRequest == null) { sportRequest = new Login(); }
          input.readMessage(sportRequest);
          break;
        }
        case 42: {
          if (ecgData == null) { ecgData = new EcgData(); }
          input.readMessage(ecgData);
          break;
        }
        case 50: {
          if (ecgStatus == null) { ecgStatus = new ToggleState(); }
          input.readMessage(ecgStatus);
          break;
        }
        case 58: {
          if (wearSportData == null) { wearSportData = new Dimensions(); }
          input.readMessage(wearSportData);
          break;
        }
        case 66: {
          if (wearSportDataV2A == null) { wearSportDataV2A = new Sequence(); }
          input.readMessage(wearSportDataV2A);
          break;
        }
        case 74: {
          if (sportStatus == null) { sportStatus = new Heartbeat(); }
          input.readMessage(sportStatus);
          break;
        }
        case 82: {
          if (phoneSportDataV1 == null) { phoneSportDataV1 = new Upload(); }
          input.readMessage(phoneSportDataV1);
          break;
        }
        case 90: {
          if (phoneSportDataV0 == null) { phoneSportDataV0 = new Photo(); }
          input.readMessage(phoneSportDataV0);
          break;
        }
        case 98: {
          if (phoneSportLocation == null) { phoneSportLocation = new Profile2(); }
          input.readMessage(phoneSportLocation);
          break;
        }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }

  /** Holds one member at a time, as a oneof does: setting one clears the others. */
  public FitnessProto setSportPreResponse(Report value) {
    clear();
    sportPreResponse = value;
    return this;
  }

  public FitnessProto setSportResponse(Logout value) {
    clear();
    sportResponse = value;
    return this;
  }

  public Logout getSportResponse() {
    return sportResponse;
  }

  public Query getSportPreRequest() {
    return sportPreRequest;
  }

  public FitnessProto setSportRequest(Login value) {
    clear();
    sportRequest = value;
    return this;
  }

  public Login getSportRequest() {
    return sportRequest;
  }

  public EcgData getEcgData() {
    return ecgData;
  }

  public ToggleState getEcgStatus() {
    return ecgStatus;
  }

  public Dimensions getWearSportData() {
    return wearSportData;
  }

  public Sequence getWearSportDataV2A() {
    return wearSportDataV2A;
  }

  public Heartbeat getSportStatus() {
    return sportStatus;
  }

  public FitnessProto setPhoneSportDataV1(Upload value) {
    clear();
    phoneSportDataV1 = value;
    return this;
  }

  public FitnessProto setPhoneSportDataV0(Photo value) {
    clear();
    phoneSportDataV0 = value;
    return this;
  }

  public FitnessProto setPhoneSportLocation(Profile2 value) {
    clear();
    phoneSportLocation = value;
    return this;
  }

  public Profile2 getPhoneSportLocation() {
    return phoneSportLocation;
  }
}
