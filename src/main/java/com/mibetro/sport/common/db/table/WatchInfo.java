/*
 * Realm model for one watch's device details: did, serial number, firmware version, channel,
 * fitness head version and model. Each realmGet$/realmSet$ pair implements the generated proxy
 * interface and reads or writes the public field directly on unmanaged instances. upgradeTable
 * extends the existing table during a schema migration.
 */
package com.mibetro.sport.common.db.table;

import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_WatchInfoRealmProxyInterface;

/**
 * 手表信息
 */
public class WatchInfo extends RealmObject implements com_mibetro_sport_common_db_table_WatchInfoRealmProxyInterface {
    public String did;
    public String serialNumber;//出厂编号
    public String firmwareVersion;   //固件版本
    public String deviceChannel;
    public int fitnessHeadVersion; // 锻炼头版本。
    public String model;       //设备型号

    /**
     * As in the other models, a managed proxy gets its Realm context injected on construction, and
     * a plain instance keeps working on its own fields.
     */
    public WatchInfo(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Adds the deviceChannel and fitnessHeadVersion columns only when migrating from version 9 to
     * a later version, and only if the WatchInfo table already exists. Starting from any other
     * version, this method does nothing.
     */
    public static void upgradeTable(RealmSchema realm, long oldVersion, long newVersion) {
        if (oldVersion == 9 && oldVersion < newVersion) {
            if (realm.contains("WatchInfo")) {
                RealmObjectSchema watchInfoSchema = realm.get("WatchInfo");
                watchInfoSchema.addField("deviceChannel", String.class);
                // Integer.TYPE is the primitive int class, so the new column is non-nullable and
                // matches the int field.
                watchInfoSchema.addField("fitnessHeadVersion", Integer.TYPE);
            }
        }
    }

    @Override
    public String realmGet$did() {
        return this.did;
    }

    @Override
    public String realmGet$serialNumber() {
        return this.serialNumber;
    }

    @Override
    public String realmGet$firmwareVersion() {
        return this.firmwareVersion;
    }

    @Override
    public String realmGet$deviceChannel() {
        return this.deviceChannel;
    }

    @Override
    public int realmGet$fitnessHeadVersion() {
        return this.fitnessHeadVersion;
    }

    @Override
    public String realmGet$model() {
        return this.model;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void realmSet$firmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public void realmSet$deviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    @Override
    public void realmSet$fitnessHeadVersion(int fitnessHeadVersion) {
        this.fitnessHeadVersion = fitnessHeadVersion;
    }

    @Override
    public void realmSet$model(String model) {
        this.model = model;
    }
}
