/*
 * Request and reply shapes for binding a device: a signing request, a bind request, a bind-state
 * check, and the reply to each. The request classes keep private fields that are set only through
 * their static create methods. Gson writes those fields under their field names or annotated keys.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HuamiBindModel {
    /**
     * Fields are private with no getters. create is the only way to set them and toString the only
     * way to read them back.
     */
    public static class SignRequest implements Serializable {
        private String mac;
        private String random;
        private String publicKeyHashString;
        private int hash_algo;

        public static SignRequest create(String mac, String random, String publicKeyHashString, int hash_algo) {
            SignRequest r = new SignRequest();
            r.mac = mac;
            r.random = random;
            r.publicKeyHashString = publicKeyHashString;
            r.hash_algo = hash_algo;

            String out = "|HUAMI|" + r.toString();
            return r;
        }

        @Override
        public String toString() {
            return "SignRequest{" +
                    "mac='" + mac + '\'' +
                    ", random='" + random + '\'' +
                    ", publicKeyHashString='" + publicKeyHashString + '\'' +
                    ", hash_algo=" + hash_algo +
                    '}';
        }
    }

    /**
     * SignResult, BindResult and CheckBindResult are non-static inner classes, so constructing one
     * in code needs an enclosing instance.
     */
    public class SignResult {
        public String server_sign;
    }

    /**
     * did and model have no annotation and go out under their field names. Every other field uses
     * the snake_case key in its annotation, for example productId under "production_id".
     */
    public static class BindRequest {
        @SerializedName("mac_address")
        private String mac;
        private String did;
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("auth_key")
        private String authKey;
        @SerializedName("production_id")
        private int productId;
        @SerializedName("device_type")
        private int deviceType;
        @SerializedName("device_source")
        private int deviceSource;
        private String model;
        @SerializedName("firmware_version")
        private String firmwareVersion;
        @SerializedName("software_version")
        private String softwareVersion;
        @SerializedName("system_version")
        private String systemVersion;
        /**
         * 手机的型号
         */
        @SerializedName("system_model")
        private String systemModel;
        /**
         * 手表的硬件版本
         */
        @SerializedName("hardware_version")
        private String hardwareVersion;

        /**
         * Takes thirteen values by position, many of them neighbouring Strings or ints. Swapping
         * two arguments of the same type still compiles, so check each call against the parameter
         * order.
         */
        public static BindRequest create(String did, String model, String mac, String deviceId, int productId, int deviceType, int deviceSource, String authKey, String firmwareVersion, String softwareVersion, String systemVersion, String systemModel, String hardwareVersion) {
            BindRequest r = new BindRequest();
            r.did = did;
            r.model = model;
            r.mac = mac;
            r.deviceId = deviceId;
            r.authKey = authKey;
            r.deviceId = deviceId;
            r.deviceSource = deviceSource;
            r.deviceType = deviceType;
            r.productId = productId;
            r.firmwareVersion = firmwareVersion;
            r.softwareVersion = softwareVersion;
            r.systemVersion = systemVersion;
            r.systemModel = systemModel;
            r.hardwareVersion = hardwareVersion;

            return r;
        }
    }

    public class BindResult {
        public int bind_code;
    }

    public class CheckBindResult{

        @SerializedName("is_bind")
        public boolean isBind;
    }

    /**
     * Only mac and model are sent, with mac under "mac_address" as in BindRequest.
     */
    public static class CheckBindRequest implements Serializable {

        @SerializedName("mac_address")
        private String mac;
        private String model;

        public static CheckBindRequest create(String mac, String model ){
            CheckBindRequest r = new CheckBindRequest();

            r.mac = mac;
            r.model = model;

            return  r;
        }

    }
}
