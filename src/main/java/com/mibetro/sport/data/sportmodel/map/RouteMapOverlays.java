/*
 * Places a recorded route on an AMap map. Location fixes are converted from WGS-84 to GCJ-02
 * LatLng values. Board markers are drawn from an inflated layout that holds a RingView built from
 * a RingConfig, and the camera is fitted to the bounds of a LatLng list. The list that
 * toLatLngList returns is what addFirstMarker, addLastMarker, centerOf and the camera methods
 * take. The style factories supply the RingConfig for the start and end boards.
 */
package com.mibetro.sport.data.sportmodel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.BitmapUtils;
import app.widget.ring.RingConfig;
import app.widget.ring.RingView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.mibetro.sport.R;
import com.mibetro.sport.data.bean.ChartPoint;
import com.mibetro.sport.data.sportmodel.callback.MarkerCallback;
import com.mibetro.sport.data.util.CoordinateConverter;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;
import com.mibetro.sport.fitness.parser.sport.gps.data.LocationTrack;
import com.xiaomi.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteMapOverlays {
    /**
     * Used as the dp value for the kilometer marker size and also as the label text size.
     */
    private static final int DEFAULT_LABEL_TEXT_SIZE = 15;

    /**
     * Draws a board marker, then starts the overshoot animation, whose callback fires when the
     * first phase ends.
     */
    private static Marker addAnimatedMarker(Context context, AMap aMap, LatLng latLng, RingConfig config, final MarkerCallback callback) {
        Marker marker = addBoardMarker(context, aMap, latLng, config);
        animateMarkerWithCallback(marker, callback);
        return marker;
    }

    /**
     * Animates the camera over durationMs so all positions fit in the view with padding pixels of
     * margin; the callback does nothing on finish or cancel.
     */
    public static void animateToBounds(AMap map, List<LatLng> positions, int padding, long durationMs) {
        AMap.CancelableCallback callback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        };
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(positions), padding), durationMs, callback);
    }

    /**
     * Grows the marker from zero to full size over one second, with no completion callback.
     */
    public static void animateMarkerIn(Marker marker) {
        Animation animation = new ScaleAnimation(0, 1, 0, 1);
        animation.setDuration(1000);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    public static RingConfig createEndBoardStyle() {
        return buildEndBoardStyle(50, 50, 15);
    }

    public static RingConfig buildEndBoardStyle(int boardWidth, int boardHeight, int radius) {
        int dotDp = DensityUtil.dpToPx(radius);
        // Ring size is dpToPx(radius) and the ring radius is two fifths of it with integer
        // division: if dpToPx(15) returns 45, r is 90 / 5 = 18.
        int r = 2 * dotDp / 5;

        RingConfig.Builder builder = new RingConfig.Builder();
        // Differs from buildBoardStyle only in the dot and outer colours.
        builder.setDotColor(R.color.location_end_board_circle);
        builder.setInnerColor(R.color.common_white);
        builder.setOuterColor(R.color.location_end_wrapper);
        builder.setSize(DensityUtil.dpToPx(radius));
        builder.setRadius(r);
        builder.setHeight(DensityUtil.dpToPx(boardHeight));
        builder.setWidth(DensityUtil.dpToPx(boardWidth));
        builder.setShowDot(true);

        return builder.build();
    }

    /**
     * The ChartPoint's x is used as latitude and y as longitude, matching the order passed to the
     * converter.
     */
    private static LatLng toLatLng(Location location) {
        ChartPoint point = CoordinateConverter.wgs84ToGcj02(location.latitude, location.longitude);
        return new LatLng(point.getX(), point.getY());
    }

    /**
     * Returns a new list with one LatLng per fix, in input order; a null or empty input yields an
     * empty list rather than null.
     */
    public static List<LatLng> toLatLngList(List<Location> locations) {
        List<LatLng> positions = new ArrayList<>();
        if (locations == null || locations.size() == 0) {
            return positions;
        }
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            list.add(toLatLng(locations.get(i)));
        }
        positions.addAll(list);
        return positions;
    }

    /**
     * The ring radius is four fifths of the marker size: if dpToPx(15) returns 45, the radius is
     * 180 / 5 = 36.
     */
    public static List<Marker> addKilometerMarkers(Context context, AMap aMap, List<Location> originLocations) {
        int markerSize = DensityUtil.dpToPx(DEFAULT_LABEL_TEXT_SIZE);
        RingConfig.Builder builder = new RingConfig.Builder();
        builder.setSize(markerSize);
        builder.setRadius(4 * markerSize / 5);
        builder.setTextSize(DEFAULT_LABEL_TEXT_SIZE);

        return addKilometerMarkersWithStyle(context, aMap, originLocations, builder.build());
    }

    /**
     * Only fixes with a positive kilometer value get a marker, in track order; every marker is
     * added hidden, so the caller must show them.
     */
    private static List<Marker> addKilometerMarkersWithStyle(Context context, AMap aMap, List<Location> originLocations, RingConfig config) {
        List<Marker> markerList = new ArrayList<>();
        if (originLocations == null || originLocations.size() == 0) {
            return markerList;
        }
        for (int i = 0; i < originLocations.size(); i++) {
            Location location = originLocations.get(i);
            int k = location.kilometer;
            if (k > 0) {
                // The shared config's label is overwritten before each marker is drawn, so after
                // the loop it holds the last kilometer's label.
                config.label = String.valueOf(Math.round(k));
                Marker marker = addBoardMarker(context, aMap, toLatLng(location), config);
                marker.setVisible(false);
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * Inflates the location layout, sizes its container to the config's pixel width and height,
     * adds a RingView and turns the whole view into the marker icon; a null latLng returns null
     * without touching the map.
     */
    private static Marker addBoardMarker(Context context, AMap aMap, LatLng latLng, RingConfig config) {
        if (latLng == null) {
            return null;
        }
        View boardView = View.inflate(context, R.layout.custom_location_view, null);
        RelativeLayout rlContainer = boardView.findViewById(R.id.locationContainer);
        ViewGroup.LayoutParams params = rlContainer.getLayoutParams();
        params.width = config.width;
        params.height = config.height;
        rlContainer.setLayoutParams(params);

        rlContainer.addView(new RingView(context, config));

        //将布局设置给Described
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(boardView);
        //创建AddMarker
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);

        return aMap.addMarker(markerOptions);
    }

    public static Marker addBitmapMarker(AMap amap, Context context, LatLng pos, int icon) {
        Bitmap bitmap = BitmapUtils.getDrawableBitmap(context, icon);
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(pos);

        return amap.addMarker(options);
    }

    public static List<LocationTrack> splitIntoSegments(List<Location> locationList) {
        // Same split as MapOverlays.splitSegments, with every point converted to GCJ-02.
        List<LocationTrack> tracks = new ArrayList<>();
        for (LocationTrack track : MapOverlays.splitSegments(locationList)) {
            List<ChartPoint> points = new ArrayList<>(track.points.size());
            for (ChartPoint point : track.points) {
                points.add(CoordinateConverter.wgs84ToGcj02(point.getX(), point.getY()));
            }
            tracks.add(new LocationTrack(track.sportType, points));
        }
        return tracks;
    }


    public static RingConfig createBoardStyle() {
        return buildBoardStyle(50, 50, 15);
    }

    public static RingConfig buildBoardStyle(int boardWidth, int boardHeight, int radius) {
        int dotDp = DensityUtil.dpToPx(radius);
        int r = 2 * dotDp / 5;

        RingConfig.Builder builder = new RingConfig.Builder();
        builder.setDotColor(R.color.location_board_color);
        builder.setInnerColor(R.color.common_white);
        builder.setOuterColor(R.color.location_wrapper);
        builder.setSize(dotDp);
        builder.setRadius(r);
        builder.setHeight(DensityUtil.dpToPx(boardHeight));
        builder.setWidth(DensityUtil.dpToPx(boardWidth));
        builder.setShowDot(true);

        return builder.build();
    }

    /**
     * Includes every position in turn; a null list reaches build() with nothing included.
     */
    private static LatLngBounds buildBounds(List<LatLng> positions) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if(positions == null){
            return builder.build();
        }
        for (int i = 0; i < positions.size(); i++) {
            builder.include(positions.get(i));
        }
        return builder.build();
    }

    /**
     * Gives the midpoint of the bounding box, not the mean of the points: for latitudes 10, 11 and
     * 30 the centre latitude is (30 + 10) / 2 = 20.
     */
    public static LatLng centerOf(List<LatLng> positions) {
        LatLngBounds bounds = buildBounds(positions);
        double lat = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
        double lng = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;
        return new LatLng(lat, lng);
    }

    public static void moveToBounds(AMap map, List<LatLng> positions, int padding) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(positions), padding));
    }

    /**
     * Two-phase pop: the marker grows from zero to 1.1 times its size over 800 ms, then shrinks
     * back to normal size over 300 ms.
     */
    public static void animateMarkerWithCallback(final Marker marker, final MarkerCallback callback) {
        Animation animation = new ScaleAnimation(0, 1.1f, 0, 1.1f);
        animation.setDuration(800);
        marker.setAnimation(animation);
        marker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                Animation animationZoomIn = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f);
                animationZoomIn.setDuration(300);
                marker.setAnimation(animationZoomIn);
                marker.startAnimation();
                // The callback runs as soon as the settle phase starts, not after it ends; a null
                // callback is allowed.
                if (callback != null) {
                    callback.callback();
                }
            }
        });
        marker.startAnimation();
    }

    /**
     * Animates a board marker onto the final position; positions must be non-null, and an empty
     * list returns null with no marker added.
     */
    public static Marker addLastMarker(Context context, AMap aMap, List<LatLng> positions, final MarkerCallback callback, RingConfig config) {
        if (positions.size() > 0) {
           return addAnimatedMarker(context, aMap, positions.get(positions.size() - 1), config, callback);
        }
        return null;
    }

    /**
     * Same as addLastMarker, but at the first position.
     */
    public static Marker addFirstMarker(Context context, AMap aMap, List<LatLng> positions, final MarkerCallback callback, RingConfig config) {
        if (positions.size() > 0) {
            return addAnimatedMarker(context, aMap, positions.get(0), config, callback);
        }
        return null;
    }
}
