/*
 * DeviceInfoRecord is a flat record of seven string fields and one unsigned integer, fields 1 to 8
 * in declaration order. writeTo emits them in ascending field number, skipping empty or null
 * strings and a zero fitnessHeadVersion. computeSerializedSize applies the same tests, so the
 * cached size matches the bytes written. mergeFrom assigns each field from its tag, and a later
 * occurrence overwrites an earlier one.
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
public final class DeviceInfoRecord extends ExtendableMessageNano<DeviceInfoRecord> {

  private static volatile DeviceInfoRecord[] _emptyArray;

  public static DeviceInfoRecord[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new DeviceInfoRecord[0]; }
      }
    }
    return _emptyArray;
  }

  public String firmwareVersion;
  public String deviceType;
  public String deviceModel;
  public String deviceChannel;
  public int fitnessHeadVersion;
  public String serialNumber;
  public String model;
  public String name;

  public DeviceInfoRecord() {
    clear();
  }

  public DeviceInfoRecord clear() {
    // Strings reset to "" rather than null, so readers see a non-null value for every field that
    // was absent from the input.
    firmwareVersion = "";
    deviceType = "";
    deviceModel = "";
    deviceChannel = "";
    fitnessHeadVersion = 0;
    serialNumber = "";
    model = "";
    name = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (firmwareVersion != null && !firmwareVersion.equals("")) { output.writeString(1, firmwareVersion); }
    if (deviceType != null && !deviceType.equals("")) { output.writeString(2, deviceType); }
    if (deviceModel != null && !deviceModel.equals("")) { output.writeString(3, deviceModel); }
    if (deviceChannel != null && !deviceChannel.equals("")) { output.writeString(4, deviceChannel); }
    // The only numeric field. A value of 0 is the default and is not sent, so it cannot be told
    // apart from an absent field.
    if (fitnessHeadVersion != 0) { output.writeUInt32(5, fitnessHeadVersion); }
    if (serialNumber != null && !serialNumber.equals("")) { output.writeString(6, serialNumber); }
    if (model != null && !model.equals("")) { output.writeString(7, model); }
    if (name != null && !name.equals("")) { output.writeString(8, name); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each line here mirrors one write test in writeTo. Adding or changing a field means editing
    // both methods, or the length computed for this message will not match its bytes.
    if (firmwareVersion != null && !firmwareVersion.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, firmwareVersion); }
    if (deviceType != null && !deviceType.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(2, deviceType); }
    if (deviceModel != null && !deviceModel.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(3, deviceModel); }
    if (deviceChannel != null && !deviceChannel.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(4, deviceChannel); }
    if (fitnessHeadVersion != 0) { size += CodedOutputByteBufferNano.computeUInt32Size(5, fitnessHeadVersion); }
    if (serialNumber != null && !serialNumber.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(6, serialNumber); }
    if (model != null && !model.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(7, model); }
    if (name != null && !name.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(8, name); }
    return size;
  }

  @Override
  public DeviceInfoRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // String tags are (field << 3) | 2, so field 1 gives 10 and field 8 gives 66.
        case 10: { firmwareVersion = input.readString(); break; }
        case 18: { deviceType = input.readString(); break; }
        case 26: { deviceModel = input.readString(); break; }
        case 34: { deviceChannel = input.readString(); break; }
        // Tag 40 is field 5 with the varint wire type, (5 << 3) | 0.
        case 40: { fitnessHeadVersion = input.readUInt32(); break; }
        case 50: { serialNumber = input.readString(); break; }
        case 58: { model = input.readString(); break; }
        case 66: { name = input.readString(); break; }
        default:
          // Unknown tags are kept so that super.writeTo writes them back. An end-group tag ends
          // parsing.
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
