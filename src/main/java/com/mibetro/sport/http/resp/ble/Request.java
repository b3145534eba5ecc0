/*
 * Gson request bodies for stock details and weather. Each nested type has a static create factory
 * that fills the fields, which are then serialized under their @SerializedName keys.
 */
package com.mibetro.sport.http.resp.ble;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Request {

    public static class GetStockDetail {
        @SerializedName("items")
        public List<Stock> items;

        /**
         * A null symbolList yields an empty, non-null items list, so items always serializes as an
         * array. Each symbol becomes one Stock, in order, with duplicates kept.
         */
        public static GetStockDetail create(List<String> symbolList) {
            GetStockDetail getStockDetail = new GetStockDetail();
            getStockDetail.items = new ArrayList<>();
            if (symbolList != null) {
                for (String symbol : symbolList) {
                    getStockDetail.items.add(new Stock(symbol));
                }
            }
            return getStockDetail;
        }
        public static class Stock {
            @SerializedName("symbol")
            public String symbol;

            public Stock(String symbol) {
                this.symbol = symbol;
            }
        }
    }

    public static class GetWeather {
        @SerializedName("locationKey")
        public String locationKey;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("latitude")
        public double latitude;
        /**
         * All six get_ flags default to true, so a body from create asks for every section. A
         * caller turns one off by setting its field after create.
         */
        @SerializedName("get_current")
        public boolean get_current = true;
        @SerializedName("get_aqi")
        public boolean get_aqi = true;
        @SerializedName("get_alerts")
        public boolean get_alerts = true;
        @SerializedName("get_indices")
        public boolean get_indices = true;
        @SerializedName("get_daily_forecast")
        public boolean get_daily_forecast = true;
        @SerializedName("get_hourly_forecast")
        public boolean get_hourly_forecast = true;

        /**
         * Longitude comes before latitude in the parameters, the reverse of the usual order, so
         * swapped arguments compile silently.
         */
        public static GetWeather create(String key, double longitude, double latitude) {
            GetWeather i = new GetWeather();
            i.locationKey = key;
            i.longitude = longitude;
            i.latitude = latitude;
            return i;
        }
    }
}
