/*
 * Saves per-device settings and sync bookkeeping in the "app_pref_ble" preferences file, using
 * SpHelper for every read and write. Most entries are keyed by a base constant plus getSuffixTag's
 * "-" and the device id, so each device keeps its own values. removeAllConfigByDid can drop one
 * device by matching that suffix. The weather location v1, stock host and stock token entries
 * carry no suffix and are shared. Reads fall back to typed defaults: false or a per-call boolean,
 * -1 for numbers and "" for strings. getWeatherCityInfo also moves a legacy city value to its
 * current key when it is read.
 */
package com.mibetro.sport.common.util.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.device.manager.DeviceManager;

import java.util.Map;

/**
 *  蓝牙设备相关的
 * 每个设备独立
 */
@Keep
public class BleSharePrefConfig {

    /**
     * Per-device keys are stored as the constant plus "-" and the device id, so changing a
     * constant's string leaves values saved under the old name unreachable. No constant contains a
     * hyphen.
     */
    private static final String KEY_NOTIFICATION_ENABLE_LIST = "key_notification_enable_list";
    private static final String KEY_SHOW_NOTIFICATION_TIP = "key_show_notification_tip";
    private static final String KEY_SHOW_NOTIFICATION_ITEM_OPEN_ALERT = "key_show_notification_item_open_alert";

    /**
     * Still read and blanked by the weather city methods, so that an old stored value is moved
     * once and never comes back.
     */
    @Deprecated
    private static final String KEY_WEATHER_LOCATION = "key_weather_location";
    private static final String KEY_WEATHER_CITY = "key_weather_city";
    private static final String KEY_WEATHER_LOCATION_MOBILE = "key_weather_mobile_location";

    private static final String KEY_NEED_SYNC_CALENDAR = "key_sync_calendar";
    private static final String KEY_NEED_SYNC_WEATHER = "key_sync_weather";
    private static final String KEY_NEED_SYNC_NOTIFICATION = "key_sync_notification";
    private static final String KEY_NEED_SYNC_NOTIFICATION_AUTO_SCREEN = "key_sync_notification_auto_screen";
    private static final String KEY_NEED_SYNC_NOTIFICATION_ONLY_SCREEN_LOCK = "key_sync_notification_only_screen_lock";
    private static final String KEY_NEED_SYNC_CURSE = "key_sync_curse";

    /**
     * Same string as KEY_NEED_SYNC_CALENDAR, so isSyncCalendarEnable and isNeedSyncCalendar share
     * one stored entry per device. They differ only in the default returned when nothing is
     * stored: false here, true there.
     */
    private static final String KEY_SYNC_CALENDAR = "key_sync_calendar";
    private static final String KEY_SYNC_WEATHER_LAST_TIME = "key_sync_weather_last_time";
    private static final String KEY_SYNC_CALENDAR_LAST_TIME = "key_sync_calendar_last_time";
    private static final String KEY_SYNC_CURSE_LAST_TIME = "key_sync_curse_last_time";

    private static final String KEY_SYNC_STOCK_LAST_TIME = "key_sync_stock_last_time";
    /**
     * The host and token keys are used without a device suffix, so one value serves every device.
     */
    private static final String KEY_SYNC_STOCK_HOST_KEY = "key_sync_stock_host_key";
    private static final String KEY_SYNC_STOCK_TOKEN_KEY = "key_sync_stock_token_key";

    private static final String KEY_SYNC_PRESSURE_LAST_TIME = "key_sync_pressure_last_time";

    private static final String KEY_AVS_TOKEN_KEY = "key_avs_token";

    /**
     * Stored without a suffix, so a single location is shared by all devices and is kept by
     * removeAllConfigByDid.
     */
    private static final String KEY_WEATHER_LOCATION_V1 = "key_weather_location_v1";

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class Holder {
        private static final BleSharePrefConfig INSTANCE = new BleSharePrefConfig();
    }

    public static BleSharePrefConfig getInstance() {
        return BleSharePrefConfig.Holder.INSTANCE;
    }

    /**
     * A missing boolean reads as false unless the two-argument overload supplies another default.
     */
    private boolean getBooleanValue(String key) {
        return SpHelper.getInstance().getBoolean("app_pref_ble", key, false);
    }

    private boolean getBooleanValue(String key, boolean defaultValue) {
        return SpHelper.getInstance().getBoolean("app_pref_ble", key, defaultValue);
    }

