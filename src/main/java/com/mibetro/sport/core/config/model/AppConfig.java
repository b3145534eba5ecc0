/*
 * Holds the app configuration document as Gson reads it: agreement version, the app's device type,
 * per-device settings, regions, servers, help page links and the site address. Each
 * @SerializedName maps a JSON key to its field, and fields without one, interfaces here, are
 * matched by their own name. Keys absent from the JSON leave fields at Java defaults, null for
 * objects and lists and 0 for numbers, so readers must expect nulls. Region is the only nested
 * type that implements Serializable.
 */
package com.mibetro.sport.core.config.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class AppConfig {

    @SerializedName("agreementVersion")
    public int agreementVersion;

    @SerializedName("appDeviceType")
    public DeviceType appDeviceType;

    @SerializedName("deviceConfigs")
    public List<DeviceConfig> deviceConfigs;

    @SerializedName("regions")
    public List<Region> regions;

    @SerializedName("servers")
    public List<Server> servers;

    @SerializedName("h5Url")
    public H5Url h5Url;

    /**
     * The JSON key is spelled "websit"; changing the annotation value would stop the site address
     * from being read.
     */
    @SerializedName("websit")
    public String website;

    public Interfaces interfaces;

    public static class Region implements Serializable {
        @SerializedName("cn_name")
        public String cn_name;
        @SerializedName("en_name")
        public String en_name;
        @SerializedName("miHealthRegion")
        public String miHealthRegion;
        /**
         * transient keeps pinyin out of both Gson parsing and Java serialization, so it is null
         * after either until code sets it.
         */
        public transient String pinyin;
        @SerializedName("serverKey")
        public String serverKey;
        @SerializedName("supportAlexa")
        public int supportAlexa;
        @SerializedName("uniqueKey")
        public String uniqueKey;

        /**
         * Picks the name from the context's primary configuration locale: cn_name only when the
         * language ends with "zh" and the country is exactly "CN", otherwise en_name. For example
         * zh_CN gives cn_name, while zh_TW and en_CN both give en_name. The result is null if the
         * JSON omitted that name.
         */
        public String getDisplayName(Context context) {
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale.getLanguage().endsWith("zh") && locale.getCountry().equals("CN")) {
                return cn_name;
            }
            return en_name;
        }
    }

    public static class Interfaces {
        @SerializedName("host")
        public String host;
        @SerializedName("resource")
        public String resource;
        @SerializedName("mi_health_host")
        public String miHealthHost;
    }

    public static class DeviceType {
        @SerializedName("type")
        public int type;
        @SerializedName("model")
        public int model;
        /**
         * channel is a long, so values past the int range still parse, unlike the int channel in
         * DeviceChannelConfig.
         */
        @SerializedName("channel")
        public long channel;
    }

    public static class DeviceConfig {
        @SerializedName("type")
        public int type;
        @SerializedName("model")
        public int model;
        @SerializedName("helpContPairDevice")
        public String helpContPairDevice;
        @SerializedName("helpContConnectDevice")
        public String helpContConnectDevice;
        @SerializedName("alexaRegions")
        public List<String> alexaRegions;
        @SerializedName("userGuide")
        public String userGuide;
        @SerializedName("policy")
        public String policy;
        @SerializedName("protocol")
        public String protocol;
        @SerializedName("channelConfigs")
        public List<DeviceChannelConfig> channelConfigs;
    }

    public static class DeviceChannelConfig {
        @SerializedName("channel")
        public int channel;
    }

    public static class Server {
        @SerializedName("host")
        public String host;
        @SerializedName("resource")
        public String resource;
        @SerializedName("server")
        public String server;
        /** The weather service's address for this server, where the config names one. */
        @SerializedName("mi_health_host")
        public String miHealthHost;
    }


    public static class H5Url{
        @SerializedName("userProtocol")
        public String userProtocol;

        @SerializedName("userPolicy")
        public String userPolicy;

        @SerializedName("helpContFindDevice")
        public String helpContFindDevice;

        @SerializedName("helpKeepAlive")
        public String helpKeepAlive;

        @SerializedName("helpExplore70mai")
        public String helpExplore70mai;

        @SerializedName("helpWeather")
        public String helpWeather;

        //Health Content
        @SerializedName("helpHealthOverview")
        public String helpHealthOverview;
        @SerializedName("helpHealthHeartRate")
        public String helpHealthHeartRate;
        @SerializedName("helpHealthSpo2")
        public String helpHealthSpo2;
        @SerializedName("helpHealthEnergy")
        public String helpHealthEnergy;
        @SerializedName("helpHealthSleep")
        public String helpHealthSleep;
        @SerializedName("helpHealthSleepRegularity")
        public String helpHealthSleepRegularity;
        @SerializedName("helpHealthStress")
        public String helpHealthStress;
        @SerializedName("helpHealthDrink")
        public String helpHealthDrink;
        @SerializedName("helpHealthCurse")
        public String helpHealthCurse;
        @SerializedName("helpHealthCursePredict")
        public String helpHealthCursePredict;
        @SerializedName("helpHealthBloodOxygen")
        public String helpHealthBloodOxygen;

        /**
         * The JSON key carries an "_android" suffix that the field name drops, so the JSON must
         * use the suffixed name.
         */
        @SerializedName("helpNotification_android")
        public String helpNotification;
    }



}
