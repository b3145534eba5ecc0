// Stand-in for the Mapbox localization plugin (over the Maps SDK stand-in, which draws no labels):
// keeps the language the map's labels are set to.
package com.mapbox.mapboxsdk.plugins.localization;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.Locale;

public final class LocalizationPlugin {
    private final Style style;
    private String language;

    public LocalizationPlugin(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap, @NonNull Style style) {
        this.style = style;
    }

    public void matchMapLanguageWithDeviceDefault() {
        language = Locale.getDefault().getLanguage();
    }

    public String getLanguage() {
        return language;
    }
}
