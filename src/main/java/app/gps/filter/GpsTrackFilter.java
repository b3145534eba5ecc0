/*
 * Cleans a GPS track in three passes. A near pass keeps interior points closer than maxDistance
 * metres to the segment from the last kept point to the next raw point. A smoothing pass then
 * pulls each point toward its predecessor over level rounds of a recursive estimator. A far pass
 * keeps interior points farther than ratio from such a segment. Both removal passes always keep
 * the first and last points, segment-flagged points and points whose kilometer is 1 or more.
 */
package app.gps.filter;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mibetro.sport.fitness.parser.sport.gps.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Kalman 滤波平滑移动轨迹
 */
public class GpsTrackFilter {
    /**
     * The constructor copies these from FilterConfig; the initial values equal FilterConfig's
     * defaults.
     */
    private int level = 1;
    private float ratio = 0.3f;
    private float maxDistance = 20.0f;
    /**
     * Only the velocity and error fields carry over between kalmanStep calls; each call overwrites
     * the other estimator fields.
     */
    private double startLat;
    private double startLng;
    private double velocityLat;
    private double velocityLng;
    private double errorLat;
    private double errorLng;
    private double targetLat;
    private double targetLng;
    private double stepLat;
    private double stepLng;
    private double gainLat;
    private double gainLng;
    private double smoothLat;
    private double smoothLng;
    private double offsetLng = 0.0;
    private double offsetLat = 0.0;

    public GpsTrackFilter(FilterConfig config) {
        this.level = config.level;
        this.ratio = config.ratio;
        this.maxDistance = config.maxDistance;
    }

    /**
     * 计算指定的点到线段的距离，若点到线段两个端点都非直角 , 返回点到线的垂直距离
     */
    private static double pointToSegmentDistance(LatLng point, Location pointStart, Location pointEnd) {
        double x2 = pointEnd.longitude;
        double x1 = pointStart.longitude;
        double a = x2 - x1;
        double y2 = pointEnd.latitude;
        double y1 = pointStart.latitude;
        double b = y2 - y1;
        double px2 = point.longitude;
        double px1 = pointStart.longitude;
        double c = px2 - px1;
        double py2 = point.latitude;
        double py1 = pointStart.latitude;
        double d = py2 - py1;
        // f places the foot of the perpendicular along the segment, measured in raw degrees of
        // longitude and latitude. For example, start lon 0 lat 0, end lon 2 lat 0 and point lon 1
        // lat 1 give f = 0.5 and a foot at lon 1 lat 0.
        double f = (c * a + d * b) / (a * a + b * b);

        double xx = x1;
        double yy = y1;
        // Coincident endpoints make f equal 0/0, which is NaN, so the equality test selects the
        // start point. f below 0 keeps the start and f above 1 takes the end.
        if (f < 0 || (x1 == x2 && y1 == y2)) {
        } else if (f > 1) {
            xx = x2;
            yy = y2;
        } else {
            xx += a * f;
            yy += b * f;
        }

        return AMapUtils.calculateLineDistance(point, new LatLng(yy, xx));
    }

    private static Location lastPoint(final List<Location> track) {
        if (track != null && track.size() != 0) {
            return track.get(track.size() - 1);
        }
        return null;
    }

    /**
     * With these values the gain in kalmanStep works out near 0.755 and the updated error comes
     * back to about 0.00057, so the gain stays constant across a run.
     */
    private void resetKalman() {
        velocityLng = 0.001;
        velocityLat = 0.001;
        errorLng = 0.0005698402909980532;
        errorLat = 0.0005698402909980532;
    }

    /**
     * smoothPoint passes start longitude, current longitude, start latitude, current latitude in
     * that order. Each half returns start plus gain times the change, and the LatLng is built
     * latitude first.
     */
    private LatLng kalmanStep(double targetLat, double targetLng, double startLat, double startLng) {
        this.targetLat = targetLat;
        this.targetLng = targetLng;
        stepLng = Math.sqrt(velocityLat * velocityLat + errorLat * errorLat) + offsetLat;
        gainLng = Math.sqrt(stepLng * stepLng / (stepLng * stepLng + velocityLat * velocityLat)) + offsetLng;
        smoothLat = targetLat + gainLng * (targetLng - targetLat);
        errorLat = Math.sqrt((1 - gainLng) * stepLng * stepLng);

        this.startLat = startLat;
        this.startLng = startLng;
        stepLat = Math.sqrt(velocityLng * velocityLng + errorLng * errorLng) + offsetLat;
        gainLat = Math.sqrt(stepLat * stepLat / (stepLat * stepLat + velocityLng * velocityLng)) + offsetLng;
        smoothLng = startLat + gainLat * (startLng - startLat);
        errorLng = Math.sqrt((1 - gainLat) * stepLat * stepLat);

        return new LatLng(smoothLng, smoothLat);
    }

