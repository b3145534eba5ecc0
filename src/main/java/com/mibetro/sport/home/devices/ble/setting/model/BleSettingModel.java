/*
 * Builds the ordered list of rows for one group of a BLE device settings screen, where an integer
 * type passed to the constructor picks the group. It can also update a switch row's checked state
 * later. The constructor adds items in display order. Most items are added only when the
 * WearDeviceModel reports a matching feature key, and some extra rows appear only in debug builds.
 * getSettings hands out the same list the model holds, so changes made by updateSwitchValue are
 * visible through it. The index that updateSwitchValue returns tells the caller which row changed.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import app.util.AppInfo;
import app.util.FileUtil;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter.LabelSettingItem;
import com.mibetro.sport.home.devices.ble.setting.adapter.BleSettingAdapter.SettingItem;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance covers one group. The list is filled once in the constructor and never rebuilt, so
 * a change in device features or in factoryTestEnabled needs a new instance to show up.
 */
public class BleSettingModel {

    /**
     * Rows in the order they are shown. An item's position here is the index that
     * updateSwitchValue returns.
     */
    List<SettingItem> settings = new ArrayList<SettingItem>();

    /**
     * Static, so one flag is shared by every instance. It is read only while a type 1 model is
     * built in a debug build, where it decides whether the factory test row is appended.
     */
    public static boolean factoryTestEnabled = false;

