/*
 * Converts between drawables, files and bitmaps: renders a drawable resource into an ARGB_8888
 * bitmap, decodes files (null for empty or missing paths), and writes bitmaps either as PNG or as
 * raw pixel bytes swapped into little-endian 16-bit units through FileUtil.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapUtils {

    public static Bitmap getDrawableBitmap(Context context, int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // Before Lollipop the drawable is wrapped and mutated so that drawing it does not change
        // the shared resource state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        // Size comes from the intrinsic size; a drawable reporting -1, such as a plain color,
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeFile(String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    public static Bitmap decodeFileWithConfig(String filePath, Bitmap.Config config) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeFile(filePath);
        // The copy is a new immutable bitmap in the requested config; the decoded original is not
        // returned.
        return decoded == null ? null : decoded.copy(config, false);
    }

    public static Boolean saveBitmap(Bitmap target,String path){
        if (target == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A path with no parent directory, or a directory that cannot be created, returns false
        // before any write.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            target.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            Logger.log("BitmapUtil", "saveBitmap: " + e.getMessage());
            return false;
        }
        return true;
    }

    /** The bitmap's raw pixels in little-endian order, as the watch reads them. */
    public static Boolean saveBytes(Bitmap target, String path) {
        return saveBitmapLittleEndian(target, path);
    }

    /**
     * The pixels are copied in native order into a default big-endian buffer, then each 2-byte
     * unit is read big-endian and written little-endian, so bytes 0x12,0x34 come out as 0x34,0x12.
     */
    public static Boolean saveBitmapLittleEndian(Bitmap target, String path) {
        ByteBuffer nativeBuffer = ByteBuffer.allocate(target.getByteCount());
        target.copyPixelsToBuffer(nativeBuffer);
        // copyPixelsToBuffer leaves the position at the end, so without a rewind the first
        // getShort would underflow.
        nativeBuffer.rewind();
        //转为小端
        ByteBuffer byteBuffer = ByteBuffer.allocate(target.getByteCount()).order(ByteOrder.LITTLE_ENDIAN);
        // Each pass moves two bytes, so the pixel byte count must be even.
        while (byteBuffer.hasRemaining()) {
            short ss = nativeBuffer.getShort();
            byteBuffer.putShort(ss);
        }
        byte[] bytes = byteBuffer.array();
        return FileUtil.copyStreamToFile(new ByteArrayInputStream(bytes), path);
    }
}
