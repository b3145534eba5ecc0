/*
 * Identifies one fitness data record by a fixed little-endian byte layout: start and end int
 * timestamps, then time zone, dst and version bytes, then a packed field holding dataType, a sub
 * type and fileType. Ids are built either by Builder, which sets fields directly, or by the byte
 * constructor, which parses them. toBytes encodes once and caches the result, and equals and
 * hashCode both compare that encoding. Format 2 packs the type field into a short (13 bytes in
 * all); any other format packs it into one byte (12 bytes).
 */
package com.xiaomi.wear.common.fitness.data;

import com.xiaomi.common.util.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class DataId {
    /**
     * Byte length in format 2: the 4 + 4 + 1 + 1 + 1 header bytes plus a 2-byte type field.
     */
    public static int extendedSize = 13;
    /**
     * Filled by the first toBytes call and reused after that, so later changes to the public
     * format or type fields do not alter it.
     */
    private byte[] cachedBytes;
    public final byte dst;
    public final int endTimeStamp;
    /**
     * Only the value 2 selects the two-byte type field; any other value, including the builder
     * default 0, selects one byte.
     */
    public int format;
    public final int timeStamp;
    public final byte timeZone;
    public final byte version;
    public int dataType;
    public int dailyType;
    public int fileType;
    public int sportType;
    public int subType;
    /**
     * Byte length for every format other than 2: the same 11 header bytes plus a 1-byte type
     * field.
     */
    public static int defaultSize = 12;

    private int encode(int dataType, int sportType, int dailyType, int fileType) {
        // format 2 packs the type information into two bytes instead of one
        if(format == 2) {
            return packShort(dataType, sportType, dailyType, fileType);
        } else {
            return packByte(dataType, sportType, dailyType, fileType);
        }
    }

    /**
     * For example sizeOf(2) is 13, while sizeOf(0) and sizeOf(1) are 12.
     */
    public static int sizeOf(int format) {
        return format == 2 ? extendedSize : defaultSize;
    }
    public int size() {
        return sizeOf(format);
    }
    /**
     * Equality is by encoded bytes, so fields the packing drops do not count: two ids with
     * dataType 0 and the same dailyType are equal even if their sportType differs.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof DataId)) {
            return false;
        } else if(obj == this) {
            return true;
        } else {
            DataId other = (DataId)obj;
            return ByteUtils.equals(this.toBytes(), other.toBytes());
        }
    }

    public int hashCode() {
        return Arrays.hashCode(this.toBytes());
    }

    public byte[] toBytes() {
        if(this.cachedBytes == null) {
            ByteBuffer buffer = ByteBuffer.allocate(this.size()).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(this.timeStamp);
            buffer.putInt(this.endTimeStamp);
            buffer.put(this.timeZone);
            buffer.put(this.dst);
            buffer.put(this.version);
            if(this.format == 2) {
                // as short
                buffer.putShort((short) this.encode(this.dataType, this.sportType, this.dailyType, this.fileType));
            } else {
                buffer.put((byte) this.encode(this.dataType, this.sportType, this.dailyType, this.fileType));
            }

            // array() returns the buffer's backing array, so every later call hands back this same
            // array instance.
            this.cachedBytes = buffer.array();
        }

        return this.cachedBytes;
    }

    public String toString() {
        return "timeStamp: " + this.timeStamp + ", endTimeStamp: " + this.endTimeStamp + ", timeZone: " + this.timeZone + ", dst: " + this.dst + ", dataType: " + this.dataType + ", sportType: " + this.sportType + ", dailyType: " + this.dailyType + ", fileType: " + this.fileType + ", version: " + this.version;
    }

    private DataId(Builder builder) {
        this.fileType = builder.fileType;
        this.dataType = builder.dataType;
        this.dailyType = builder.dailyType;
        this.sportType = builder.sportType;
        this.timeStamp = builder.timeStamp;
        this.endTimeStamp = builder.endTimeStamp;
        this.timeZone = builder.timeZone;
        this.dst = builder.dst;
        this.version = builder.version;
        this.format = builder.format;
        // With dataType 0 the packed sub type is dailyType, as in packByte and packShort;
        // otherwise it is sportType.
        if(this.dataType == 0) {
            this.subType = this.dailyType;
        } else {
            this.subType = this.sportType;
        }
    }

    /**
     * Parses bytes laid out as toBytes writes them. Null or empty input throws
     * IllegalArgumentException; fewer than the 11 header bytes makes ByteBuffer throw
     * BufferUnderflowException.
     */
    public DataId(byte[] buf, int format) {
        if(buf == null || buf.length == 0) {
            throw new IllegalArgumentException("illegal dataId");
        }
        ByteBuffer buffer = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
        this.timeStamp = buffer.getInt();
        this.endTimeStamp = buffer.getInt();
        this.timeZone = buffer.get();
        this.dst = buffer.get();
        this.version = buffer.get();
        this.format = format;
        int[] unpacked = null;
        // The type field is decoded only when exactly its size remains: 2 bytes under format 2, or
        // 1 byte under any format. A 13-byte buffer read with format 1 leaves 2 bytes and falls to
        // the defaults below.
        if(this.format == 2 && buffer.remaining() == 2) {
            unpacked = unpackShort((int)buffer.getShort());
        } else if (buffer.remaining() == 1) {
            // get() returns a signed byte that sign-extends to int, but unpackByte masks keep only
            // the low 8 bits, so 0x85 still decodes to dataType 1, sub type 1, fileType 1.
            unpacked = unpackByte((int)buffer.get());
        }

        if(unpacked != null) {
            this.dataType = unpacked[0];
            // Only dataType 1 stores the sub type as sportType; 0, and the values 2 and 3 a short
            // field can hold, store it as dailyType.
            if(this.dataType == 1) {
                this.sportType = unpacked[1];
            } else {
                this.dailyType = unpacked[1];
            }

            this.subType = unpacked[1];
            this.fileType = unpacked[2];
        } else {
            // No decodable type field: fall back to dataType 0, dailyType 0, fileType 1, the
            // triple isSummaryType accepts.
            this.dataType = 0;
            this.dailyType = 0;
            this.subType = 0;
            this.fileType = 1;
        }
    }

    /**
     * One-byte layout: bit 7 dataType, bits 2 to 6 sub type, bits 0 to 1 fileType. Fields are
     * added, not masked, so they round-trip only within 0 to 1, 0 to 31 and 0 to 3. Example:
     * dataType 1, sportType 3, fileType 2 gives 128 + 12 + 2 = 142.
     */
    private static int packByte(int dataType, int sportType, int dailyType, int fileType) {
        return dataType == 0 ? (dataType << 7) + (dailyType << 2) + fileType : (dataType << 7) + (sportType << 2) + fileType;
    }

    /**
     * Short layout: bits 14 to 15 dataType, bits 5 to 13 sub type, bits 0 to 4 fileType, giving
     * ranges 0 to 3, 0 to 511 and 0 to 31. Example: dataType 1, sportType 10, fileType 3 gives
     * 16384 + 320 + 3 = 16707.
     */
    private static int packShort(int dataType, int sportType, int dailyType, int fileType) {
        return dataType == 0 ? (dataType << 14) + (dailyType << 5) + fileType : (dataType << 14) + (sportType << 5) + fileType;
    }

    public static boolean isSummaryType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 0 && fileType == 1;
    }

    public static boolean isHeartRateType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 3 && fileType == 0;
    }

    public static boolean isStepType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 5 && fileType == 0;
    }

    public static boolean isCalorieType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 1 && fileType == 1;
    }

    public static boolean isDistanceType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 4 && fileType == 0;
    }

    public static boolean isSleepType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 2 && fileType == 1;
    }

    public static boolean isUnknownType(int dataType, int dailyType, int fileType) {
        return dataType == 0 && dailyType == 0 && fileType == 0;
    }

    private static int[] unpackByte(int packed) {
        // Inverse of packByte: 142 unpacks to {1, 3, 2}.
        return new int[]{(packed & 128) >>> 7, (packed & 127) >> 2, packed & 3};
    }
    private static int[] unpackShort(int packed) {
        // Inverse of packShort; getShort is signed, but these masks keep only the low 16 bits, so
        // 16707 unpacks to {1, 10, 3}.
        return new int[]{(packed & 0xC000) >>> 14, (packed & 0x3fe0) >> 5, packed & 0x1f};
    }

    /**
     * Unset fields stay 0, so a default build uses the one-byte format. setDailyType and
     * setSportType also set dataType to 0 or 1, so whichever is called last decides which sub type
     * is packed.
     */
    public static class Builder {
        private int dataType;
        private int dailyType;
        private int sportType;
        private int fileType;
        private int timeStamp;
        private int endTimeStamp;
        private byte timeZone;
        private byte dst;
        private byte version;
        private int format;

        public DataId build() {
            return new DataId(this);
        }

        public Builder setDailyType(int dailyType) {
            this.dataType = 0;
            this.dailyType = dailyType;
            return this;
        }

        public Builder setEndTimeStamp(int endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
            return this;
        }

        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setSportType(int sportType) {
            this.dataType = 1;
            this.sportType = sportType;
            return this;
        }

        public Builder setTimeStamp(int timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        /**
         * The int is narrowed to its low 8 bits, so 300 is stored as 44; setVersion narrows the
         * same way.
         */
        public Builder setTimeZone(int timeZone) {
            this.timeZone = (byte) timeZone;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = (byte) version;
            return this;
        }
    }
}
