/*
 * Shows one or more recorded GPS routes on a Mapbox map and serves the PathPresenter calls that
 * toggle the background, kilometer markers, location button, camera and snapshots. Fragment
 * arguments pick cached GpsValues by timestamp, and each one becomes a RouteSegment whose points,
 * legs and kilometer markers are filled by refresh() before the map is requested. When the map is
 * ready, the camera is fitted to all points and a street style is loaded. The style's load
 * callback builds icons and features, adds GeoJSON sources and symbol layers, fades in the start,
 * end and change pins, then draws one line layer per leg plus dotted connectors between segments.
 * The first camera idle records the fitted position and zooms out from it, and snapshots reuse
 * that saved position before writing the image on a background executor.
 */
package com.mibetro.sport.data.sportmodel.path;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.BitmapUtils;
import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.data.bean.ChartPoint;
import com.mibetro.sport.data.sportmodel.GpsValuesCache;
import com.mibetro.sport.data.sportmodel.SportFragment;
import com.mibetro.sport.data.sportmodel.map.MapOverlays;
import com.mibetro.sport.data.view.ToggleImageButton;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SportPathMapBoxFragment extends BaseFragment implements PathPresenter {
    /**
     * Padding in pixels applied on every side when the camera is fitted to the route bounds.
     */
    private static int CAMERA_PADDING = 200;
    private MapboxMap mapboxMap;
    private MapView mapView;
    private ToggleImageButton locationToggle;
    /**
     * True while a capture is running; takeSnapshot answers further requests with null until
     * finishCapture or onCancel resets it.
     */
    private boolean snapshotting;
    /**
     * Segments in display order. readArguments fills them, and sorts them by timestamp when
     * several sport keys are given.
     */
    private List<RouteSegment> segments = new ArrayList<>();

    private Style style;
    /**
     * Set just before the snapshot camera move so that the idle event it causes is skipped and
     * does not overwrite the recorded camera fields.
     */
    private boolean ignoreCameraIdle;
    /**
     * Kilometer marker layers added by addMarkerLayers. playMarkerAnimation builds its animator
     * sets from this list, so the list must be filled before the first show or hide call.
     */
    private List<SymbolLayer> markerLayers = new ArrayList<>();
    private List<Feature> startEndFeatures = new ArrayList<>();
    private List<Feature> changeMarkFeatures = new ArrayList<>();
    /**
     * Icon bitmaps keyed by feature id. They are registered with the style under those ids, so a
     * symbol layer's "{name}" image token finds the right bitmap for each feature.
     */
    private HashMap<String, Bitmap> markerIcons = new HashMap<>();

    /**
     * Cached animators, keyed "background" for the background fade or by source id for the pin
     * fades; cancelled and cleared in onDestroyView.
     */
    private HashMap<String, ValueAnimator> fadeAnimators = new HashMap<>();
    /**
     * Lazily built sets that fade every kilometer marker layer in or out; once built, they are
     * reused on later calls.
     */
    private AnimatorSet showAnimatorSet, hideAnimatorSet;
    private SportFragment.PathPointsListener pathListener;

    /**
     * cameraZoom, cameraTilt and cameraTarget follow the latest idle camera. The saved values hold
     * the first idle position, which is recorded only while lastLatitude or lastLongitude is still
     * zero.
     */
    private double lastLatitude = 0, lastLongitude = 0, cameraZoom, cameraTilt, savedZoom, savedTilt;
    private LatLng cameraTarget, savedTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_mapbox_path;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sport_mapbox_path, container, false);

        // Cleared so that a recreated view does not append the same segments a second time.
        segments.clear();
        readArguments(getArguments());

        mapView = v.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        locationToggle = v.findViewById(R.id.img_location);
        // Without segments the map is never requested, so mapboxMap stays null; the presenter
        // methods below check the segment count before touching it.
        if (segments.size() > 0) {
            for (RouteSegment segment : segments) {
                // refresh fills the point list, legs and kilometer markers that the map callbacks
                // read later.
                segment.refresh();
            }

            loadMap();
        }
        return v;
    }

    @Override
    protected void initView(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logWithTag("RunPath", " onDestroyView");
        // Animators are cancelled before the map view is destroyed, so no update listener writes
        // properties to layers of a style that is gone.
        for (Map.Entry<String, ValueAnimator> animator : fadeAnimators.entrySet()) {
            ValueAnimator valueAnimator = animator.getValue();
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
        }

        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }

        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        // Cleared together with the set fields so that the next view builds fresh animators from
        // its own layers.
        fadeAnimators.clear();
        showAnimatorSet = null;
        hideAnimatorSet = null;
        markerLayers.clear();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void takeSnapshot(final Action1<String> callback) {
        // A capture needs a ready map and no capture already in progress; otherwise the callback
        // gets null at once.
        if (!snapshotting && null != mapboxMap && null != mapView) {
            snapshotting = true;
            captureSnapshot(callback);
        } else {
            if (callback != null) {
                callback.call(null);
            }
        }
    }

    private void captureSnapshot(final Action1<String> callback) {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();

        for (RouteSegment segment : segments) {
            if (segment.latLngs != null && segment.latLngs.size() > 0) {
                latLngBounds.includes(segment.latLngs);
            }
        }

        // The move below fires one camera idle event, which the idle listener consumes instead of
        // recording it as the user's view.
        ignoreCameraIdle = true;
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(savedTarget);
        // This is the same position set after the first idle: the first idle target and tilt, with
        // zoom lowered by 1.5. For example, a saved zoom of 14 gives 12.5.
        builder.zoom(savedZoom - 1.5);
        builder.tilt(savedTilt);
        CameraPosition position = builder.build();
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position), new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                // A cancelled move ends the capture with a null path and frees the flag for
                // another request.
                snapshotting = false;
                if (callback != null) {
                    callback.call(null);
                }
            }

            @Override
            public void onFinish() {
                // getStyle waits until the style is loaded, so the snapshot includes the route
                // layers.
                mapboxMap.getStyle(new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style loadedStyle) {
                        // The 500 ms delay gives the map time to render after the camera move
                        // before the bitmap is taken.
                        mapView.postDelayed(new Runnable() {
                            private void finishCapture(Action1<String> callback, Bitmap bitmap) {
                                // The flag is reset before saving; the file write then runs on the
                                // app executor and reports back through saveSnapshot.
                                snapshotting = false;
                                saveSnapshotAsync(bitmap, callback);
                            }

                            @Override
                            public void run() {
                                mapboxMap.snapshot(bitmap -> finishCapture(callback, bitmap));
                            }
                        }, 500L);
                    }
                });
            }
        });
    }

    @Override
    public void showLocationButton() {
        if (locationToggle != null) {
            locationToggle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLocationButton() {
        if (locationToggle != null) {
            locationToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreCamera() {
        // Moves back to the last position recorded by the camera idle listener, for example
        // undoing the zoom-out used for a snapshot.
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(cameraTarget);
        builder.zoom(cameraZoom);
        builder.tilt(cameraTilt);
        CameraPosition position = builder.build();
        mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @Override
    public void showMapBackground() {
        if (segments.size() > 0) {
            // getStyle runs the lambda once the style is loaded, so the layer lookup inside never
            // runs before the layers exist.
            mapboxMap.getStyle((Style theStyle) -> showBackground(theStyle));
        }
    }

    @Override
    public void hideMapBackground() {
        if (segments.size() > 0) {
            mapboxMap.getStyle((Style theStyle) -> hideBackground(theStyle));
        }
    }

    @Override
    public void showKilometerMarkers() {
        if (segments.size() > 0) {
            mapboxMap.getStyle((Style theStyle) -> showMarkersOnStyle(theStyle));
        }
    }

    @Override
    public void hideKilometerMarkers() {
        if (segments.size() > 0) {
            mapboxMap.getStyle((Style theStyle) -> hideMarkersOnStyle(theStyle));
        }
    }

    public void setPathPointsListener(SportFragment.PathPointsListener pathListener) {
        this.pathListener = pathListener;
    }

    private void loadMap() {
        // onMapReady runs once the asynchronous map load completes, and it is where mapboxMap is
        // first assigned.
        mapView.getMapAsync(mapboxMap -> {
            onMapReady(mapboxMap);
        });
    }

    private void readArguments(Bundle args) {
        // No arguments means no segments, and then onCreateView never loads the map.
        if (null == args) {
            return;
        }
        RouteSegment segment;
        // "time_stamp" takes precedence and yields at most one segment. Otherwise each of the
        // running, cycling and swimming keys can add one, and a key whose timestamp has no
        // GpsValuesCache entry adds nothing.
        if (args.containsKey("time_stamp")) {
            long timestamp = args.getLong("time_stamp");
            GpsValues gpsValues = GpsValuesCache.getInstance().get(timestamp);
            if (gpsValues != null) {
                segment = new RouteSegment(timestamp, gpsValues);
                // The colour stored here reaches drawLegLine as the solid line colour; see
                // setBackgroundColor.
                segment.setBackgroundColor(ColorUtils.getColorOrDefault(R.color.sport_path_bg_color));
                segment.setStartMarker(R.drawable.ic_map_start_marker);
                segment.setEndMarker(R.drawable.ic_map_end_marker);
                segments.add(segment);
            }
        } else {
            if (args.containsKey("running_time_stamp")) {
                long timestamp = args.getLong("running_time_stamp");
                GpsValues gpsValues = GpsValuesCache.getInstance().get(timestamp);
                if (gpsValues != null) {
                    segment = new RouteSegment(timestamp, gpsValues);
                    segment.setBackgroundColor(ColorUtils.getColorOrDefault(R.color.sport_run_path_bg_color));
                    segment.setStartMarker(R.drawable.ic_map_start_green_marker);
                    segment.setEndMarker(R.drawable.ic_map_end_marker);
                    segments.add(segment);
                }
            }

            if (args.containsKey("cycling_time_stamp")) {
                long timestamp = args.getLong("cycling_time_stamp");
                GpsValues gpsValues = GpsValuesCache.getInstance().get(timestamp);
                if (gpsValues != null) {
                    segment = new RouteSegment(timestamp, gpsValues);
                    segment.setBackgroundColor(ColorUtils.getColorOrDefault(R.color.sport_bike_path_bg_color));
                    segment.setStartMarker(R.drawable.ic_map_start_green_marker);
                    segment.setEndMarker(R.drawable.ic_map_end_marker);
                    segments.add(segment);
                }
            }

            if (args.containsKey("swimming_time_stamp")) {
                long timestamp = args.getLong("swimming_time_stamp");
                GpsValues gpsValues = GpsValuesCache.getInstance().get(timestamp);
                if (gpsValues != null) {
                    segment = new RouteSegment(timestamp, gpsValues);
                    segment.setBackgroundColor(ColorUtils.getColorOrDefault(R.color.sport_swim_path_bg_color));
                    segment.setStartMarker(R.drawable.ic_map_start_blue_marker);
                    segment.setEndMarker(R.drawable.ic_map_end_marker);
                    segments.add(segment);
                }
            }
            if (segments.size() > 0) {
                // Ascending timestamp order, so segments are drawn and connected in time order.
                // The first segment's start and the last segment's end become the begin and end
                // pins.
                Collections.sort(segments, new Comparator<RouteSegment>() {
                    @Override
                    public int compare(RouteSegment o1, RouteSegment o2) {
                        if (o1.timestamp < o2.timestamp) {
                            return -1;
                        } else if (o1.timestamp > o2.timestamp) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        }
    }

    private void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

        UiSettings uiSettings = mapboxMap.getUiSettings();
        // Rotation is disabled, and the compass and logo are hidden.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoEnabled(false);

        // Every toggle, checked or unchecked, re-fits the camera to the whole route.
        locationToggle.setOnCheckedChangeListener((toggleImageButton, isChecked) ->
                onLocationToggled(mapboxMap, toggleImageButton, isChecked));

        // isViewCreated comes from BaseFragment. The camera is fitted before the style loads, so
        // the projection used in onStyleLoaded reflects the fitted view.
        if (isViewCreated) {
            fitCameraToRoute(mapboxMap);
            loadStyle("mapbox://styles/mapbox/streets-v11", false);
        }
        this.mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Consumes only the single idle event that follows captureSnapshot's camera move.
                if (ignoreCameraIdle) {
                    ignoreCameraIdle = false;
                    return;
                }
                CameraPosition position = SportPathMapBoxFragment.this.mapboxMap.getCameraPosition();
                cameraZoom = position.zoom;
                cameraTilt = position.tilt;
                cameraTarget = position.target;

                // True only until the first idle records a non-zero target. That fitted view is
                // saved and the camera zooms out 1.5 levels; the idle this causes then only
                // updates the current camera fields.
                if (lastLatitude == 0 || lastLongitude == 0) {
                    lastLatitude = cameraTarget.getLatitude();
                    lastLongitude = cameraTarget.getLongitude();

                    savedZoom = cameraZoom;
                    savedTilt = cameraTilt;
                    savedTarget = cameraTarget;

                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(savedTarget);
                    builder.zoom(savedZoom - 1.5);
                    builder.tilt(savedTilt);
                    CameraPosition cameraPosition = builder.build();
                    SportPathMapBoxFragment.this.mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }

    private void onLocationToggled(MapboxMap mapboxMap, ToggleImageButton toggleImageButton, boolean checked) {
        fitCameraToRoute(mapboxMap);
    }

    /**
     * When there are at least two points, fits the camera to the points of every segment with
     * CAMERA_PADDING on each side.
     */
    private void fitCameraToRoute(MapboxMap mapboxMap) {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        int pointCount = 0;

        for (RouteSegment segment : segments) {
            if (segment.latLngs != null && segment.latLngs.size() > 0) {
                latLngBounds.includes(segment.latLngs);
                pointCount += segment.latLngs.size();
            }
        }
        // Bearing and tilt are reset to zero by this camera update.
        if (pointCount > 1) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), 0.0d, 0.0d, CAMERA_PADDING));
        }
    }

    private void loadStyle(String styleDefinition, boolean initVisibility) {
        // Layers are created here but added in onStyleLoaded. With initVisibility false they start
        // at zero icon opacity. Pins are lifted 15.5 pixels, while change marks stay centred.
        SymbolLayer semanticSymbolLayer = createSymbolLayer("start-end-layer", "start-end-source", initVisibility, -15.5f);
        SymbolLayer changeMarkLayer = createSymbolLayer("change-mark-layer", "change-mark-source", initVisibility, 0.f);
        BackgroundLayer layer = new BackgroundLayer("background-layer");
        // The background starts fully transparent; fadeBackground later animates only the alpha of
        // this same colour.
        layer.withProperties(PropertyFactory.backgroundColor(Color.argb(0, 108, 130, 134)));
        Style.Builder builder = new Style.Builder();
        builder.fromUri(styleDefinition);
        mapboxMap.setStyle(builder, theStyle -> {
            onStyleLoaded(layer, semanticSymbolLayer, changeMarkLayer, initVisibility, theStyle);
        });
    }

    private void onStyleLoaded(BackgroundLayer bgLayer, SymbolLayer semanticSymbolLayer, SymbolLayer changeMarkLayer, boolean initVisibility, Style theStyle) {
        LocalizationPlugin l = new LocalizationPlugin(mapView, mapboxMap, theStyle);
        // A failure to match the device language is logged and ignored, so the route still draws.
        try {
            l.matchMapLanguageWithDeviceDefault();
        } catch (java.lang.RuntimeException runt) {
            Logger.log("Mapbox local Language setting:" + runt.toString());
        }

        style = theStyle;

        // Features and icons are rebuilt from scratch each time a style loads, so a reload adds no
        // duplicates.
        if (!startEndFeatures.isEmpty()) {
            startEndFeatures.clear();
        }

        if (!changeMarkFeatures.isEmpty()) {
            changeMarkFeatures.clear();
        }

        if (!markerIcons.isEmpty()) {
            markerIcons.clear();
        }

        // Must run after markerIcons is cleared and before addImages, because it registers the
        // kilometer icons in that map.
        buildKilometerMarkers();

        if (this.segments.size() > 0) {

            if (pathListener != null) {
                // Screen positions of the first segment's points only, projected with the already
                // fitted camera, are passed on with the map view's width and height.
                ArrayList<PointF> firstLegPoints = new ArrayList<>();
                Projection projection = mapboxMap.getProjection();

                RouteSegment firstSex = segments.get(0);
                if (firstSex != null) {
                    List<LatLng> latLngArray = firstSex.latLngs;
                    if (latLngArray != null) {
                        for (LatLng latLng : latLngArray) {
                            PointF pointF = projection.toScreenLocation(latLng);
                            firstLegPoints.add(pointF);
                        }
                    }
                }
                pathListener.onPathPointsChanged(firstLegPoints, mapView.getWidth(), mapView.getHeight());
            }

            Location firstLocation = segments.get(0).firstLocation();
            // endMarkerRes holds the drawable passed to setStartMarker, and startMarkerRes holds
            // the one passed to setEndMarker. So the begin pin uses the first segment's start icon
            // and the end pin uses the last segment's end icon, both rendered at 26 by 31.
            @DrawableRes int beginPin = segments.get(0).endMarkerRes;

            Location lastLocation = segments.get(segments.size() - 1).lastLocation();
            @DrawableRes int endPin = segments.get(segments.size() - 1).startMarkerRes;
            if (firstLocation != null) {
                startEndFeatures.add(createMarkerFeature(firstLocation.longitude, firstLocation.latitude, "begin", MapOverlays.renderIconBitmap(activity, 26, 31, beginPin)));
            }
            if (lastLocation != null) {
                startEndFeatures.add(createMarkerFeature(lastLocation.longitude, lastLocation.latitude, "end", MapOverlays.renderIconBitmap(activity, 26, 31, endPin)));
            }

            // A 20 by 20 change marker sits at the last location of every segment except the last.
            // For example, three segments give "change-0" and "change-1".
            if (segments.size() > 1) {
                for (int i = 0; i < segments.size() - 1; i++) {
                    RouteSegment segment = segments.get(i);
                    Location changeMarkLocation = segment.lastLocation();
                    if (changeMarkLocation != null) {
                        Feature feature = createMarkerFeature(changeMarkLocation.longitude, changeMarkLocation.latitude, "change-" + i, MapOverlays.renderIconBitmap(activity, 20, 20, R.drawable.ic_map_change_marker));
                        changeMarkFeatures.add(feature);
                    }
                }
            }

        }

        // Order matters here. Images are registered only after every createMarkerFeature call
        // above. The change mark layer goes below "start-end-layer", which must already exist.
        // drawPathSegments then places lines below "change-mark-layer".
        theStyle.addLayer(bgLayer);
        theStyle.addImages(markerIcons);

        theStyle.addSource(new GeoJsonSource("start-end-source", FeatureCollection.fromFeatures(startEndFeatures)));
        theStyle.addLayer(semanticSymbolLayer);

        theStyle.addSource(new GeoJsonSource("change-mark-source", FeatureCollection.fromFeatures(changeMarkFeatures)));
        theStyle.addLayerBelow(changeMarkLayer, "start-end-layer");

        addMarkerLayers(initVisibility, theStyle);

        // With initVisibility false, both pin layers fade from 0 through 1.1 to 1 over 1.5 s.
        // Kilometer marker layers stay hidden until showKilometerMarkers.
        if (!initVisibility) {
            animateLayer(semanticSymbolLayer, "start-end-source", true);
            animateLayer(changeMarkLayer, "change-mark-source", true);
        }

        drawPathSegments();
    }

    private void buildKilometerMarkers() {
        if (this.segments.size() > 0) {
            // Only markers with a positive kilometer get a feature and a rendered label bitmap;
            // the others keep a null feature.
            for (int segIdx = 0; segIdx < segments.size(); segIdx++) {
                RouteSegment segment = segments.get(segIdx);
                if (segment.kmMarkers != null && segment.kmMarkers.size() > 0) {
                    for (KilometerMarker mark : segment.kmMarkers) {
                        Location location = mark.location;
                        if (location.kilometer > 0) {
                            // The label is the rounded kilometer; for example, 2.96 gives "3".
                            String name = String.valueOf(Math.round(location.kilometer));
                            // The segment index keeps ids unique across segments; for example,
                            // kilometer 3 of the second segment is "1-3".
                            String mId = segIdx + "-" + Math.round(location.kilometer);
                            Bitmap bitmap = MapOverlays.renderMarkerBitmap(getContext(), name, 20, 24);
                            Feature feature = createMarkerFeature(location.longitude, location.latitude, mId, bitmap);
                            mark.feature = feature;
                        }
                    }
                }
            }

        }
    }

    // Spreads the kilometer markers over at most seven symbol layers
    private void addMarkerLayers(boolean initVisibility, Style theStyle) {
        int idx = 0;
        int count = 0;
        for (RouteSegment segment : segments) {
            if (segment.kmMarkers != null) {
                count += segment.kmMarkers.size();
            }
        }
        // Markers per layer is the total divided by seven, rounded up. For example, 15 markers
        // give 3 per layer and five layers, and fewer than seven markers give one layer each.
        int markerPerLayer = count / 7;
        if (count % 7 > 0) {
            markerPerLayer++;
        }
        List<Feature> features = null;
        for (RouteSegment segment : segments) {
            if (segment.kmMarkers != null) {
                for (KilometerMarker markLocation : segment.kmMarkers) {
                    if (features == null) {
                        features = new ArrayList<>();
                    }
                    features.add(markLocation.feature);
                    // Each full batch becomes its own source and layer, numbered by idx so the ids
                    // stay unique.
                    if (features.size() >= markerPerLayer) {
                        SymbolLayer markerLayer = createSymbolLayer("marker-layer-" + idx, "marker-source-" + idx, initVisibility, -12.f);
                        theStyle.addSource(new GeoJsonSource("marker-source-" + idx, FeatureCollection.fromFeatures(features)));
                        markerLayers.add(markerLayer);
                        theStyle.addLayer(markerLayer);
                        idx++;
                        features = null;
                    }
                }
            }
        }
        // The leftover batch is smaller than markerPerLayer. For example, 16 markers give 3 per
        // layer: five full layers plus a sixth holding 1.
        if (features != null && features.size() > 0) {
            SymbolLayer markerLayer = createSymbolLayer("marker-layer-" + idx, "marker-source-" + idx, initVisibility, -12.f);
            theStyle.addSource(new GeoJsonSource("marker-source-" + idx, FeatureCollection.fromFeatures(features)));
            markerLayers.add(markerLayer);
            theStyle.addLayer(markerLayer);
        }
    }

    private void drawPathSegments() {
        if (this.segments != null && this.segments.size() > 0) {

            // Connectors and legs share lineIdx so that every line id is distinct. For example,
            // two segments of two legs each use 0 and 1 for the first legs, 2 for the connector,
            // then 3 and 4.
            ChartPoint prevPoint = null;
            int lineIdx = 0;
            for (RouteSegment segment : segments) {
                // Joins the previous segment's final leg point to this segment's first point with
                // a dotted line in a fixed colour; skipped when either point is missing.
                if (prevPoint != null) {
                    ChartPoint curPoint = segment.firstPoint();
                    if (curPoint != null) {
                        List<Point> points = new ArrayList<>();
                        // ChartPoint Y is used as longitude and X as latitude.
                        points.add(Point.fromLngLat(prevPoint.getY(), prevPoint.getX()));
                        points.add(Point.fromLngLat(curPoint.getY(), curPoint.getX()));

                        drawLine(lineIdx, 0, Color.parseColor("#FED165"), points, true);
                        lineIdx++;
                    }
                }

                // Updated even when null, and a null value suppresses the next connector.
                prevPoint = segment.lastPoint();

                if (segment.legs != null && segment.legs.size() > 0) {
                    for (LocationTrack track : segment.legs) {
                        drawLegLine(lineIdx, segment.startTime, track);
                        lineIdx++;
                    }

                }
            }
        }
    }

    private void hideMarkers() {
        // Hide keyframes run 1, 1.1, 0 over 0.5 s. Show keyframes run 0, 1.1, 1 over 1.5 s,
        // passing above full opacity before settling.
        playMarkerAnimation(false, 500L, false, 1.0f, 1.1f, 0.0f);
    }

    private void showMarkers() {
        playMarkerAnimation(true, 1500L, true, 0.0f, 1.1f, 1.0f);
    }

    private void showBackground(Style theStyle) {
        BackgroundLayer backgroundLayer = (BackgroundLayer) theStyle.getLayer("background-layer");
        fadeBackground(backgroundLayer, true);
    }

    private void hideBackground(Style theStyle) {
        BackgroundLayer backgroundLayer = (BackgroundLayer) theStyle.getLayer("background-layer");
        if (backgroundLayer != null) {
            fadeBackground(backgroundLayer, false);
        }
    }

    private void hideMarkersOnStyle(Style theStyle) {
        hideMarkers();
    }

    private void showMarkersOnStyle(Style theStyle) {
        showMarkers();
    }

    private void fadeBackground(final BackgroundLayer layer, final boolean visible) {
        // One animator is reused in both directions; its start and end values are set before each
        // start.
        ValueAnimator animator = fadeAnimators.get("background");
        if (animator == null) {
            animator = new ValueAnimator();
        }
        if (visible) {
            animator.setFloatValues(0, 1);
        } else {
            animator.setFloatValues(1, 0);
        }

        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Maps the animated value from 0..1 to alpha 0..255; for example, 0.5 gives 127.
                int alpha = (int) (255f * (float) animation.getAnimatedValue());

                layer.withProperties(PropertyFactory.backgroundColor(Color.argb(alpha, 108, 130, 134)));
            }
        });
        fadeAnimators.put("background", animator);
        animator.start();
    }

    private void animateLayer(final SymbolLayer layer, String sourceId, boolean visible) {
        animateSource(layer, sourceId, 1500L, visible, 0.0f, 1.1f, 1.0f);
    }

    private void animateSource(final SymbolLayer layer, String sourceId, long animDuration, boolean addUpdateListener, Object... keyframes) {
        // Once an animator exists for a source, it is only restarted, keeping its first keyframes,
        // duration and listener.
        ValueAnimator animator = fadeAnimators.get(sourceId);
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setObjectValues(keyframes);
            animator.setDuration(animDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            GeoJsonSource source = (GeoJsonSource) style.getSource(sourceId);
            // The listener copies each animated value into the layer's icon opacity.
            if (addUpdateListener || source != null) {
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        layer.setProperties(PropertyFactory.iconOpacity((float) valueAnimator.getAnimatedValue()));
                    }
                });
            }
            fadeAnimators.put(sourceId, animator);
        }
        animator.start();
    }

    private void playMarkerAnimation(boolean show, long duration, boolean addUpdateListener, Object... keyframes) {
        // Each set is built at its first call from the marker layers present then; later calls
        // only set the duration and restart it.
        AnimatorSet animatorSet = show ? showAnimatorSet : hideAnimatorSet;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            for (SymbolLayer symbolLayer : markerLayers) {
                final ValueAnimator animator = new ValueAnimator();
                animator.setObjectValues(keyframes);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                GeoJsonSource source = (GeoJsonSource) style.getSource(symbolLayer.getSourceId());
                if (addUpdateListener || source != null) {
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            symbolLayer.setProperties(PropertyFactory.iconOpacity((float) valueAnimator.getAnimatedValue()));
                        }
                    });
                }
                animators.add(animator);
            }
            animatorSet.playTogether(animators);
            if (show) {
                showAnimatorSet = animatorSet;
            } else {
                hideAnimatorSet = animatorSet;
            }
        }
        // setDuration on the set applies the same length to every child animator.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    private void drawLegLine(int idx, int color, LocationTrack track) {
        List<Point> points = LocationTrack.toPointList(track.points);
        // Legs with sportType 1 are drawn dotted in the semi-transparent black colour. Other legs
        // are drawn solid in color, which drawPathSegments takes from segment.startTime.
        boolean withBg = track.sportType == 1;
        drawLine(idx, color, ColorUtils.getColorOrDefault(R.color.black_20_transparent), points, withBg);
    }

    private void drawLine(int idx, int shadowColor, int foregroundColor, List<Point> points, boolean withBg) {
        // Ids are derived from idx, so each idx is meant to be used only once per loaded style.
        final String lineSourceId = "line-source-" + idx;
        final String lineLayerId = "line-layer-" + idx;

        style.addSource(new GeoJsonSource(lineSourceId, FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(points))})));

        if (withBg) {
            // A dash of 0.01 line widths followed by a 2-width gap; with round caps, this renders
            // as a row of dots.
            Float[] dashes = {0.01f, 2f};

            Float lineWidth = 5f;
            LineLayer layer = new LineLayer(lineLayerId, lineSourceId);
            layer.withProperties(PropertyFactory.lineDasharray(dashes),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(lineWidth),
                    PropertyFactory.lineColor(foregroundColor)
            );
            // Lines go under the change marks, and therefore under the start and end pins too.
            style.addLayerBelow(layer, "change-mark-layer");
        } else {
            Float lineWidth = 5f;
            LineLayer backgroundLayer = new LineLayer(lineLayerId, lineSourceId);
            backgroundLayer.withProperties(
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(lineWidth),
                    PropertyFactory.lineColor(shadowColor)
            );
            style.addLayerBelow(backgroundLayer, "change-mark-layer");
        }
    }

    private Feature createMarkerFeature(double longitude, double latitude, String id, Bitmap iconImage) {
        Feature feature = Feature.fromGeometry(Point.fromLngLat(longitude, latitude));
        // The id is both the feature's "name" and the icon key that the "{name}" token resolves. A
        // repeated id replaces the earlier bitmap in markerIcons.
        feature.addStringProperty("name", id);
        markerIcons.put(id, iconImage);
        return feature;
    }

    /**
     * Pairs a kilometer location with the map feature that buildKilometerMarkers creates for it
     * later; the feature is null until then.
     */
    private static class KilometerMarker {
        private Location location;
        private Feature feature;

        private KilometerMarker(Location location) {
            this.location = location;
        }
    }

    private void saveSnapshotAsync(Bitmap bitmap, Action1<String> callback) {
        // Moves the file writes off the calling thread onto the application's executor.
        WearableApplication.getInstance().getExecutorService().execute(() -> saveSnapshot(bitmap, callback));
    }

    private void saveSnapshot(Bitmap bitmap, Action1<String> callback) {
        File root = new File(WearableApplication.getInstance().getFilesDir(), "share");
        // Creates the share directory under app-private files on first use.
        if (!root.exists()) {
            root.mkdirs();
        }
        String picPath = new File(root, "map_snap_shot.png").getAbsolutePath();
        String nextPicPath = new File(root, "map_snap_shot_for_next.png").getAbsolutePath();
        // The same bitmap is written twice. Only the result of the second write decides whether
        // the callback gets picPath or null.
        BitmapUtils.saveBitmap(bitmap, nextPicPath);
        boolean success = BitmapUtils.saveBitmap(bitmap, picPath);
        // Posting to the map view delivers the callback on the main thread.
        mapView.post(() -> {
            if (callback != null) {
                callback.call(success ? picPath : null);
            }
        });
    }

    private SymbolLayer createSymbolLayer(String id, String sourceId, boolean visible, float textOffset) {
        // allowOverlap and ignorePlacement keep icons shown even when they collide with each other
        // or with map labels. textOffset moves the icon vertically in pixels, and a negative value
        // moves it upward.
        SymbolLayer symbolLayer = new SymbolLayer(id, sourceId);
        symbolLayer.withProperties(
                PropertyFactory.iconImage("{name}"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOpacity(visible ? 1.0f : 0.0f),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconOffset(new Float[]{0.0f, textOffset})
        );
        return symbolLayer;
    }

    /**
     * Holds one activity's GpsValues and the lists derived from it. refresh must run before the
     * map code reads latLngs, legs or kmMarkers.
     */
    class RouteSegment {
        List<LatLng> latLngs = new ArrayList<>();
        long timestamp;
        List<LocationTrack> legs = new ArrayList<>();
        private List<KilometerMarker> kmMarkers = new ArrayList<>();
        /**
         * Each of these two fields receives the drawable from the setter named after the other
         * one; see setStartMarker and setEndMarker.
         */
        private @DrawableRes
        int startMarkerRes, endMarkerRes;
        /**
         * Holds the colour passed to setBackgroundColor, which is then used as the solid leg
         * colour.
         */
        private int startTime;
        private GpsValues gpsValues;

        RouteSegment(long timestamp, GpsValues gpsValues) {
            this.timestamp = timestamp;
            this.gpsValues = gpsValues;
        }

        /**
         * Each list is cleared before it is refilled, so repeated calls replace rather than
         * append. A null gpsValues leaves the lists unchanged.
         */
        void refresh() {
            if (gpsValues != null) {
                if (latLngs.size() > 0) {
                    latLngs.clear();
                }
                latLngs.addAll(MapOverlays.toLatLngs(gpsValues.locationList));
                if (legs.size() > 0) {
                    legs.clear();
                }
                legs.addAll(MapOverlays.splitSegments(gpsValues.locationList));
                if (this.kmMarkers.size() > 0) {
                    this.kmMarkers.clear();
                }
                for (Location location : gpsValues.integerKilometerList) {
                    this.kmMarkers.add(new KilometerMarker(location));
                }
            }
        }

        /**
         * Returns null when the location list is empty, and callers skip the pin in that case.
         */
        Location lastLocation() {
            return gpsValues.locationList.size() > 0 ? gpsValues.locationList.get(gpsValues.locationList.size() - 1) : null;
        }

        /**
         * The last ChartPoint of the last leg, or null when there are no legs or that leg has no
         * points.
         */
        ChartPoint lastPoint() {
            if (legs != null && legs.size() > 0) {
                List<ChartPoint> points = legs.get(legs.size() - 1).points;
                if (points != null && points.size() > 0) {
                    return points.get(points.size() - 1);
                }
            }
            return null;
        }

        /**
         * The first ChartPoint of the first leg, or null under the same empty conditions.
         */
        ChartPoint firstPoint() {
            if (legs != null && legs.size() > 0) {
                List<ChartPoint> points = legs.get(0).points;
                if (points != null && points.size() > 0) {
                    return points.get(0);
                }
            }
            return null;
        }

        Location firstLocation() {
            return gpsValues.locationList.size() > 0 ? gpsValues.locationList.get(0) : null;
        }

        /**
         * Stores into endMarkerRes, which onStyleLoaded reads for the begin pin.
         */
        void setStartMarker(@DrawableRes int startMarkerRes) {
            this.endMarkerRes = startMarkerRes;
        }

        /**
         * Stores into startMarkerRes, which onStyleLoaded reads for the end pin.
         */
        void setEndMarker(@DrawableRes int endMarkerRes) {
            this.startMarkerRes = endMarkerRes;
        }

        /**
         * Stores into startTime, which drawPathSegments passes to drawLegLine as the line colour.
         */
        void setBackgroundColor(int backgroundColor) {
            this.startTime = backgroundColor;
        }
    }
}
