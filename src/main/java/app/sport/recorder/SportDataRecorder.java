/*
 * Records a sport session to disk and uploads it when the session is reported. A main-looper
 * Handler ticks every loopIntervalMs while the sport runs and encodes the latest point from
 * onMeasure into a 2048-byte buffer. A single-thread executor does all file work: it spills a
 * nearly full buffer raw into tempFile, merges header, tempFile and buffer into cacheFile on pause
 * or report, and on a valid report frames and uploads cacheFile. Subclasses provide the header,
 * point encoding, data headers and onSyncRecord. Buffer and file methods are synchronized because
 * the main thread and the executor share dataBuffer and tempFile.
 */
package app.sport.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.fitness.db.SyncStatusDao;
import app.fitness.upload.FitnessDataUploader;
import app.sport.session.SportReportData;
import app.sport.session.SportStateListener;
import app.util.FileUtil;

import com.mibetro.sport.fitness.utils.FitnessFileUtils;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.wear.common.fitness.data.DataId;
import com.xiaomi.wear.common.fitness.data.FrameEncoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录制运动数据抽象类
 * 用于录制运动数据
 */
public abstract class SportDataRecorder implements SportStateListener, Handler.Callback {

    protected static final String TAG = "SportDataRecorder";


    /**
     * Loop消息ID
     */
    protected final static int LOOPER_EMPTY_MESSAGE = 1;

    /**
     * Loop消息间隔（ms）
     */
    protected int loopIntervalMs = 1000;


    /**
     * 运动配置
     */
    protected DataId sportConfig;


    /**
     * 最终缓存文件
     */
    protected File cacheFile;


    /**
     * 临时缓存文件
     */
    protected File tempFile;


    /**
     * 最新的运动数据点
     */
    SportReportData lastDataPoint;


    /**
     * A flush is queued once position plus this margin reaches capacity: at position 2032 of 2048
     * it triggers.
     */
    int bufferMargin = 16;

    /**
     * 运动数据缓存
     */
    protected ByteBuffer dataBuffer;


    /**
     * 设备ID
     */
    protected String deviceId;

    protected Context context;

    /**
     * 运动类型
     */
    protected int sportType;

    /**
     * 单线程
     */
    protected ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Loop调度
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * 运动状态：0 初始，1 开始，2 暂停，3 重新开始，4 已上报
     */
    int sportState = 0;


    /**
     * 1 drops points while paused or reported; 0 keeps the loop running during a pause and writes
     * the last point on report.
     */
    protected int recordState;

    protected int restartReason;

    public SportDataRecorder(@NonNull Context context, @NonNull String deviceId, int sportId, int sportType, int startTime) {
        this.context = context;
        this.deviceId = deviceId;
        this.sportType = sportType;
        this.recordState = 1;
        // Runs on the executor, so dataBuffer and the files are null until it finishes;
        // recordDataPoint and the append methods return early until then.
        executor.execute(() -> initFiles(sportId, sportType, startTime));
    }

    /**
     * Setting dataBuffer to null makes later recording and appends return early. tempFile is not
     * deleted here.
     */
    private void clearCache() {
        if (null != dataBuffer) {
            dataBuffer.clear();
            dataBuffer = null;
        }
        if (cacheFile != null && cacheFile.exists()) {
            FitnessLogger.logInfo(TAG, "delete cache file");
            cacheFile.delete();
        }
    }

    /**
     * sportId, sportType and startTime are stored as the DataId timeStamp, timeZone and sportType
     * in that order, with fileType 0.
     */
    private void initFiles(int sportId, int sportType, int startTime) {
        DataId.Builder configBuilder = new DataId.Builder();
        configBuilder.setTimeStamp(sportId);
        configBuilder.setTimeZone(sportType);
        configBuilder.setSportType(startTime);
        configBuilder.setFileType(0);
        configBuilder.setVersion(1);
        sportConfig = configBuilder.build();
        cacheFile = FitnessFileUtils.getFitnessCacheDir(context, deviceId, sportConfig);
        tempFile = FitnessFileUtils.getFitnessCacheFile(context, deviceId, sportConfig);
        dataBuffer = ByteBuffer.allocate(2048);
    }

    private void flushBufferedData() {
        appendDataToFile();
    }

    private void flushBufferToFile() {
        FitnessLogger.logInfo(TAG, "appendSportDataToFile");
        appendBufferToFile();
    }

