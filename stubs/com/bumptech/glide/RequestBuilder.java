/* Stand-in for Glide 4 (com.github.bumptech.glide, no registry here serves it): only the members this app calls, written for it. Loads local files, resources, drawables and http(s) images (from the cloud stand-in) into image views. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One load: the model (a file, a path or file: URI, an http(s) URL, a drawable resource or a
 * drawable) decoded to a bitmap, transformed, and set on the image view. The placeholder shows
 * until then and stays when the model is missing or cannot be read. URLs load off the main
 * thread; the rest at once.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);
    /** The model each view was last asked to show, so a late answer for an older load is dropped. */
    private static final Map<ImageView, Object> LATEST = Collections.synchronizedMap(new WeakHashMap<>());

    private final RequestManager manager;
    private final Class<TranscodeType> transcodeClass;
    private Object model;

    RequestBuilder(RequestManager manager, Class<TranscodeType> transcodeClass) {
        this.manager = manager;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<TranscodeType> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Drawable drawable) {
        model = drawable;
        return this;
    }

    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        if (placeholderDrawable != null) {
            view.setImageDrawable(placeholderDrawable);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        Object current = model;
        LATEST.put(view, current);
        if (current instanceof Drawable && transformations.isEmpty()) {
            view.setImageDrawable((Drawable) current);
        } else if (current instanceof String && ((String) current).matches("(?i)^https?://.*")) {
            Handler main = new Handler(Looper.getMainLooper());
            NETWORK.execute(() -> {
                Bitmap bitmap = decodeUrl((String) current);
                main.post(() -> {
                    if (bitmap != null && LATEST.get(view) == current) {
                        show(view, bitmap);
                    }
                });
            });
        } else {
            Bitmap bitmap = decodeLocal(view, current);
            if (bitmap != null) {
                show(view, bitmap);
            }
        }
        return new ViewTarget<>(view);
    }

    private Bitmap decodeLocal(ImageView view, Object source) {
        if (source instanceof File) {
            return BitmapFactory.decodeFile(((File) source).getAbsolutePath());
        }
        if (source instanceof Integer) {
            Drawable drawable = view.getContext().getDrawable((Integer) source);
            return drawable == null ? null : toBitmap(drawable);
        }
        if (source instanceof Drawable) {
            return toBitmap((Drawable) source);
        }
        if (source instanceof String && !((String) source).isEmpty()) {
            String path = ((String) source).startsWith("file://") ? ((String) source).substring(7) : (String) source;
            return BitmapFactory.decodeFile(path);
        }
        return null;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap decodeUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                byte[] bytes = out.toByteArray();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void show(ImageView view, Bitmap bitmap) {
        int w = overrideWidth > 0 ? overrideWidth : view.getWidth();
        int h = overrideHeight > 0 ? overrideHeight : view.getHeight();
        for (Transformation<Bitmap> t : transformations) {
            bitmap = t.transform(bitmap, w, h);
        }
        if (transcodeClass == GifDrawable.class) {
            view.setImageDrawable(new GifDrawable(view.getResources(), bitmap));
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
