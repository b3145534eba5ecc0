/*
 * Rotates a photo file upright from its EXIF angle: fixRotation reads the angle, decodeSampled
 * loads a downsampled copy, and the rotated bitmap is written back over the same path as PNG.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFileUtils {
	private static void saveAsPng(Bitmap bm, final String path) {
		try {
            FileOutputStream out = new FileOutputStream(new File(path));
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	/**
	 * A first pass decodes only the bounds, then a power-of-two sample size is picked and the file
	 * is reopened for the real decode.
	 */
	public static Bitmap decodeSampled(File file, int maxSize) {
		InputStream in;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (maxSize <= 0) {
				maxSize = 70;
			}
			int photoHeight = options.outWidth;
			int photoWidth = options.outHeight;
			int n = 1;
			// For example, with maxSize 540 and a 4000x3000 photo, halving stops at 1000x750 with
			// n=4; the step below sets n=2, so the decode is about 2000x1500.
			while (photoWidth / 2 >= maxSize && photoHeight / 2 >= maxSize) {
				photoHeight /= 2;
				photoWidth /= 2;
				n *= 2;
			}
			if (n >= 2) {
				n /= 2;
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = n;
			in = new FileInputStream(file);
			Bitmap bmp = BitmapFactory.decodeStream(in, null, options2);
			in.close();
			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException; a decode that fails without one returns null from the
		// try block instead.
		return null;
	}
	/**
	 * 按图片的旋转角度旋转图片，并以 PNG 覆盖保存
	 * @param filePath 图片文件路径
	 */
	public static void fixRotation(final String filePath) {
	    //获取图片的旋转角度
		int degree = ExifHelper.getImageRotation(filePath);
		// A zero or negative angle means no rotation is needed, so the file is left untouched.
		if (degree <= 0) {
	        return;
		}
		Bitmap m = decodeSampled(new File(filePath), 540);
		if (m == null) {
			return;
		}
        Matrix mt = new Matrix();
        mt.postRotate(degree);
        m = Bitmap.createBitmap(m, 0, 0, m.getWidth(),m.getHeight(), mt, true); 
        saveAsPng(m, filePath);
	}
}
