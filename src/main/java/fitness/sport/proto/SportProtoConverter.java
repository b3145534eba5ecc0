/*
 * Static translations between the wire message classes and the app's sport types, with no shared
 * state. Incoming Login, Logout, Query, Heartbeat, Dimensions and Sequence messages become
 * SportDataPacket, SportResponse, SportCheckRequest, SportStatus and WearSportData objects.
 * Outgoing packets, acks and PhoneSportData become Login, Report, Logout, Photo, Profile2 and
 * Upload. Integer codes for sport state, response code, request type and GPS level are rewritten
 * through the private switch tables, and time zones are reduced to 15-minute units by
 * getTimeZoneOffsetMinutes.
 */
package fitness.sport.proto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.sport.session.PhoneSportData;
import app.sport.session.WearSportData;
import fitness.sport.message.SportCheckRequest;
import fitness.sport.message.SportDataPacket;
import fitness.sport.message.SportResponse;
import fitness.sport.message.SportStatus;
import app.proto.messages.Dimensions;
import app.proto.messages.Heartbeat;
import app.proto.messages.TimeZoneInfo;
import app.proto.messages.Login;
import app.proto.messages.Logout;
import app.proto.messages.Photo;
import app.proto.messages.Profile2;
import app.proto.messages.Query;
import app.proto.messages.Report;
import app.proto.messages.Sequence;
import app.proto.messages.Upload;