    /**
     * Appends the buffer first so every recorded point is in cacheFile before the upload reads it.
     */
    private void syncToServerTask(boolean validSport, SportReportData reportData) {
        FitnessLogger.logInfo(TAG, "syncToServer start , did:" + deviceId);
        appendDataToFile();
        if (validSport) {
            FitnessLogger.logInfo(TAG, "syncToServer " + sportConfig);
            uploadSportData();
            onSyncRecord(reportData);
        } else {
            clearCache();
        }
    }

    /**
     * Returns without touching the cache when there is no config, no device id or no data in
     * cacheFile. Otherwise it sets the sync status to 0, packages and uploads the data and deletes
     * the cache.
     */
    private void uploadSportData() {
        if (null == sportConfig || TextUtils.isEmpty(deviceId)) {
            return;
        }
        byte[] data = FitnessFileUtils.readFitnessFile(cacheFile, false);
        if (data == null || data.length == 0) {
            FitnessLogger.logWarn(TAG, "empty data");
            return;
        }
        SyncStatusDao.updateStatus(deviceId, sportConfig, 0);
        packageSportData(sportConfig, deviceId, data);
        FitnessLogger.logInfo(TAG, "syncToServer end, did:" + deviceId);
        // Runs only after packaging, so a failed read or missing config leaves the cache in place.
        clearCache();
    }


    @Override
    public void onSportRestart(int restartReason) {
        this.restartReason = restartReason;
        sportState = 3;
        // Sends an immediate tick; handleMessage then keeps rescheduling while the state is 3.
        handler.sendEmptyMessage(LOOPER_EMPTY_MESSAGE);
        FitnessLogger.logInfo(TAG, "onSportRestart()");
    }

    @Override
    public void onSportStop() {
        long startTime = System.currentTimeMillis() / 1000l;
        sportState = 1;
        handler.sendEmptyMessage(LOOPER_EMPTY_MESSAGE);
        FitnessLogger.logInfo(TAG, "onSportStart()");
    }

    @Override
    public void onReport(boolean validSport, SportReportData reportData) {
        if (recordState == 0) {
            recordDataPoint(lastDataPoint);
        }
        sportState = 4;
        // State 4 is set first so a tick handled now won't reschedule; this call then drops any
        // queued tick.
        handler.removeCallbacksAndMessages(null);
        FitnessLogger.logInfo(TAG, "onSportReportData()---validSport:" + validSport);
        // An invalid sport clears the cache here, and nothing is uploaded.
        if (!validSport) {
            syncToServerAsync(false, reportData);
            return;
        }
        syncToServerAsync(true, reportData);
    }

    @Override
    public void onPause(int pauseTime) {
        sportState = 2;
        // The merge into cacheFile runs on the executor, after any earlier queued flushes.
        executor.execute(() -> flushBufferedData());
    }

    @Override
    public void onMeasure(SportReportData sportDataPoint) {
        // Only stored; the handler tick writes it, so without a new measurement the same point is
        // written again each second.
        lastDataPoint = sportDataPoint;
        FitnessLogger.logInfo(TAG, "onSportRecordData");
    }

    synchronized void appendDataToFile() {
        if (null == dataBuffer) {
            return;
        }
        FitnessLogger.logInfo(TAG, "appendDataToFile");
        byte[] newData;
        // Bytes from 0 to position are the unwritten points.
        int newDataEnd = dataBuffer.position();
        if (newDataEnd == 0) {
            FitnessLogger.logInfo(TAG, "empty append data");
            return;
        }
        FitnessLogger.logInfo(TAG, "appendDataToFile dataLen = " + newDataEnd);
        newData = new byte[newDataEnd];
        // clear resets position to 0 so get reads from the start; the second clear readies the
        // buffer for new points.
        dataBuffer.clear();
        dataBuffer.get(newData);
        dataBuffer.clear();
        // Holds raw chunks spilled by appendBufferToFile when the buffer filled up.
        byte[] oldData = FitnessFileUtils.readFitnessFile(tempFile, false);
        byte[] fileHeader = getFileHeader();
        int fileHeaderLen = fileHeader.length;
        ByteBuffer dataToWrite;
        if (oldData != null && oldData.length != 0) {
            dataToWrite = ByteBuffer.allocate(fileHeaderLen + oldData.length + newData.length);
        } else {
            dataToWrite = ByteBuffer.allocate(fileHeaderLen + newData.length);
        }
        dataToWrite.put(fileHeader);
        if (oldData != null && oldData.length != 0) {
            dataToWrite.put(oldData);
        }
        dataToWrite.put(newData);
        // Appended, so each merge adds its own header: with a 10-byte header, 2048 temp bytes and
        // 300 new bytes, 2358 bytes are added to cacheFile.
        appendBytesToFile(cacheFile, dataToWrite.array());
        tempFile.delete();
        // The spilled chunks are now in cacheFile, so a fresh tempFile starts empty for the next
        // spills.
        tempFile = FitnessFileUtils.getFitnessCacheFile(context, deviceId, sportConfig);
    }

