// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a drawing hook called with each camera frame (the stand-in calls onDrawFrame after a camera change).
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
