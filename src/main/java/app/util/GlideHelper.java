/*
 * Wraps Glide so screens can load an image into an ImageView with one call. The load* builders
 * return a RequestBuilder tied to the view for the caller to finish. The other methods add a
 * placeholder, a centre-crop or centre-inside scale, and optional rounded corners, then start the
 * load into the view. A defId of 0 means no placeholder and a corner value of 0 means square
 * corners. Both are checked before use, so a 0 never reaches Glide.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.home.devices.common.device.add.ScanProductInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public class GlideHelper {

    public static RequestBuilder<Bitmap> loadBitmapRes(ImageView imageView, @DrawableRes int drawableId) {
        // asBitmap makes Glide decode the resource to a Bitmap rather than a Drawable.
        return Glide.with(imageView).asBitmap().load(drawableId);
    }

    public static RequestBuilder<Drawable> loadDrawable(ImageView imageView, Drawable drawable) {
        return Glide.with(imageView).load(drawable);
    }

    public static RequestBuilder<Bitmap> loadBitmapFile(ImageView imageView, File url) {
        // a file rewritten in place is another picture: its last change and length tell it apart in the caches
        return Glide.with(imageView).asBitmap().load(url).signature(new ObjectKey(url.lastModified() + "/" + url.length()));
    }

    public static RequestBuilder<Bitmap> loadBitmap(ImageView imageView, String url) {
        return Glide.with(imageView).asBitmap().load(url);
    }

    public static RequestBuilder<GifDrawable> loadGif(ImageView imageView, String url) {
        // asGif decodes to a GifDrawable, so a source that is not a GIF fails to load.
        return Glide.with(imageView).asGif().load(url);
    }

    /**
     * Loads url centre-cropped, using defId as the placeholder only when it is nonzero.
     */
    public static void loadCenterCrop(ImageView target, String url, @DrawableRes int defId) {
        // Not laid out yet: show the default image until Glide has measured the view
        if (target.getWidth() == 0) {
                target.setImageResource(defId);
        }
        if(0==defId){
            loadBitmap(target, url)
                    .transform(new CenterCrop())
                    .into(target);
        }else{
            loadBitmap(target, url)
                    .placeholder(defId)
                    .transform(new CenterCrop())
                    .into(target);
        }
    }

    public static void loadDeviceImage(ImageView target, DeviceModel2 deviceModel, int size) {
        // A size of 1 picks the small default icon and any other size picks the big one. The same
        // size also chooses which URL DeviceModel2 gives back.
        loadImage(target, deviceModel.getImageUrl(size), (size == 1) ? R.drawable.icon_default_device_small : R.drawable.icon_default_device_big);
    }

    public static void loadScanProductImage(ImageView target, ScanProductInfo productInfo, int size) {
        // For size 1 the brand field is used as the image URL, and otherwise helpUrl is used. The
        // small/big default icon follows the same rule as in loadDeviceImage.
        loadImage(target, (size == 1) ? productInfo.brand : productInfo.helpUrl, (size == 1) ? R.drawable.icon_default_device_small : R.drawable.icon_default_device_big);
    }

    public static void loadImage(ImageView target, String url, @DrawableRes int defId) {
        // A corner value of 0 gives a plain load with no rounding.
        loadRoundedImage(target, url, defId, 0);
    }

    /**
     * The four branches cover every mix of placeholder and rounding. dp is passed unchanged as the
     * radius of RoundedCorners, which Glide reads in pixels.
     */
    public static void loadRoundedImage(ImageView target, String url, @DrawableRes int defId, int dp) {
        if (defId == 0) {
            if (dp == 0) {
                loadBitmap(target, url).into(target);
            } else {
                loadBitmap(target, url)
                        .transform(new RoundedCorners(dp))
                        .into(target);
            }
        } else {
            if (dp == 0) {
                loadBitmap(target, url)
                        .placeholder(defId)
                        .into(target);
            } else {
                loadBitmap(target, url)
                        .transform(new RoundedCorners(dp))
                        .placeholder(defId)
                        .into(target);
            }
        }
    }

    /**
     * Applies the requested scale first. Any scale type other than CENTER_CROP and CENTER_INSIDE
     * adds no scaling step.
     */
    public static void loadScaledImage(ImageView target, String url, @DrawableRes int defId, int dp, ImageView.ScaleType scaleType) {
        RequestBuilder<Bitmap> builder = loadBitmap(target, url);
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            builder = builder.centerCrop();
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            builder = builder.centerInside();
        }
        if (defId == 0) {
            if (dp == 0) {
                builder.into(target);
            } else {
                // transform replaces the centerCrop or centerInside set above, so withScale puts
                // the scale step back before the rounding.
                builder.transform(withScale(scaleType, new RoundedCorners(dp)))
                        .into(target);
            }
        } else {
            if (dp == 0) {
                builder.placeholder(defId)
                        .into(target);
            } else {
                builder.placeholder(defId)
                        .transform(withScale(scaleType, new RoundedCorners(dp)))
                        .into(target);
            }
        }
    }

    /**
     * Chains the scale before t, so corners are rounded on the already scaled bitmap. For other
     * scale types t is used alone.
     */
    private static Transformation<Bitmap> withScale(ImageView.ScaleType scaleType, Transformation<Bitmap> t) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return new MultiTransformation<>(new CenterCrop(), t);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            return new MultiTransformation<>(new CenterInside(), t);
        }
        return t;
    }
}
