/*
 * Stores one watch-face template per watch-face id as a Realm object. createTable adds the table
 * during a schema migration, insertOrUpdate writes the path, md5 and content for an id in one
 * transaction, and queryTemplate reads that row back as a detached copy. Both static helpers open
 * their own Realm through RealmDbHelper and close it with try-with-resources, so callers need no
 * open instance.
 */
package com.mibetro.sport.common.db.table;

import log.Logger;

import com.mibetro.sport.common.db.RealmDbHelper;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_mibetro_sport_common_db_table_WatchFaceTemplateRMRealmProxyInterface;

public class WatchFaceTemplateRM extends RealmObject implements com_mibetro_sport_common_db_table_WatchFaceTemplateRMRealmProxyInterface{

    /**
     * Declared as the primary key in createTable, so insertOrUpdate replaces the row for an id
     * instead of adding a second one.
     */
    public long watchFaceId; // 表盘id
    public String path;        //模板的存储路径
    public String md5;     //模板的md5
    public String template;    //模板的内容

    /**
     * Acts only on the migration step that starts at schema version 7 and goes higher; any other
     * old version leaves the schema alone. The contains check keeps a repeated run from failing
     * when the table already exists.
     */
    public static void createTable(RealmSchema realm, long oldVersion, long newVersion) {
        if (oldVersion == 7 && oldVersion < newVersion) {
            if (!realm.contains("WatchFaceTemplateRM")) {
                RealmObjectSchema watchFaceTemplateRMSchema = realm.create("WatchFaceTemplateRM");
                watchFaceTemplateRMSchema.addField("watchFaceId", long.class).addPrimaryKey("watchFaceId");
                watchFaceTemplateRMSchema.addField("path", String.class);
                watchFaceTemplateRMSchema.addField("md5", String.class);
                watchFaceTemplateRMSchema.addField("template", String.class);
            }
        }
    }

    /**
     * A Realm-generated proxy gets its object context injected here; an instance made with new
     * stays unmanaged and uses the plain fields.
     */
    public WatchFaceTemplateRM() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$watchFaceId() {
        return this.watchFaceId;
    }

    @Override
    public void realmSet$watchFaceId(long watchFaceId) {
        this.watchFaceId = watchFaceId;
    }

    @Override
    public String realmGet$path() {
        return this.path;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public String realmGet$md5() {
        return this.md5;
    }

    @Override
    public void realmSet$md5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String realmGet$template() {
        return this.template;
    }

    @Override
    public void realmSet$template(String template) {
        this.template = template;
    }

    /**
     * Finds the row for the id or builds a new unmanaged one, sets all three fields and writes it
     * back inside one transaction. Returns true after the commit, or false after logging any
     * exception thrown on the way.
     */
    public static boolean insertOrUpdate(long watchFaceId, String path, String md5, String template){
        try(Realm realm = RealmDbHelper.createRealm()){
            realm.beginTransaction();
            RealmQuery<WatchFaceTemplateRM> query = realm.where(WatchFaceTemplateRM.class);
            query.equalTo("watchFaceId", watchFaceId);
            WatchFaceTemplateRM obj = query.findFirst();
            // Only a new object needs its key set; an existing row found by the query already
            // holds it.
            if(obj == null){
                obj = new WatchFaceTemplateRM();
                obj.realmSet$watchFaceId(watchFaceId);
            }

            obj.realmSet$md5(md5);
            obj.realmSet$path(path);
            obj.realmSet$template(template);
            realm.insertOrUpdate(obj);

            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            Logger.error("WatchFaceTemplateRM", e);
            return false;
        }
    }

    /**
     * Copies the row out of Realm so its fields stay readable after try-with-resources closes the
     * instance. Returns null both when no row matches and when a query error has been logged.
     */
    public static WatchFaceTemplateRM queryTemplate(long watchFaceId){
        try(Realm realm = RealmDbHelper.createRealm()){
            RealmQuery<WatchFaceTemplateRM> query = realm.where(WatchFaceTemplateRM.class);
            query.equalTo("watchFaceId", watchFaceId);
            WatchFaceTemplateRM obj = query.findFirst();
            return obj == null ? null : realm.copyFromRealm(obj);
        } catch (Exception e) {
            Logger.error("WatchFaceTemplateRM", e);
            return null;
        }
    }
}
