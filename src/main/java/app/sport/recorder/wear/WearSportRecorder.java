/*
 * Records wear samples as six-byte difference points and writes no file header, data header type 1
 * or sync record. The constructor sets loopIntervalMs to 60000 and queues wearRecord on the
 * inherited executor. wearRecord builds the DataId, resolves the cache directory and file, and
 * allocates a 2048-byte buffer. encodeDataPoint writes each report as differences from the values
 * stored from the previous report.
 */
package app.sport.recorder.wear;

import android.content.Context;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.sport.recorder.SportDataRecorder;
import app.sport.session.SportReportData;

import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.xiaomi.wear.common.fitness.data.DataId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WearSportRecorder extends SportDataRecorder {

    /**
     * lastHr holds the previous distance, lastCalories the previous steps, and lastSteps the
     * previous totalDistance. lastTime is the constructor argument.
     */
    private int lastHr;
    private int lastCalories;
    private int lastSteps;
    private int lastTime;

    public WearSportRecorder(@NonNull Context context
            , @NonNull String deviceId
            , int timeStamp, int sportType, int lastTime) {
        super(context, deviceId, timeStamp, sportType, lastTime);

        this.context = context;
        this.deviceId = deviceId;
        this.sportType = sportType;
        this.lastTime = lastTime;
        this.loopIntervalMs = 60 * 1000;
        this.recordState = 0;

        // The lookup runs on the calling thread; a null device makes wearRecord fall back to
        // DataId.defaultSize.
        final DeviceModel2 deviceId1 = DeviceManager.getInstance().getDeviceById(this.deviceId);

        // The setup runs asynchronously, so sportConfig, cacheFile, tempFile and dataBuffer are
        // not yet assigned when the constructor returns.
        executor.execute(() -> wearRecord(timeStamp, sportType, deviceId1));
    }

    private void wearRecord(int timeStamp, int sportType, DeviceModel2 deviceId1) {

        DataId.Builder builder = new DataId.Builder();
        builder.setTimeStamp(timeStamp);
        builder.setTimeZone(sportType);
        builder.setDailyType(0);
        builder.setFileType(0);
        builder.setVersion(2);
        builder.setFormat(deviceId1 != null ? deviceId1.getSignal() : DataId.defaultSize);
        sportConfig = builder.build();

        cacheFile = FitnessFileUtils.getFitnessCacheDir(context, deviceId, sportConfig);
        tempFile = FitnessFileUtils.getFitnessCacheFile(context, deviceId, sportConfig);

        dataBuffer = ByteBuffer.allocate(2048);
    }

    @Override
    protected byte[] getFileHeader() {
        return new byte[0];
    }

    @Override
    protected byte[] encodeDataPoint(SportReportData sportReportData) {
        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        // All stored values start at 0, so the first point holds absolute values. For example, a
        // totalDistance of 1250 after 1000 writes 250 as a short; a difference above 32767 wraps.
        final int distance = sportReportData.totalDistance - lastSteps;
        buffer.putShort((short) distance);

        final int steps = sportReportData.steps - lastCalories;
        // Only the low byte survives, so a steps difference of 200 is written as 0xC8.
        final byte value = (byte) steps;
        buffer.put(value);

        final int times = lastTime;
        // This byte is the same in every point, because lastTime is set only in the constructor.
        final byte lastTimes = (byte) times;

        buffer.put(lastTimes);

        final int value2 = sportReportData.distance - lastHr;
        buffer.putShort((short) value2);

        System.currentTimeMillis();

        // Updating after the writes makes the next point a difference against this report.
        lastHr = sportReportData.distance;
        lastCalories = sportReportData.steps;
        lastSteps = sportReportData.totalDistance;

        return buffer.array();
    }

    @Override
    protected void onSyncRecord(SportReportData sportReportData) {

    }

    @Override
    protected byte[] getDataHeaderType0() {
        return new byte[]{(byte) 0x9a, (byte) 0xac, 0x00, 0x00};
    }

    @Override
    protected byte[] getDataHeaderType1() {
        return new byte[0];
    }
}
