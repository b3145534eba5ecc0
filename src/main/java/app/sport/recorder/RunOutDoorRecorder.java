/*
 * Encodes outdoor-run samples as four-byte points and tracks a calorie base, a start time and a
 * point count. getFileHeader writes those three values as a 12-byte little-endian header and then
 * clears them. The constructor's type argument is kept and stamped into each summary's DataId, so
 * SportTracker uses this one class for both sport type 1 and sport type 2. onSyncRecord packs a
 * report into an 87-byte summary.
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

public class RunOutDoorRecorder extends SportDataRecorder {

    /**
     * These three are protected, so subclasses share them; getFileHeader resets all three
     * together.
     */
    protected float calorieBase;
    protected int startTime;
    protected int counter;

    public static String TAG = RunOutDoorRecorder.class.getSimpleName();

    private int type;

    public RunOutDoorRecorder(@NonNull Context context
            , @NonNull String deviceId, int timeStamp, int sportType, int type) {
        // type goes to the superclass as its fifth argument and is also kept here for the DataId.
        super(context, deviceId, timeStamp, sportType, type);
        this.type = type;
    }

    @Override
    protected byte[] getFileHeader() {
        // 写入头文件
        ByteBuffer bf = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);

        // Uses the same layout as the sport type 6 header: float calorie base, int count, int
        // start time.
        bf.putFloat(calorieBase);
        bf.putInt(counter);

        bf.putInt(startTime);
        startTime = 0;
        counter = 0;
        calorieBase = 0;

        return bf.array();
    }

    @Override
    protected byte[] encodeDataPoint(SportReportData sportData) {
        ByteBuffer bf = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);

        // Latches the first non-zero initialCalorie; reports with 0 leave it open.
        if (calorieBase == 0) {
            calorieBase = sportData.initialCalorie;
        }

        // Logs startTime before the block below sets it, so the first point of a segment logs 0.
        FitnessLogger.logVerbose(TAG, "timeStamp：" + startTime
                + "----hr:" + sportData.heartRate
                + "---addDis:" + sportData.addDistance);

        if (startTime == 0) {
            startTime = restartReason;
            if (startTime == 0) {
                startTime = sportData.timestamp;
            }
        }
        counter++;


        // Point layout is zone, heart rate, cadence and addDistance, one byte each, taken exactly
        // as stored in the report.
        bf.put(sportData.heartRateZone);
        bf.put(sportData.heartRate);
        bf.put(sportData.cadence);
        bf.put(sportData.addDistance);

        return bf.array();
    }

    @Override
    protected byte[] getDataHeaderType0() {
        return new byte[]{(byte) 0xcc, (byte) 0xfc};
    }

    @Override
    protected byte[] getDataHeaderType1() {
        return new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xc3, (byte) 0xe0};
    }

    @Override
    protected void onSyncRecord(SportReportData sportReportData) {
        DataId.Builder builder = new DataId.Builder();
        builder.setTimeStamp(sportReportData.timestamp);
        builder.setTimeZone(sportType);
        // For a recorder built by SportTracker, this is 1 or 2.
        builder.setSportType(type);
        builder.setFileType(1);
        builder.setVersion(1);
        DataId dataId = builder.build();

        // The puts below total exactly 87 bytes. This is the 81-byte sport type 6 layout with
        // elevation (int) and descent (short) inserted after fastestPace, which adds 6 bytes.
        ByteBuffer bf = ByteBuffer.allocate(87).order(ByteOrder.LITTLE_ENDIAN);
        bf.putInt(sportReportData.timestamp);
        bf.putInt(sportReportData.startTime);
        bf.putInt(sportReportData.cadenceAvg);
        bf.putInt(sportReportData.distance);
        bf.putShort(sportReportData.altitude);
        bf.putInt(sportReportData.endTime);
        bf.putInt(sportReportData.laps);
        // fastestPace is an int widened to float.
        bf.putFloat(sportReportData.fastestPace);
        bf.putInt(sportReportData.elevation);
        bf.putShort(sportReportData.descent);
        bf.put(sportReportData.cadenceValue);
        bf.put(sportReportData.maxHeartRate);

        bf.put(sportReportData.minHeartRate);
        bf.putFloat(sportReportData.averageSpeed);
        bf.putFloat(sportReportData.speed);
        bf.putFloat(sportReportData.pace);

        bf.putFloat(sportReportData.ascent);
        bf.putFloat(sportReportData.maxSpeed);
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
        FitnessLogger.logVerbose("HuamiSportDataRecorder", "convertReportToBytes");
    }
}
