package common.base.app.core.capture;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Draws views into bitmaps for the share images, and saves them to the gallery or a file.
 */
public final class ViewCapture {

    private ViewCapture() {
    }

    /**
     * A view that was never laid out (inflated off screen) is measured at its own size first.
     */
    public static Bitmap toBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || view.isLayoutRequested()) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return draw(view, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Color.TRANSPARENT, true);
    }

    /** The view as it shows on screen. */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return toBitmap(view);
        }
        return draw(view, view.getWidth(), view.getHeight(), Color.TRANSPARENT, true);
    }

    /** All of a scrolling view's content, the part scrolled out of sight included. */
    public static Bitmap captureScrollView(ViewGroup scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        height = Math.max(height, scrollView.getHeight());
        return draw(scrollView, Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Color.WHITE, false);
    }

    public static Bitmap getBitmapFromView(ViewGroup scrollView) {
        return captureScrollView(scrollView);
    }

    /** The bitmap starts at the part scrolled into sight, or with asScrolled false at the content's top. */
    private static Bitmap draw(View view, int width, int height, int background, boolean asScrolled) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        if (asScrolled) {
            canvas.translate(-view.getScrollX(), -view.getScrollY());
        }
        view.draw(canvas);
        return bitmap;
    }

    /** Adds the image to the phone's pictures; gives its address, or null when that fails. */
    public static Uri saveToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "sport_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) return uri;
        } catch (IOException e) {
            // falls through to remove the incomplete entry
        }
        context.getContentResolver().delete(uri, null, null);
        return null;
    }

    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        return saveToGallery(context, bitmap);
    }

    /** Writes the image as JPEG to dir/name, replacing an older file; gives it, or null. */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, File dir, String name) {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
