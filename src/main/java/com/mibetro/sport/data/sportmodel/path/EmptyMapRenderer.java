/*
 * Gives the map a custom renderer whose reference-change, surface and frame callbacks all do
 * nothing, so attaching it adds no drawing of its own.
 */
package com.mibetro.sport.data.sportmodel.path;

import com.amap.api.maps.CustomRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EmptyMapRenderer implements CustomRenderer {

    @Override
    public void OnMapReferencechanged() {

    }

    @Override
    public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {

    }

    @Override
    public void onSurfaceChanged(GL10 arg0, int arg1, int arg2) {

    }

    @Override
    public void onDrawFrame(GL10 arg0) {

    }
}
