/*
 * Decodes a manufacturer-data advertising element into a packet carrying a channel number,
 * frame-control flags, optional capability flags and an optional MAC address. parse checks the
 * element type and a two-byte magic value, then parseBody reads the remaining fields in order
 * through a PacketReader. Any read failure yields null. The packet and its two nested flag holders
 * are Parcelable, and the frame-control flags decide which optional fields are written to and read
 * back from a Parcel.
 */
package com.xiaomi.miot.ble.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.common.log.LogCallbacks;

public class AdvPacket implements Parcelable {

    /**
     * Parcel factory; each packet is rebuilt through the protected Parcel constructor.
     */
    public static final Creator<AdvPacket> CREATOR = new Creator<AdvPacket>() {
        @Override
        public AdvPacket createFromParcel(Parcel source) {
            return new AdvPacket(source);
        }

        @Override
        public AdvPacket[] newArray(int size) {
            return new AdvPacket[size];
        }
    };

    /**
     * Read from a four-byte little-endian signed int right after the magic value.
     */
    public int deviceChannel;
    public FrameControl frameControl;
    public Capability capability;
    public String mac;

    protected AdvPacket() {
    }

    /**
     * Returns null for any element type other than 0xff, for a wrong magic value, or when the data
     * runs out mid-parse.
     */
    public static AdvPacket parse(AdElement element) {
        if (element.type != AdElement.TYPE_UNSPECIFIED_MANUFACTURER_DATA) {
            return null;
        }
        PacketReader reader = new PacketReader(element);

        try {
            // The reader is little-endian, so the magic check needs data bytes 09 09 first.
            if (reader.readUnsignedShort() != 0x0909) { // MAGIC ID
                return null;
            }

            return parseBody(reader);
        } catch (Exception e) {
            LogCallbacks.log("AdvPacket", "beacon parser exception 1: " + e.getMessage());
            return null;
        }
    }

    /**
     * Fields are read strictly in sequence: channel int, two frame-control bytes, then the
     * capability byte if flagged, then six MAC bytes if flagged. Moving a read shifts every field
     * after it.
     */
    private static AdvPacket parseBody(PacketReader reader) {
        AdvPacket packet = new AdvPacket();
        packet.deviceChannel = reader.readInt();

        {
            packet.frameControl = new FrameControl();
            // Bits 0 to 6 of the first byte are flags and a two-bit auth mode; bit 7 is ignored.
            // For example 0x62 sets registered, withMac and withCapability, with authMode 0.
            int value = reader.readUnsignedByte();
            packet.frameControl.connected = reader.isBitSet(value, 0);
            packet.frameControl.registered = reader.isBitSet(value, 1);
            packet.frameControl.authMode = reader.extractBits(value, 2, 3);
            packet.frameControl.encrypted = reader.isBitSet(value, 4);
            packet.frameControl.withMac = reader.isBitSet(value, 5);
            packet.frameControl.withCapability = reader.isBitSet(value, 6);

            // Only the low four bits of the second byte form the version, so it ranges 0 to 15.
            value = reader.readUnsignedByte();
            packet.frameControl.version = reader.extractBits(value, 0, 3);
        }

        // The capability byte comes before the MAC when both are flagged.
        if (packet.frameControl.withCapability) { // Parse Capability
            // Only bits 0 to 3 of the capability byte are used.
            int capData = reader.readUnsignedByte();
            packet.capability = new Capability();
            packet.capability.connectable = reader.isBitSet(capData, 0);
            packet.capability.centralable = reader.isBitSet(capData, 1);
            packet.capability.encryptable = reader.isBitSet(capData, 2);
            packet.capability.bindable = reader.isBitSet(capData, 3);
        }

        if (packet.frameControl.withMac) {
            packet.mac = reader.readMac();
        }

        return packet;
    }

    /**
     * A packet rebuilt from a Parcel can have no frame control, so null counts as not registered.
     */
    public boolean isRegistered() {
        return frameControl != null && frameControl.registered;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("deviceChannel=%d", deviceChannel));

        sb.append(", ");
        sb.append(String.format("mac=%s", mac));

