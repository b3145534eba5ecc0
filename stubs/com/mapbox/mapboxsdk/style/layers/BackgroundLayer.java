// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// the layer that fills the map's background.
package com.mapbox.mapboxsdk.style.layers;

public class BackgroundLayer extends Layer {
    public BackgroundLayer(String layerId) {
        super(layerId);
    }

    public BackgroundLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
