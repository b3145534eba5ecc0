/*
 * Serialises a list of Item records as repeated field 1, where each Item holds an optional
 * TimeZoneInfo and five unsigned 32-bit counters. Reading appends each run of field 1 entries to
 * items: it sizes the new array from a look-ahead count and then parses the elements. Writing
 * skips null slots. After clear, the shared zero-length array from emptyArray stands for an empty
 * list. Builder has no declared fields and only round-trips unknown and extension data.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ItemList extends ExtendableMessageNano<ItemList> {
    /**
     * clear and readFrom never leave this null, but callers may assign null or arrays with null
     * slots, which sizing and writing both skip.
     */
    public Item[] items;

    public static final class Item extends ExtendableMessageNano<Item> {
        /**
         * A lazily created zero-length array shared by every empty list; the volatile field plus
         * the re-check under the library lock publish a single instance.
         */
        private static volatile Item[] values_;
        public TimeZoneInfo detail = null;
        public int valueA = 0;
        public int valueB = 0;
        public int valueC = 0;
        public int valueD = 0;
        public int valueE = 0;

        public Item() {
            clear();
        }

        public static Item[] emptyArray() {
            if (values_ == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (values_ == null) {
                        values_ = new Item[0];
                    }
                }
            }
            return values_;
        }

        @Override // com.google.protobuf.nano.ExtendableMessageNano
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            TimeZoneInfo timeZone = this.detail;
            if (timeZone != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, timeZone);
            }
            // All five counters are counted even at zero, and a zero costs two bytes (tag and
            // value), so an Item with no detail is at least ten bytes.
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.valueA) + CodedOutputByteBufferNano.computeUInt32Size(3, this.valueB) + CodedOutputByteBufferNano.computeUInt32Size(4, this.valueC) + CodedOutputByteBufferNano.computeUInt32Size(5, this.valueD) + CodedOutputByteBufferNano.computeUInt32Size(6, this.valueE);
        }

        @Override // com.google.protobuf.nano.MessageNano
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            readFrom(input);
            return this;
        }

        @Override // com.google.protobuf.nano.ExtendableMessageNano
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            TimeZoneInfo timeZone = this.detail;
            if (timeZone != null) {
                output.writeMessage(1, timeZone);
            }
            // The counters are written unconditionally, matching computeSerializedSize.
            output.writeUInt32(2, this.valueA);
            output.writeUInt32(3, this.valueB);
            output.writeUInt32(4, this.valueC);
            output.writeUInt32(5, this.valueD);
            output.writeUInt32(6, this.valueE);
            super.writeTo(output);
        }

        public Item clear() {
            this.detail = null;
            this.valueA = 0;
            this.valueB = 0;
            this.valueC = 0;
            this.valueD = 0;
            this.valueE = 0;
            this.unknownFieldData = null;
            this.cachedSize = -1;
            return this;
        }

        public Item readFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags 16 through 48, in steps of 8, are fields 2 to 6 as varints; a later
                // occurrence of the same field overwrites an earlier one.
                if (tag != 10) {
                    if (tag != 16) {
                        if (tag == 24) {
                            this.valueB = input.readUInt32();
                        } else if (tag != 32) {
                            if (tag == 40) {
                                this.valueD = input.readUInt32();
                            } else if (tag != 48) {
                                // Unrecognised tags are stored as unknown data, and a false result
                                // ends the read.
                                if (!storeUnknownField(input, tag)) {
                                    return this;
                                }
                            } else {
                                this.valueE = input.readUInt32();
                            }
                        } else {
                            this.valueC = input.readUInt32();
                        }
                    } else {
                        this.valueA = input.readUInt32();
                    }
                } else {
                    // An existing detail is reused, so repeated field 1 entries merge into one
                    // TimeZoneInfo.
                    if (this.detail == null) {
                        this.detail = new TimeZoneInfo();
                    }
                    input.readMessage(this.detail);
                }
            }
        }
    }

    public ItemList() {
        clear();
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Null elements add nothing, so a list of [a, null, b] is sized as two field 1 entries.
        Item[] itemArr = this.items;
        if (itemArr != null && itemArr.length > 0) {
            int i = 0;
            while (true) {
                Item[] itemArr2 = this.items;
                if (i >= itemArr2.length) {
                    break;
                }
                Item element = itemArr2[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        readFrom(input);
        return this;
    }

    @Override // com.google.protobuf.nano.ExtendableMessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        Item[] itemArr = this.items;
        if (itemArr != null && itemArr.length > 0) {
            int i = 0;
            while (true) {
                Item[] itemArr2 = this.items;
                if (i >= itemArr2.length) {
                    break;
                }
                Item element = itemArr2[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    public ItemList clear() {
        // Resets to the shared empty array rather than null, so readFrom then appends to zero
        // existing items.
        this.items = Item.emptyArray();
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public ItemList readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag != 10) {
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // Counts how many consecutive field 1 tags start here, including the one just
                    // read, and restores the input position so the elements can be parsed in
                    // order.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    Item[] itemArr = this.items;
                    // A null items array, which a caller could assign, is treated as empty.
                    int oldLength = itemArr == null ? 0 : itemArr.length;
                    int newSize = oldLength + arrayLength;
                    // Example: with 2 items held and a run of 3 entries, newSize is 5; slots 0 and
                    // 1 are copied, slots 2 and 3 are read in the loop, and slot 4 is read after
                    // it.
                    Item[] newItemArray = new Item[newSize];
                    if (oldLength != 0) {
                        System.arraycopy(itemArr, 0, newItemArray, 0, oldLength);
                    }
                    // new elements are appended after the ones already read
                    int i = oldLength;
                    // Each element except the last is followed by an input.readTag() call whose result
                    // is ignored. The run was already counted as field 1 entries.
                    while (i < newSize - 1) {
                        newItemArray[i] = new Item();
                        input.readMessage(newItemArray[i]);
                        input.readTag();
                        i++;
                    }
                    // The last element is read without a trailing readTag, so the outer loop's
                    // readTag picks up whatever follows the run.
                    newItemArray[i] = new Item();
                    input.readMessage(newItemArray[i]);
                    this.items = newItemArray;
                }
            } else {
                break;
            }
        }
        return this;
    }
  // Nested messages that callers name and the committed file lacked (fields numbered in order of
  // first use).
  public static final class Builder extends ExtendableMessageNano<Builder> {

    /**
     * A shared zero-length Builder array, created once under the library lock in the same way as
     * Item's.
     */
    private static volatile Builder[] _emptyArray;

    public static Builder[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) { _emptyArray = new Builder[0]; }
        }
      }
      return _emptyArray;
    }


    public Builder() {
      clear();
    }

    /**
     * With no declared fields, clearing only drops unknown data and marks the size as stale.
     */
    public Builder clear() {
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      return size;
    }

    @Override
    public Builder mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default:
            if (!storeUnknownField(input, tag)) { return this; }
            break;
        }
      }
    }
  }
  // End of added nested messages.
}
