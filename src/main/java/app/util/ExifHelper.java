/*
 * Reads the EXIF orientation tag of an image file and turns it into a rotation in degrees, and
 * tells callers whether that rotation means the bitmap must be turned.
 */
package app.util;

import androidx.exifinterface.media.ExifInterface;

import log.Logger;

import java.io.IOException;

public class ExifHelper {
    public static int getImageRotation(String filePath) {
        // Stays 0 when the tag is normal, mirrored, missing or unreadable, because only the three
        // plain rotations are mapped.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    0);
            Logger.debug("Exif", "getDegree: ori = " + ori);
            if(ori == ExifInterface.ORIENTATION_ROTATE_180){
                degree = 180;
            }else if(ori == ExifInterface.ORIENTATION_ROTATE_90){
                degree = 90;
            }else if(ori == ExifInterface.ORIENTATION_ROTATE_270){
                degree = 270;
            }
        } catch (IOException e) {
            // A file that cannot be opened or parsed is logged and treated as unrotated.
            Logger.warn("Exif", "getDegree: " + e.getMessage());
        }
        return degree;
    }

    /**
     * True only for the three nonzero angles that getImageRotation can return.
     */
    public static boolean isRotationNeeded(int degree) {
        switch (degree) {
            case 90:
            case 270:
            case 180:
                return true;
            default:
                return false;
        }
    }
}
