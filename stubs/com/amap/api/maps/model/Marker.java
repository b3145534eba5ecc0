// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a marker: an image at a point; its animation runs at once, since nothing is drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker extends BasePointOverlay {
    private final AMap map;
    private final BitmapDescriptor icon;
    private boolean visible = true;
    private Animation.AnimationListener animationListener;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public boolean startAnimation() {
        if (animation == null) return false;
        Animation.AnimationListener listener = animationListener;
        if (listener != null) {
            listener.onAnimationStart();
            listener.onAnimationEnd();
        }
        return true;
    }

    @Override
    public void remove() {
        super.remove();
        map.removeOverlay(this);
    }
}