import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.mibetro.sport.fitness.utils.GpsStatusUtils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SportProtoConverter {
    /**
     * Copies only the sport type and the launch type from the query.
     */
    public static SportCheckRequest toStartRequest(@NonNull Query query) {
        return new SportCheckRequest(query.sportType, query.launchType);
    }

    /**
     * The packet's launchType is not set here, so it stays 0; the time zone arrives already in
     * 15-minute units and goes in through setTimeZone unchanged.
     */
    public static SportDataPacket toSportDataPacket(@NonNull Login data) {
        int sportState = data.sportState;
        int sportType = checkSportType(data.sportType);
        long timeStamp = data.timeStamp;
        int timeZone = getTimeZoneOffsetMinutes(data.timeZone);
        // Shifts the state up by one, e.g. 2 becomes 3; values outside 0 to 3 become 0.
        sportState = toProtoSportState(sportState);
        byte[] bytes = data.payload;
        int sequence = data.sequence;
        return new SportDataPacket.Builder()
                .setTimeStampSeconds(timeStamp)
                .setTimeZone(timeZone)
                .setSportType(sportType)
                .setSportState(sportState)
                .setPayload(bytes)
                .setSequence(sequence)
                .build();
    }

    public static Report toAckProto(int sportType, int sentCode, int sr) {

        Report ackData = new Report();

        // sportType goes through toProtoRequestType, e.g. 5 becomes 3.
        ackData.code = toProtoRequestType(sportType);
        ackData.sentCode = sentCode;
        // The sr count is first turned into a level by GpsStatusUtils and then remapped, e.g.
        // level 3 becomes 2 and any unlisted level becomes 10.
        ackData.gpsLevel = toSportLaunchType(GpsStatusUtils.getLevelForCount(sr));

        return ackData;
    }

    public static SportResponse toResponse(@NonNull Logout data) {
        // The Logout code passes through toProtoSportType and becomes the response code, e.g. wire
        // 1 gives 2, the value that SportResponse.isBusy tests.
        int sportType = toProtoSportType(data.code);
        SportStatus sportStatus = null;
        // A missing status stays null, which makes isBusy false.
        if (data.sportStatus != null) {
            sportStatus = toSportStatus(data.sportStatus);
        }
        SportResponse response = new SportResponse(sportType, data.message, sportStatus);
        response.sequence = data.sequence;
        return response;
    }

    public static WearSportData toSegment(@NonNull Dimensions data) {
        WearSportData segment = new WearSportData(data.timeStamp, data.sportType, data.duration,
                data.distance, data.calories);

        return segment;
    }


    /**
     * Unlike toSegment, distance and calories are passed as zero.
     */
    public static WearSportData toLapSegment(@NonNull Sequence data) {
        WearSportData segment = new WearSportData(data.timeStamp, data.sportType, data.duration,
                0, 0);

        int distance = data.distance;
        return segment;
    }

    public static Login toSportDataProto(@NonNull SportDataPacket packet) {
        // Only rawOffset is filled and zoneId is left unset, so a reader of this TimeZoneInfo takes the
        // raw-offset branch of getTimeZoneOffsetMinutes.
        TimeZoneInfo timeZone = new TimeZoneInfo();
        timeZone.rawOffset = packet.timeZone;
        Login data = new Login();
        data.timeStamp = packet.timeStamp;
        data.timeZone = timeZone;
        int sportType = packet.sportType;
        passThrough(sportType);
        data.sportType = sportType;
        // Undoes toProtoSportState: packet state 3 goes out as 2, matching wire 2 arriving as 3;
        // packet states other than 1 to 3 go out as 3.
        data.sportState = toSportStateFromProto(packet.sportState);
        data.payload = packet.payload;
        data.sequence = 3;
        return data;
    }

    public static Logout toResponseProto(int sportType, Login data) {
        Logout response = new Logout();
        response.code = toProtoRequestType(sportType);
        // Echoes the request's sequence so the reply can be matched to that Login; the GPS level
        // comes from the current satellite level, not from the request.
        response.sequence = data.sequence;
        response.gpsLevel = toSportLaunchType(GpsStatusUtils.getSatelliteLevel());
        return response;
    }

    public static Photo toSportStats(@NonNull PhoneSportData data) {
        Photo stats = new Photo();
        stats.duration = data.duration;
        stats.heartRate = data.heartRate;
        // calorie is narrowed with an int cast before it is stored.
        stats.calories = (int) data.calorie;
        stats.distance = data.distance;
        stats.currentPace = data.pace;
        stats.averagePace = data.avgPaceValue;
        stats.steps = data.step;
        stats.stride = data.avgStepRate;
        stats.strideFrequency = data.paceInt;
        //提醒公里配速
        stats.reminderKilometrePace = data.remindKmPace;
        //提醒每公里配速耗时
        stats.reminderKilometreDuration = data.remindKmDuration;
        //提醒配速
        stats.reminderPace = data.remindPace;
        //提醒心率
        stats.reminderHeartRate = data.remindHr;
        // Every field that is sent is logged at verbose level under one tag.
        FitnessLogger.logVerbose("FitnessSportProtoConverter", "duration:" + stats.duration + ",heartRate:" + stats.heartRate +
                ",calories:" + stats.calories + ",distance:" + stats.distance + ",currentPace:" + stats.currentPace +
                ",averagePace:" + stats.averagePace + ",steps:" + stats.steps + ",stride:" + stats.stride + ",strideFrequency:" +
                stats.strideFrequency + ",reminderKilometrePace:" + stats.reminderKilometrePace + ",reminderKilometreDuration:" +
                stats.reminderKilometreDuration + ",reminderPace:" + stats.reminderPace + ",reminderHeartRate:" + stats.reminderHeartRate);
        return stats;
    }

    public static Profile2 toSummaryDetail(@NonNull PhoneSportData data) {
        Profile2 detailData = new Profile2();
        detailData.gpsLevel = toSportLaunchType(data.gpsAccuracyStatus);
        detailData.latitude = data.latitude;
        detailData.longitude = data.longitude;
        detailData.altitude = data.altitude;
        // Accuracy is copied only when the accuracy status equals
        // SportLocationResult.defaultAccuracyStatus; otherwise Profile2 keeps its own default.
        if (data.gpsAccuracyStatus == SportLocationResult.defaultAccuracyStatus) {
            detailData.accuracy = data.accuracy;
        }
        detailData.locationTime = data.timeStamp;
        detailData.speed = data.speed;
        detailData.bearing = data.bearing;
        detailData.satelliteCount = data.satelliteCount;

        return detailData;
    }

    public static Upload toSummary(@NonNull PhoneSportData data) {
        Upload summary = new Upload();
        summary.distance = data.distance;
        summary.currentPace = data.pace;
        summary.gpsLevel = toSportLaunchType(data.gpsAccuracyStatus);
        return summary;
    }

    // Offset is expressed in 15-minute units.
    private static int getTimeZoneOffsetMinutes(TimeZoneInfo probe) {
        // A null TimeZoneInfo gives an offset of 0.
        int offset = 0;
        if (probe != null) {
            // A non-empty zone id wins over the raw fields, and TimeZone.getTimeZone falls back to
            // GMT for an unknown id, which gives 0. Example: a zone with a raw offset of
            // 28,800,000 ms and no DST saving gives 480 minutes, then 32.
            if (!TextUtils.isEmpty(probe.zoneId)) {
                TimeZone timeZone = TimeZone.getTimeZone(probe.zoneId);
                int timeZoneOffset = timeZone.getRawOffset() + timeZone.getDSTSavings();
                offset = (int) (TimeUnit.MILLISECONDS.toMinutes(timeZoneOffset)) / 15;
            } else {
                // Without a zone id, the two stored fields are summed as they are, with no unit
                // conversion.
                offset = probe.rawOffset + probe.dstOffset;
            }
        }
        return offset;
    }


    /**
     * Remaps wire codes to response codes, e.g. 1 to 2 and 3 to 5; anything unlisted, negatives
     * included, becomes 1.
     */
    private static int toProtoSportType(int sportType) {
        int type;
        switch (sportType) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 5;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 6;
                break;
            case 6:
                type = 8;
                break;
            case 7:
                type = 9;
                break;
            case 8:
                type = 10;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    private static int toProtoSportState(int sportState) {
        int state = 0;
        switch (sportState) {
            case 0:
                state = 1;
                break;
            case 1:
                state = 2;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 4;
                break;
            default:
                break;
        }

        return state;
    }

    /**
     * Leaves appLaunched and sportVersion at their defaults; the time zone is stored in 15-minute
     * units.
     */
    public static SportStatus toSportStatus(@NonNull Heartbeat data) {
        SportStatus status = new SportStatus();
        status.timeStamp = data.timeStamp;
        status.timeZone = getTimeZoneOffsetMinutes(data.timeZone);
        status.sportType = checkSportType(data.sportType);
        status.paused = data.paused;
        status.duration = data.duration;
        status.sportState = data.sportState;
        status.autoStart = data.autoStart;
        return status;
    }

    /**
     * Returns its argument unchanged, so the sport type is copied as received.
     */
    private static int checkSportType(int sportType) {
        return sportType;
    }

    /**
     * Returns its argument unchanged.
     */
    private static int passThrough(int value) {
        return value;
    }

    private static int toSportLaunchType(int accuracyStatus) {
        // Every case overwrites this initial 2, so input 3 is the only way to get 2; any status
        // outside 1 to 3 gives 10.
        int launchType = 2;
        switch (accuracyStatus) {
            case 1:
                launchType = 0;
                break;
            case 2:
                launchType = 1;
                break;
            case 3:
                launchType = 2;
                break;
            default:
                launchType = 10;
                break;
        }
        return launchType;
    }

    private static int toProtoRequestType(int type) {
        // Types that are not listed keep 5, so type 1 and, for example, 7 both give 5; 10 maps to
        // 8 and 6 maps to 10.
        int protoType = 5;
        switch (type) {
            case 0:
                protoType = 0;
                break;
            case 10:
                protoType = 8;
                break;
            case 2:
                protoType = 1;
                break;
            case 3:
                protoType = 2;
                break;
            case 4:
                protoType = 4;
                break;
            case 5:
                protoType = 3;
                break;
            case 6:
                protoType = 10;
                break;
            default:
                break;
        }
        return protoType;
    }

    private static int toSportStateFromProto(int sportState) {
        // Anything other than 1 to 3, including 0 and 4, falls through to 3.
        int state = 3;
        switch (sportState) {
            case 1:
                state = 0;
                break;
            case 2:
                state = 1;
                break;
            case 3:
                state = 2;
                break;
            default:
                break;
        }
        return state;
    }

}
