/*
 * Encodes sport samples into three-byte data points and packs end-of-session reports into summary
 * records for sport type 6. encodeDataPoint writes each point and also latches a calorie base and
 * a start time and counts points. getFileHeader writes those three values as a 12-byte
 * little-endian header and clears them, so each header covers the points encoded since the
 * previous header call. onSyncRecord does not use that state and packs one report into an 81-byte
 * summary.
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

public class HuamiSportDataRecorder extends SportDataRecorder {


    /**
     * Number of points encoded since the last header, raised by one per encodeDataPoint call.
     */
    private int lapCount;
    private float calorieBase;
    private int startTime;

    public HuamiSportDataRecorder(@NonNull Context context
            , @NonNull String deviceId, int timeStamp, int sportType, int lastTime) {
        super(context, deviceId, timeStamp, sportType, lastTime);
    }

    @Override
    protected byte[] getFileHeader() {
        ByteBuffer bf = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        bf.putFloat(calorieBase);
        bf.putInt(lapCount);

        bf.putInt(startTime);
        // Clearing after the write makes the next segment latch new values on its first point.
        startTime = 0;
        lapCount = 0;
        calorieBase = 0;
        return bf.array();
    }

    @Override
    protected byte[] encodeDataPoint(SportReportData sportReportData) {
        ByteBuffer bf = ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN);
        // Stays 0 until a report carries a non-zero initialCalorie, so a leading point with 0 does
        // not lock the base.
        if (calorieBase == 0) {
            calorieBase = sportReportData.initialCalorie;
        }

        if (startTime == 0) {
            // A non-zero inherited restartReason wins; only when it is 0 does the first point's
            // own timestamp become the start.
            startTime = restartReason;
            if (startTime == 0) {
                startTime = sportReportData.timestamp;
            }
        }
        lapCount++;
        // Keeps only the upper bits of the zone byte, so 0x35 becomes 3. The byte is sign-extended
        // before the shift, so 0xF0 (-16) becomes -1 and is written as 0xFF.
        bf.put((byte) (sportReportData.heartRateZone >> 4));
        bf.put(sportReportData.heartRate);
        bf.put(sportReportData.cadence);
        return bf.array();
    }

    @Override
    public byte[] getDataHeaderType0() {
        return new byte[]{(byte) 0xcc, (byte) 0xf0};
    }

    @Override
    protected byte[] getDataHeaderType1() {
        return new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0x0f, (byte) 0x80};
    }

    @Override
    protected void onSyncRecord(SportReportData sportReportData) {
        DataId.Builder builder = new DataId.Builder();
        builder.setTimeStamp(sportReportData.timestamp);
        builder.setTimeZone(sportType);
        builder.setSportType(6);
        builder.setFileType(1);
        builder.setVersion(1);
        DataId dataId = builder.build();

        // The puts below add up to exactly 81 bytes, so a field added or widened must grow this
        // size or the buffer throws BufferOverflowException.
        ByteBuffer bf = ByteBuffer.allocate(81).order(ByteOrder.LITTLE_ENDIAN);
        bf.putInt(sportReportData.timestamp);

        bf.putInt(sportReportData.startTime);
        bf.putInt(sportReportData.cadenceAvg);
        bf.putInt(sportReportData.distance);
        bf.putShort(sportReportData.altitude);

        bf.putInt(sportReportData.endTime);
        bf.putInt(sportReportData.laps);
        // fastestPace is an int widened to float here, so 300 is written as the four bytes of
        // 300.0f.
        bf.putFloat(sportReportData.fastestPace);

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
