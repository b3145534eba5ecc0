package com.mibetro.sport.data.sportmodel.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the phone's video encoders.
 */
public final class CodecUtils {

    public interface EncodersCallback {
        void onEncoders(MediaCodecInfo[] encoders);
    }

    private CodecUtils() {
    }

    /** Finds the encoders of the given type off the main thread, then hands them to callback. */
    public static void findEncoders(String mimeType, EncodersCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            MediaCodecInfo[] encoders = findEncodersByType(mimeType);
            new Handler(Looper.getMainLooper()).post(() -> callback.onEncoders(encoders));
        });
    }

    static MediaCodecInfo[] findEncodersByType(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /**
     * A profile named like the constants of CodecProfileLevel ("AVCProfileHigh"); the level is
     * left to the encoder. Null for "Default" or an unknown name.
     */
    public static MediaCodecInfo.CodecProfileLevel getProfileLevel(String name) {
        if (name == null || "Default".equals(name)) return null;
        try {
            Field field = MediaCodecInfo.CodecProfileLevel.class.getField(name);
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            level.profile = field.getInt(null);
            level.level = 0;
            return level;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
