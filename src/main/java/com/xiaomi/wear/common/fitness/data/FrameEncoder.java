/*
 * Builds a byte frame for a DataId: a little-endian header of timestamp, time zone, version and
 * sometimes the sport type, then a zero byte, then a body taken from fixed byte tables. getPacket
 * joins getHeader and getLengthPrefixedBody. getBody picks a table by the config's dataType, then
 * by dailyType or by fileType and sportType, and finally by version. Header, body and packet are
 * each computed once and cached, so changes to config after the first call are not seen.
 */
package com.xiaomi.wear.common.fitness.data;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 帧信息data编码
 */
public class FrameEncoder {

    public final DataId config;
    /**
     * Lazily filled caches; null means not yet computed or not resolvable from the tables, and
     * that case is computed again on the next call.
     */
    private byte[] header;
    private byte[] body;
    private byte[] packet;

    /**
     * With this constructor the body is chosen from the tables on first use.
     */
    public FrameEncoder(@NonNull DataId config) {
        this.config = config;
    }


    /**
     * Each prefix method returns a new array on every call, one to four bytes long depending on
     * the version. Any version its switch does not list falls to getNullPrefix and yields null.
     */
    private byte[] getPrefixA() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFC};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFE};
            default:
                return getNullPrefix();
        }
    }


    private byte[] getPrefixB() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0x80};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixC() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xC0};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xE0};
            default:
                return getNullPrefix();
        }
    }

    /**
     * Only version 1 has an entry here, so version 2 with fileType 1 and sportType 12 gives a null
     * body.
     */
    private byte[] getPrefixD() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixE() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xCC, (byte) 0xE0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixF() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xF8};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixG() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xC0};
            default:
                return getNullPrefix();
        }
    }


    private byte[] getPrefixH() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFE};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixI() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xCC, (byte) 0xF0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixJ() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x80};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xC0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixK() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFE, (byte) 0xEC, (byte) 0xCC, (byte) 0xFC};
            case 2:
                return new byte[]{(byte) 0xBE, (byte) 0xEC, (byte) 0xCC, (byte) 0xFC};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixL() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xF8};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFE};
            default:
                return getNullPrefix();
        }
    }

    /**
     * Used when dataType is not 1. dailyType 0 splits again on fileType: fileType 1 picks L and
     * any other fileType picks K. For example, dailyType 0, fileType 3 and version 2 give a
     * four-byte body.
     */
    private byte[] getPrefixByMode() {
        switch (config.dailyType) {
            case 0:
                if (config.fileType == 1) {
                    return getPrefixL();
                }
                return getPrefixK();
            case 1:
                return getPrefixU();
            case 2:
                return getPrefixC();
            default:
                return getNullPrefix();
        }

    }

    private byte[] getPrefixM() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xEC};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixN() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xC0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixO() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xF0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixP() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xC0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixQ() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xCC, (byte) 0xF0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixR() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFE};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixS() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xEC, (byte) 0xC0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixT() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xF8};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFC};
            default:
                return getNullPrefix();
        }
    }

    /**
     * Versions 1 and 2 share one table through case fall-through.
     */
    private byte[] getPrefixU() {
        switch (config.version) {
            case 1:
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF};
            default:
                return getNullPrefix();
        }
    }

    /**
     * Used when dataType is 1. fileType 0 and 1 go on to the sportType tables, and any other
     * fileType takes V, which has an entry only for version 1.
     */
    private byte[] getPrefixByLevel() {
        switch (config.fileType) {
            case 0:
                return getPrefixByLowCode();
            case 1:
                return getPrefixByHighCode();
            default:
                return getPrefixV();
        }
    }

    private byte[] getPrefixV() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xE0};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixW() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xEC, (byte) 0xFC};
            default:
                return getNullPrefix();
        }
    }

    private byte[] getPrefixX() {
        switch (config.version) {
            case 1:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xE0};
            case 2:
                return new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0};
            default:
                return getNullPrefix();
        }
    }

    /**
     * sportType 0 always gives null. An unlisted sportType, e.g. 7, falls to G, which gives one
     * byte for version 1 and null for version 2.
     */
    private byte[] getPrefixByLowCode() {
        switch (config.sportType) {
            case 13:
                return getPrefixQ();
            case 14:
                return getPrefixO();
            case 1:
            case 2:
            case 4:
            case 5:
                return getPrefixW();
            case 608:
                return getPrefixE();
            case 6:
                return getPrefixI();
            case 3:
                return getPrefixS();
            case 9:
            case 10:
                return getPrefixA();
            case 11:
                return getPrefixM();
            case 0:
                return getNullPrefix();
            default:
                return getPrefixG();
        }
    }

    /**
     * Covers the same sportType codes as the low table plus 12. Unlisted codes such as 7 fall to
     * H, which has entries for both versions, e.g. two bytes for version 2.
     */
    private byte[] getPrefixByHighCode() {
        switch (config.sportType) {
            case 0:
                return getNullPrefix();
            case 9:
            case 10:
                return getPrefixB();
            case 11:
                return getPrefixN();
            case 14:
                return getPrefixP();
            case 3:
                return getPrefixT();
            case 6:
                return getPrefixJ();
            case 13:
                return getPrefixR();
            case 1:
            case 2:
            case 4:
            case 5:
                return getPrefixX();
            case 608:
                return getPrefixF();
            case 12:
                return getPrefixD();
            default:
                return getPrefixH();
        }
    }

    /**
     * The packet is the header followed by the zero-prefixed body. For example, dataType 0,
     * dailyType 1 and version 1 give a 6-byte header, the zero byte and the two-byte U body, 9
     * bytes in all.
     */
    public byte[] getPacket() {
        if (packet != null) {
            return packet;
        }
        byte[] header = getHeader();
        byte[] lengthPrefixedBody = getLengthPrefixedBody();
        if (header != null && lengthPrefixedBody != null) {
            // Allocated to the exact combined size, so array() holds no spare bytes.
            ByteBuffer buffer = ByteBuffer.allocate(header.length + lengthPrefixedBody.length);
            buffer.put(header);
            buffer.put(lengthPrefixedBody);
            packet = buffer.array();
        }
        return packet;
    }

    /**
     * Body preceded by a single zero byte.
     */
    public byte[] getLengthPrefixedBody() {
        byte[] body = getBody();
        // A null body, as from an unlisted version, still yields one byte holding only the zero.
        int length = body == null ? 0 : body.length;
        ByteBuffer buffer = ByteBuffer.allocate(length + 1).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        if (body != null) {
            buffer.put(body);
        }
        return buffer.array();
    }

    public byte[] getBody() {
        if (body != null) {
            // Returns the cached or constructor-supplied body without consulting config. A null
            // result from the tables leaves body null, so selection repeats on each call.
            return body;
        }
        // This test differs from getHeader's: dataType 1 selects by level, and every other value,
        // including 0 and 2, selects by mode.
        if (config.dataType != 1) {
            body = getPrefixByMode();
        } else {
            body = getPrefixByLevel();
        }
        return body;
    }


    private byte[] getNullPrefix() {
        return null;
    }


    public byte[] getHeader() {
        if (header != null) {
            return header;
        }
        // dataType 0 gets a 6-byte header; any other value gets 7 bytes with the sport type
        // appended. For example, dataType 2 gets the 7-byte header but a mode-based body.
        if (config.dataType == 0) {
            ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian order puts the timestamp's least significant byte first, e.g.
            // 0x01020304 is written as 04 03 02 01.
            buffer.putInt(config.timeStamp);
            buffer.put(config.timeZone);
            buffer.put(config.version);
            header = buffer.array();
        } else {
            ByteBuffer buffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(config.timeStamp);
            buffer.put(config.timeZone);
            buffer.put(config.version);
            // The cast keeps only the low 8 bits, so sportType 608 is written as 96 (0x60).
            buffer.put((byte) config.sportType);
            header = buffer.array();
        }
        return header;
    }

    /**
     * A supplied body is used as is, because getBody returns it without consulting the tables; the
     * header is still built from config.
     */
    public FrameEncoder(@NonNull DataId config, byte[] body) {
        this.config = config;
        this.body = body;
    }
}
