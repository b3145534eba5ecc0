/*
 * Builds the animators for a route replay on a Mapbox map: per-kilometer marker layers that fade
 * in, camera moves whose padding or tilt changes on each frame, and translation, alpha and scale
 * changes on plain views. Marker boards, their bitmaps and the camera bounds and centers come from
 * MapOverlays. Every factory returns an unstarted animator so the caller can add listeners,
 * combine or sequence them; only showEndMarker starts its own. Camera animators call moveCamera on
 * every frame, so the map follows the animated value directly.
 */
package com.mibetro.sport.data.sportmodel.map;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import app.widget.ring.RingConfig;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;

/**
 * 地图动画与标记处理工具
 */
public class MapAnimations {

    /**
     * 创建里程标记动画
     */
    public static ValueAnimator createMarkerAnimation(Activity activity,
                                                      Style style,
                                                      Point position,
                                                      int kilometer,
                                                      long durationMillis,
                                                      LayerCallback callback) {
        // Ids depend only on the kilometer, e.g. kilometer 5 gives marker-layer-5 and
        // marker-source-5, so a later call for the same kilometer finds the layer and reuses it
        // instead of adding a second source, image and layer.
        String markerLayerId = buildLayerId("marker-layer", kilometer);
        String markerSourceId = buildLayerId("marker-source", kilometer);

        SymbolLayer markerLayer = (SymbolLayer) style.getLayer(markerLayerId);
        // The callback fires only when a layer is newly added; a reused layer is animated again
        // without notifying the caller.
        if (markerLayer == null) {
            markerLayer = addMarker(activity, style, position, markerLayerId, markerSourceId,
                    MapOverlays.createMarkerBoard(kilometer));
            callback.onLayerAdded(markerLayer);
        }

        // Matches the kilometer number that addMarker stored on the feature, so the layer draws
        // only its own marker.
        markerLayer.setFilter(Expression.eq(Expression.get("kilometer"), Expression.literal(kilometer)));

        ValueAnimator animator = new ValueAnimator();
        // Opacity rises from 0 past 1.1 and settles at 1.0 over the duration; the layer starts
        // fully transparent, so the marker stays hidden until the animator is started.
        animator.setObjectValues(0.0f, 1.1f, 1.0f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // A separate copy is needed because markerLayer is reassigned above, and a lambda may only
        // capture effectively final locals.
        SymbolLayer finalMarkerLayer = markerLayer;
        animator.addUpdateListener(valueAnimator -> {
            float distance = (float) valueAnimator.getAnimatedValue();
            finalMarkerLayer.setProperties(PropertyFactory.iconOpacity(distance));
        });
        return animator;
    }

    private static String buildLayerId(String prefix, int kilometer) {
        return prefix + "-" + kilometer;
    }

    /**
     * Registers one GeoJSON point source, the rendered board bitmap keyed by the board name, and a
     * symbol layer bound to both. The layer's {name} icon token resolves to the feature's name
     * property, so that value must equal the addImage key; for kilometer 5 both are 5, for 100 and
     * 101 they are begin and end.
     */
    private static SymbolLayer addMarker(Activity activity,
                                         Style style,
                                         Point position,
                                         String markerLayerId,
                                         String markerSourceId,
                                         RingConfig config) {
        SymbolLayer markerLayer = createSymbolLayer(markerLayerId, markerSourceId);
        Feature markerFeature = Feature.fromGeometry(position);
        Bitmap bitmap = MapOverlays.renderBoardBitmap(activity, config);
        markerFeature.addStringProperty("name", config.name);
        markerFeature.addNumberProperty("kilometer", config.kilometer);
        style.addSource(new GeoJsonSource(markerSourceId, markerFeature));
        style.addImage(config.name, bitmap);
        style.addLayer(markerLayer);
        return markerLayer;
    }

    /**
     * 创建镜头边距动画
     */
    public static ValueAnimator animateBoundsPadding(MapboxMap mapboxMap,
                                                     List<LatLng> points,
                                                     long duration,
                                                     long startDelay,
                                                     int endPadding,
                                                     int... padding) {
        // The varargs are keyframes for the left and top padding only, while right and bottom stay
        // at endPadding; e.g. 300, 50 with endPadding 50 starts the fitted route pushed right and
        // down and ends with equal 50 px margins.
        ValueAnimator animator = ValueAnimator.ofInt(padding);
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(MapOverlays.boundsOf(points), value, value, endPadding, endPadding));
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * 创建标记图层
     */
    private static SymbolLayer createSymbolLayer(String id, String source) {
        // Overlap and ignore-placement keep the icon from being dropped by symbol collision, the
        // -18 y offset lifts it above its point, and opacity 0 hides it until its animator runs.
        SymbolLayer symbolLayer = new SymbolLayer(id, source);
        symbolLayer.withProperties(
                PropertyFactory.iconImage("{name}"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOpacity(0f),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconOffset(new Float[]{0f, -18f})
        );
        return symbolLayer;
    }

    /**
     * 创建平移动画
     */
    public static ValueAnimator animateTranslationX(View view,
                                                    long duration,
                                                    long startDelay,
                                                    int... padding) {
        // Values are interpolated as ints, so the view moves in whole pixels; e.g. -200, 0 slides
        // it in from 200 px to the left.
        ValueAnimator translationAnimator = ValueAnimator.ofInt(padding);
        translationAnimator.setDuration(duration);
        translationAnimator.setStartDelay(startDelay);
        translationAnimator.addUpdateListener(valueAnimator -> {
            int translationX = (int) valueAnimator.getAnimatedValue();
            view.setTranslationX(translationX);
        });
        return translationAnimator;
    }

    /**
     * 创建透明度动画
     */
    public static ValueAnimator fadeAlpha(View view,
                                          long duration,
                                          AnimatorListenerAdapter listener,
                                          float... padding) {
        // The varargs are alpha keyframes, e.g. 1f, 0f fades the view out; no interpolator is set
        // here.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", padding))
                .setDuration(duration);
        animator.addListener(listener);
        return animator;
    }

    /**
     * 创建缩放动画
     */
    public static ValueAnimator fadeScale(View view,
                                          long duration,
                                          AnimatorListenerAdapter listener,
                                          float... padding) {
        // One set of keyframes drives alpha, scaleX and scaleY together, so 0f, 1f fades the view
        // in while growing it from zero to full size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofFloat("alpha", padding),
                PropertyValuesHolder.ofFloat("scaleX", padding),
                PropertyValuesHolder.ofFloat("scaleY", padding))
                .setDuration(duration);
        animator.addListener(listener);
        return animator;
    }

    /**
     * 创建镜头动画
     */
    public static ValueAnimator animateCameraZoom(MapboxMap mapboxMap,
                                                  List<LatLng> points,
                                                  long duration,
                                                  float... padding) {
        // The varargs are tilt angles: the target stays on the center of the points' bounds and
        // only the tilt changes on each frame, e.g. 45f, 0f lays a tilted view flat.
        ValueAnimator animationToBounds = ValueAnimator.ofFloat(padding);
        LatLng centerLatLng = MapOverlays.centerOf(points);
        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
        cameraPositionBuilder.target(centerLatLng);
        cameraPositionBuilder.tilt(0f);
        // The builder is shared across frames. Each frame overwrites only the value set through tilt,
        // so the target stays fixed.
        animationToBounds.addUpdateListener(valueAnimator -> {
            cameraPositionBuilder.tilt((float) valueAnimator.getAnimatedValue());
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
        });
        animationToBounds.setInterpolator(new AccelerateDecelerateInterpolator());
        animationToBounds.setDuration(duration);
        return animationToBounds;
    }

    /**
     * 终点标记
     */
    public static void showEndMarker(Activity activity,
                                     Style style,
                                     List<LatLng> tracks,
                                     AnimatorListenerAdapter listener,
                                     LayerCallback callback) {
        // The last track point is the end position, so tracks must be non-empty; an empty list
        // makes get(-1) throw IndexOutOfBoundsException.
        LatLng latLng = tracks.get(tracks.size() - 1);
        Point endPosition = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
        // 101 is the kilometer value createMarkerBoard turns into the end board, so this reuses
        // layer marker-layer-101 if it exists and fades it in over 800 ms.
        ValueAnimator markerAnimation = MapAnimations.createMarkerAnimation(activity, style, endPosition, 101, 800, callback);
        markerAnimation.addListener(listener);
        markerAnimation.start();
    }

    /**
     * 标记图层回调
     */
    public interface LayerCallback {
        /**
         * Receives each symbol layer at the moment it is first added to the style, so the caller
         * can keep a reference to it.
         */
        void onLayerAdded(SymbolLayer symbolLayer);
    }
}
