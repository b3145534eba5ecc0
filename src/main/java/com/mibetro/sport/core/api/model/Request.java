/*
 * Builds request bodies for device, data, push, upgrade, configuration and statistics calls, each
 * as a static nested class of public fields filled by a static create factory. Field names, or the
 * @SerializedName value where one is given, are the JSON keys, so renaming an unannotated field
 * changes the wire format. Most factories copy their arguments unchanged; a few add structure or
 * fixed values, such as the extra field in GetDevices, the prop list in BindDevice, the optional
 * map in BindDevice2 and the platform in GetLatestVersion. No state is shared between the classes
 * and no call order is required.
 */
package com.mibetro.sport.core.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Request {

    /**
     * Wraps a list of Data entries under one device id; create keeps the caller's list reference,
     * so later changes to that list show up in this object.
     */
    public static class ReportData {

        public String did;

        public List<Data> datas;

        public static ReportData create(String deviceId, List<Data> datas) {
            ReportData params = new ReportData();
            params.did = deviceId;
            params.datas = datas;
            return params;
        }
    }

    public static class Data {
        public String key;

        public String value;

        /**
         * Travels with each entry; create applies no unit or range check, so zero or negative
         * values pass through unchanged.
         */
        public long timestamp;

        public static Data create(String key, String val, long timestamp) {
            Data data = new Data();
            data.key = key;
            data.value = val;
            data.timestamp = timestamp;
            return data;
        }
    }

    public static class GetDevices {

        public int page_size;

        public String page_next;

        public List<String> extra_fields;

        /**
         * Every page request asks for the third_node_id extra field. The list comes from
         * Collections.singletonList and is immutable, so adding to extra_fields later throws
         * UnsupportedOperationException; replace the list instead.
         */
        public static GetDevices create(int pageSize, String pageNext) {
            GetDevices testDall = new GetDevices();
            testDall.page_size = pageSize;
            testDall.page_next = pageNext;
            testDall.extra_fields = Collections.singletonList("third_node_id");
            return testDall;
        }
    }

    public static class ApplyDeviceSN {
        public ApplyDeviceSN() {
        }

        public String mac;

        /**
         * Named sn in Java but keyed "did" in JSON; the first argument of create fills it.
         */
        @SerializedName("did")
        public String sn;

        public String model;

        public String token;

        public static ApplyDeviceSN create(String sn, String model, String mac, String token) {
            ApplyDeviceSN sn1 = new ApplyDeviceSN();
            sn1.sn = sn;
            sn1.model = model;
            sn1.mac = mac;
            sn1.token = token;
            return sn1;
        }
    }

    public static class BindDevice {

        @SerializedName("did")
        public String sn;

        public String token;

        public List<BindProp> props;

        /**
         * Turns bindKey and smac into a two-entry prop list in that fixed order. For example
         * create("S", "T", "K", "M") gives props [{type prop, key bind_key, value K}, {type prop,
         * key smac, value M}]; null values are still added as entries.
         */
        public static BindDevice create(String sn, String token, String bindKey, String smac) {
            BindDevice bindDevice = new BindDevice();
            bindDevice.sn = sn;
            bindDevice.token = token;
            bindDevice.props = new ArrayList<>(2);
            bindDevice.props.add(BindProp.create("bind_key", bindKey));
            bindDevice.props.add(BindProp.create("smac", smac));
            return bindDevice;
        }
    }

    public static class BindDevice2 {
        public String did;
        public String model;
        public String mac;
        public String bind_key;
        public String sign;
        public String token;
        public Map<String, String> extra_values;

        /**
         * Flat variant of the bind request: sn goes into did and bindKey into bind_key.
         * extra_values stays null unless thirdNodeId is non-empty; TextUtils.isEmpty counts both
         * null and "" as empty, so either leaves the map null, while "n1" yields {third_node_id:
         * n1}.
         */
        public static BindDevice2 create(String bindKey, String sn, String model, String mac, String sign, String token, String thirdNodeId) {
            BindDevice2 bindDevice = new BindDevice2();
            bindDevice.bind_key = bindKey;
            bindDevice.did = sn;
            bindDevice.model = model;
            bindDevice.mac = mac;
            bindDevice.sign = sign;
            bindDevice.token = token;
            if (!TextUtils.isEmpty(thirdNodeId)) {
                bindDevice.extra_values = new HashMap<>(1);
                bindDevice.extra_values.put("third_node_id", thirdNodeId);
            }
            return bindDevice;
        }
    }

    public static class UnbindDevice {
        public String did;

        public String model;

        public static UnbindDevice create(String did, String model) {
            UnbindDevice bindDevice = new UnbindDevice();
            bindDevice.did = did;
            bindDevice.model = model;
            return bindDevice;
        }
    }

    public static class RenameDevice {
        public String did;
        public String newName;

        public static RenameDevice create(String did, String newName) {
            RenameDevice bindDevice = new RenameDevice();
            bindDevice.did = did;
            bindDevice.newName = newName;
            return bindDevice;
        }
    }

    public static class BindProp {

        /**
         * Fixed to "prop" for every instance; create sets only key and value.
         */
        public final String type = "prop";

        public String key;

        public String value;

        public static BindProp create(String key, String value) {
            BindProp bindProp = new BindProp();
            bindProp.key = key;
            bindProp.value = value;
            return bindProp;
        }
    }

    public static class SetDeviceData {

        public String did;

        public String type;

        public String key;

        public String value;

        public long time;

        /**
         * Copies all five values as given; type and key are free strings with no check against any
         * list.
         */
        public static SetDeviceData create(String did, String type, String key, String value, long time) {
            SetDeviceData deviceData = new SetDeviceData();
            deviceData.did = did;
            deviceData.type = type;
            deviceData.key = key;
            deviceData.value = value;
            deviceData.time = time;
            return deviceData;
        }
    }

    public static class GetDeviceData {

        public String did;

        public String type;

        public String key;

        public List<String> batch_key;

        public int limit;

        public long time_start;

        public long time_end;

        /**
         * Single-key overload: forwards a null key list, so only key is set.
         */
        public static GetDeviceData create(String did, String type, String key, int limit, long tsStart, long tsEnd) {
            return create(did, type, key, null, limit, tsStart, tsEnd);
        }

        /**
         * Key-list overload: forwards a null single key, so only batch_key is set when keys is
         * non-null.
         */
        public static GetDeviceData create(String did, String type, List<String> keys, int limit, long tsStart, long tsEnd) {
            return create(did, type, null, keys, limit, tsStart, tsEnd);
        }

        /**
         * Sets batch_key or key, never both, and a non-null keys list wins. If the list overload
         * receives null keys, control falls to the else branch with a null key, leaving both
         * fields null.
         */
        private static GetDeviceData create(String did, String type, String key, List<String> keys, int limit, long tsStart, long tsEnd) {
            GetDeviceData deviceData = new GetDeviceData();
            deviceData.did = did;
            deviceData.type = type;
            if (keys != null) {
                deviceData.batch_key = keys;
            } else {
                deviceData.key = key;
            }
            deviceData.limit = limit;
            deviceData.time_start = tsStart;
            deviceData.time_end = tsEnd;
            return deviceData;
        }
    }

    /**
     * Names the property keys to read for one device; the list reference is stored as given.
     */
    public static class DeviceProps {

        public String did;

        public List<String> props;

        public static DeviceProps create(String did, List<String> props) {
            DeviceProps deviceProps = new DeviceProps();
            deviceProps.did = did;
            deviceProps.props = props;
            return deviceProps;
        }
    }

    /**
     * Requests URLs for several Item slots of one device; the items list is stored as given.
     */
    public static class GenFDSUrl {

        public String did;

        public List<Item> items;

        public static GenFDSUrl create(String did, List<Item> items) {
            GenFDSUrl url = new GenFDSUrl();
            url.did = did;
            url.items = items;
            return url;
        }

        /**
         * One file slot named by a suffix and an int timestamp; both fields are final, so an Item
         * cannot change after construction.
         */
        public static class Item {

            public final int timeStamp;

            public final String suffix;

            public Item(int timeStamp, String suffix) {
                this.timeStamp = timeStamp;
                this.suffix = suffix;
            }

            /**
             * Joins suffix and timestamp with an underscore: new Item(42, "img").toKey() returns
             * "img_42", and a null suffix gives "null_42".
             */
            public String toKey() {
                return suffix + "_" + timeStamp;
            }
        }
    }

    public static class RegisterPush {

        public String pushid;

        public String deviceid;

        public String region;

        /**
         * appid and pushType are final with fixed values, so every registration carries the same
         * pair; create fills only the push id, device id and region.
         */
        public final int appid = 10;

        public final String pushType = "0";

        public static RegisterPush create(String pushId, String deviceId, String region) {
            RegisterPush registerPush = new RegisterPush();
            registerPush.pushid = pushId;
            registerPush.deviceid = deviceId;
            registerPush.region = region;
            return registerPush;
        }

    }

    public static class UnregisterPush {
        public String deviceid;

        /**
         * Same fixed pushType as RegisterPush, so both requests carry matching values.
         */
        public final String pushType = "0";

        public static UnregisterPush create(String deviceId) {
            UnregisterPush push = new UnregisterPush();
            push.deviceid = deviceId;
            return push;
        }
    }

    public static class ReportDeviceInfo {
        public String did;

        public String fw_ver;

        public static ReportDeviceInfo create(String did, String fwVersion) {
            ReportDeviceInfo info = new ReportDeviceInfo();
            info.did = did;
            info.fw_ver = fwVersion;
            return info;
        }
    }

    /**
     * version_code is a long sent next to version_name; create copies both without checks.
     */
    public static class CheckUpgrade {
        public String version_name;

        public long version_code;

        public static CheckUpgrade create(String versionName, long versionCode) {
            CheckUpgrade checkUpgrade = new CheckUpgrade();
            checkUpgrade.version_name = versionName;
            checkUpgrade.version_code = versionCode;
            return checkUpgrade;
        }
    }

    public static class GetLatestVersion {

        public String did;

        public String platform;

        public String model;

        public String app_level;

        public String fw_ver;

        /**
         * platform is always "android", and the numeric appLevel is sent as text, so 12 becomes
         * "12"; model and fw_ver are copied unchanged.
         */
        public static GetLatestVersion create(String did, String model, long appLevel, String fwVersion) {
            GetLatestVersion version = new GetLatestVersion();
            version.did = did;
            version.model = model;
            version.platform = "android";
            version.app_level = String.valueOf(appLevel);
            version.fw_ver = fwVersion;
            return version;
        }
    }

    public static class AppConfig {

        public String name;

        public String version;

        public String lang;

        public String app_id;

        public static AppConfig create(String name, String version, String lang, String app_id) {
            AppConfig getApiUrl = new AppConfig();
            getApiUrl.name = name;
            getApiUrl.version = version;
            getApiUrl.lang = lang;
            getApiUrl.app_id = app_id;
            return getApiUrl;
        }
    }

    public static class Statistics {
        /**
         * Candidate values for tag; create does not check that tag is one of them, so any string
         * is accepted.
         */
        public static final String TAG_DAY = "days";
        public static final String TAG_WEEK = "weeks";
        public static final String TAG_MONTH = "months";
        public static final String TAG_TIME = "times";

        public String key;

        public String tag;

        public int limit;

        public long start_time;

        public long end_time;

        /**
         * limit and both times are copied as given, with no check that start_time precedes
         * end_time.
         */
        public static Statistics create(String key, String tag, int limit, long start_time, long end_time) {
            Statistics statistics = new Statistics();
            statistics.key = key;
            statistics.tag = tag;
            statistics.limit = limit;
            statistics.start_time = start_time;
            statistics.end_time = end_time;
            return statistics;
        }
    }

}
