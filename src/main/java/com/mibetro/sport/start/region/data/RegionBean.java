/*
 * Groups region data holders: UserRegion maps the JSON keys advise_region and advise_country onto
 * camel-case fields through Gson, and CountryInfo wraps one country string.
 */
package com.mibetro.sport.start.region.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionBean {

    public class UserRegion implements Serializable {
        public String region;
        public String country;
        @SerializedName(value = "advise_region")
        public String adviseRegion;
        @SerializedName(value = "advise_country")
        public String adviseCountry;
    }

    @Keep
    public static class CountryInfo {

        public String country;

        public CountryInfo(String country) {
            this.country = country;
        }
    }
}
