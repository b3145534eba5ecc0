/*
 * Builds the on-disk paths of fitness record files for a device id and DataId, in the app's
 * internal files directory and in its cache directory. It also reads whole files, either encrypted
 * through SecureManager for reporting or raw. Separately, it converts the default time zone's
 * offset into quarter-hour units. File names and key folders come from FileNames, so a stored file
 * is found only while FileNames keeps producing the same names.
 */
package com.mibetro.sport.fitness.utils;

import android.content.Context;

import app.secure.prefs.SecureManager;
import app.fitness.naming.FileNames;

import com.xiaomi.wear.common.fitness.data.DataId;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FitnessFileUtils {

    static {
        TimeUnit.MINUTES.toMillis(15);
    }

    public static boolean deleteFile(File f) {
        // true when there is nothing to delete (a null or missing file) or the delete worked;
        // false only when an existing file could not be removed.
        return f == null || !f.exists() || f.delete();
    }

    public static boolean deleteFitnessFile(Context context, String did, DataId dataId) {
        return deleteFile(getFitnessFile(context, did, dataId));
    }

    public static int getCurrentZoneOffset() {
        return FitnessFileUtils.toZoneOffsetUnits(System.currentTimeMillis(),
                TimeUnit.MILLISECONDS);
    }

    public static File getFitnessFile(Context context, String did, DataId dataId) {
        String fileKey = FileNames.buildKeySuffix(dataId);
        String fileName;
        // dataType 0 ids and fileType 1 files use the versioned name, and all others use the base
        // name. FitnessWearSender.queueForSync skips any id whose file exists at this path.
        if (dataId.dataType == 0 || dataId.fileType == 1) {
            fileName = FileNames.buildVersionedName(dataId);
        } else {
            fileName = FileNames.buildBaseName(dataId);
        }
        String dir = getFitnessDir(did) + "/" + fileKey;
        // Resolves under the internal files dir to fitness/d<did>/<key>/<name>, since File
        // collapses the doubled slash from getFitnessDir.
        File dirFile = new File(context.getFilesDir(), dir);
        File file = new File(dirFile, fileName);
        return file;
    }

    public static File getFitnessCacheFile(Context context, String did, DataId dataId) {
        String fileKey = FileNames.buildKeySuffix(dataId);
        String fileName = FileNames.buildVersionedName(dataId);
        // Unlike getFitnessCacheDir, this adds a sportType folder level; it is always in the cache
        // dir and always uses the versioned name.
        String dir = getFitnessDir(did) + "/" + fileKey + "/" + dataId.sportType;
        File dirFile = new File(context.getCacheDir(), dir);
        File file = new File(dirFile, fileName);
        return file;
    }

    private static String getFitnessDir(String did) {
        String path = "fitness/" + "/d" + did;
        return path;
    }

    public static int toZoneOffsetUnits(long timeMillis, TimeUnit timeUnit) {
        // timeMillis is in timeUnit despite its name, and it is the instant at which the offset is
        // taken, so daylight saving at that instant counts. Example: UTC+8 is 28,800,000 ms, 480
        // minutes, 32 units; offsets off a quarter hour truncate toward zero.
        long millisOffset = getZoneOffsetMillis(timeUnit.toMillis(timeMillis));
        long minuteOffset = TimeUnit.MILLISECONDS.toMinutes(millisOffset);
        return (int) minuteOffset / 15; // zoneOffset;
    }

    public static long getZoneOffsetMillis(long nowMillis) {
        return TimeZone.getDefault().getOffset(nowMillis);
    }

    /**
     * Despite its name, this returns the versioned file under cache/fitness/d<did>/<key>, without
     * the sportType level that getFitnessCacheFile adds.
     */
    public static File getFitnessCacheDir(Context context, String did, DataId dataId) {
        String fileKey = FileNames.buildKeySuffix(dataId);
        String fileName = FileNames.buildVersionedName(dataId);
        String dir = getFitnessDir(did) + "/" + fileKey;
        File dirFile = new File(context.getCacheDir(), dir);
        File file = new File(dirFile, fileName);
        return file;
    }

    /**
     * Reads the whole file into memory. It returns null both when the file is missing and when a
     * read or encryption error is logged, so callers cannot tell the two apart.
     */
    public static byte[] readFitnessFile(File file, boolean encryptForReport) {
        if (file == null || !file.exists()) {
            FitnessLogger.logWarn("FitnessFileUtils", "file not exist");
            return null;
        }
        try (RandomAccessFile rw = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) rw.length()];
            rw.readFully(bytes);
            if (encryptForReport) {
                byte[] encodedData = SecureManager.getInstance().encryptBytes(bytes);
                return encodedData;
            }
            return bytes;
        } catch (Exception e) {
            FitnessLogger.logDebugWithThrowable("FitnessFileUtils", "readFitnessFile",e);
        }
        return null;
    }

    /**
     * Despite the name, this returns the internal file's bytes encrypted by SecureManager.
     */
    public static byte[] readDecodedFitnessData(Context context, String did, DataId dataId) {
        File file = getFitnessFile(context, did, dataId);
        return readFitnessFile(file, true);
    }

    /**
     * Returns the unencrypted bytes of the file getFitnessCacheDir points to.
     */
    public static byte[] readRawFitnessData(Context context, String did, DataId dataId) {
        File file = getFitnessCacheDir(context, did, dataId);
        return readFitnessFile(file, false);
    }
}
