package com.mibetro.sport.stub.watch;

import app.proto.messages.AvsMessage;
import app.proto.messages.Command;
import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Options;
import app.proto.messages.Session2;
import app.proto.messages.Summary;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in watch: the watch's side of Alexa and of the cycle calendar. It keeps the
 * Alexa login the app stores on it (type 2, 81: client id, refresh token, locale) and hands it
 * back when asked (type 2, 80), keeps the do-not-disturb flag (type 2, 96 and 97), and keeps each
 * Alexa message the app shows on it (type 32: listening, captions, cards, alerts). Its Alexa key
 * starts a voice session on the voice characteristic (TLV records after a version byte 0: 1
 * start, 2 audio, 3 stop), the words sent as 80-byte Opus-sized frames that carry their bytes
 * (see the avs stand-in's FrameCodec). The cycle calendar the app sends (type 8, 38) is kept.
 */
public final class WatchAlexa implements StandInWatch.Part {
    private static final int FRAME = 80;

    private final StandInWatch watch;
    private volatile Summary login = new Summary();
    private volatile boolean doNotDisturb;
    private final List<AvsMessage> shown = new CopyOnWriteArrayList<>();
    private volatile Session2 cycle;

    WatchAlexa(StandInWatch watch) {
        this.watch = watch;
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        MessageEnvelope body = request.getMessage();
        if (request.type == 2 && request.sequence == 80) {
            reply.setMessage(new MessageEnvelope().setPayload50(copy(login)));
        } else if (request.type == 2 && request.sequence == 81) {
            login = body == null || body.getPayload50() == null ? new Summary() : copy(body.getPayload50());
        } else if (request.type == 2 && request.sequence == 96) {
            Options options = new Options();
            options.enabled = doNotDisturb;
            reply.setMessage(new MessageEnvelope().setPayload60(options));
        } else if (request.type == 2 && request.sequence == 97) {
            doNotDisturb = body != null && body.getPayload60() != null && body.getPayload60().enabled;
        } else if (request.type == 32) {
            // the command payload (field 34) holds the batch (field 1) of messages to show
            Command.Kind batch = parse(new Command.Kind(), field(field(MessageNano.toByteArray(request), 34), 1));
            if (batch != null) {
                shown.addAll(Arrays.asList(batch.items));
            }
        } else if (request.type == 8 && request.sequence == 38) {
            cycle = parse(new Session2(), field(field(MessageNano.toByteArray(request), 10), 34));
        } else {
            return false;
        }
        return true;
    }

    /** Whether a login with a refresh token is stored on the watch. */
    public boolean signedIn() {
        Summary s = login;
        return s.key != null && !s.key.isEmpty() && s.value != null && !s.value.isEmpty();
    }

    /** The Alexa language stored on the watch. */
    public String locale() {
        return login.note;
    }

    /** The Alexa messages the app has shown on the watch, in order. */
    public List<AvsMessage> shown() {
        return new ArrayList<>(shown);
    }

    /** The cycle calendar the app last sent, or null. */
    public Session2 cycle() {
        return cycle;
    }

    /** The Alexa key is pressed: a voice session starts. */
    public void startTalking() {
        watch.sendRaw(StandInWatch.VOICE, tlv(1, new byte[0]));
    }

    /** The user speaks: the words go as audio frames, one record each. */
    public void speak(String words) {
        byte[] bytes = words.getBytes(StandardCharsets.UTF_8);
        for (int offset = 0; offset < bytes.length; offset += FRAME) {
            watch.sendRaw(StandInWatch.VOICE, tlv(2, Arrays.copyOfRange(bytes, offset, offset + FRAME)));
        }
    }

    /** The Alexa key is let go: the session's speech ends. */
    public void stopTalking() {
        watch.sendRaw(StandInWatch.VOICE, tlv(3, new byte[0]));
    }

    private static byte[] tlv(int type, byte[] value) {
        return ByteBuffer.allocate(4 + value.length).put((byte) 0).put((byte) type).putShort((short) value.length).put(value).array();
    }

    private static Summary copy(Summary s) {
        Summary c = new Summary();
        c.key = s.key;
        c.value = s.value;
        c.note = s.note;
        return c;
    }

    /** The bytes of the length-delimited field number of a message, or null. */
    private static byte[] field(byte[] message, int number) {
        if (message == null) {
            return null;
        }
        try {
            CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(message);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == (number << 3 | 2)) {
                    return in.readBytes();
                }
                in.skipField(tag);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static <T extends MessageNano> T parse(T into, byte[] bytes) {
        try {
            return bytes == null ? null : MessageNano.mergeFrom(into, bytes);
        } catch (InvalidProtocolBufferNanoException e) {
            return null;
        }
    }
}
