/*
 * Plays an animated replay of a recorded GPS route on a satellite Mapbox map and can capture that
 * replay to an MP4 through MediaProjection. After the map and style load, a chain of listeners
 * zooms the camera, frames the start of the route and places a start marker. An 8-second animator
 * then grows a line and a moving dot along the route, drops markers at kilometer points, and ends
 * with an end marker and a full-route view. Recording starts once the screen-capture grant arrives
 * and replays the route from a cleared state. It stops two seconds after the closing info-view
 * animation, or on a stop broadcast, and then opens the saved file.
 */
package com.mibetro.sport.data.sportmodel.share.mapbox;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.secure.prefs.UserInfoStore;
import app.wear.base.common.sport.SportDataItems;
import app.util.AppInfo;
import app.util.ColorUtils;
import app.util.PermissionHelper;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.db.table.XiaomiCoreInfo;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.sportmodel.GpsValuesCache;
import com.mibetro.sport.data.sportmodel.recorder.CodecUtils;
import com.mibetro.sport.data.sportmodel.recorder.RecordConfig;
import com.mibetro.sport.data.sportmodel.recorder.RecordTimer;
import com.mibetro.sport.data.sportmodel.recorder.ScreenRecorder;
import com.mibetro.sport.data.sportmodel.share.CancelCallback;
import com.mibetro.sport.data.sportmodel.share.TrackSegment;
import com.mibetro.sport.data.sportmodel.share.view.DataShareProfileView;
import com.mibetro.sport.data.sportmodel.share.view.ShareSportActionView;
import com.mibetro.sport.data.sportmodel.share.view.ShareSportInfoView;
import com.mibetro.sport.data.sportmodel.map.MapAnimations;
import com.mibetro.sport.data.sportmodel.map.MapOverlays;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.mibetro.sport.data.view.DataTitleShareVideo;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.parser.sport.gps.data.GpsValues;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mapbox video capture
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SharePathVideoMapboxFragment extends BaseFragment implements DataTitleShareVideo.ShareVideoListener {
    /**
     * stopReceiver answers this local broadcast action by finishing the recording.
     */
    public static final String STOP_ACTION = AppInfo.getAppPackageName() + ".action.STOP";
    private XiaomiCoreInfo coreInfo = null; // 设备基础信息
    private int encodeMode = 0;// 编码模式
    /**
     * This field is package-private, as are originalLatLngs, mapboxMap, trailLayers and gpsValues,
     * because the listener classes in this package reach the fragment through them.
     */
    ShareSportInfoView infoView;
    private ShareSportActionView actionView;
    /**
     * Non-null only between createRecorder and stopRecording. stopRecordingIfActive and
     * projectionCallback use this to tell whether a capture is running.
     */
    private ScreenRecorder recorder;
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;
    private String[] encoderNames;
    /**
     * Created on first use by getVirtualDisplay and reused by later recordings; it is released in
     * onDestroyView.
     */
    private VirtualDisplay virtualDisplay;
    private RecordTimer durationTimer;
    private MapView mapView;
    private DataShareProfileView profileView;
    private List<Point> routePoints = new ArrayList<>();
    /**
     * Each route frame adds one point converted back from screen position. The whole list is
     * pushed to lineSource as a single LineString, so the line grows frame by frame.
     */
    private List<Point> linePoints = new ArrayList<>();
    /**
     * Holds the same points as linePoints, as LatLng, for the follow-camera bounds in
     * onRouteFrame.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Holds the full recorded route. It is never reassigned: prepareRouteData clears and refills
     * it in place.
     */
    List<LatLng> originalLatLngs = new ArrayList<>();
    private List<LocationTrack> locations = new ArrayList<>();

    MapboxMap mapboxMap;
    /**
     * Symbol layers added by marker animations. clearTrail removes each one, together with its
     * source, before a replay.
     */
    List<SymbolLayer> trailLayers = new ArrayList<>();
    private GeoJsonSource lineSource;
    private GeoJsonSource dotSource;
    private List<SwimDetailItem> dataItems = new ArrayList<>();
    private Path routePath;
    private Path segmentPath;
    private PathMeasure routeMeasure;
    private PathMeasure segmentMeasure;
    private float routeLength;
    /**
     * Index into segments of the segment holding the current position, set by updatePosition.
     * previousIndex holds the value onRouteFrame saw last.
     */
    private int currentIndex;
    private int previousIndex;
    private List<TrackSegment> segments;
    private LatLng centerLatLng;
    private double scaleFactor;
    /**
     * Size of latLngs when the follow-camera phase begins. firstFrame ensures it is captured only
     * once per play.
     */
    private int pointCount = 0;
    private boolean firstFrame = true;
    /**
     * Screen x and y of the moving position, written by updatePosition. An x of 0 is read as "no
     * position yet".
     */
    private float[] currentPoint = new float[2];
    /**
     * Holds the route animator so onDestroyView can cancel it.
     */
    private AnimatorSet animatorSet;
    private int sportType;
    private SportBasicReport sportReport;
    GpsValues gpsValues;

    private CommonDialog recordDialog;
    private CommonDialog encodeDialog;


    /**
     * Ignores the start and end values and returns the interpolated fraction. As a result
     * getAnimatedValue yields 0 to 1, shaped by the interpolator, rather than a path length.
     */
    static class FractionEvaluator implements TypeEvaluator {

        FractionEvaluator() {
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Logger.log("MapboxVideo fraction is " + fraction);
            return fraction;
        }
    }

    /**
     * On first use, creates the display at the config size with density 1 and no surface. Later
     * calls reuse it and resize only when its current size differs from the config.
     */
    private VirtualDisplay getVirtualDisplay(MediaProjection mediaProjection, RecordConfig config) {
        if (virtualDisplay == null) {
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display0",
                    config.width, config.height, 1 /*dpi*/,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    null /*surface*/, null, null);
        } else {
            android.graphics.Point size = new android.graphics.Point();
            virtualDisplay.getDisplay().getSize(size);
            if (size.x != config.width || size.y != config.height) {
                virtualDisplay.resize(config.width, config.height, 1);
            }
        }
        return virtualDisplay;
    }

    /**
     * Points to the Screenshots folder under the app's external Movies directory. The folder may
     * not exist yet; startRecording creates it.
     */
    private static File getOutputDir() {
        return new File(WearableApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "Screenshots");
    }

    // 准备地图数据
    private void prepareRouteData() {
        // Nothing is loaded without gpsValues. Each list is cleared before refilling, so calling
        // this again does not duplicate points.
        if (gpsValues == null) {
            return;
        }
        if (originalLatLngs.size() > 0) {
            originalLatLngs.clear();
        }
        // The same locationList is turned into LatLng points, split track segments and geo points.
        originalLatLngs.addAll(MapOverlays.toLatLngs(gpsValues.locationList));
        Logger.debug("MapboxVideo", " mOriginalList size:" + originalLatLngs.size());
        if (locations.size() > 0) {
            locations.clear();
        }
        locations.addAll(MapOverlays.splitSegments(gpsValues.locationList));
        if (routePoints.size() > 0) {
            routePoints.clear();
        }
        routePoints.addAll(MapOverlays.toGeoPoints(gpsValues.locationList));
    }

    /**
     * Connects the recorder callbacks to durationTimer and to file handling. The returned recorder
     * is not started here; startRecorder does that.
     */
    private ScreenRecorder createRecorder(MediaProjection mediaProjection, RecordConfig config, File output) {
        VirtualDisplay display = getVirtualDisplay(mediaProjection, config);
        ScreenRecorder r = new ScreenRecorder(config,
                null, display, output.getAbsolutePath());
        r.setCallback(new ScreenRecorder.RecorderCallback() {
            long startTime = 0;

            @Override
            public void onStart() {
                // The timer restarts at zero for each recording.
                durationTimer.setElapsed(0);
            }

            @Override
            public void onProgress(long pts) {
                // The first timestamp seen becomes the zero point. For example, a first pts of
                // 5000000 and a later one of 7000000 set the timer to 2000.
                if (startTime <= 0) {
                    startTime = pts;
                }
                long stamp = (pts - startTime) / 1000;
                durationTimer.setElapsed(stamp);
            }

            @Override
            public void onFinished(Throwable cause) {
                // runOnUiThread ensures stopRecording runs on the UI thread, whichever thread
                // delivers this callback.
                activity.runOnUiThread(this::finishCapture);
                if (cause != null) {
                    cause.printStackTrace();
                    // A failed recording's file is deleted. A successful one is announced to the
                    // media scanner so gallery apps can list it.
                    output.delete();
                } else {
                    final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.fromFile(output));
                    activity.sendBroadcast(intent);
                }
            }

            private void finishCapture() {
                stopRecording();
            }
        });
        return r;
    }

    private void requestScreenCapture() {
        // onActivityResult matches request code 1 and receives the user's answer to the system
        // capture prompt.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
    }

    /**
     * The order matters. Sources must exist before the layers that reference them, and the dot
     * layer must exist before the line layer, which is placed below it.
     */
    final void drawRoute(@NonNull final Style style) {
        addGeoJsonSources(style);
        addDotLayer(style);
        addLineLayer(style);
        startRouteAnimation();
    }

    private void addLineLayer(@NonNull final Style style) {
        @ColorInt int lineColor = ColorUtils.getColorOrDefault(R.color.sport_path_green_bg_color);
        LineLayer lineLayer = new LineLayer("line-layer-id", "line-source-id");
        lineLayer.withProperties(PropertyFactory.lineColor(lineColor), PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"), PropertyFactory.lineWidth(5f));
        // The line sits under the moving dot so the marker draws on top; dot_layer_id must already
        // be in the style.
        style.addLayerBelow(lineLayer, "dot_layer_id");
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            long timeStamp = bundle.getLong("time_stamp");
            // gpsValues comes from an in-memory cache keyed by the time stamp. When nothing is
            // cached under that key, initMap skips the map entirely.
            gpsValues = GpsValuesCache.getInstance().get(timeStamp);
            sportType = bundle.getInt("sport_type");
            sportReport = (SportBasicReport) bundle.getSerializable("sport_report");
            SportDataItems.fillItems(dataItems, activity, sportReport, SportDataItems.mapSportType(sportType));
        }
    }

    private void addGeoJsonSources(@NonNull final Style style) {
        // These ids must match the ones the layers reference and the ones clearTrail removes.
        dotSource = new GeoJsonSource("dot-source-id");
        style.addSource(dotSource);
        lineSource = new GeoJsonSource("line-source-id");
        style.addSource(lineSource);
    }

    private void addDotLayer(@NonNull final Style style) {
        style.addImage("dot-moving-marker",
                BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_wb_sunny_black_24dp)));
        // Ignoring placement and allowing overlap keep collision with other symbols from hiding
        // the moving marker.
        SymbolLayer movingMarkerLayer = new SymbolLayer("dot_layer_id", "dot-source-id");
        movingMarkerLayer.withProperties(
                PropertyFactory.iconImage("dot-moving-marker"),
                PropertyFactory.iconOpacity(1.0f),
                PropertyFactory.iconOffset(new Float[] {0.0f, 0.0f}),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true)
        );
        style.addLayer(movingMarkerLayer);
    }

    private void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        UiSettings uiSettings = mapboxMap.getUiSettings();
        // Attribution, logo, compass and rotation gestures are turned off, so recorded frames show
        // only the map and route.
        uiSettings.setAttributionEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoEnabled(false);
        // routeLength and scaleFactor are both taken right after this camera move. updatePosition
        // later rescales lengths by scaleFactor over the current meters per pixel, so both values
        // must come from this same starting camera.
        MapOverlays.moveCameraToBounds(this.mapboxMap, originalLatLngs, 300);
        centerLatLng = MapOverlays.centerOf(originalLatLngs);
        segments = MapOverlays.buildSegments(this.mapboxMap, gpsValues.locationList);
        routePath = MapOverlays.buildPath(this.mapboxMap, gpsValues.locationList);
        segmentPath = new Path();
        routeMeasure = new PathMeasure(routePath, false);
        routeLength = routeMeasure.getLength();
        scaleFactor = this.mapboxMap.getProjection().getMetersPerPixelAtLatitude(centerLatLng.getLatitude());
        // The route chain starts only in setupMapStyle, once the satellite style has loaded.
        this.mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/satellite-v9"),
                this::setupMapStyle
        );
    }

    private void setupMapStyle(@NonNull final Style style) {
        // With no route points, no listeners are set and nothing animates. The chain below reads
        // originalLatLngs.get(0).
        if (originalLatLngs.size() > 0) {
            actionView.setPlayClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Clearing first removes the previous run's sources and layers, so drawRoute
                    // can add them again under the same ids.
                    clearTrail(style);
                    startDrawingAnimation(style);
                }
            });
            actionView.setShareClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // hasPermission also requests a missing permission and returns false, so the
                    // first tap may only show the prompt.
                    if (hasPermission()) {
                        startCapture();
                    }
                }
            });
            startDrawingAnimation(style);
        }
    }

    private void startRouteAnimation() {
        // Resetting to 0 makes onRouteFrame skip frames until updatePosition writes a real
        // position.
        currentPoint[0] = 0; // x
        currentPoint[1] = 0; // y
        // Because FractionEvaluator ignores the values given here, the animated value runs from 0
        // to 1.
        ValueAnimator routeAnimator = ValueAnimator.ofObject(new FractionEvaluator(),
                0, routeMeasure.getLength());
        // The 8000 ms duration matches the 8_000 ms distance animation started in ZoomEndListener.
        routeAnimator.setDuration(8000);
        routeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        routeAnimator.addUpdateListener(animation -> onRouteFrame(animation)
        );
        routeAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // cancel() is followed by onAnimationEnd, so this flag stops a cancelled run, such
                // as one cancelled in onDestroyView, from showing the end marker.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                mapboxMap.getStyle(style -> showEndMarker(style)
                );
            }

            private void showEndMarker(@NonNull Style style) {
                // The moving dot and its source are removed so only the end marker marks the
                // finish.
                style.removeLayer("dot_layer_id");
                style.removeSource("dot-source-id");
                MapAnimations.showEndMarker(activity, style, originalLatLngs, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the end marker animation, the camera eases to the route centre and
                        // then to full-route bounds with 50 px padding. Finishing the second ease
                        // starts the closing animation.
                        mapboxMap.easeCamera(CameraUpdateFactory.newLatLng(MapOverlays.centerOf(originalLatLngs)), 1000);
                        mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(
                                MapOverlays.boundsOf(originalLatLngs), 50), 1200, new CancelCallback() {
                            @Override
                            public void onFinish() {
                                showEndAnimation();
                            }
                        });
                    }
                }, layer -> addLayer(layer));
            }

            private void addLayer(@NonNull SymbolLayer layer) {
                trailLayers.add(layer);
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.play(routeAnimator);
        animatorSet.start();
    }

    private void onRouteFrame(ValueAnimator valueAnimator) {
        updatePosition((float) valueAnimator.getAnimatedValue());
        // Skips frames until a position has been computed, because x is 0 after
        // startRouteAnimation resets it.
        if (currentPoint[0] == 0) {
            return;
        }
        PointF currentLocalPoint = new PointF(currentPoint[0], currentPoint[1]);
        // The screen point is converted back with the current projection, so the drawn line stays
        // on the route while the camera moves.
        LatLng latLng = mapboxMap.getProjection().fromScreenLocation(currentLocalPoint);
        addRoutePoint(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        updateCamera();
        // This is the follow-camera phase. It runs after the first size/2.5 and before the last
        // two of the point count; for 100 points, that means currentIndex 41 to 97. currentIndex
        // is a segment index and is compared here against the point count.
        if (currentIndex > originalLatLngs.size() / 2.5f && currentIndex < originalLatLngs.size() - 2) {
            if (firstFrame) {
                pointCount = latLngs.size();
                firstFrame = false;
            }
            // The bounds cover the latest pointCount points. With pointCount 30 and 50 points
            // drawn, that is points 20 to 49, so a fixed-size window slides forward, animated over
            // 20 ms each frame.
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    MapOverlays.boundsOf(latLngs.subList(latLngs.size() - pointCount, latLngs.size())),
                    100), 20);
        }
        // previousIndex is updated after updateCamera, so entering a new segment triggers one
        // marker check rather than one per frame.
        if (previousIndex != currentIndex) {
            previousIndex = currentIndex;
        }
    }

    private void addRoutePoint(Point point) {
        linePoints.add(point);
        // The whole line is rebuilt from every point on each frame, and the dot moves to the
        // newest point.
        lineSource.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(linePoints)));
        dotSource.setGeoJson(point);
        latLngs.add(new LatLng(point.latitude(), point.longitude()));
    }

    private void updateCamera() {
        // Runs only when the position has moved into a later segment. If several segments pass in
        // one frame, only the current one's location is checked.
        if (currentIndex > previousIndex) {
            mapboxMap.getStyle(style -> showPointMarker(style)
            );
        }
    }

    private void showPointMarker(@NonNull Style style) {
        // The segment index is used directly as an index into locationList.
        Location location = gpsValues.locationList.get(currentIndex);
        // Only locations with a positive kilometer value get a marker. The 300 ms marker animation
        // receives that value, and its layer is kept in trailLayers for clearTrail.
        if (location.kilometer > 0) {
            Point point = Point.fromLngLat(location.longitude, location.latitude);
            ValueAnimator locationAnimator = MapAnimations.createMarkerAnimation(activity, style,
                    point, location.kilometer, 300, tr -> addTrailLayer(tr)
            );
            locationAnimator.start();
        }
    }

    private void addTrailLayer(SymbolLayer layer) {
        trailLayers.add(layer);
    }

    private void updatePosition(float fraction) {
        // Sums segment lengths until the sum passes fraction × routeLength. For example, lengths
        // 100, 100 and 100 with fraction 0.5 give a target of 150, stopping at index 1 with 50
        // left over.
        float targetLength = routeLength * fraction;
        float currentLength = 0;
        float remainLength = 0;
        for (int i = 0, size = segments.size(); i < size; i++) {
            currentLength += segments.get(i).getLength();
            // If no sum exceeds the target, as can happen at fraction 1, currentIndex keeps its
            // previous value and remainLength stays 0, which yields that segment's end point.
            if (currentLength > targetLength) {
                currentIndex = i;
                remainLength = currentLength - targetLength;
                break;
            }
        }
        segmentPath.reset();
        double zoom = mapboxMap.getProjection().getMetersPerPixelAtLatitude(centerLatLng.getLatitude());
        // The leftover length was measured at the starting scale. Multiplying by scaleFactor over
        // the current meters per pixel converts it to the current scale; for example, zooming in
        // to half the meters per pixel doubles it.
        double zoomRatio = scaleFactor / zoom;
        double localRemainLength = remainLength * zoomRatio;
        TrackSegment segment = segments.get(currentIndex);
        // The segment is rebuilt with the current projection and cut short by the scaled leftover.
        // The end of the cut path is the position written to currentPoint.
        Path path = MapOverlays.buildSegmentPath(mapboxMap, segment.startPoint, segment.endPoint);
        PathMeasure measure = new PathMeasure(path, false);
        measure.getSegment(0, (float) (measure.getLength() - localRemainLength), segmentPath, false);
        segmentMeasure = new PathMeasure(segmentPath, false);
        segmentMeasure.getPosTan(segmentMeasure.getLength(), currentPoint, null);
    }

    private void startCapture() {
        // Without a projection, the system prompt comes first and onActivityResult continues from
        // there. With one, the route replays from the start while recording begins.
        if (hasPermission()) {
            if (mediaProjection == null) {
                requestScreenCapture();
            } else {
                refreshRoute();
                startRecording(mediaProjection);
            }
        } else {
            ToastUtil.showToast("has no permission to write SD-card!");
        }
    }

    private void startRecording(MediaProjection mediaProjection) {
        // A null config means no encoder name was available, so recording does not start.
        RecordConfig config = createVideoConfig();
        if (config == null) {
            return;
        }
        File output = getOutputDir();
        // Stops here when the directory is missing and cannot be created.
        if (!output.exists() && !output.mkdirs()) {
            showNoPermission();
            return;
        }
        String date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        // The file name has the form Screenshots-<yyyyMMdd-HHmmss>-<width>x<height>.mp4; with the
        // config below, that is 1080x1920.
        output = new File(output, "Screenshots-" + date + "-" + config.width + "x" + config.height + ".mp4");
        final String logMsg = "Create recorder with :" + config + " \n " + output;
        recorder = createRecorder(mediaProjection, config, output);
        if (hasPermission()) {
            startRecorder();
        } else {
            showNoPermission();
        }
    }

    private void startRecorder() {
        // Guards against startRecording having produced no recorder.
        if (recorder == null) {
            return;
        }
        recorder.start();
        // The stop receiver is registered only after a recorder has started; stopRecording
        // unregisters it.
        IntentFilter filter = new IntentFilter(STOP_ACTION);
        LocalBroadcastManager.getInstance(WearableApplication.getInstance()).registerReceiver(stopReceiver, filter);
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
        // Clearing the field tells stopRecordingIfActive and projectionCallback that no capture is
        // running.
        recorder = null;
        try {
            // stopRecording is also reached when no recorder was started, for example from
            // onDestroyView, so any exception from unregistering is ignored.
            LocalBroadcastManager.getInstance(WearableApplication.getInstance()).unregisterReceiver(stopReceiver);
        } catch (Exception ignored) {

        }
    }

    private void stopRecordingIfActive() {
        if (recorder != null) {
            finishRecording();
        }
    }

    private void finishRecording() {

        // The output path must be read before stopRecording, which sets recorder to null. The
        // callers, stopRecordingIfActive and the stop receiver, run only while a recorder exists.
        File file = new File(recorder.getOutputPath());
        stopRecording();
        ToastUtil.showToast("Recorder stopped!  Saved file " + file);
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        try {
            // disable detecting FileUriExposure on public file
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            openVideo(file);
        } finally {
            // The previous VM policy is restored here even if opening the video throws.
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    private void openVideo(File file) {
        Intent viewer = new Intent(Intent.ACTION_VIEW);
        viewer.addCategory(Intent.CATEGORY_DEFAULT);
        viewer.setDataAndType(Uri.fromFile(file), "video/avc");
        viewer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(viewer);
        } catch (ActivityNotFoundException e) {
            // no activity can open this video
        }
    }

    private RecordConfig createVideoConfig() {
        // Uses the first encoder found for video/avc, and skips recording when that name is null.
        String codecName = encoderNames[0];
        if (codecName == null) {
            return null;
        }

        final int[] size = new int[]{1920, 1080};
        // Width takes 1080 and height takes 1920 from the pair, giving a portrait frame at 2.5
        // Mbit/s and 15 fps with an iframe value of 5.
        int width = size[1];
        int height = size[0];
        int bitrate = 2500000;
        int framerate = 15;
        int iframe = 5;

        String mime = "video/avc";
        MediaCodecInfo.CodecProfileLevel codecProfileLevel = CodecUtils.getProfileLevel("Default");
        RecordConfig config = new RecordConfig(width, height, bitrate, framerate, iframe, codecName, mime, codecProfileLevel);
        return config;
    }

    private void setEncoderNames(MediaCodecInfo[] encoders) {
        encoderNames = getCodecNames(encoders);
    }

    private static String[] getCodecNames(MediaCodecInfo[] encoders) {
        // The names keep the order of the encoders array.
        String[] names = new String[encoders.length];
        for (int i = 0; i < encoders.length; i++) {
            names[i] = encoders[i].getName();
        }
        return names;
    }

    /**
     * Runs when the final camera ease finishes. Two seconds after the info view hides, a Handler
     * on the thread delivering the animation end finishes any recording still running and opens
     * it.
     */
    private void showEndAnimation() {
        actionView.playAnimation(mapboxMap);
        infoView.playHideAnimation(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                Handler handler = new Handler();
                handler.postDelayed(this::stopIfActive, 2_000);
            }

            private void stopIfActive() {
                stopRecordingIfActive();
            }
        });
    }

    private boolean hasPermission() {
        // Only RECORD_AUDIO is checked. When it is missing, it is requested and false is returned;
        // the answer arrives in onRequestPermissionsResult.
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
            return false;
        }
        return true;
    }

    private void showNoPermission() {
        // Does nothing when no recorder exists; otherwise it shows a toast and stops the recorder.
        if (recorder == null) {
            return;
        }
        ToastUtil.showToast("No permission to write sd card");
        stopRecording();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_path_mapbox_video, container, false);

        projectionManager = (MediaProjectionManager) WearableApplication.getInstance().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        CodecUtils.findEncoders("video/avc", this::setEncoderNames);
        durationTimer = new RecordTimer(WearableApplication.getInstance());

        // Arguments are read before infoView.setData, which uses the sport type, report and items
        // they fill.
        readArguments(getArguments());

        DataTitleShareVideo titleBar = v.findViewById(R.id.title_bar);
        mapView = v.findViewById(R.id.map);
        profileView = v.findViewById(R.id.profile);
        infoView = v.findViewById(R.id.shareSportInfoView);
        actionView = v.findViewById(R.id.shareSportActionView);
        // This is the same list that prepareRouteData later fills in place.
        actionView.setLatLngs(originalLatLngs);
        infoView.setData(sportType, sportReport, dataItems);
        // MapView needs its lifecycle forwarded; the lifecycle overrides below pass on the rest.
        mapView.onCreate(savedInstanceState);

        titleBar.setOnTitleBarClickListener(this);
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_path_mapbox_video;
    }

    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        coreInfo = UserInfoStore.getInstance().getCoreInfo();
        // The map and profile are set up only once the view exists.
        if (isViewCreated) {
            initMap();
            updateProfile();
        }

    }

    private void initMap() {// 初始化地图
        // Without gpsValues the map is never requested, so onMapReady and the rest of the chain
        // never run.
        if (gpsValues != null) {
            prepareRouteData();
            mapView.getMapAsync(this::onMapReady);
        }
    }

    private void updateProfile() {
        // The date stays empty when there is no GPS data.
        String date = "";
        if (gpsValues != null) {
            date = DateUtil.formatDateWithPattern(gpsValues.timeStamp, "yyyy/MM/dd  HH:mm");
        }
        profileView.setInfo(coreInfo, date);
    }

    @Override
    public void onVolumeChanged(boolean isSelected) {

    }

    @Override
    public void onShareClick() {
        // The dialog is built once and reused. Allow replays the route through onRecordAllowed;
        // reject only closes it.
        if (recordDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("视频录制");
            builder.setMessage("示例应用将开始截取您的屏幕上所显示的所有内容。");
            builder.setPositiveButton(R.string.common_allow, (dialog, which) -> onRecordAllowed(dialog, which));
            builder.setNegativeButton(R.string.common_reject, null);
            recordDialog = builder.create();
        }
        recordDialog.show();
    }

    private void onRecordAllowed(DialogInterface dialog, int which) {
        // Before onMapReady there is no map to replay on.
        if (mapboxMap == null) {
            return;
        }
        refreshRoute();
    }

    private void refreshRoute() {
        // getStyle hands over the style once it is loaded; then the trail is cleared and the
        // replay chain starts again.
        mapboxMap.getStyle(style -> resetRouteView(style));
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        // Restored state is read with the same keys as the fragment arguments.
        readArguments(state);
    }

    @Override
    public void onMoreClick() {
        if (encodeDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("视频编码方式");
            // The current encodeMode is shown as the preselected choice.
            builder.setSingleChoiceItems(
                    new String[]{"软编码", "硬编码"},
                    encodeMode, (dialog, which) -> onEncodeModeSelected(dialog, which)
            );
            encodeDialog = builder.create();
        }
        encodeDialog.show();
    }

    private void onEncodeModeSelected(DialogInterface dialog, int which) {
        // Index 0 sets mode 0; any other index sets mode 1.
        if (which == 0) {
            encodeMode = 0;
        } else {
            encodeMode = 1;
        }
    }

    @Override
    public void onBackClick() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void clearTrail(Style style) {
        // Resets everything a previous play added so the chain can start again. Both the play
        // button and resetRouteView call this before startDrawingAnimation.
        actionView.setPlayBtnVisible(View.GONE);
        style.removeLayer("dot_layer_id");
        style.removeSource("dot-source-id");
        style.removeLayer("line-layer-id");
        style.removeSource("line-source-id");
        currentIndex = 0;
        firstFrame = true;
        pointCount = 0;
        linePoints.clear();
        latLngs.clear();
        for (int i = 0; i < trailLayers.size(); i++) {
            SymbolLayer trailLayer = trailLayers.get(i);
            // Each trail layer's source is removed along with it, using the source id the layer
            // reports.
            style.removeLayer(trailLayer);
            style.removeSource(trailLayer.getSourceId());
        }
        trailLayers.clear();
    }

    private void resetRouteView(Style style) {
        clearTrail(style);
        startDrawingAnimation(style);
    }

    private void startDrawingAnimation(Style style) {
        actionView.hideAnimation();
        infoView.animateDistanceIn(500);
        // Zooms the camera over the whole route for 1000 ms; RouteFinishListener takes over when
        // this ends.
        ValueAnimator zoomAnimator = MapAnimations.animateCameraZoom(mapboxMap, this.originalLatLngs, 1000, 0, 30);
        zoomAnimator.addListener(new RouteFinishListener(this, style));
        zoomAnimator.start();
    }

    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (STOP_ACTION.equals(intent.getAction())) {
                finishRecording();
            }
        }

    };
    /**
     * If the projection is stopped from outside, an active recorder is stopped too.
     */
    private MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (recorder != null) {
                stopRecording();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Matches the request code used in requestScreenCapture.
        if (requestCode == 1) {
            MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) { // 判空, 拿到后需要保存为全局变量
                return;
            }
            this.mediaProjection = mediaProjection;
            // Registers projectionCallback on a Handler for the current thread so that a
            // projection stop ends the recording.
            this.mediaProjection.registerCallback(projectionCallback, new Handler());
            // The route replays from the start while the recorder starts, so the video begins with
            // the full animation.
            refreshRoute();
            startRecording(mediaProjection);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animations are cancelled before the map is destroyed. The route animator's cancelled
        // flag keeps its end handler from touching the map.
        infoView.cancelAnimation();
        actionView.cancelAnimation();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        mapView.onDestroy();
        stopRecording();

        // The virtual display is detached and released. Then the callback is unregistered and the
        // projection stopped, so the next view must request capture again.
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When every requested permission is granted, the route replays; otherwise the helper
        // handles the denial.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            refreshRoute();
        } else {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
