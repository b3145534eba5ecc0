/*
 * Tests the route replay of a synced run on the share-video map page, and a share of that page
 * when no track is given. The Config swaps Robolectric's PathMeasure for LinePathMeasure, which
 * measures straight line segments. Setup syncs the run through SportRecordsTest.syncedRun. Each
 * test then opens the run's detail page, copies the route page's arguments and the report, and
 * opens SharePathVideoMapboxFragment. The replay test samples the drawn line and the camera on
 * each frame until the end marker layer appears. The second test removes the track key, shares,
 * confirms the dialog, and checks that the page stays open.
 */
package com.mibetro.sport.data.sportmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataScreens;
import com.mibetro.sport.data.sportmodel.map.MapOverlays;
import com.mibetro.sport.data.sportmodel.share.mapbox.SharePathVideoMapboxFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;
import com.mibetro.sport.testing.WatchRig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPath;

/** The route replay of the watch's run, whose track the app uploaded with its report after a sync. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = RouteReplayTest.LinePathMeasure.class)
public class RouteReplayTest {
    /**
     * Robolectric's own PathMeasure (legacy graphics; the native one has no Linux Arm build) gives a
     * path's length but no segment of it, and every position as (d/length, d/length): this one
     * measures the straight lines of a path's first contour, as the replay draws them.
     */
    @Implements(PathMeasure.class)
    public static class LinePathMeasure {
        /**
         * These are the vertices of the path's first contour, filled once by the constructor.
         * Every query measures along consecutive pairs of them.
         */
        private final List<PointF> points = new ArrayList<>();

        @Implementation
        protected void __constructor__(Path path, boolean forceClosed) {
            // Points are read in order until a second MOVE_TO, so later contours are ignored. For
            // example, moveTo(0,0), lineTo(3,4), moveTo(9,9) keeps only (0,0) and (3,4).
            for (ShadowPath.Point p : ((ShadowPath) Shadow.extract(path)).getPoints()) {
                if (p.getType() == ShadowPath.Point.Type.MOVE_TO && !points.isEmpty()) {
                    break;
                }
                if (p.getType() == ShadowPath.Point.Type.LINE_TO && points.isEmpty()) {
                    points.add(new PointF()); // a line with no move first starts at (0,0)
                }
                points.add(new PointF(p.getX(), p.getY()));
            }
        }

        /**
         * Returns the length of the segment that ends at vertex i, so i must be at least 1.
         */
        private float length(int i) {
            return (float) Math.hypot(points.get(i).x - points.get(i - 1).x, points.get(i).y - points.get(i - 1).y);
        }

        @Implementation
        protected float getLength() {
            // With fewer than two vertices this gives 0. For (0,0), (3,4), (3,10) it gives 5 + 6 =
            // 11.
            float sum = 0;
            for (int i = 1; i < points.size(); i++) {
                sum += length(i);
            }
            return sum;
        }

        /**
         * Walks the segments, subtracting each length from d, and interpolates inside the segment
         * where d lands. The last segment takes any remainder clamped to its end, and negative d
         * clamps to the first vertex. For (0,0), (3,4), (3,10) and d = 8, d becomes 3 on the
         * second segment, so f = 0.5 and the result is (3,7). A zero-length segment gives f = 0.
         * Callers must ensure there are at least two vertices.
         */
        private PointF at(float d) {
            for (int i = 1; i < points.size(); i++) {
                float l = length(i);
                if (d <= l || i == points.size() - 1) {
                    float f = l == 0 ? 0 : Math.max(0, Math.min(1, d / l));
                    PointF a = points.get(i - 1);
                    PointF b = points.get(i);
                    return new PointF(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f);
                }
                d -= l;
            }
            return points.get(0);
        }

        @Implementation
        protected boolean getPosTan(float d, float[] pos, float[] tan) {
            // With fewer than two vertices this returns false and leaves pos unwritten. tan is
            // never written.
            if (points.size() < 2) {
                return false;
            }
            PointF p = at(d);
            pos[0] = p.x;
            pos[1] = p.y;
            return true;
        }

        @Implementation
        protected boolean getSegment(float start, float stop, Path dst, boolean startWithMoveTo) {
            // Start is clamped to 0 and stop to the length, so a range that is empty or reversed
            // after clamping draws nothing and returns false.
            if (points.size() < 2 || Math.max(0, start) >= Math.min(stop, getLength())) {
                return false;
            }
            PointF a = at(Math.max(0, start));
            // With the flag false, the segment continues the contour already open in dst instead
            // of starting a new one.
            if (startWithMoveTo) {
                dst.moveTo(a.x, a.y);
            } else {
                dst.lineTo(a.x, a.y);
            }
            // This adds each vertex whose running distance lies strictly between start and stop;
            // the end points come from at(). On the 11-long path with start 2 and stop 9, the
            // result is (1.2,1.6), (3,4), (3,8).
            float d = 0;
            for (int i = 1; i < points.size(); i++) {
                d += length(i);
                if (d > start && d < stop) {
                    dst.lineTo(points.get(i).x, points.get(i).y);
                }
            }
            PointF b = at(Math.min(stop, getLength()));
            dst.lineTo(b.x, b.y);
            return true;
        }
    }

    private WatchRig rig;

    @Before
    public void syncTheWatchsRun() throws Exception {
        rig = SportRecordsTest.syncedRun();
    }

    @After
    public void stop() {
        rig.stop();
    }

    /**
     * Returns the first feature's coordinates from the line source, or an empty list while the
     * source is missing or has no features, so an empty list means nothing is drawn yet.
     */
    private static List<Point> drawn(Style style) {
        GeoJsonSource line = (GeoJsonSource) style.getSource("line-source-id");
        if (line == null || line.getData().features().isEmpty()) {
            return new ArrayList<>();
        }
        return ((LineString) line.getData().features().get(0).geometry()).coordinates();
    }

    /**
     * This is a plain distance in degrees, not in metres; the 2e-4 and 1e-4 limits below are in
     * degrees too.
     */
    private static double apart(Point p, double lat, double lng) {
        return Math.hypot(p.latitude() - lat, p.longitude() - lng);
    }

    @Test
    public void replayDrawsTheRouteToItsEndWhileTheCameraFollows() {
        SportFragment detail = SportRecordsTest.openRun();
        CloudAccount.until(() -> detail.getChildFragmentManager().findFragmentByTag("sportPath") != null);
        // what the record's page hands its route pages: the type, the track's key, the report
        Bundle args = new Bundle(detail.getChildFragmentManager().findFragmentByTag("sportPath").requireArguments());
        // Copies sport_report from any child page that carries it; if more than one does, the last
        // page found wins.
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().containsKey("sport_report")) {
                args.putSerializable("sport_report", page.getArguments().getSerializable("sport_report"));
            }
        }
        // The track to compare against is read from GpsValuesCache under the same time_stamp that
        // the page receives.
        List<LatLng> track = MapOverlays.toLatLngs(GpsValuesCache.getInstance().get(args.getLong("time_stamp")).locationList);
        SharePathVideoMapboxFragment video = CloudAccount.open(SharePathVideoMapboxFragment.class, args);
        // A one-element array lets the lambda store the map once getMapAsync calls back.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) video.requireView().findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling runs the map callback, so map[0] is set before the frame listener reads it.
        ShadowLooper.idleMainLooper();
        // the drawn line and the camera at each animation frame while the route is drawn
        List<Integer> sizes = new ArrayList<>();
        List<LatLng> targets = new ArrayList<>();
        // The animator serves only as a per-frame clock, and its values are unused. Frames count
        // from the first drawn point until marker-layer-101 exists.
        ValueAnimator frames = ValueAnimator.ofFloat(0, 1).setDuration(60_000);
        frames.addUpdateListener(a -> {
            Style style = map[0].getStyle();
            if (style != null && !drawn(style).isEmpty() && style.getLayer("marker-layer-101") == null) {
                List<Point> line = drawn(style);
                sizes.add(line.size());
                targets.add(map[0].getCameraPosition().target);
            }
        });
        frames.start();
        CloudAccount.until(() -> map[0].getStyle() != null && map[0].getStyle().getLayer("marker-layer-101") != null);
        frames.cancel();
        // After cancelling, this idles 3 s so the page's work after the end runs before the camera
        // checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // the line grew frame by frame over the 8 s replay, from the start to the end of the track
        assertTrue(sizes.toString(), sizes.size() > 100 && sizes.get(0) < 5);
        // The line may stay the same size for a frame, but it must never shrink.
        for (int i = 1; i < sizes.size(); i++) {
            assertTrue(sizes.toString(), sizes.get(i) >= sizes.get(i - 1));
        }
        List<Point> line = drawn(map[0].getStyle());
        // Each track point must lie within 2e-4 degrees of some drawn vertex.
        for (LatLng p : track) {
            double nearest = Double.MAX_VALUE;
            for (Point q : line) {
                nearest = Math.min(nearest, apart(q, p.getLatitude(), p.getLongitude()));
            }
            assertTrue(p + " off the line by " + nearest, nearest < 2e-4);
        }
        LatLng end = track.get(track.size() - 1);
        assertTrue(apart(line.get(line.size() - 1), end.getLatitude(), end.getLongitude()) < 1e-4);
        // the camera followed the dot north-east, then showed the whole route again
        assertTrue(targets.stream().map(LatLng::toString).distinct().count() > 20);
        // The final sampled target is more than 0.005 degrees north of the first.
        assertTrue(targets.get(targets.size() - 1).getLatitude() > targets.get(0).getLatitude() + 0.005);
        assertEquals(MapOverlays.centerOf(track).getLatitude(), map[0].getCameraPosition().target.getLatitude(), 1e-9);
        assertTrue(map[0].getCameraPosition().zoom > 12);
        // the run's distance (counted up to it) and time
        List<String> texts = DataScreens.texts(video.requireView());
        assertTrue(texts.toString(), texts.contains("5.20") && texts.contains("30'"));
    }

    @Test
    public void allowingTheShareOfARouteWithoutItsTrackKeepsThePage() {
        SportFragment detail = SportRecordsTest.openRun();
        CloudAccount.until(() -> detail.getChildFragmentManager().findFragmentByTag("sportPath") != null);
        // the route page's arguments and the report, but no track: the page sets up no map
        Bundle args = new Bundle(detail.getChildFragmentManager().findFragmentByTag("sportPath").requireArguments());
        // Without time_stamp, the page has no track key to look up.
        args.remove("time_stamp");
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().containsKey("sport_report")) {
                args.putSerializable("sport_report", page.getArguments().getSerializable("sport_report"));
            }
        }
        SharePathVideoMapboxFragment video = CloudAccount.open(SharePathVideoMapboxFragment.class, args);
        // the title bar's share button, then Allow in its dialog
        CloudAccount.tap(video, R.id.img_down_share);
        CloudAccount.confirmDialog();
        // Confirming the dialog must leave the page unfinished.
        assertFalse(CloudAccount.finished(video));
    }
}
