/*
 * Mutable snapshot of a sport session, filled in field by field, for example by
 * SportProtoConverter.toSportStatus.
 */
package fitness.sport.message;

import androidx.annotation.NonNull;

import com.mibetro.sport.fitness.utils.SportTypeChecks;

public class SportStatus {

    public long timeStamp;

    public int timeZone;

    public int sportType;

    public boolean paused;

    public int duration;

    public int sportState;

    public boolean appLaunched;
    public boolean autoStart;
    public int sportVersion;


    public boolean isValid() {
        // Valid needs a sport type that SportTypeChecks accepts by default and a non-zero
        // timestamp.
        return SportTypeChecks.isDefaultSupported(sportType) && timeStamp != 0L;
    }


    @NonNull
    @Override
    public String toString() {
        return "timeStamp = " + timeStamp + ", sportType = " + sportType
                + ", paused = " + paused
                + ", duration = " + duration + ", appLaunched= " + appLaunched;
    }
}
