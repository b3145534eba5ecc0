/*
 * Keeps a process-wide, in-memory registry of installed watch faces keyed by face id, plus
 * per-device progress settings and per-device capability lists, and uses them to render face
 * thumbnails and to turn a face image into a raw pixel file. setLocalFaces rebuilds the registry
 * from a device list and then warms the capability cache, while addFace, removeFace,
 * changeCurrentFace and updateFaceDescriptions edit it in place. The thumbnail loaders size the
 * target from computeIconSize, then pick a source URL, resource or file and hand a Glide request
 * to the shared rounded-corner loaders. packWatchFace reads the pixel format from the settings
 * stored by cacheWatchFaceConfig, so that call must come first for the current device. All state
 * lives in static maps with no synchronization.
 */
package com.mibetro.sport.home.devices.common.watchface.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;
import app.proto.messages.Metric;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.bean.WatchFaceProgress;
import com.mibetro.sport.common.device.bean.WatchFaceTag;
import com.mibetro.sport.common.device.model.BaseDeviceModel;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.NotImplementedException;

public class FaceUtil {
    /**
     * Insertion-ordered so that getFaces returns the order setLocalFaces built, with the current
     * face last.
     */
    private static final LinkedHashMap<Long, WatchFaceInfo> faces = new LinkedHashMap<>();
    /**
     * Progress settings keyed by device id, filled by cacheWatchFaceConfig and read by
     * getDeviceConfig.
     */
    private static final LinkedHashMap<String, WatchFaceProgress> configByDid = new LinkedHashMap<>();

    /**
     * Capability arrays keyed by "did_model"; a key mapped to null still counts as present for
     * containsKey.
     */
    private static HashMap<String, int[]> supportDataListCache = new HashMap<>();

