// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// which map controls and gestures are on (kept as state; nothing is drawn).
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean attributionEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean compassEnabled = true;
    private boolean logoEnabled = true;

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }
}
