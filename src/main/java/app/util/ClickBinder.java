package app.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/** Throttled view clicks (one per 500 ms) and the Rx scheduler pairs the app uses. */
public class ClickBinder {

    private static final long THROTTLE_MS = 500;

    public static Disposable bind(View view, Consumer<Object> onClick) {
        return RxView.clicks(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS).subscribe(onClick);
    }

    public static Disposable bindClick(View view, Consumer<Object> onClick) {
        return bind(view, onClick);
    }

    public static Disposable bindLongClick(View view, Consumer<Object> onLongClick) {
        return RxView.longClicks(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS).subscribe(onLongClick);
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> mainScheduler() {
        return applySchedulers();
    }

    /** Its callers set LiveData values from the results, which must happen on the main thread. */
    public static <T> ObservableTransformer<T, T> ioScheduler() {
        return applySchedulers();
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
