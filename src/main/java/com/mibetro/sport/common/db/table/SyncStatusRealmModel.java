/*
 * Stores one sync-status record per Realm row: a device string, a byte-array data identifier,
 * several int type and time fields, an int status and a long timeStamp. The realmGet$/realmSet$
 * pairs read and write the fields with no checks, and toString reads every value back through
 * those getters for logging.
 */
package com.mibetro.sport.common.db.table;

import com.xiaomi.common.util.ByteUtils;

import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_SyncStatusRealmModelRealmProxyInterface;

public class SyncStatusRealmModel extends RealmObject implements com_mibetro_sport_common_db_table_SyncStatusRealmModelRealmProxyInterface {
    public String did;
    /**
     * The shown accessors store and return this array by reference. A caller that changes the
     * array after realmSet$dataId, or through realmGet$dataId, also changes this object's value.
     */
    public byte[] dataId;
    /**
     * fileTimeStamp and endTimeStamp are 32-bit ints, unlike the long timeStamp below, so any
     * value written to them must fit in an int.
     */
    public int fileTimeStamp;
    public int endTimeStamp;
    public int dataType;
    public int fileType;
    public int sportType;
    public int dailyType;
    public int version;
    public int timezone;
    public int dst;
    /**
     * No allowed values are defined here; realmSet$status keeps any int as given.
     */
    public int status;
    public long timeStamp;

    /**
     * Reads through the realmGet$ accessors rather than the fields, so a Realm-managed instance
     * reports its stored values.
     */
    @Override
    public String toString() {
        // dataId goes through ByteUtils.toHexString because concatenating a byte array
        // directly prints only its type and identity hash, not its contents. Keep that conversion
        // if fields are added here.
        return "SyncStatusRealmModel{" +
                "did='" + realmGet$did() + '\'' +
                ", dataId=" + ByteUtils.toHexString(realmGet$dataId()) +
                ", fileTimeStamp=" + realmGet$fileTimeStamp() +
                ", endTimeStamp=" + realmGet$endTimeStamp() +
                ", dataType=" + realmGet$dataType() +
                ", fileType=" + realmGet$fileType() +
                ", sportType=" + realmGet$sportType() +
                ", dailyType=" + realmGet$dailyType() +
                ", version=" + realmGet$version() +
                ", timezone=" + realmGet$timezone() +
                ", dst=" + realmGet$dst() +
                ", status=" + realmGet$status() +
                ", timeStamp=" + realmGet$timeStamp() +
                '}';
    }

    @Override
    public int realmGet$dailyType() {
        return dailyType;
    }

    @Override
    public byte[] realmGet$dataId() {
        return dataId;
    }

    @Override
    public int realmGet$dataType() {
        return dataType;
    }

    @Override
    public String realmGet$did() {
        return did;
    }

    @Override
    public int realmGet$dst() {
        return dst;
    }

    @Override
    public int realmGet$endTimeStamp() {
        return endTimeStamp;
    }

    @Override
    public int realmGet$fileTimeStamp() {
        return fileTimeStamp;
    }

    @Override
    public int realmGet$fileType() {
        return fileType;
    }

    @Override
    public int realmGet$sportType() {
        return sportType;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public int realmGet$timezone() {
        return timezone;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$dailyType(int dailyType) {
        this.dailyType = dailyType;
    }

    @Override
    public void realmSet$dataId(byte[] dataId) {
        // Keeps the reference passed in, null included. toString later hands that same value to
        // ByteUtils.toHexString.
        this.dataId = dataId;
    }

    @Override
    public void realmSet$dataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void realmSet$did(String did) {
        this.did = did;
    }

    @Override
    public void realmSet$dst(int dst) {
        this.dst = dst;
    }

    @Override
    public void realmSet$endTimeStamp(int endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    @Override
    public void realmSet$fileTimeStamp(int fileTimeStamp) {
        this.fileTimeStamp = fileTimeStamp;
    }

    @Override
    public void realmSet$fileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public void realmSet$sportType(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void realmSet$timezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
