/*
 * Holds per-type GPS filter settings and a test for whether a recorded segment counts as valid.
 */
package app.gps.filter;

import com.mibetro.sport.fitness.parser.sport.gps.data.Location;

public class FilterConfig {
    public static boolean isSegmentValid(Location vs, int type) {
        // Types 1, 2, 4 and 5 need a distance over 100 and a duration over 60; type 6 needs over
        // 250 and over 90; every other type is invalid. For example, distance 120 over 61 passes
        // for type 1 but fails for type 6.
        long duration = vs.timeStamp - vs.startTimeStamp;
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5: {
                return vs.distance > 100.0f && duration > 60L;
            }
            case 6: {
                return vs.distance > 250.0f && duration > 90.0;
            }
        }
        return false;
    }
    public static FilterConfig forLevel(int type) {
        FilterConfig config = new FilterConfig();
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
                config.level = 2;
                config.ratio = 0.5f;
                config.maxDistance = 15.0f;
                break;
            case 6:
                config.level = 3;
                config.ratio = 0.7f;
                config.maxDistance = 10.0f;
                break;
        }
        return config;
    }
    public int level = 1;
    public float ratio = 0.3f;
    public float maxDistance = 20.0f;
}
