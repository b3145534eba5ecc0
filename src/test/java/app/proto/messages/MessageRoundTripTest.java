/*
 * Builds nano protobuf messages, writes them with MessageNano.toByteArray and reads them back with
 * mergeFrom or the generated parseFrom, comparing each field. It covers a repeated nested message,
 * Envelope7 payload slots where only the set case reads back and the other getters give null, a
 * Container body written byte by byte, and a field whose out-of-range value is lost on read. The
 * tests share no state.
 */
package app.proto.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

/** Messages written through javanano read back the same, as the watch side reads them. */
public class MessageRoundTripTest {

    @Test
    public void listOfNestedItemsReadsBack() throws Exception {
        // The first item sets rank and count and the second sets score, so each side's unset
        // fields go out as defaults.
        Item first = new Item();
        first.title = "Oslo";
        first.link = "https://example.org/a";
        first.rank = 300;
        first.count = 2;
        Item second = new Item();
        second.title = "Bergen";
        second.score = 7;
        Item.ItemList list = new Item.ItemList();
        list.items = new Item[] {first, second};

        byte[] bytes = MessageNano.toByteArray(list);
        Item.ItemList read = MessageNano.mergeFrom(new Item.ItemList(), bytes);

        assertEquals(2, read.items.length);
        assertEquals("Oslo", read.items[0].title);
        assertEquals("https://example.org/a", read.items[0].link);
        assertEquals(300, read.items[0].rank);
        assertEquals(2, read.items[0].count);
        assertEquals("Bergen", read.items[1].title);
        assertEquals(7, read.items[1].score);
        // getSerializedSize, called after toByteArray, has to match the byte count actually
        // written.
        assertEquals(bytes.length, list.getSerializedSize());
    }

    @Test
    public void envelopeCarriesWatchFacePayload() throws Exception {
        Event event = new Event();
        event.index = 5;
        event.kind = 7;
        Envelope7 packet = new Envelope7();
        packet.type = 4;
        packet.sequence = 9;
        // The setters return their own message, so the payload is built and put into the envelope
        // in one chain.
        packet.setWatchFace(new WatchFacePayload().setApplyResponse(event));

        Envelope7 read = Envelope7.parseFrom(MessageNano.toByteArray(packet));

        assertEquals(4, read.type);
        assertEquals(9, read.sequence);
        WatchFacePayload payload = read.getWatchFace();
        // Only the case that was set comes back; the other case of the payload reads as null.
        assertNull(payload.getApplyRequest());
        assertEquals(5, payload.getApplyResponse().index);
        assertEquals(7, payload.getApplyResponse().kind);
    }

    @Test
    public void bindRequestAndReplyReadBack() throws Exception {
        AuthSyncRequest auth = new AuthSyncRequest();
        auth.encryptedUserId = new byte[] {1, 2, 3};
        // This value is larger than an int can hold, so it is only kept if the field is 64-bit.
        auth.userId = 1234567890123L;
        auth.systemInfo = "android";
        Envelope7 request = new Envelope7();
        request.type = 3;
        request.sequence = 3;
        request.setContainer(new Container().setRequest(auth));
        byte[] bytes = MessageNano.toByteArray(request);
        // The size the message reports must equal the bytes written, or a length prefix built from
        // it would be wrong.
        assertEquals(bytes.length, request.getSerializedSize());
        Envelope7 readRequest = Envelope7.parseFrom(bytes);
        assertEquals(3, readRequest.sequence);

        Status2 result = new Status2();
        result.success = true;
        result.status = 2;
        // The hand-written Container bytes are parsed first, then wrapped in a new envelope and
        // written and read once more.
        Envelope7 readReply = Envelope7.parseFrom(MessageNano.toByteArray(
                new Envelope7().setContainer(MessageNano.mergeFrom(new Container(), containerWithResult(result)))));
        assertTrue(readReply.getContainer().getResult().success);
        assertEquals(2, readReply.getContainer().getResult().status);
        assertNull(readReply.getContainer().getError());
        // Never set on this path, so the flag reads back false.
        assertFalse(readReply.getContainer().isUserMatched());
    }

    /** A Container holding case 6, written by hand as the watch sends it: tag 50, length, body. */
    private static byte[] containerWithResult(Status2 result) {
        byte[] body = MessageNano.toByteArray(result);
        byte[] bytes = new byte[body.length + 2];
        // 50 is field 6 with wire type 2 (6 << 3 | 2), a length-delimited nested message.
        bytes[0] = 50;
        // A single length byte is a valid varint only while the body is under 128 bytes.
        bytes[1] = (byte) body.length;
        System.arraycopy(body, 0, bytes, 2, body.length);
        return bytes;
    }

    @Test
    public void fitnessEnvelopeCarriesSportRequestAndDataIds() throws Exception {
        Login sport = new Login();
        sport.sportType = 5;
        sport.sequence = 3;
        Envelope7 packet = new Envelope7();
        packet.type = 8;
        packet.sequence = 26;
        packet.setFitnessProto(new FitnessData().setSportRequest(sport));

        Envelope7 read = Envelope7.parseFrom(MessageNano.toByteArray(packet));

        assertEquals(5, read.getFitnessProto().getSportRequest().sportType);
        assertEquals(3, read.getFitnessProto().getSportRequest().sequence);
        // The same envelope read through getFitnessData reports no primary data, since only the
        // sport request was set.
        assertFalse(read.getFitnessData().hasPrimaryData());

        Envelope7 ids = new Envelope7();
        ids.type = 8;
        // The two bytes given to setField2 come back below as the primary data, length 2.
        ids.setFitnessProto(new FitnessData().setField2(new byte[] {9, 8}));
        FitnessData data = Envelope7.parseFrom(MessageNano.toByteArray(ids)).getFitnessData();
        assertTrue(data.hasPrimaryData());
        assertEquals(2, data.getPrimaryData().length);
    }

    @Test
    public void faceInstallNoticeReadsBackAndDropsUnknownStatus() throws Exception {
        WatchFaceInstallResult notice = new WatchFaceInstallResult();
        notice.watchFaceId = "9001";
        notice.count = 3;
        notice.editable = true;
        notice.resultCode = 4;
        Envelope7 packet = new Envelope7();
        packet.type = 4;
        packet.sequence = 3;
        packet.setWatchFace(new WatchFacePayload().setFaceNotice(notice));

        WatchFaceInstallResult read = Envelope7.parseFrom(MessageNano.toByteArray(packet)).getWatchFace().getFaceNotice();

        assertEquals("9001", read.watchFaceId);
        assertEquals(3, read.count);
        assertTrue(read.editable);
        assertEquals(4, read.resultCode);
        // A status outside 0 to 3 is dropped on read, so the notice keeps status 0.
        notice.count = 9;
        // Count 9 is written but read back as 0, the default.
        assertEquals(0, MessageNano.mergeFrom(new WatchFaceInstallResult(), MessageNano.toByteArray(notice)).count);
    }

    @Test
    public void closeLockStatusTakesItsOwnEnvelopeSlot() throws Exception {
        CloseLockStatus status = new CloseLockStatus();
        status.enabled = true;
        Envelope7 reply = new Envelope7();
        reply.type = 2;
        reply.sequence = 13;
        reply.setMessage(new MessageEnvelope().setCloseLockStatus(status));

        MessageEnvelope read = Envelope7.parseFrom(MessageNano.toByteArray(reply)).getMessage();

        assertTrue(read.getCloseLockStatus().enabled);
        // Setting the close-lock status leaves the device info slot of the same envelope null.
        assertNull(read.getDeviceInfoMessage());
    }
}
