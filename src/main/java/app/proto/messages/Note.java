/*
 * Note is a protobuf-nano message of three strings, each written only when non-empty, so a cleared
 * Note serialises to nothing beyond any unknown fields it holds. computeSerializedSize applies the
 * same emptiness tests as writeTo, and the two must change together. readFrom fills the fields
 * from tags 10, 18 and 26, which are fields 1 to 3 as length-delimited values, and a later
 * occurrence overwrites an earlier one.
 */
package app.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class Note extends ExtendableMessageNano<Note> {
    public String title;
    public String author;
    public String body;

    public Note() {
        clear();
    }

    @Override
    protected int computeSerializedSize() {
        int s = super.computeSerializedSize();
        // equals is called on each field, so none may be null when the message is sized or
        // written.
        if (!this.title.equals("")) {
            s += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }

        if (!this.author.equals("")) {
            s += CodedOutputByteBufferNano.computeStringSize(2, this.author);
        }

        if (!this.body.equals("")) {
            s += CodedOutputByteBufferNano.computeStringSize(3, this.body);
        }

        return s;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.title.equals("")) {
            output.writeString(1, this.title);
        }

        if (!this.author.equals("")) {
            output.writeString(2, this.author);
        }

        if (!this.body.equals("")) {
            output.writeString(3, this.body);
        }

        super.writeTo(output);
    }

    public Note clear() {
        this.title = "";
        this.author = "";
        this.body = "";
        this.unknownFieldData = null;
        this.cachedSize = -1;
        return this;
    }

    public Note readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.title = input.readString();
                    break;
                case 18:
                    this.author = input.readString();
                    break;
                case 26:
                    this.body = input.readString();
                    break;
                default:
                    // Unrecognised tags are stored and re-emitted by super.writeTo; an end-group
                    // tag stops parsing and returns what was read.
                    if (!storeUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
