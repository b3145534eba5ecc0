/*
 * Turns recorded Location lists into the forms the map code draws with: LatLng and GeoJSON Point
 * lists, screen-space Paths and measured TrackSegments, and LocationTrack pieces split at flagged
 * points. Screen coordinates come from the map projection at the moment of the call, so paths and
 * segments match only the camera they were built under. The board builders produce RingConfig
 * objects that renderBoardBitmap draws into a RingView and captures as a Bitmap, which
 * MapAnimations registers as a map icon. boundsOf and centerOf feed camera moves and return null
 * when there are no points.
 */
package com.mibetro.sport.data.sportmodel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.widget.ring.RingConfig;
import app.widget.ring.RingView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.ChartPoint;
import com.mibetro.sport.data.sportmodel.share.TrackSegment;
import common.base.app.core.capture.ViewCapture;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.xiaomi.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 地图标记与覆盖物工具
 */
public class MapOverlays {

    /**
     * Projects both locations through the current camera and joins them with one straight line in
     * screen pixels.
     */
    public static Path buildSegmentPath(MapboxMap mapboxMap,
                                       Location previousLocation,
                                       Location currentLocation) {
        PointF prePoint = mapboxMap.getProjection()
                .toScreenLocation(new LatLng(previousLocation.latitude, previousLocation.longitude));
        PointF curPoint = mapboxMap.getProjection()
                .toScreenLocation(new LatLng(currentLocation.latitude, currentLocation.longitude));
        Path path = new Path();
        path.moveTo(prePoint.x, prePoint.y);
        path.lineTo(curPoint.x, curPoint.y);
        return path;
    }

    /**
     * Null or empty input gives an empty list; otherwise each location becomes one LatLng in the
     * same order.
     */
    public static List<LatLng> toLatLngs(List<Location> locations) {
        List<LatLng> ret = new ArrayList<>();
        if (locations == null || locations.size() == 0) {
            return ret;
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            points.add(new LatLng(location.latitude, location.longitude));
        }
        ret.addAll(points);
        return ret;
    }

    /**
     * Sizes are given in dp and converted to pixels; the inner circle is two fifths of the outer
     * size by integer division, e.g. an outer 30 px gives 30 * 2 / 5 = 12 px. The name end doubles
     * as the icon key in the map style, and the text size is 0.
     */
    public static RingConfig buildEndBoard(int strokeDp, int radiusDp, int widthDp) {
        int ringSize = DensityUtil.dp2px(widthDp);
        int size = ringSize * 2 / 5;
        RingConfig.Builder builder = new RingConfig.Builder();
        builder.name("end");
        builder.textSize(0);
        builder.boardColor(R.color.location_end_board_circle);
        builder.innerColor(R.color.common_white);
        builder.wrapperColor(R.color.location_end_wrapper);
        builder.outerSize(ringSize);
        builder.innerSize(size);
        builder.radius(DensityUtil.dp2px(radiusDp));
        builder.strokeWidth(DensityUtil.dp2px(strokeDp));
        builder.endpoint(true);
        return builder.build();
    }

    /**
     * The container is resized to the config's width and height before the RingView is added, so
     * the captured bitmap takes that size; the inflated view is never attached to a window.
     */
    public static Bitmap renderBoardBitmap(Context context, RingConfig ringConfig) {
        View view = View.inflate(context, R.layout.custom_location_view, null);
        RelativeLayout wrapper = view.findViewById(R.id.locationContainer);
        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        layoutParams.width = ringConfig.width;
        layoutParams.height = ringConfig.height;
        wrapper.setLayoutParams(layoutParams);
        RingView ringView = new RingView(context, ringConfig);
        wrapper.addView(ringView);
        return ViewCapture.toBitmap(view);
    }

    /**
     * The inner circle is four fifths of the outer size, e.g. 30 px gives 24 px; no name is set
     * here, so a caller must assign one before the config can serve as an icon key, as
     * createMarkerBoard does.
     */
    public static RingConfig createBoard(int strokeDp, int radiusDp, int widthDp, int textSize) {
        int ringSize = DensityUtil.dp2px(widthDp);
        int size = ringSize * 4 / 5;
        RingConfig.Builder builder = new RingConfig.Builder();
        builder.boardColor(R.color.location_board_color);
        builder.innerColor(R.color.location_inner_circle);
        builder.wrapperColor(R.color.location_wrapper);
        builder.outerSize(ringSize);
        builder.innerSize(size);
        builder.textSize(textSize);
        builder.radius(DensityUtil.dp2px(radiusDp));
        builder.strokeWidth(DensityUtil.dp2px(strokeDp));
        return builder.build();
    }