    /**
     * The metric fields are copied across as they stand: count to total, duration to done, level
     * to speed, timestamp to duration and kind to retries. The speed value later picks the pixel
     * format in packWatchFace. With no current device the settings are dropped.
     */
    public static void cacheWatchFaceConfig(Metric metric) {
        WatchFaceProgress config = new WatchFaceProgress();

        config.setTotal(metric.count);
        config.setDone(metric.duration);
        config.setSpeed(metric.level);
        config.setDuration(metric.timestamp);
        config.setRetries(metric.kind);

        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null) {
            String did = deviceModel.getDid();
            configByDid.put(did, config);
        }
    }

    public static boolean hasArtTag(int[] systemTags) {
        if (systemTags == null) return false;
        for (int systemTag : systemTags) {
            if (systemTag ==  WatchFaceTag.SYSTEM_TAG_ART) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPhoneTag(int[] systemTags) {
        if (systemTags == null) return false;
        for (int systemTag : systemTags) {
            if (systemTag == WatchFaceTag.SYSTEM_TAG_PHONE) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysOnDisplayTag(int[] systemTags) {
        if (systemTags == null) return false;
        for (int systemTag : systemTags) {
            if (systemTag ==  WatchFaceTag.SYSTEM_TAG_ALWAYS_ON_DISPLAY) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAiTag(int[] systemTags) {
        if (systemTags == null) return false;
        for (int systemTag : systemTags) {
            if (systemTag ==  WatchFaceTag.SYSTEM_TAG_AI) {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks only the phone, AI and art tags; the always-on-display tag does not count here.
     */
    public static boolean hasAnyTag(int[] systemTags) {
        return hasPhoneTag(systemTags) || hasAiTag(systemTags) || hasArtTag(systemTags);
    }

    /**
     * A false flag on the passed object is overridden by the registry's copy when the id is
     * installed, so a stale object from a list still reports the stored value.
     */
    public static boolean canRemove(@NonNull WatchFaceInfo face) {
        Logger.debug("FaceUtil", "canRemove: id = " + face.watchFaceId);
        if (!face.canRemove) {
            if (isInstalled(face.watchFaceId)) {
                WatchFaceInfo f = Objects.requireNonNull(faces.get(face.watchFaceId));
                return f.canRemove;
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the flag from the registry entry, not from the passed object, so an uninstalled face
     * is never current.
     */
    public static boolean isCurrentFace(WatchFaceInfo face) {
        WatchFaceInfo f = faces.get(face.watchFaceId);
        return f != null && f.isCurrent;
    }


    public static boolean isInstalled(Long watchFaceId) {
        return faces.containsKey(watchFaceId);
    }

    /**
     * The literal "empty" is treated like a null or blank path.
     */
    private static boolean isEmptyPath(String path) {
        return TextUtils.isEmpty(path) || path.equals("empty");
    }

    /**
     * Sets highlight and padding on the icon before measuring, so the view is changed even when
     * null comes back. Null means the icon is not larger than twice the margin, as with an
     * unmeasured view of width 0. The corner radius keeps the sourceRadius to sourceWidth ratio,
     * so a drawable width of half sourceWidth gets half sourceRadius.
     */
    public static float[] computeIconSize(boolean isCurrent, FaceIcon icon) {
        int margin = FaceIcon.marginMedium;
        icon.setHighlighted(isCurrent);
        icon.setPadding(margin, margin, margin, margin);
        float fW = icon.getW() - margin * 2;
        float fH = icon.getH() - margin * 2;
        if (fW <= 0 || fH <= 0) return null;

        float fR = FaceIcon.sourceRadius * fW / FaceIcon.sourceWidth;
        return new float[]{fW, fH, fR};
    }

    /**
     * Only an installed face that is not already current causes a change.
     */
    public static void changeCurrentFace(WatchFaceInfo face) {
        boolean curFace = isCurrentFace(face);
        boolean ins = isInstalled(face.watchFaceId);
        Logger.debug("FaceUtil", "changeCurFace: faceId = " + face.watchFaceId + "  name = " + face.name);
        Logger.debug("FaceUtil", "changeCurFace: cur = " + curFace + "; installed = " + ins);


        if (!curFace && ins) {
            // remove old
            for (Map.Entry<Long, WatchFaceInfo> entry : faces.entrySet()) {
                WatchFaceInfo value = entry.getValue();
                if (value != null) {
                    // Marks the matching id current and clears the flag on every other entry, so
                    // at most one face stays current.
                    value.isCurrent = value.watchFaceId == face.watchFaceId;
                }
            }
        }
    }

    /**
     * The highlight is applied only when the registry marks the face current and the caller's flag
     * is false.
     */
    public static void loadFaceIcon(WatchFaceInfo face, FaceIcon icon, boolean isCurrentFace) {
        boolean isCurrent = FaceUtil.isCurrentFace(face) && !isCurrentFace;
        float[] cs = FaceUtil.computeFaceIconSize(isCurrent, icon, isCurrentFace);
        if (cs == null) return;

        // load detail icon first, or detail icon is empty, then load icon
        if (isEmptyPath(face.detailPicUrl)) {
            if (isEmptyPath(face.iconUrl)) {
                loadBitmap(GlideHelper.loadBitmapRes(icon, R.drawable.face_empty), icon, cs);
            } else {
                if (Uri.parse(face.iconUrl).getPath().endsWith(".gif")) {
                    loadGifIcon(GlideHelper.loadGif(icon, face.iconUrl), icon, cs);
                } else {
                    loadBitmap(GlideHelper.loadBitmap(icon, face.iconUrl), icon, cs);
                }
            }
        } else {
            if (Uri.parse(face.detailPicUrl).getPath().endsWith(".gif")) {
                loadGifIcon(GlideHelper.loadGif(icon, face.detailPicUrl), icon, cs);
            } else {
                loadBitmap(GlideHelper.loadBitmap(icon, face.detailPicUrl), icon, cs);
            }
        }
    }

    /**
     * Unlike loadFaceIcon, this ignores the detail picture and never uses the GIF loader.
     */
    public static void loadFacePreview(WatchFaceInfo face, FaceIcon icon, boolean isCurrentFace) {
        boolean isCurrent = FaceUtil.isCurrentFace(face) && !isCurrentFace;
        float[] cs = FaceUtil.computeFaceIconSize(isCurrent, icon, isCurrentFace);
        if (cs == null) return;

        if (isEmptyPath(face.iconUrl)) {
            loadBitmap(GlideHelper.loadBitmapRes(icon, R.drawable.face_empty), icon, cs);
        } else {
            loadBitmap(GlideHelper.loadBitmap(icon,face.iconUrl), icon, cs);
        }
    }

    private static void loadBitmap(RequestBuilder<Bitmap> requestBuilder, FaceIcon icon, float[] cs) {
        loadBitmapWithPlaceholder(requestBuilder, icon, cs, true);
    }

    /**
     * The drawable already on the icon is used as the placeholder, so the previous image stays
     * visible until the new one arrives. Sizes and radius are truncated to int.
     */
    private static void loadBitmapWithPlaceholder(RequestBuilder<Bitmap> requestBuilder, FaceIcon icon, float[] cs, boolean showPlaceholder) {
        Drawable ph = icon.getDrawable();
        if (showPlaceholder && ph != null) {
            requestBuilder.override((int) cs[0], (int) cs[1]).transform(new RoundedCorners((int) cs[2])).placeholder(ph).into(icon);
        } else {
            requestBuilder.override((int) cs[0], (int) cs[1]).transform(new RoundedCorners((int) cs[2])).into(icon);
        }
    }

    private static void loadGifIcon(RequestBuilder<GifDrawable> requestBuilder, FaceIcon icon, float[] cs) {
        requestBuilder.override((int) cs[0], (int) cs[1]).transform(new RoundedCorners((int) cs[2])).into(icon);
    }

    /**
     * isCurrentFace and the cached lookup both read the old registry, so the map is rebuilt in a
     * copy and swapped in only after the loop.
     */
    public static void setLocalFaces(List<WatchFaceInfo> l) {
        Logger.info("FaceUtil", "setLocalFace: " + (l == null));
        if (l == null) return;

        WatchFaceInfo currentFace = null;
        LinkedHashMap<Long, WatchFaceInfo> copy = new LinkedHashMap<>(l.size());

        for (int i = 0, len = l.size(); i < len; i++) {
            WatchFaceInfo m = l.get(i);
            Logger.debug("FaceUtil", "setLocalFace: " + m);
            if (isCurrentFace(m)) {
                currentFace = m;
            }
            // When the id was already known, cached metadata overwrites the incoming fields;
            // isCurrent and canRemove are not copied.
            WatchFaceInfo cached = faces.get(m.watchFaceId);
            copyFaceFields(m, cached);
            copy.put(m.watchFaceId, m);
        }
        // move the current face to the end
        if (currentFace != null) {
            // Removing and re-adding moves the key to the end of insertion order; a plain put
            // would keep its old position.
            copy.remove(currentFace.watchFaceId);
            copy.put(currentFace.watchFaceId, currentFace);
        }

        faces.clear();
        faces.putAll(copy);

        // Starts a capability fetch with no callback so that getSupportDataList has data later.
        fetchSupportDataList(null);
    }

    /**
     * The callback is never invoked when the current device is not a WearDeviceModel. A cached key
     * answers at once through onSuccess, even when its value is null.
     */
    public static void fetchSupportDataList(Callback<int[]> callback) {
        DeviceModel2 dv = DeviceManager.getInstance().getCurrentDevice();
        if (!(dv instanceof WearDeviceModel)) return;

        BaseDeviceModel model = (WearDeviceModel) dv;
        // For example, did "abc" and model "w1" give the key "abc_w1".
        String id = model.getDid() + "_" + model.getModel();
        if (supportDataListCache.containsKey(id)) {
            Logger.debug("FaceBleEdit", "prepareBleDataList: has requested id = " + id);
            if (callback != null) callback.onSuccess(supportDataListCache.get(id));
            return;
        }

        model.getCapacity(new Callback<int[]>() {
            @Override
            public void onSuccess(int[] ret) {
                Logger.info("FaceBleEdit", "getSupportDataList success ret = " + Arrays.toString(ret) + "; id = " + id);
                supportDataListCache.put(id, ret);
                if (callback != null) callback.onSuccess(ret);
            }

            @Override
            public void onError(int code) {
                Logger.info("FaceBleEdit", "getSupportDataList error = " + code + "; id = " + id);
                // After error code 1 the key maps to null, so later calls take the cached branch
                // and report success with null instead of asking the device again.
                if (code == 1) {
                    supportDataListCache.put(id, null);
                }
                if (callback != null) callback.onError(code);
            }
        });
    }

    /**
     * Order comes from WatchFaceInfo's own comparison, not from the registry's insertion order.
     */
    public static List<WatchFaceInfo> getSortedFaces() {
        ArrayList<WatchFaceInfo> sorted = new ArrayList<>(faces.values());
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Reads the cache only; null means either never fetched, cached as null, or not a wear device.
     */
    public static int[] getSupportDataList() {
        DeviceModel2 dv = DeviceManager.getInstance().getCurrentDevice();
        if (!(dv instanceof WearDeviceModel)) return null;

        BaseDeviceModel model = (WearDeviceModel) dv;
        String id = model.getDid() + "_" + model.getModel();

        return supportDataListCache.get(id);
    }

    /**
     * Only faces already in the registry are updated; descriptors for unknown ids are ignored.
     * Re-putting an existing key keeps its place in the insertion order.
     */
    public static void updateFaceDescriptions(MaiCommonResult<List<MaiWatchModel.WatchFaceDescr>> faceDescr) {
        if (faceDescr == null || faceDescr.resultBodyObject == null) return;

        List<MaiWatchModel.WatchFaceDescr> newFaces = faceDescr.resultBodyObject;
        if (newFaces.size() > 0) {
            int len = newFaces.size();
            for (int i = 0; i < len; i++) {
                MaiWatchModel.WatchFaceDescr descr = newFaces.get(i);
                // update each face desc
                WatchFaceInfo cached = faces.get(descr.watchFaceId);
                if (cached != null) {
                    cached.updateFromDescriptor(descr);
                    faces.put(descr.watchFaceId, cached);
                }
            }
        }
    }

    /**
     * Replaces any entry with the same id.
     */
    public static void addFace(WatchFaceInfo face) {
        if (face == null) return;
        faces.put(face.watchFaceId, face);
        if (face.isCurrent) {
            changeCurrentFace(face);
        }
    }

    /**
     * Copies from source into builder; a null source leaves builder untouched.
     */
    private static void copyFaceFields(WatchFaceInfo builder, WatchFaceInfo source) {
        if (source == null) return;
        builder.name = source.name;
        builder.version = source.version;
        builder.requireCapacity = source.requireCapacity;
        builder.iconUrl = source.iconUrl;
        builder.canEdit = source.canEdit;
        builder.authorName = source.authorName;
        builder.systemTags = source.systemTags;
        builder.binFileSize = source.binFileSize;
        builder.fwVersionSupported = source.fwVersionSupported;
        builder.description = source.description;
        builder.watchFaceBackgrounds = source.watchFaceBackgrounds;
    }

    /**
     * The flags are cleared on the passed object, while the registry entry is removed by id.
     */
    public static void removeFace(WatchFaceInfo face) {
        face.canRemove = false;
        face.isCurrent = false;
        faces.remove(face.watchFaceId);
    }

    public static WatchFaceProgress getDeviceConfig() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null) {
            String did = deviceModel.getDid();
            return configByDid.get(did);
        }
        return null;
    }

    public static WatchFaceInfo getFace(long faceId) {
        return faces.get(faceId);
    }

    public static List<WatchFaceInfo> getFaces() {
        return new ArrayList<>(faces.values());
    }

    public static boolean isFaceLocked(WatchFaceInfo availableFace) {
        return false;
    }

    public static String templatePath(long faceId) {
        return unzipPath("template_" + faceId);
    }

    /**
     * Name and id are joined with no separator, so "sky" and 7 give the folder "watch_ext_sky7"
     * under the unzip directory.
     */
    public static String watchExtPath(String faceName, long faceId) {
        return unzipPath("watch_ext_" + faceName + faceId);
    }

    public static String aiFacePath(String faceName, long faceId) {
        return unzipPath("ai_" + faceName + faceId);
    }

    public static String artFacePath(String faceName, long faceId) {
        return unzipPath("art_" + faceName + faceId);
    }

    public static String unzipPath(String faceName) {
        return FileUtil.getWatchFacePath("unzip") + File.separator + faceName;
    }

    public static String zipPath(String faceName) {
        return FileUtil.getWatchFacePath("zip") + File.separator + faceName;
    }

    public static String dataFileName(String cfgName) {
        return cfgName + ".data";
    }

    public static String picturePath(String cfgName) {
        return FileUtil.getWatchFacePath("picture") + File.separator + cfgName;
    }

    /**
     * Returns false when the image file or the device settings are missing, or when the bitmap
     * cannot be decoded.
     */
    public static boolean packWatchFace(String watchFaceView, String binPath) {
        if (!new File(watchFaceView).exists()) {
            return false;
        }
        WatchFaceProgress config = getDeviceConfig();
        if (config == null) return false;

        byte[] array = null;
        int speed = config.getSpeed();
        // Speed 1 writes RGB_565 pixels as copied, 2 bytes each, so a 100 by 100 image gives
        // 20,000 bytes; speed 3 uses the same format with each byte pair swapped. Any other value
        // than 1, 3 or 6 throws.
        if (speed == 1 || speed == 3) {
            Bitmap bitmap = decodeRoundedBitmap(watchFaceView, Bitmap.Config.RGB_565);
            if (bitmap != null) {
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                // Copying leaves the position at the end, so the rewind is needed before getShort
                // can read from the start.
                bitmap.copyPixelsToBuffer(buffer);
                ((Buffer) buffer).rewind();
                if (speed == 3) {
                    // 16bit
                    ByteBuffer bb = ByteBuffer.allocate(bitmap.getByteCount()).order(ByteOrder.LITTLE_ENDIAN);
                    // The source reads big-endian and the target writes little-endian, so the
                    // bytes 0x12 0x34 are read as 0x1234 and written back as 0x34 0x12.
                    while (bb.hasRemaining()) {
                        bb.putShort(buffer.getShort());
                    }
                    array = bb.array();
                } else {
                    array = buffer.array();
                }
            }
        } else if (speed == 6) {
            // Speed 6 writes ARGB_8888 pixels, 4 bytes each.
            Bitmap bitmap = decodeRoundedBitmap(watchFaceView, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                int bc = bitmap.getByteCount();
                ByteBuffer buffer = ByteBuffer.allocate(bc).order(ByteOrder.LITTLE_ENDIAN);
                bitmap.copyPixelsToBuffer(buffer);
                array = buffer.array();
            }
        } else {
            // waiting implement
            throw new NotImplementedException("wait implement");
        }

        if (array != null) {
            return FileUtil.copyStreamToFile(new ByteArrayInputStream(array), binPath);
        }

        return false;
    }

    public static Bitmap decodeRoundedBitmap(String file, Bitmap.Config config) {
        Bitmap bitmap = BitmapUtils.decodeFileWithConfig(file, config);
        if (bitmap != null) {
            return toRoundedBitmap(bitmap, config);
        }
        return null;
    }

    /**
     * Draws an opaque rounded rectangle and then the source with SRC_IN, so only pixels inside the
     * rounded shape survive and the corners stay transparent. The ARGB_8888 working bitmap is
     * copied to the requested config at the end; for RGB_565 the transparent corners lose their
     * alpha.
     */
    public static Bitmap toRoundedBitmap(Bitmap source, Bitmap.Config config) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        float fR = FaceIcon.sourceRadius / FaceIcon.sourceWidth * source.getWidth();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, fR, fR, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output.copy(config, false);
    }

    /**
     * Any unparsable input, null included, yields 0.
     */
    public static int getValidColor(String colorStr) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            Logger.error("FaceUtil", "getValidColor error ");
            return 0;
        }
    }

    /**
     * Returns the input unchanged when it parses, otherwise white.
     */
    public static String constrainColor(String colorStr) {
        try {
            Color.parseColor(colorStr);
            return colorStr;
        } catch (Exception e) {
            Logger.error("FaceUtil", "constrainColor error ");
            return "#ffffff";
        }
    }

    public static void showIconRes(int resId, FaceIcon icon) {
        showIconRes(resId, false, icon);
    }

    /**
     * A resId of -1 means no icon; highlight and padding are still applied first.
     */
    public static void showIconRes(int resId, boolean isCurrent, FaceIcon icon) {
        float[] cs = FaceUtil.computeIconSize(isCurrent, icon);
        if (cs == null || resId == -1) return;
        loadBitmap(GlideHelper.loadBitmapRes(icon, resId), icon, cs);
    }

    public static void showIconFile(File file, FaceIcon icon) {
        showIconFile(file, false, icon);
    }

    /**
     * A missing file shows nothing and leaves the current image in place.
     */
    public static void showIconFile(File file, boolean isCurrent, FaceIcon icon) {
        float[] cs = FaceUtil.computeIconSize(isCurrent, icon);
        if (cs == null || !file.exists()) return;
        loadBitmap(GlideHelper.loadBitmapFile(icon, file), icon, cs);
    }

    public static void showIconPath(String path, FaceIcon icon) {
        showIconPath(path, false, icon);
    }

    /**
     * Only a null or blank path falls back to the empty-face drawable; the literal "empty" is
     * passed to Glide as is.
     */
    public static void showIconPath(String path, boolean isCurrent, FaceIcon icon) {
        float[] cs = FaceUtil.computeIconSize(isCurrent, icon);
        if (cs == null) return;
        if (TextUtils.isEmpty(path)) {
            loadBitmap(GlideHelper.loadBitmapRes(icon, R.drawable.face_empty), icon, cs);
        } else {
            loadBitmap(GlideHelper.loadBitmap(icon, path), icon, cs);
        }
    }

    /**
     * The highlight is kept only when isCurrent is true and isCurrentFace is false.
     */
    public static float[] computeFaceIconSize(boolean isCurrent, FaceIcon icon, boolean isCurrentFace) {
        boolean current = isCurrent && !isCurrentFace;
        return computeIconSize(current, icon);
    }
}