    /**
     * Numeric reads return -1 when the key was never written, so every last-time getter gives -1
     * for a device that has no recorded sync.
     */
    private float getFloatValue(String key) {
        return SpHelper.getInstance().getFloat("app_pref_ble", key, -1F);
    }

    private int getIntValue(String key) {
        return SpHelper.getInstance().getInt("app_pref_ble", key, -1);
    }

    private long getLongValue(String key) {
        return SpHelper.getInstance().getLong("app_pref_ble", key, -1);
    }

    /**
     * A missing string reads as the empty string.
     */
    private String getStringValue(String key) {
        return SpHelper.getInstance().getString("app_pref_ble", key, "");
    }

    private void putBooleanValue(String key, boolean value) {
        SpHelper.getInstance().putBoolean("app_pref_ble", key, value);
    }

    /**
     * Written with putFloat, the same type getFloatValue reads back.
     */
    private void putDoubleValue(String key, float value) {
        SpHelper.getInstance().putFloat("app_pref_ble", key, value);
    }

    private void putIntValue(String key, int value) {
        SpHelper.getInstance().putInt("app_pref_ble", key, value);
    }

    private void putLongValue(String key, long value) {
        SpHelper.getInstance().putLong("app_pref_ble", key, value);
    }

    private void putStringValue(String key, String value) {
        SpHelper.getInstance().putString("app_pref_ble", key, value);
    }

    /**
     * 以下是通知配置
     */

    private String getSuffixTag(String did) {
        // For example, did "abc" gives "-abc", and the weather sync time key becomes
        // "key_sync_weather_last_time-abc". The leading hyphen is what removeAllConfigByDid
        // matches on.
        return "-" + did;
    }

    /**
     * 需配置的通知 list
     */
    public String getNotifyListString(@NonNull String did) {
        // Returns "" when no list has been saved for this device.
        return getStringValue(KEY_NOTIFICATION_ENABLE_LIST + getSuffixTag(did));
    }

    /**
     * 需配置的通知 list
     */
    public void setNotifyListString(@NonNull String did, String list) {
        putStringValue(KEY_NOTIFICATION_ENABLE_LIST + getSuffixTag(did), list);
    }

    /**
     * 当前设备是否开启同步通知信息
     */
    public boolean isCurrentNeedSyncNotification() {
        // Takes the did from DeviceManager's current device at call time, then reads the same
        // entry as isNeedSyncNotification, defaulting to false.
        return getBooleanValue(KEY_NEED_SYNC_NOTIFICATION + getSuffixTag(DeviceManager.getInstance().getCurrentDevice().getDid()));
    }

    /**
     * 是否开启同步通知信息
     */
    public boolean isNeedSyncNotification(@NonNull String did) {
        return getBooleanValue(KEY_NEED_SYNC_NOTIFICATION + getSuffixTag(did));
    }