    /**
     * Width and height are in dp; the text container gets the smaller converted side as its
     * height, e.g. 40 by 60 dp uses the 40 dp width. For a null or empty name the container keeps
     * its layout state and no text is set.
     */
    public static Bitmap renderMarkerBitmap(Context context, String name, int wrapperWidth, int wrapperHeight) {
        int width = DensityUtil.dp2px(wrapperWidth);
        int height = DensityUtil.dp2px(wrapperHeight);
        View view = View.inflate(context, R.layout.custom_marker_view, null);
        ImageView imageView = view.findViewById(R.id.img);
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        imgLayoutParams.width = width;
        imgLayoutParams.height = height;
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setImageResource(R.drawable.ic_map_mile_marker);

        View textWrapper = view.findViewById(R.id.text_container);
        TextView textView = view.findViewById(R.id.text);
        if (!TextUtils.isEmpty(name)) {
            ViewGroup.LayoutParams textLayoutParams = textWrapper.getLayoutParams();
            if (width < height) {
                textLayoutParams.height = width;
                textWrapper.setLayoutParams(textLayoutParams);
            } else {
                textLayoutParams.height = height;
                textWrapper.setLayoutParams(textLayoutParams);
            }
            textView.setText(name);
            textWrapper.setVisibility(View.VISIBLE);
        }
        return ViewCapture.toBitmap(view);
    }

    /**
     * 100 and 101 always select the begin and end boards, so those values never get a numbered
     * board; any other value gets a board named by its digits, e.g. 7 becomes 7. The kilometer is
     * stored on every config so addMarker can put it on the map feature.
     */
    public static RingConfig createMarkerBoard(int kilometer) {
        RingConfig ringConfig;
        if (kilometer == 100) {
            ringConfig = createBeginBoard(30, 40, 10);
        } else if (kilometer == 101) {
            ringConfig = buildEndBoard(30, 40, 10);
        } else {
            ringConfig = createBoard(30, 40, 10, 12);
            ringConfig.name = String.valueOf(kilometer);
        }
        ringConfig.kilometer = kilometer;
        return ringConfig;
    }

    /**
     * Same as renderMarkerBitmap but with any drawable and without touching the text container.
     */
    public static Bitmap renderIconBitmap(Context context, int width, int height, @DrawableRes int resId) {
        View view = View.inflate(context, R.layout.custom_marker_view, null);
        ImageView imageView = view.findViewById(R.id.img);
        ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
        imgLayoutParams.width = DensityUtil.dp2px(width);
        imgLayoutParams.height = DensityUtil.dp2px(height);
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setImageResource(resId);
        return ViewCapture.toBitmap(view);
    }

    /**
     * Same geometry as the end board, two fifths inner size and no text, but in the regular board
     * colors and named begin.
     */
    public static RingConfig createBeginBoard(int strokeDp, int radiusDp, int widthDp) {
        int ringSize = DensityUtil.dp2px(widthDp);
        int size = ringSize * 2 / 5;
        RingConfig.Builder builder = new RingConfig.Builder();
        builder.name("begin");
        builder.textSize(0);
        builder.boardColor(R.color.location_board_color);
        builder.innerColor(R.color.common_white);
        builder.wrapperColor(R.color.location_wrapper);
        builder.outerSize(ringSize);
        builder.innerSize(size);
        builder.radius(DensityUtil.dp2px(radiusDp));
        builder.strokeWidth(DensityUtil.dp2px(strokeDp));
        builder.endpoint(true);
        return builder.build();
    }

    public static Path buildPath(MapboxMap mapboxMap, List<Location> locations) {
        List<PointF> points = toScreenPoints(mapboxMap, locations);
        return pointsToPath(points);
    }

