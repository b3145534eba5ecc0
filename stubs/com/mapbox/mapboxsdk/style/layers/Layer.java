// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// a style layer: its id and the properties set on it, kept as plain state.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value.value);
        }
    }

    /** The value last set for the property, or null. */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
