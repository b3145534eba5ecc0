// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a point in map (Web Mercator) units.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
