/*
 * Gson request body carrying one location name under the JSON key name; of fills the private field
 * directly.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.weather;

import com.google.gson.annotations.SerializedName;

class LocationNameRequest {
    @SerializedName("name")
    private String name;

    public LocationNameRequest() {}

    public static LocationNameRequest of(String name) {
        LocationNameRequest locationNameRequest = new LocationNameRequest();
        locationNameRequest.name = name;
        return locationNameRequest;
    }
}
