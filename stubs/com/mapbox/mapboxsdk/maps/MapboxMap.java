// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// the map's controller. The camera is plain state that camera updates change at once (timed
// moves finish after their duration); each change is followed by one camera-idle call on the
// main thread. A style loads on the next main-thread turn; a snapshot is a blank bitmap of the
// view's size.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.DEFAULT;
    private Style style;
    private boolean styleLoaded;
    private boolean idlePending;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void moveCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, 0, callback);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        move(update, durationMs, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, durationMs, callback);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, 300, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        move(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, durationMs, callback);
    }

    private void move(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.getCameraPosition(this);
        // The callback always gets onFinish once the duration has passed, even if a later move
        // replaced this one meanwhile, and onCancel is never called, whereas the Mapbox SDK
        // reports an interrupted transition through onCancel.
        if (callback != null) {
            mapView.postDelayed(callback::onFinish, Math.max(0, durationMs));
        }
        // Moves made while an idle call is pending add no call of their own, so the single call
        // fires at the first move's delay: after moveCamera and then a 1000 ms ease, listeners
        // hear idle on the next main-thread turn, not when the ease ends.
        if (!idlePending) {
            idlePending = true;
            mapView.postDelayed(() -> {
                idlePending = false;
                for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) {
                    listener.onCameraIdle();
                }
            }, Math.max(0, durationMs));
        }
    }

    public void addOnCameraIdleListener(@NonNull OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(@NonNull OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        final Style loading = builder.build();
        style = loading;
        styleLoaded = false;
        mapView.post(() -> {
            if (style != loading || mapView.isDestroyed()) {
                return;
            }
            styleLoaded = true;
            if (callback != null) {
                callback.onStyleLoaded(loading);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleWaiters);
            styleWaiters.clear();
            for (Style.OnStyleLoaded waiter : waiting) {
                waiter.onStyleLoaded(loading);
            }
        });
    }

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        return styleLoaded ? style : null;
    }

    public void getStyle(@NonNull Style.OnStyleLoaded callback) {
        if (styleLoaded) {
            callback.onStyleLoaded(style);
        } else {
            styleWaiters.add(callback);
        }
    }

    public void snapshot(@NonNull final SnapshotReadyCallback callback) {
        mapView.post(() -> callback.onSnapshotReady(Bitmap.createBitmap(
                Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(@NonNull Bitmap snapshot);
    }
}