    /**
     * Starts a contour at the first point and joins each later point with a straight line; an
     * empty list gives an empty Path and a single point gives only a move.
     */
    public static Path pointsToPath(List<PointF> points) {
        Path path = new Path();
        if (points.size() <= 0) {
            return path;
        }
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1, l = points.size(); i < l; i++) {
            PointF point = points.get(i);
            path.lineTo(point.x, point.y);
        }
        return path;
    }

    /**
     * Each neighbouring pair becomes one segment, so n locations give n - 1 segments and fewer
     * than two give none.
     */
    public static List<TrackSegment> buildSegments(MapboxMap mapboxMap, List<Location> locations) {
        List<TrackSegment> trackSegments = new ArrayList<>();
        if (locations != null && locations.size() > 1) {
            for (int i = 0, l = locations.size(); i < l - 1; i++) {
                Location preLocation = locations.get(i);
                Location curLocation = locations.get(i + 1);
                TrackSegment segment = buildSegment(mapboxMap, preLocation, curLocation);
                trackSegments.add(segment);
            }
        }
        return trackSegments;
    }

    /**
     * Collects plain points into type 0 tracks; at a flagged point it closes the current type 0
     * track and emits a type 1 track made of the previous point, the flagged point and up to two
     * following points. Example: A B C D E F with C flagged gives type 0 A B, type 1 B C D E, then
     * type 0 E F. A flag on the very first point is ignored because it has no predecessor.
     */
    public static List<LocationTrack> splitSegments(List<Location> locations) {
        List<LocationTrack> list = new ArrayList<>();
        if (locations == null || locations.size() == 0) {
            return list;
        }
        Location lastLoc = null;
        List<Location> segLocations = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            Location loc = locations.get(i);
            if (lastLoc != null) {
                if (loc.flagSegment) {
                    if (segLocations.size() > 0) {
                        LocationTrack location = new LocationTrack(0, toTrackPoints(segLocations));
                        list.add(location);
                    }
                    // 分段点：前一点、分段点及其后最多两个点组成类型为 1 的段
                    segLocations.clear();
                    segLocations.add(lastLoc);
                    segLocations.add(loc);

                    // The step back happens only if points were appended; a flag on the final
                    // point gives a two-point type 1 track and ends the walk.
                    int flagIndex = i;
                    // Appends at most two points, fewer near the end of the list, advancing i with
                    // each one; after the step back the loop resumes on the second appended point,
                    // so the first one is never checked for its own flag.
                    for (int j = 0; j < 2; j++) {
                        if (i + 1 < locations.size()) {
                            segLocations.add(locations.get(++i));
                        }
                    }
                    // 回退一位，使该段最后一个点成为下一段的起点
                    if (i > flagIndex) {
                        i--;
                    }

                    LocationTrack location = new LocationTrack(1, toTrackPoints(segLocations));
                    list.add(location);
                    segLocations.clear();
                } else {
                    segLocations.add(loc);
                }
            } else {
                segLocations.add(loc);
            }
            // Read by index rather than from loc because a flagged point moves i; the point at i
            // becomes the predecessor of the next point visited.
            lastLoc = locations.get(i);
        }
        // Emits the trailing run of plain points, if any.
        if (segLocations.size() > 0) {
            LocationTrack location = new LocationTrack(0, toTrackPoints(segLocations));
            list.add(location);
        }
        return list;
    }

    /**
     * Null or empty input gives an empty list; the order follows the input.
     */
    public static List<PointF> toScreenPoints(MapboxMap mapboxMap, List<Location> locations) {
        List<PointF> points = new LinkedList<>();
        if (locations == null || locations.size() == 0) {
            return points;
        }
        for (int i = 0, l = locations.size(); i < l; i++) {
            Location location = locations.get(i);
            PointF latLng = mapboxMap.getProjection()
                    .toScreenLocation(new LatLng(location.latitude, location.longitude));
            points.add(latLng);
        }
        return points;
    }

    /**
     * GeoJSON points take longitude first, the reverse of the latitude, longitude order used by
     * Location.
     */
    public static List<Point> toGeoPoints(List<Location> locations) {
        List<Point> points = new ArrayList<>();
        if (locations == null || locations.size() == 0) {
            return points;
        }

        for (int i = 0, l = locations.size(); i < l; i++) {
            Location location = locations.get(i);
            points.add(Point.fromLngLat(location.longitude, location.latitude));
        }
        return points;
    }

    /**
     * The stored length is the straight pixel distance between the two projected points, e.g. 5
     * for points at (0,0) and (3,4).
     */
    private static TrackSegment buildSegment(MapboxMap mapboxMap,
                                             Location preLocation,
                                             Location curLocation) {
        PointF prePoint = mapboxMap.getProjection()
                .toScreenLocation(new LatLng(preLocation.latitude, preLocation.longitude));
        PointF curPoint = mapboxMap.getProjection()
                .toScreenLocation(new LatLng(curLocation.latitude, curLocation.longitude));
        Path path = new Path();
        path.moveTo(prePoint.x, prePoint.y);
        path.lineTo(curPoint.x, curPoint.y);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        return new TrackSegment(path, pathLength, preLocation, curLocation);
    }

    /**
     * Each ChartPoint gets latitude then longitude, keeping the input order.
     */
    private static List<ChartPoint> toTrackPoints(List<Location> locations) {
        List<ChartPoint> tracks = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            tracks.add(new ChartPoint(location.latitude, location.longitude));
        }
        return tracks;
    }

    public static LatLngBounds boundsOf(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // A null or empty list is never passed to includes; no bounds are returned for it.
        if (points == null || points.isEmpty()) {
            return null;
        }
        builder.includes(points);
        // LatLngBounds.Builder needs at least two points to build, so a lone point is added a
        // second time, giving zero-size bounds on that point.
        if (points.size() == 1) {
            builder.include(points.get(0));
        }
        return builder.build();
    }

    public static LatLng centerOf(List<LatLng> points) {
        LatLngBounds bounds = boundsOf(points);
        // Null whenever boundsOf finds no points, so callers must handle a null center.
        return bounds == null ? null : bounds.getCenter();
    }

    public static void moveCameraToBounds(MapboxMap mapboxMap, List<LatLng> points, int padding) {
        LatLngBounds bounds = MapOverlays.boundsOf(points);
        // No points means no bounds, so the camera is left unchanged; otherwise the same padding
        // is applied on all four sides.
        if (bounds == null) {
            return;
        }
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }
}
