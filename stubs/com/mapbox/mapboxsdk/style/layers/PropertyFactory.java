// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// builds the layer properties the project sets, under the style specification's names.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.ColorInt;

public class PropertyFactory {
    private PropertyFactory() {
    }

    /**
     * This stub keeps the colour as its int, and so does lineColor; the Mapbox SDK turns it into
     * an rgba string and returns PropertyValue<String>.
     */
    public static PropertyValue<Integer> backgroundColor(@ColorInt int value) {
        return new PropertyValue<>("background-color", value);
    }

    public static PropertyValue<Integer> lineColor(@ColorInt int value) {
        return new PropertyValue<>("line-color", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Float> iconOpacity(Float value) {
        return new PropertyValue<>("icon-opacity", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new PropertyValue<>("icon-offset", value);
    }
}
