/*
 * Models a product list response as Gson reads it: a code and message beside a result holding a
 * last-modified time and a list of Product entries. Each Product describes one device line with
 * its model numbers, features, display strings and icons, BLE name, OTA type, private service
 * UUIDs and optional Alexa and XiaoAi blocks. Product's type checks rely only on the pd_type
 * value, and isRelease relies only on status_android. Fields the JSON omits stay null or 0.
 */
package com.mibetro.sport.core.config.model;

import com.mibetro.sport.core.bluetooth.ble.Version;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ProductModel {

    /**
     * Values compared with Product.type, which is read from the "pd_type" key rather than
     * "device_type".
     */
    public static final int TYPE_WEAROS = 1;
    public static final int TYPE_BLE_WATCH = 2;
    public static final int TYPE_BLE_BAND = 3;
    public static final int TYPE_HUAMI = 5;

    /**
     * STATUS_RELEASE is the only status isRelease accepts; STATUS_NONE and any other value count
     * as not released.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_RELEASE = 1;

    /**
     * Named values for ota_type; nothing in this class reads them.
     */
    public static final int OTA_NONE = 0;
    public static final int OTA_CUSTOM_HY = 1;
    public static final int OTA_GENERAL = 2;

    @SerializedName("result")
    public Result result;

    /**
     * code and message carry no annotation, so Gson matches them by field name.
     */
    public int code;
    public String message;

    public static class Result {
        @SerializedName("last_modify_time")
        public long last_modify_time;
        @SerializedName("list")
        public List<Product> list;
    }

    public static class Product {
        /**
         * An array, so one entry can cover several model numbers.
         */
        @SerializedName("device_model")
        public int[] deviceModel;
        @SerializedName("device_model_name")
        public String deviceModelName;
        @SerializedName("device_type")
        public int deviceType;
        @SerializedName("not_support")
        public List<String> notSupport;
        @SerializedName("feature")
        public List<String> features;
        /**
         * Nested map read from feature_value, with string keys at both levels and string values;
         * null when the key is absent.
         */
        @SerializedName("feature_value")
        public Map<String, Map<String, String>> featureValues;
        @SerializedName("status_android")
        public int status;
        @SerializedName("small_icon")
        public String smallIcon;
        @SerializedName("big_icon")
        public String bigIcon;
        @SerializedName("alias")
        public String alias;
        @SerializedName("bind_bindding")
        public String bindBindding;
        @SerializedName("bind_connect_error")
        public String bindConnectError;
        @SerializedName("bind_pair")
        public String bindPair;
        @SerializedName("bind_pair_reject")
        public String bindPairReject;
        @SerializedName("bind_pair_timeout")
        public String bindPairTimeout;
        @SerializedName("bind_success")
        public String bindSuccess;
        @SerializedName("blt_name")
        public String bltNamePrefix;
        @SerializedName("support_random_mac")
        public boolean supportRandomMac;
        @SerializedName("pd_type")
        public int type;
        @SerializedName("pd_size")
        public Size size;
        @SerializedName("ota_type")
        public int ota;
        @SerializedName("priv_uuid")
        public PrivateUUID privateUUID;
        /**
         * Gson builds this Version from the default_service_version object.
         */
        @SerializedName("default_service_version")
        public Version defaultServiceVersion;
        @SerializedName("alexa")
        public Alexa alexa;
        /**
         * No annotation, so Gson reads this block from the key "xiaoai".
         */
        public XiaoAi xiaoai;
        public boolean isRelease() {
            return status == STATUS_RELEASE;
        }

        /**
         * True for every type that is neither TYPE_WEAROS nor TYPE_HUAMI. That covers bands (3)
         * and watches (2), but also an unset or unknown type such as 0 or 4.
         */
        public boolean isBle() {
            return !isWearOs() && !isHuaMi();
        }

        public boolean isBleBand() {
            return type == TYPE_BLE_BAND;
        }

        public boolean isBleWatch() {
            return type == TYPE_BLE_WATCH;
        }

        public boolean isHuaMi() {
            return type == TYPE_HUAMI;
        }

        public boolean isWearOs() {
            return type == TYPE_WEAROS;
        }
    }

    /**
     * Every UUID is kept as the string the JSON gives; none is parsed here.
     */
    public static class PrivateUUID {
        @SerializedName("service")
        public String service;
        @SerializedName("service_version")
        public String serviceVersion;
        @SerializedName("proto_rx")
        public String protoRX;
        @SerializedName("proto_tx")
        public String protoTX;
        @SerializedName("ota_rx")
        public String otaRX;
        @SerializedName("ota_tx")
        public String otaTX;
        @SerializedName("auth_rx")
        public String authRX;
        @SerializedName("auth_tx")
        public String authTX;
        @SerializedName("fitness")
        public String fitness;
        @SerializedName("voice")
        public String voice;
        @SerializedName("mass")
        public String mass;

    }

    public static class Size {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("radius")
        public int radius;
    }

    public static class Alexa {
        @SerializedName("productID")
        public String productID;
        @SerializedName("client_id")
        public String client_id;
        @SerializedName("alexa_rest_host")
        public String alexa_rest_host;
        @SerializedName("amazon_rest_host")
        public String amazon_rest_host;
        @SerializedName("decoder")
        public String decoder;

        @SerializedName("guide_wakeup")
        public String guideWakeup;
        @SerializedName("guide_wifi_off")
        public String guideWifiOff;
        @SerializedName("guide_listening")
        public String guideListening;
        @SerializedName("guide_times_up")
        public String guideTimesUp;
        @SerializedName("guide_weather")
        public String guideWeather;

    }

    public static class XiaoAi {
        @SerializedName("client_id")
        public String clientId;
        @SerializedName("client_secret")
        public String clientSecret;
        @SerializedName("redirect_url")
        public String redirectUrl;

    }
}