    void appendBytesToFile(File file, byte[] dataToWrite) {
        boolean isAppend = true;
        // The write result is only logged; a failure does not stop the caller.
        boolean result = FileUtil.writeStreamToFile(file, new ByteArrayInputStream(dataToWrite), isAppend);
        FitnessLogger.logInfo(TAG, "appendDataToFile = " + result);
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == LOOPER_EMPTY_MESSAGE) {
            FitnessLogger.logVerbose(TAG, "LoopEmptyMessage");
            recordDataPoint(lastDataPoint);
            // Removes duplicates before rescheduling so at most one tick stays queued, even after
            // extra sendEmptyMessage calls.
            handler.removeMessages(LOOPER_EMPTY_MESSAGE);
            if (sportState == 1 || sportState == 3) {
                handler.sendEmptyMessageDelayed(LOOPER_EMPTY_MESSAGE, loopIntervalMs);
            } else if (recordState == 0 && sportState == 2) {
                handler.sendEmptyMessageDelayed(LOOPER_EMPTY_MESSAGE, loopIntervalMs);
            }

        }
        // Returns true for every message, so no other callback handles them.
        return true;
    }

    synchronized void appendBufferToFile() {
        if (null == dataBuffer) {
            return;
        }
        FitnessLogger.logInfo(TAG, "appendDataToFile");
        byte[] newData;
        int newDataEnd = dataBuffer.position();
        if (newDataEnd == 0) {
            FitnessLogger.logInfo(TAG, "empty append data");
            return;
        }
        FitnessLogger.logInfo(TAG, "appendDataToFile dataLen = " + newDataEnd);
        newData = new byte[newDataEnd];
        dataBuffer.clear();
        dataBuffer.get(newData);
        dataBuffer.clear();
        // Raw encoded points without a header; appendDataToFile adds the header when it merges.
        appendBytesToFile(tempFile, newData);
    }

    synchronized void recordDataPoint(SportReportData sportDataPoint) {
        if (sportDataPoint == null) {
            return;
        }
        // States 2 (paused) and 4 (reported) drop points when recordState is 1.
        if (sportState == 2 || sportState == 4) {
            if (recordState == 1) {
                return;
            }
        }
        if (null == dataBuffer) {
            return;
        }
        if (dataBuffer.position() + bufferMargin >= dataBuffer.capacity()) {
            // The flush runs later on the executor, and this point is put into the buffer now.
            executor.execute(() -> flushBufferToFile());
        }
        byte[] dataToFile = encodeDataPoint(sportDataPoint);
        if (dataToFile != null) {
            dataBuffer.put(dataToFile);
        }
    }


    protected abstract byte[] getFileHeader();

    protected abstract byte[] encodeDataPoint(SportReportData reportData);

    protected abstract void onSyncRecord(SportReportData reportData);

    protected abstract byte[] getDataHeaderType0();

    protected abstract byte[] getDataHeaderType1();


    /**
     * Queued behind initFiles and any flushes, so the upload sees the completed files.
     */
    protected void syncToServerAsync(boolean validSport, SportReportData reportData) {
        executor.execute(() -> syncToServerTask(validSport, reportData));
    }


    /**
     * Picks the data header by fileType: 1 uses getDataHeaderType1 and 0 uses getDataHeaderType0.
     * initFiles sets fileType 0. The framed data goes to the fitness uploader of the device.
     */
    void packageSportData(DataId sportConfig, String deviceId, byte[] dataPayload) {
        byte[] headBytes;
        if (sportConfig.fileType == 1) {
            FrameEncoder encoder = new FrameEncoder(sportConfig, getDataHeaderType1());
            headBytes = encoder.getPacket();
        } else if (sportConfig.fileType == 0) {
            FrameEncoder encoder = new FrameEncoder(sportConfig, getDataHeaderType0());
            headBytes = encoder.getPacket();
        } else {
            headBytes = null;
        }
        int dataPayloadSize = dataPayload.length;
        int packageHeaderSize = headBytes.length;
        // Header then payload: a 20-byte header with 2358 data bytes gives a 2378-byte buffer.
        int bufferSize = packageHeaderSize + dataPayloadSize;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        buffer.put(headBytes);
        buffer.put(dataPayload);
        FitnessLogger.logInfo(TAG, "dataHeaderLen = " + packageHeaderSize + ", dataLen = " + dataPayloadSize);
        new FitnessDataUploader(deviceId).upload(sportConfig, buffer.array());
    }

}
