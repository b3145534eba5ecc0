package app.proto.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

/** Messages written through javanano read back the same, as the watch side reads them. */
public class MessageRoundTripTest {

    @Test
    public void listOfNestedItemsReadsBack() throws Exception {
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
        packet.setPayload21(new WatchFacePayload().setApplyResponse(event));

        Envelope7 read = Envelope7.parseFrom(MessageNano.toByteArray(packet));

        assertEquals(4, read.type);
        assertEquals(9, read.sequence);
        WatchFacePayload payload = read.getPayload21();
        assertNull(payload.getApplyRequest());
        assertEquals(5, payload.getApplyResponse().index);
        assertEquals(7, payload.getApplyResponse().kind);
    }
}
