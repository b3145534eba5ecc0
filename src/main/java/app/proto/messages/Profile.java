/*
 * A contact profile message made of string fields and two nested messages, plus ProfileList, which
 * holds a repeated Profile field. Profile writes firstName and lastName always and writes the
 * other strings only when they are non-empty. Every string field must stay non-null, because
 * equals("") is called on them. clear() sets each string to "" and sets both nested messages to
 * null. ProfileList starts from the shared empty array that emptyArray() provides, and its
 * mergeFrom grows that array by copying.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Profile extends ExtendableMessageNano<Profile> {
  /**
   * volatile lets the double-checked locking below publish the array to other threads fully built.
   * Every caller then shares the one zero-length instance.
   */
  private static volatile Profile[] cachedEmpty;
  public static Profile[] emptyArray() {
    if (cachedEmpty == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (cachedEmpty == null) {
          cachedEmpty = new Profile[0];
        }
      }
    }
    return cachedEmpty;
  }

  public String firstName;
  public String lastName;
  public String email;
  public String phone;
  public String street;
  public String city;
  public String country;
  public Note address;
  public Envelope5 meta;
  public String nickname;

  /**
   * Null entries in items are skipped by both computeSerializedSize() and writeTo, so they are
   * neither counted nor written.
   */
  public static final class ProfileList extends ExtendableMessageNano<ProfileList> {
    /**
     * Public and writable, so it may be set to null. Both the size and write loops and mergeFrom
     * check for null before using it.
     */
    public Profile[] items;

    public ProfileList() {
      clear();
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Profile element = items[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano o) throws IOException {
      if (items != null && items.length > 0) {
        for (int i = 0; i < items.length; i++) {
          Profile element = items[i];
          if (element != null) {
            o.writeMessage(1, element);
          }
        }
      }
      super.writeTo(o);
    }

    public ProfileList clear() {
      items = Profile.emptyArray();
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public ProfileList mergeFrom(
            CodedInputByteBufferNano c)
        throws IOException {
      while (true) {
        int tag = c.readTag();
        switch (tag) {
          case 0: return this;

          case 10: {
            // Append the run of consecutive tag-10 elements to the existing array
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(c, 10);
            int i = items == null ? 0 : items.length;
            Profile[] newArray = new Profile[i + arrayLength];
            if (i != 0) {
              System.arraycopy(items, 0, newArray, 0, i);
            }
            // The loop stops one short. c.readTag() runs between elements but not after the last one,
            // which is read after the loop, so the next tag is left to the outer loop.
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Profile();
              c.readMessage(newArray[i]);
              c.readTag();
            }
            newArray[i] = new Profile();
            c.readMessage(newArray[i]);
            items = newArray;
            break;
          }

          default: {
            if (!storeUnknownField(c, tag)) {
              return this;
            }
          }
        }
      }
    }
  }

  public Profile() {
    clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // The first two strings are always counted, even when empty. The other strings are counted
    // only when non-empty, with the same tests as writeTo, so the size matches the bytes written.
    size += CodedOutputByteBufferNano.computeStringSize(1, firstName);
    size += CodedOutputByteBufferNano.computeStringSize(2, lastName);
    if (!email.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, email);
    }
    if (!phone.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, phone);
    }
    if (!street.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, street);
    }
    if (!city.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, city);
    }
    if (!this.country.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.country);
    }
    if (address != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, address);
    }
    if (meta != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(9, meta);
    }
    if (!nickname.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, nickname);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano o) throws IOException {
    // A null firstName or lastName reaches writeString unchecked, unlike the fields below, which
    // fail on equals first.
    o.writeString(1, firstName);
    o.writeString(2, lastName);
    if (!email.equals("")) {
      o.writeString(3, email);
    }
    if (!phone.equals("")) {
      o.writeString(4, phone);
    }
    if (!street.equals("")) {
      o.writeString(5, street);
    }
    if (!city.equals("")) {
      o.writeString(6, city);
    }
    if (!country.equals("")) {
      o.writeString(7, country);
    }
    if (address != null) {
      o.writeMessage(8, address);
    }
    if (meta != null) {
      o.writeMessage(9, meta);
    }
    if (!nickname.equals("")) {
      o.writeString(10, nickname);
    }
    super.writeTo(o);
  }

  /**
   * Every string is set to "" rather than null, which lets the equals("") tests run on a freshly
   * built or cleared Profile.
   */
  public Profile clear() {
    firstName = "";
    lastName = "";
    email = "";
    phone = "";
    street = "";
    city = "";
    country = "";
    address = null;
    meta = null;
    nickname = "";
    unknownFieldData = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public Profile mergeFrom(
          CodedInputByteBufferNano c)
      throws IOException {
    while (true) {
      int tag = c.readTag();
      switch (tag) {
        case 0: return this;

        // Tags 10 through 82 step by 8, one field number at a time, all length-delimited. For
        // example, 82 = (10 << 3) | 2 is the nickname.
        case 10:
          this.firstName = c.readString();
          break;

        case 18:
          this.lastName = c.readString();
          break;

        case 26:
          this.email = c.readString();
          break;

        case 34:
          this.phone = c.readString();
          break;

        case 42:
          this.street = c.readString();
          break;

        case 50:
          this.city = c.readString();
          break;

        case 58:
          this.country = c.readString();
          break;

        case 66:
          // A repeated field 8 merges into the existing Note. A string field repeated in the input
          // is simply overwritten by its last value.
          if (this.address == null) {
            this.address = new Note();
          }
          c.readMessage(this.address);
          break;

        case 74:
          if (this.meta == null) {
            this.meta = new Envelope5();
          }
          c.readMessage(this.meta);
          break;

        case 82:
          this.nickname = c.readString();
          break;

        default: {
          if (!storeUnknownField(c, tag)) {
            return this;
          }
        }
      }
    }
  }
}
