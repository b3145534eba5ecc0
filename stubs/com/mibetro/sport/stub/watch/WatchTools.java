package com.mibetro.sport.stub.watch;

import app.proto.messages.Envelope7;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.MonitorSwitch;
import app.proto.messages.SettingItem;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in watch: its tools. Its interconnection switches (type 1: unlocking the
 * user's laptop, off at first) are written with type 2, 20 (a MonitorSwitch in field 22 of
 * payload 4) and read with type 2, 19 (each switch a SettingItem of the group in field 41). The
 * user can have the watch find the phone: it rings the phone (type 2, 17 with the device state 0
 * in field 42) or stops the ringing (state 1).
 */
public final class WatchTools implements StandInWatch.Part {
    private final StandInWatch watch;
    private final Map<Integer, Boolean> switches = new TreeMap<>();

    WatchTools(StandInWatch watch) {
        this.watch = watch;
        switches.put(1, false);
    }

    @Override
    public boolean answer(Envelope7 request, Envelope7 reply) {
        if (request.type != 2) {
            return false;
        }
        try {
            if (request.sequence == 20 && request.getPayload4() != null) {
                byte[] wire = field(MessageNano.toByteArray(request.getPayload4()), 22);
                if (wire != null) {
                    MonitorSwitch change = MessageNano.mergeFrom(new MonitorSwitch(), wire);
                    switches.put(change.mode, change.enabled);
                }
                return true;
            }
            if (request.sequence == 19) {
                SettingItem.Group group = new SettingItem.Group();
                group.items = new SettingItem[switches.size()];
                int i = 0;
                for (Map.Entry<Integer, Boolean> e : switches.entrySet()) {
                    group.items[i] = new SettingItem();
                    group.items[i].type = e.getKey();
                    group.items[i++].value = e.getValue();
                }
                byte[] bytes = new byte[CodedOutputByteBufferNano.computeMessageSize(41, group)];
                CodedOutputByteBufferNano.newInstance(bytes).writeMessage(41, group);
                reply.setPayload4(MessageNano.mergeFrom(new MessageEnvelope(), bytes));
                return true;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The watch starts (true) or stops finding the phone. */
    public void findPhone(boolean ring) {
        Envelope7 message = new Envelope7();
        message.type = 2;
        message.sequence = 17;
        try {
            // field 42, a varint: the state
            message.setPayload4(MessageNano.mergeFrom(new MessageEnvelope(), new byte[] {(byte) 0xD0, 0x02, (byte) (ring ? 0 : 1)}));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        watch.push(message);
    }

    /** Whether the interconnection switch of this type is on. */
    public boolean switchOn(int type) {
        return Boolean.TRUE.equals(switches.get(type));
    }

    /** The bytes of the length-delimited field number of a message, or null. */
    private static byte[] field(byte[] message, int number) throws IOException {
        CodedInputByteBufferNano in = CodedInputByteBufferNano.newInstance(message);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            if (tag == (number << 3 | 2)) {
                return in.readBytes();
            }
            in.skipField(tag);
        }
        return null;
    }
}