    /**
     * A type other than 1, 2, 3, 4, 5 or 10 matches no case and leaves the list empty. deviceModel
     * is read only by groups that check feature keys, so for type 10 and unmatched types it is
     * never touched.
     */
    public BleSettingModel(WearDeviceModel deviceModel, int type){
        switch (type){
            case 2: {
                // Each row in this group is added only if the device reports its key. For example,
                // a device with just "shortcut" and "workout" gets two rows, in that order.
                if (deviceModel.matchesKey("tile")) { //支持设置手表widget
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.WIDGET_MANAGER);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_widget_manager));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("widget_group")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleSettingFragment.BleDeviceSettingId.WIDGET_GROUP_MANGER);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_watch_widget_group));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("shortcut")) { //支持设置手表快捷功能
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.SHORTCUT);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_down_button_customize));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                //workout列表
                if (deviceModel.matchesKey("workout")) {
                    SettingItem settingItem7 = new SettingItem();
                    settingItem7.setSettingId(BleDeviceSettingId.WORKOUT);
                    settingItem7.setName(WearableApplication.getInstance().getString(R.string.ble_settings_workout_list_customize));
                    settingItem7.setArrowVisible(true);
                    settings.add(settingItem7);
                }
                break;
            }
            // Same pattern for the monitoring rows. List order follows the order of the checks
            // below, not the order in which the device reports its keys.
            case 3: {
                if (deviceModel.matchesKey("monitor_heart_rate")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_RATE);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_rate));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_pressure")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_PRESSURE);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_pressure));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_drink")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_DRINK);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_drink));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_sedentary")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_SEDENTARY);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_sedentary));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_spo2")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_SPO2);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_spo2));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_fitness_goal")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.MONITOR_FITNESS_GOAL);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_fitness_goal_reminder));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                if (deviceModel.matchesKey("monitor_bed_time")) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.BED_TIME_MODE);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_monitor_bed_time));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                break;
            }
            case 4: {

                // Each of the three keys in this group maps to exactly one optional row, added in
                // the order checked here.
                if (deviceModel.matchesKey("weather")) { //支持天气设置
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.WEATHER_SETTING);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_widget_weather));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }

                if (deviceModel.matchesKey("calendar")) { //支持同步日历
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.CALENDAR_SYNC);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.title_calendar_event));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }

                if (deviceModel.matchesKey("device_capture")) { //支持设备截图
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.DEVICE_CAPTURE);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.title_device_capture));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }

                break;
            }
            case 5: {
                // This is the only row of the group, so a device without "night_mode" gets an
                // empty list for this type.
                if (deviceModel.matchesKey("night_mode")) { //支持夜间模式
                    SettingItem settingItem = new SettingItem();
                    settingItem.setSettingId(BleDeviceSettingId.NIGHT_MODE);
                    settingItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_night_mode));
                    settingItem.setArrowVisible(true);
                    settings.add(settingItem);
                }
                break;
            }
            // This is the only group mixing gated and fixed rows. Update check and about sit
            // between the optional lock and language rows and the optional wrist row.
            case 1:{
                if (deviceModel.matchesKey("closelock")) {
                    //关闭锁定
                    SettingItem cltItem = new SettingItem();
                    cltItem.setSettingId(BleDeviceSettingId.CLOSELOCK);
                    cltItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_close_lock));
                    cltItem.setArrowVisible(true);
                    settings.add(cltItem);
                }

                if (deviceModel.matchesKey("language_package")) {
                    //语言包ble_settings_language_package
                    SettingItem langItem = new SettingItem();
                    langItem.setSettingId(BleDeviceSettingId.LANGUAGE_PACKAGE);
                    langItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_language_package));
                    langItem.setArrowVisible(true);
                    settings.add(langItem);
                }

                //检查更新
                SettingItem settingItem = new SettingItem();
                settingItem.setSettingId(BleDeviceSettingId.OTA);
                settingItem.setName(WearableApplication.getInstance().getString(R.string.setting_check_update));
                settingItem.setArrowVisible(true);
                settings.add(settingItem);

                //关于
                SettingItem aboutItem = new SettingItem();
                aboutItem.setSettingId(BleDeviceSettingId.ABOUT);
                aboutItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_about));
                aboutItem.setArrowVisible(true);
                settings.add(aboutItem);

                //WRIST
                if (deviceModel.matchesKey("wrist")) {
                    SettingItem wristItem = new SettingItem();
                    wristItem.setSettingId(BleDeviceSettingId.WRIST);
                    wristItem.setName(WearableApplication.getInstance().getString(R.string.ble_settings_wrist));
                    wristItem.setArrowVisible(true);
                    settings.add(wristItem);
                }


                // Debug rows are appended after all regular rows, so regular row positions are the
                // same in release and debug builds.
                if (AppInfo.isDebugBuild()) {

                    {
                        // debug test
                        SettingItem otaManualItem = new LabelSettingItem();
                        otaManualItem.setName("Debug test");
                        settings.add(otaManualItem);
                    }

                    {
                        // debug test
                        SettingItem otaManualItem = new SettingItem();
                        // Its name is a literal rather than a string resource, unlike the regular
                        // rows above.
                        otaManualItem.setSettingId(BleDeviceSettingId.OTA_MANUAL);
                        otaManualItem.setName("Local version update via SD");
                        otaManualItem.setArrowVisible(true);
                        settings.add(otaManualItem);
                    }


                    // The static flag is read at construction time, so setting it later does not
                    // change a list already built.
                    if (factoryTestEnabled) {
                        SettingItem factoryItem = new SettingItem();
                        factoryItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY);
                        factoryItem.setName("Factory test");
                        factoryItem.setArrowVisible(true);
                        settings.add(factoryItem);
                    }
                }

                break;
            }
            // A fixed list of six rows with no feature checks. Their names are literals, not
            // string resources.
            case 10: {
                SettingItem settingItem = new SettingItem();
                settingItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_USER);
                settingItem.setName("MODE USER");
                settingItem.setArrowVisible(true);
                settings.add(settingItem);

                SettingItem userDebugItem = new SettingItem();
                userDebugItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_USERDEBUG);
                userDebugItem.setName("MODE USER DEBUG");
                userDebugItem.setArrowVisible(true);
                settings.add(userDebugItem);

                SettingItem engItem = new SettingItem();
                engItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_ENG);
                engItem.setName("MODE ENG");
                engItem.setArrowVisible(true);
                settings.add(engItem);

                SettingItem dumpItem = new SettingItem();
                dumpItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_DUMP);
                dumpItem.setName("DUMP");
                dumpItem.setArrowVisible(true);
                settings.add(dumpItem);

                SettingItem logItem = new SettingItem();
                logItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_LOG);
                logItem.setName("LOG");
                // The subtitle comes from FileUtil.getSubDir given a log file name pattern. The
                // GPS log row below does the same with its own pattern.
                logItem.setSubName(FileUtil.getSubDir("HOUYI-LOG-xxxx-xx-xx_xx:xx:xx.log"));
                logItem.setArrowVisible(true);
                settings.add(logItem);

                SettingItem gpsLogItem = new SettingItem();
                gpsLogItem.setSettingId(BleDeviceSettingId.WEAR_FACTORY_GPS_LOG);
                gpsLogItem.setName("GPS-LOG");
                gpsLogItem.setSubName(FileUtil.getSubDir("HOUYI-GPS-LOG-xxxx-xx-xx_xx:xx:xx.log"));
                gpsLogItem.setArrowVisible(true);
                settings.add(gpsLogItem);

                break;
            }
        }
    }

    /**
     * Returns the held list itself, not a copy. Adding or removing rows through it changes what
     * updateSwitchValue scans.
     */
    public List<SettingItem> getSettings() {
        return settings;
    }

    /**
     * Scans every row and compares ids with ==, that is, by reference. Only SwitchSettingItem rows
     * get their checked state set, and for them value must be a Boolean or the cast throws
     * ClassCastException. The loop does not stop at the first match, so with duplicate ids the
     * last index wins. Example: rows [OTA, ABOUT] with settingId ABOUT return 1, and an absent id
     * returns -1.
     */
    public int updateSwitchValue(BleSettingFragment.BleDeviceSettingId settingId, Object value) {
        int position = -1;
        for (int i = 0; i < settings.size(); i++) {
            SettingItem settingItem = settings.get(i);
            if (settingItem.getSettingId() == settingId) {
                if (settingItem instanceof BleSettingAdapter.SwitchSettingItem) {
                    ((BleSettingAdapter.SwitchSettingItem) settingItem).setChecked((Boolean) value);
                }
                // Recorded for any row with the id, whether it is a switch or not.
                position = i;
            }
        }
        return position;
    }
}
