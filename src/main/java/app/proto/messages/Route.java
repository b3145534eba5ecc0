/*
 * Route is a key/value pair: a string key at field 1 and a byte array at field 2, each written
 * only when non-empty. RouteBuilder wraps a repeated list of Route messages at its own field 1,
 * written in array order with null entries skipped. Parsing a RouteBuilder appends each run of
 * consecutive route entries to the existing array, and fills a fresh Route for each through
 * readMessage, which calls Route.mergeFrom. Tag 10 means routes in RouteBuilder but key in Route,
 * since each message numbers its fields on its own.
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
public final class Route extends ExtendableMessageNano<Route> {

  private static volatile Route[] _emptyArray;

  public static Route[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) { _emptyArray = new Route[0]; }
      }
    }
    return _emptyArray;
  }

  public static final class RouteBuilder extends ExtendableMessageNano<RouteBuilder> {

    private static volatile RouteBuilder[] _emptyArray;

    public static RouteBuilder[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new RouteBuilder[0]; }
        }
      }
      return _emptyArray;
    }

    /**
     * Set to the shared empty array by clear; null elements placed by callers are skipped on write
     * and in the size.
     */
    public Route[] routes;

    public RouteBuilder() {
      clear();
    }

    public RouteBuilder clear() {
      routes = Route.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if (routes != null && routes.length > 0) {
        for (int i = 0; i < routes.length; i++) {
          // Each non-null route is written as its own length-delimited entry with tag 10, which
          // makes up repeated field 1.
          if (routes[i] != null) { output.writeMessage(1, routes[i]); }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (routes != null && routes.length > 0) {
        for (int i = 0; i < routes.length; i++) {
          // Same null check as writeTo, so skipped entries add nothing to the size.
          if (routes[i] != null) { size += CodedOutputByteBufferNano.computeMessageSize(1, routes[i]); }
        }
      }
      return size;
    }

    @Override
    public RouteBuilder mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          case 10: {
            // Counts how many tags equal to 10 follow in a row, starting with the one just read,
            // and leaves the read position where it was.
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            // Appends rather than replaces: with 2 existing routes and a run of 3, the new array
            // has 5 slots and keeps the first 2.
            int i = routes == null ? 0 : routes.length;
            Route[] newArray = new Route[i + arrayLength];
            if (i != 0) { System.arraycopy(routes, 0, newArray, 0, i); }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Route();
              input.readMessage(newArray[i]);
              // Consumes the next tag 10 between entries; no tag is read after the last entry, so
              // the outer loop's readTag sees whatever field follows the run.
              input.readTag();
            }
            newArray[i] = new Route();
            input.readMessage(newArray[i]);
            routes = newArray;
            break;
          }
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }

  public String key;
  public byte[] value;

  public Route() {
    clear();
  }

  public Route clear() {
    key = "";
    // Defaults to the shared empty byte array; since the check is by length, a zero-length value
    // is never written.
    value = WireFormatNano.EMPTY_BYTES;
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (key != null && !key.equals("")) { output.writeString(1, key); }
    if (value != null && value.length > 0) { output.writeBytes(2, value); }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (key != null && !key.equals("")) { size += CodedOutputByteBufferNano.computeStringSize(1, key); }
    if (value != null && value.length > 0) { size += CodedOutputByteBufferNano.computeBytesSize(2, value); }
    return size;
  }

  @Override
  public Route mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: { key = input.readString(); break; }
        // Replaces the whole array, so a second occurrence of field 2 overwrites the first rather
        // than extending it.
        case 18: { value = input.readBytes(); break; }
        default:
          if (!storeUnknownField(input, tag)) { return this; }
          break;
      }
    }
  }
}
