/*
 * Gson-mapped location record whose identity is its locationKey string alone. equals and hashCode
 * ignore coordinates, names and time, so two records with the same key collapse into one entry in
 * hash sets and maps.
 */
package com.mibetro.sport.http.resp.ble;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LocationKey {
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("locationKey")
    public String locationKey;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("time")
    public long time;
    public LocationKey(double latitude, double longitude, String locationKey,
                       String cityName, String locationName, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationKey = locationKey;
        this.cityName = cityName;
        this.locationName = locationName;
        this.time = time;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A record with a null locationKey equals nothing but itself, not even another instance
        // with a null key. hashCode gives 0 for it, which still agrees with equals.
        if (obj instanceof LocationKey) {
            return this.locationKey != null &&
                    this.locationKey.equals(((LocationKey) obj).locationKey);
        }
        return false;
    }


    @Override
    public int hashCode() {
        return locationKey == null ? 0 : locationKey.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field, although equals compares only locationKey.
        return "LocationKey{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationKey='" + locationKey + '\'' +
                ", cityName='" + cityName + '\'' +
                ", locationName='" + locationName + '\'' +
                ", time=" + time +
                '}';
    }
}
