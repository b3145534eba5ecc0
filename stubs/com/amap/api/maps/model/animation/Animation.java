// Stand-in for the AMap (Gaode) 3D map SDK, which no registry serves and whose renderer is native:
// a marker animation: its length and who hears when it starts and ends.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
