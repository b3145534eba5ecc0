// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// a loaded map style: its images, sources and layers (in drawing order) kept as plain state.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final String uri;
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addImage(@NonNull String name, @NonNull Bitmap image) {
        images.put(name, image);
    }

    public void addImages(@NonNull HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(@NonNull String name) {
        return images.get(name);
    }

    /**
     * Adding a source whose id is already in use silently replaces the earlier one in this stub,
     * where the Mapbox SDK throws CannotAddSourceException.
     */
    public void addSource(@NonNull Source source) {
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public boolean removeSource(@NonNull String id) {
        return sources.remove(id) != null;
    }

    /**
     * Adding a layer whose id is already taken replaces the old one here, where the Mapbox SDK
     * throws CannotAddLayerException.
     */
    public void addLayer(@NonNull Layer layer) {
        removeLayer(layer.getId());
        layers.add(layer);
    }

    /** Puts the layer just below the one named; at the top when there is none. */
    public void addLayerBelow(@NonNull Layer layer, @NonNull String below) {
        removeLayer(layer.getId());
        Layer other = getLayer(below);
        layers.add(other == null ? layers.size() : layers.indexOf(other), layer);
    }

    public Layer getLayer(@NonNull String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(@NonNull String id) {
        Layer layer = getLayer(id);
        return layer != null && layers.remove(layer);
    }

    public boolean removeLayer(@NonNull Layer layer) {
        return layers.remove(layer);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }

    public static class Builder {
        private String uri;

        public Builder fromUri(@NonNull String uri) {
            this.uri = uri;
            return this;
        }

        public String getUri() {
            return uri;
        }

        Style build() {
            return new Style(uri);
        }
    }
}
