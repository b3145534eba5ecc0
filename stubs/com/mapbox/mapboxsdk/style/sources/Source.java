// Stand-in for the Mapbox Maps SDK for Android (9.x), whose renderer is native and cannot load here:
// a style source, named by its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
