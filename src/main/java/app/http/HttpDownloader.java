package app.http;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP file downloads. The callback forms download on an I/O thread and report progress
 * (percent), completion and errors on the main thread; the byte forms block the caller.
 */
public final class HttpDownloader {

    public interface DownloadCallback {
        void onProgress(int progress);

        void onComplete();

        void onError(String errorMsg);

        /** The same callback, under the name some callers use. */
        interface Listener extends DownloadCallback {
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpDownloader() {
    }

    public static Disposable download(String url, String path, DownloadCallback callback) {
        return download(url, new File(path), callback);
    }

    public static Disposable downloadFile(String url, String path, DownloadCallback callback) {
        return download(url, new File(path), callback);
    }

    /**
     * Writes to a temporary file beside the target and renames it once the whole body is in, so a
     * failed download leaves no partial target.
     */
    public static Disposable download(String url, File file, DownloadCallback callback) {
        return Observable.<Integer>create(emitter -> {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            File tmp = new File(file.getAbsolutePath() + ".tmp");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            emitter.onNext(percent);
                        }
                    }
                }
            }
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot move download to " + file);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onProgress,
                        error -> callback.onError(String.valueOf(error.getMessage())),
                        callback::onComplete);
    }

    /**
     * Downloads the body on the calling thread; an I/O failure or error status throws
     * {@link UncheckedIOException}.
     */
    public static byte[] download(String url) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return body.bytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * As {@link #download(String)}, but null on failure.
     */
    @Nullable
    public static byte[] downloadBytes(String url) {
        try {
            return download(url);
        } catch (UncheckedIOException e) {
            return null;
        }
    }
}