    /**
     * Tracks of two or fewer points yield an empty list. The first point is copied unchanged, and
     * each later point is smoothed from the previous output point.
     */
    private List<Location> smoothTrack(List<Location> track, int level) {
        List<Location> list = new ArrayList<>();
        if (track != null && track.size() > 2) {
            resetKalman();
            Location start = track.get(0);
            list.add(start);
            for (int i = 1; i < track.size(); i++) {
                Location end = track.get(i);
                Location point = smoothPoint(start, end, level);
                if (point != null) {
                    list.add(point);
                    start = point;
                }
            }
        }
        return list;
    }

    private Location smoothPoint(Location start, Location current, int level) {
        // The fields start at zero, so this avoids a zero velocity when no reset has run yet.
        if (velocityLat == 0.0 || velocityLng == 0.0) {
            resetKalman();
        }
        if (start != null && current != null) {
            if (level < 1) {
                level = 1;
            } else if (level > 10) {
                level = 10;
            }
            // Each round starts from the previous round's point, so with a gain near 0.755 the
            // point ends about 0.755^level of the way from start: roughly 0.57 for level 2 and
            // 0.43 for level 3.
            for (int i = 0; i < level; i++) {
                double startLat = start.longitude;
                double startLng = start.latitude;
                double targetLat = current.longitude;
                double targetLng = current.latitude;
                LatLng latLng = kalmanStep(startLat, targetLat, startLng, targetLng);
                current = current.changeLatLng(latLng);
            }
            return current;
        }
        return null;
    }

    /**
     * 只保留到相邻线段距离小于阈值的点
     */
    private List<Location> removeNearPoints(List<Location> track, float maxNearDistance) {
        if (track == null) {
            return null;
        }
        if (track.size() <= 2) {
            return track;
        }
        List<Location> trackTransValid = new ArrayList<>();
        // last is the latest kept point and next is the following raw point, so the segment
        // bridges any points already dropped.
        for (int i = 0; i < track.size(); i++) {
            Location last = lastPoint(trackTransValid);
            Location future = track.get(i);
            if (last == null || i == track.size() - 1) {
                trackTransValid.add(future);
            } else if (future.flagSegment) {
                trackTransValid.add(future);
            } else if (future.kilometer >= 1) {
                trackTransValid.add(future);
            } else {
                Location next = track.get(i + 1);
                double distance = pointToSegmentDistance(future.getLatLng(), last, next);
                // A point exactly at the threshold is dropped.
                if (distance < maxNearDistance) {
                    trackTransValid.add(future);
                }
            }
        }
        return trackTransValid;
    }

    /**
     * 只保留到相邻线段距离大于阈值的点
     */
    private List<Location> removeFarPoints(List<Location> track, float maxFarDistance) {
        if (track == null) {
            return null;
        }
        if (track.size() <= 2) {
            return track;
        }
        List<Location> trackTransValid = new ArrayList<>();
        for (int i = 0; i < track.size(); i++) {
            Location last = lastPoint(trackTransValid);
            Location future = track.get(i);
            if (last == null || i == track.size() - 1) {
                trackTransValid.add(future);
            } else if (future.flagSegment) {
                trackTransValid.add(future);
            } else if (future.kilometer >= 1) {
                trackTransValid.add(future);
            } else {
                Location next = track.get(i + 1);
                double distance = pointToSegmentDistance(future.getLatLng(), last, next);
                // The test is the reverse of removeNearPoints: points at or within the threshold
                // are dropped, which thins out nearly straight runs.
                if (distance > maxFarDistance) {
                    trackTransValid.add(future);
                }
            }
        }
        return trackTransValid;
    }

    public List<Location> filterTrack(List<Location> trackTransSrc) {
        // Removal measures raw coordinates, while the far pass measures smoothed ones; ratio
        // serves as the far-pass threshold in metres.
        List<Location> trackTransValid = smoothTrack(removeShortJumps(trackTransSrc), level);
        trackTransValid = removeFarPoints(trackTransValid, ratio);
        return trackTransValid;
    }

    public List<Location> removeShortJumps(List<Location> trackTransSrc) {
        return removeNearPoints(trackTransSrc, maxDistance);
    }
}