    /**
     * 设置是否开启同步通知信息
     */
    public void setNeedSyncNotification(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_NOTIFICATION + getSuffixTag(did), need);
    }

    /**
     * 是否开启日历信息
     */
    public boolean isNeedSyncCalendar(@NonNull String did) {
        // Defaults to true, so calendar sync counts as on for a device until something stores
        // false.
        return getBooleanValue(KEY_NEED_SYNC_CALENDAR + getSuffixTag(did), true);
    }

    /**
     * 设置是否开启同步日历信息
     */
    public void setNeedSyncCalendar(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_CALENDAR + getSuffixTag(did), need);
    }

    /**
     * 是否开启 curse 同步
     */
    public boolean isNeedSyncCurse(@NonNull String did) {
        // Also defaults to true when nothing is stored.
        return getBooleanValue(KEY_NEED_SYNC_CURSE + getSuffixTag(did), true);
    }

    /**
     * 设置是否开启 curse 同步
     */
    public void setNeedSyncCurse(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_CURSE + getSuffixTag(did), need);
    }

    /**
     * 是否开启同步天气信息
     */
    public boolean isNeedSyncWeather(@NonNull String did) {
        // Defaults to false, unlike calendar and curse sync.
        return getBooleanValue(KEY_NEED_SYNC_WEATHER + getSuffixTag(did), false);
    }

    /**
     * 设置是否开启同步天气信息
     */
    public void setNeedSyncWeather(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_WEATHER + getSuffixTag(did), need);
    }

    public void setIsSyncCalendarEnable(@NonNull String did, boolean isSyncCalendarEnable) {
        putBooleanValue(KEY_SYNC_CALENDAR + getSuffixTag(did), isSyncCalendarEnable);
    }

    public boolean isSyncCalendarEnable(@NonNull String did) {
        return getBooleanValue(KEY_SYNC_CALENDAR + getSuffixTag(did), false);
    }

    public void setSyncWeatherLastTime(@NonNull String did, long lastTime) {
        putLongValue(KEY_SYNC_WEATHER_LAST_TIME + getSuffixTag(did), lastTime);
    }

    public long getSyncWeatherLastTime(@NonNull String did) {
        return getLongValue(KEY_SYNC_WEATHER_LAST_TIME + getSuffixTag(did));
    }

    public void setSyncCalendarLastTime(@NonNull String did, long lastTime) {
        putLongValue(KEY_SYNC_CALENDAR_LAST_TIME + getSuffixTag(did), lastTime);
    }

    public long getSyncCalendarLastTime(@NonNull String did) {
        return getLongValue(KEY_SYNC_CALENDAR_LAST_TIME + getSuffixTag(did));
    }

    public void setSyncCurseLastTime(@NonNull String did, long lastTime) {
        putLongValue(KEY_SYNC_CURSE_LAST_TIME + getSuffixTag(did), lastTime);
    }

    public long getSyncCurseLastTime(@NonNull String did) {
        return getLongValue(KEY_SYNC_CURSE_LAST_TIME + getSuffixTag(did));
    }

    public void setIsMobileWeather(@NonNull String did, boolean isMobile) {
        putBooleanValue(KEY_WEATHER_LOCATION_MOBILE + getSuffixTag(did), isMobile);
    }

    public boolean isMobileLocationWeather(@NonNull String did) {
        // False until a choice is stored for the device.
        return getBooleanValue(KEY_WEATHER_LOCATION_MOBILE + getSuffixTag(did), false);
    }

    /**
     * Reads both the legacy and the current key. If only the legacy key holds a value, that value
     * is moved to the current key and returned.
     */
    public String getWeatherCityInfo(@NonNull String did) {
        // 迁移旧版本保存在 KEY_WEATHER_LOCATION 中的值
        String city_id = getStringValue(KEY_WEATHER_LOCATION + getSuffixTag(did));
        String city_info = getStringValue(KEY_WEATHER_CITY + getSuffixTag(did));
        // For example, legacy "X" with current "" leaves legacy "" and current "X", and returns
        // "X". A non-empty current value wins and the legacy entry stays as it is. When both are
        // empty, "" is returned.
        if (TextUtils.isEmpty(city_info) && !TextUtils.isEmpty(city_id)) {
            putStringValue(KEY_WEATHER_LOCATION + getSuffixTag(did), "");
            putStringValue(KEY_WEATHER_CITY + getSuffixTag(did), city_id);
            city_info = city_id;
        }
        return city_info;
    }

    public void setWeatherCityInfo(@NonNull String did, String weatherCityId) {
        // Blanking the legacy key first means a later getWeatherCityInfo cannot move an old value
        // over this one, even when weatherCityId is empty.
        putStringValue(KEY_WEATHER_LOCATION + getSuffixTag(did), "");
        putStringValue(KEY_WEATHER_CITY + getSuffixTag(did), weatherCityId);
    }

    public void setWeatherLocationInfo(String location){
        // Written without a suffix, so the same location is returned whichever device is current.
        putStringValue(KEY_WEATHER_LOCATION_V1, location);
    }

    public String getWeatherLocationInfo(){
        return getStringValue(KEY_WEATHER_LOCATION_V1);
    }

    /**  以下是stock的问题 */
    public void setSyncStockLastTime(@NonNull String did, long lastTime) {
        // Kept per device, unlike the stock host and token below.
        putLongValue(KEY_SYNC_STOCK_LAST_TIME + getSuffixTag(did), lastTime);
    }

    public long getSyncStockLastTime(@NonNull String did) {
        return getLongValue(KEY_SYNC_STOCK_LAST_TIME + getSuffixTag(did));
    }

    public void setLocalStockHost(String host) {
        // Global entry; removeAllConfigByDid never removes it, because its key has no hyphen.
        putStringValue(KEY_SYNC_STOCK_HOST_KEY, host);
    }

    public String getLocalStockHost() {
        return getStringValue(KEY_SYNC_STOCK_HOST_KEY);
    }

    public void setLocalStockToken(String token) {
        putStringValue(KEY_SYNC_STOCK_TOKEN_KEY, token);
    }

    public String getLocalStockToken() {
        return getStringValue(KEY_SYNC_STOCK_TOKEN_KEY);
    }
    /*以上问题*/

    /*语音Token*/
    public void setAvsToken(@NonNull String did, String token) {
        // Stored per device, so removeAllConfigByDid deletes it together with that device's other
        // entries.
        putStringValue(KEY_AVS_TOKEN_KEY + getSuffixTag(did), token);
    }

    public String getAvsToken(@NonNull String did) {
        return getStringValue(KEY_AVS_TOKEN_KEY + getSuffixTag(did));
    }


    /**
     * 是否开启通知 auto screen
     */
    public boolean isSyncNotificationAutoScreen(@NonNull String did) {
        // Both screen-related notification flags default to false when unset.
        return getBooleanValue(KEY_NEED_SYNC_NOTIFICATION_AUTO_SCREEN + getSuffixTag(did), false);
    }

    /**
     * 设置是否开启通知 auto screen
     */
    public void setSyncNotificationAutoScreen(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_NOTIFICATION_AUTO_SCREEN + getSuffixTag(did), need);
    }

    /**
     * 是否开启通知 only screen lock
     */
    public boolean isSyncNotificationOnlyScreenLock(@NonNull String did) {
        return getBooleanValue(KEY_NEED_SYNC_NOTIFICATION_ONLY_SCREEN_LOCK + getSuffixTag(did), false);
    }

    /**
     * 设置是否开启通知 only screen lock
     */
    public void setSyncNotificationOnlyScreenLock(@NonNull String did, boolean need) {
        putBooleanValue(KEY_NEED_SYNC_NOTIFICATION_ONLY_SCREEN_LOCK + getSuffixTag(did), need);
    }

    public void setSyncPressureLastTime(@NonNull String did, long lastTime) {
        putLongValue(KEY_SYNC_PRESSURE_LAST_TIME + getSuffixTag(did), lastTime);
    }

    public long getSyncPressureLastTime(@NonNull String did) {
        // Returns -1 until a pressure sync time is stored for the device.
        return getLongValue(KEY_SYNC_PRESSURE_LAST_TIME + getSuffixTag(did));
    }

    public void setHideNotificationTip(@NonNull String did) {
        // Stores false under the show key. Nothing in this class stores true there, so only
        // removeAllConfigByDid deleting the entry brings back the true default.
        putBooleanValue(KEY_SHOW_NOTIFICATION_TIP + getSuffixTag(did), false);
    }

    public boolean isShowNotificationTip(@NonNull String did) {
        return getBooleanValue(KEY_SHOW_NOTIFICATION_TIP + getSuffixTag(did), true);
    }

    public void hideNotificationItemOpenAlert(@NonNull String did) {
        // Same one-way switch as the notification tip: the alert shows until this runs or the
        // entry is removed.
        putBooleanValue(KEY_SHOW_NOTIFICATION_ITEM_OPEN_ALERT + getSuffixTag(did), false);
    }

    public boolean isShowNotificationItemOpenAlert(@NonNull String did) {
        return getBooleanValue(KEY_SHOW_NOTIFICATION_ITEM_OPEN_ALERT + getSuffixTag(did), true);
    }

    public void removeAllConfigByDid(@NonNull String did) {
        // Takes the raw preferences file from SpHelper rather than a typed getter, because it
        // needs every stored key.
        SharedPreferences shareConfig = SpHelper.getInstance().getPrefs("app_pref_ble");
        SharedPreferences.Editor editor = shareConfig.edit();
        for (Map.Entry<String, ?> entry : shareConfig.getAll().entrySet()) {
            String entryKey = entry.getKey();
            // Removes each key ending in "-" plus the did. For did "abc", "key_sync_weather-abc"
            // and "key_avs_token-abc" are removed, while "key_weather_location_v1" is kept. Each
            // removal is applied as soon as it is found.
            if (entryKey != null && entryKey.endsWith(getSuffixTag(did))) {
                editor.remove(entryKey);
                editor.apply();
            }
        }
    }

    public String getIsNeedSyncKey(@NonNull String did){
        // For example, did "abc" gives "key_sync_notification-abc", the exact key that
        // isNeedSyncNotification and setNeedSyncNotification use.
        return KEY_NEED_SYNC_NOTIFICATION + getSuffixTag(did);

    }
}
