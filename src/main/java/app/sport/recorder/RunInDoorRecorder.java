/*
 * Encodes indoor-run samples as three raw bytes each. The first sample of a segment latches a
 * start time, and every sample raises a counter. getFileHeader writes that counter and start time
 * as an 8-byte little-endian header and then resets both, so the header reflects the samples
 * encoded since the previous call. onSyncRecord packs a report into a 63-byte summary, updates its
 * sync status and passes it to packageSportData.
 */
package app.sport.recorder;

import android.content.Context;

import androidx.annotation.NonNull;

import app.fitness.db.SyncStatusDao;
import app.sport.session.SportReportData;

import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RunInDoorRecorder extends SportDataRecorder {

    private int startTime;
    private int count;

    public RunInDoorRecorder(@NonNull Context context
            , @NonNull String deviceId, int timeStamp, int sportType, int lastTime) {
        super(context, deviceId, timeStamp, sportType, lastTime);
    }

    @Override
    protected byte[] getFileHeader() {
        // Layout is int count, then int startTime. For example, 5 points from start 1000 give 05
        // 00 00 00 E8 03 00 00.
        ByteBuffer bf = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

        bf.putInt(count);
        bf.putInt(startTime);
        startTime = 0;
        count = 0;
        return bf.array();
    }

    @Override
    protected byte[] encodeDataPoint(SportReportData sportData) {
        ByteBuffer bf = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        // A non-zero inherited restartReason takes precedence over the sample's timestamp.
        if (startTime == 0) {
            startTime = restartReason;
            if (startTime == 0) {
                startTime = sportData.timestamp;
            }
        }
        count++;

        FitnessLogger.logVerbose("RunInDoorRecorder", "hrRate:" + sportData.heartRate);

        // All three bytes go out exactly as stored in the report, with no shifting of the zone
        // byte.
        bf.put(sportData.heartRateZone);
        bf.put(sportData.heartRate);
        bf.put(sportData.addDistance);

        return bf.array();
    }

    @Override
    protected byte[] getDataHeaderType0() {
        return new byte[]{(byte) 0xcc, (byte) 0xc8};
    }

    @Override
    protected byte[] getDataHeaderType1() {
        return new byte[]{(byte) 0xff, (byte) 0xf0, (byte) 0xff};
    }

    @Override
    protected void onSyncRecord(SportReportData sportReportData) {
        DataId.Builder builder = new DataId.Builder();
        builder.setTimeStamp(sportReportData.timestamp);
        builder.setTimeZone(sportType);
        // Hard-coded here, while the outdoor recorder takes its DataId sport type from its
        // constructor.
        builder.setSportType(3);
        builder.setFileType(1);
        builder.setVersion(1);
        DataId dataId = builder.build();

        // The puts below total exactly 63 bytes. The layout matches the sport type 6 and outdoor
        // summaries only through laps, which is the first 26 bytes. After that it carries
        // elevation and descent but no speed, pace or ascent floats and no fastestPace.
        ByteBuffer bf = ByteBuffer.allocate(63).order(ByteOrder.LITTLE_ENDIAN);
        bf.putInt(sportReportData.timestamp);

        bf.putInt(sportReportData.startTime);
        bf.putInt(sportReportData.cadenceAvg);

        bf.putInt(sportReportData.distance);
        bf.putShort(sportReportData.altitude);

        bf.putInt(sportReportData.endTime);
        bf.putInt(sportReportData.laps);
        bf.putInt(sportReportData.elevation);

        bf.putShort(sportReportData.descent);
        bf.put(sportReportData.cadenceValue);
        bf.put(sportReportData.maxHeartRate);

        bf.put(sportReportData.minHeartRate);
        bf.putFloat(sportReportData.minSpeed);
        bf.put(sportReportData.stepRate);

        bf.put(sportReportData.flags);
        bf.putShort(sportReportData.sampleCount);
        bf.putInt(sportReportData.lapTime);

        bf.putInt(sportReportData.lapDistance);
        bf.putInt(sportReportData.lapCalorie);

        bf.putInt(sportReportData.lapPace);
        bf.putInt(sportReportData.sportTime);

        byte[] data = bf.array();
        // 更新同步状态
        SyncStatusDao.updateStatus(deviceId, dataId, 0);
        packageSportData(dataId, deviceId, data);

        FitnessLogger.logVerbose("RunInDoorRecorder", "----maxHrRate:"
                + sportReportData.maxHeartRate
                + "---minHrRate:" + sportReportData.minHeartRate
                + "---sportReportData.fastestPace:" + sportReportData.endTime);
    }
}