        if (frameControl != null) {
            sb.append("\n");
            sb.append("FrameControl:");
            sb.append(frameControl.toString());
        }
        if (capability != null) {
            sb.append("\n");
            sb.append("Capability:");
            sb.append(capability.toString());
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Optional fields are written only when their flags are set. The Parcel constructor uses the
     * same flags to decide what to read, so the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(deviceChannel);
            // A null frameControl is written as a null Parcelable, and then no optional fields
            // follow.
            dest.writeParcelable(frameControl, 0);
            if (frameControl != null) {
                if (frameControl.withCapability) {
                    dest.writeParcelable(capability, 0);
                }
                if (frameControl.withMac) {
                    dest.writeString(mac);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected AdvPacket(Parcel in) {
        try {
            deviceChannel = in.readInt();
            // A null frameControl here means no optional fields were written, so the rest are
            // skipped.
            frameControl = in.readParcelable(FrameControl.class.getClassLoader());
            if (frameControl != null) {
                if (frameControl.withCapability) {
                    capability = in.readParcelable(Capability.class.getClassLoader());
                }
                if (frameControl.withMac) {
                    mac = in.readString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four capability flags decoded from the low bits of the optional capability byte; the
     * package-private constructor is used by parseBody.
     */
    public static class Capability implements Parcelable {

        public static final Creator<Capability> CREATOR = new Creator<Capability>() {
            @Override
            public Capability createFromParcel(Parcel source) {
                return new Capability(source);
            }

            @Override
            public Capability[] newArray(int size) {
                return new Capability[size];
            }
        };

        public boolean connectable;
        public boolean centralable;
        public boolean encryptable;
        public boolean bindable;

        Capability() {
        }

        @NonNull
        @Override
        public String toString() {
            return "connectable=" + connectable +
                    ", centralable=" + centralable +
                    ", encryptable=" + encryptable +
                    ", bindable=" + bindable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four flags in the same order the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.connectable ? 1 : 0);
            dest.writeInt(this.centralable ? 1 : 0);
            dest.writeInt(this.encryptable ? 1 : 0);
            dest.writeInt(this.bindable ? 1 : 0);
        }

        protected Capability(Parcel in) {
            this.connectable = in.readByte() != 0;
            this.centralable = in.readByte() != 0;
            this.encryptable = in.readByte() != 0;
            this.bindable = in.readByte() != 0;
        }
    }

    /**
     * Frame-control flags, auth mode and version decoded from the two bytes that follow the
     * channel number; they gate which optional packet fields exist.
     */
    public static class FrameControl implements Parcelable {

        public static final Creator<FrameControl> CREATOR = new Creator<FrameControl>() {

            @Override
            public FrameControl createFromParcel(Parcel source) {
                return new FrameControl(source);
            }

            @Override
            public FrameControl[] newArray(int size) {
                return new FrameControl[size];
            }
        };

        public boolean connected;
        public boolean registered;
        public int authMode;
        public boolean encrypted;
        public boolean withMac;
        public boolean withCapability;
        public int version;

        FrameControl() {
        }

        @NonNull
        @Override
        public String toString() {
            return "connected=" + connected +
                    ", registered=" + registered +
                    ", authMode=" + authMode +
                    ", encrypted=" + encrypted +
                    ", withMac=" + withMac +
                    ", withCapability=" + withCapability +
                    ", version=" + version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order here is the order the Parcel constructor below reads back; changing one
         * requires changing the other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.connected ? 1 : 0);
            dest.writeInt(this.registered ? 1 : 0);
            dest.writeInt(this.authMode);
            dest.writeInt(this.encrypted ? 1 : 0);
            dest.writeInt(this.withMac ? 1 : 0);
            dest.writeInt(this.withCapability ? 1 : 0);
            dest.writeInt(this.version);
        }

        protected FrameControl(Parcel in) {
            this.connected = in.readByte() != 0;
            this.registered = in.readByte() != 0;
            this.authMode = in.readInt();
            this.encrypted = in.readByte() != 0;
            this.withMac = in.readByte() != 0;
            this.withCapability = in.readByte() != 0;
            this.version = in.readInt();
        }
    }
}
