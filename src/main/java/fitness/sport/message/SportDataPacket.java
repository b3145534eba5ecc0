/*
 * Value object for one sport data message, assembled by its Builder. Each setter stores one field
 * and returns the builder for chaining, and build copies every field into a new packet. Fields
 * that are never set stay 0, and payload stays null. Timestamps are held as whole seconds in an
 * int, and time zones as an int offset.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class SportDataPacket {
    public final int timeStamp;
    public final int timeZone;
    public final int sportType;
    public final int sportState;
    /**
     * Not final, and it holds the caller's array itself, so both this field and the array contents
     * can change after build.
     */
    public byte[] payload;
    public final int sequence;
    public int launchType;


    private SportDataPacket(Builder builder) {
        timeStamp = builder.timeStamp;
        timeZone = builder.timeZone;
        sportType = builder.sportType;
        sportState = builder.sportState;
        payload = builder.payload;
        sequence = builder.sequence;
        launchType = builder.launchType;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out payload and sequence.
        return "timeStamp = " + timeStamp
                + ", timeZone = " + timeZone
                + ", sportType = " + sportType
                + ", sportState = " + sportState
                + ", sportLaunchType = " + launchType;
    }


    public static class Builder {
        private int timeStamp;
        private int timeZone;
        private int sportType;
        private int sportState;
        private byte[] payload;
        private int sequence;
        public int launchType;

        /**
         * TimeUnit.toSeconds truncates, so 1,500 milliseconds stores 1; the result is then
         * narrowed to int.
         */
        public Builder setTimeStamp(long timeStamp, TimeUnit units) {
            this.timeStamp = (int) units.toSeconds(timeStamp);
            return this;
        }

        public Builder setTimeStampSeconds(long timeStamp) {
            this.timeStamp = (int) timeStamp;
            return this;
        }

        // Stores the offset in 15-minute units.
        public Builder setTimeZoneOffset(long minutes, TimeUnit units) {
            // Example: setTimeZoneOffset(8, TimeUnit.HOURS) gives 480 minutes, then 480 / 15 = 32.
            timeZone = (int) units.toMinutes(minutes) / 15;
            return this;
        }

        /**
         * Stores the value as given, with no division by 15; SportProtoConverter passes it an
         * offset already scaled to 15-minute units.
         */
        public Builder setTimeZone(int timeZoneOffsetMinutes) {
            timeZone = timeZoneOffsetMinutes;
            return this;
        }

        public Builder setSportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public Builder setSportState(int state) {
            sportState = state;
            return this;
        }

        public Builder setPayload(byte[] bytes) {
            payload = bytes;
            return this;
        }

        public Builder setSequence(int sequence) {

            this.sequence = sequence;
            return this;
        }

        public Builder setLaunchType(int launchType) {
            this.launchType = launchType;
            return this;
        }

        public SportDataPacket build() {
            return new SportDataPacket(this);
        }
    }
}
