/*
 * Stores one Realm row per pair of watch face and art filter, holding the material package URL and
 * version, the filter as JSON, and two separate install records: the whole package per face, and a
 * vector image per filter. init upserts rows from a template, query and queryFirst return detached
 * copies, and the two update methods record either a filter's vector install or the package
 * install for every filter of a face. Each static method opens its own Realm and only logs errors,
 * so callers see false, null or no change.
 */
package com.mibetro.sport.common.db.table;

import log.Logger;

import com.mibetro.sport.common.db.RealmDbHelper;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.com_mibetro_sport_common_db_table_WatchFaceArtRMRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class WatchFaceArtRM extends RealmObject implements com_mibetro_sport_common_db_table_WatchFaceArtRMRealmProxyInterface {
    static final String LOG_TAG = "WatchFaceTemplateRM";
    public long watchFaceId;
    /**
     * Filter key within a face; vectorInstalledVersion and vectorPath are tracked per value of it.
     */
    public int filterId;
    // 素材包地址 zip包
    public String tfFileUrl;
    // 素材包版本
    public int tfFileVersion;
    // 改字段的json报文
    public String ext;
    // 已经安装的素材包版本
    public int tfInstalledVersion;
    // 矢量图已经安装的素材包版本
    public int vectorInstalledVersion;
    // 素材包存放路径
    public String tfPath;
    // 矢量图存放路径
    public String vectorPath;

    public WatchFaceArtRM() {
        // managed proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * 创建运动健康数据库表
     */
    public static void createTable(RealmSchema schema, long oldVersion, long newVersion) {
        //数据迁移 if判断
        if (oldVersion == 8 && oldVersion < newVersion) {
            // Runs only when migrating from exactly schema version 8 upward: old 8, new 9 creates
            // the class; old 7 or old 9 skips it. The contains check keeps it from being created
            // twice.
            if (!schema.contains("WatchFaceArtRM")) {
                RealmObjectSchema tempSchema = schema.create("WatchFaceArtRM");
                tempSchema.addField("watchFaceId", Long.TYPE);
                tempSchema.addField("filterId", Long.TYPE);
                tempSchema.addField("tfFileUrl", String.class);
                tempSchema.addField("tfFileVersion", Integer.TYPE);
                tempSchema.addField("ext", String.class);
                // The vector and package install fields start at zero and null for new rows until
                // an update fills them.
                tempSchema.addField("vectorInstalledVersion", Integer.TYPE);
                tempSchema.addField("vectorPath", String.class);
                tempSchema.addField("tfInstalledVersion", Integer.TYPE);
                tempSchema.addField("tfPath", String.class);
            }
        }
    }

    /**
     * All filters are written in a single transaction; any exception, including a null list,
     * returns false and nothing is committed.
     */
    public static boolean init(long watchFaceId, String tfFileUrl, int tfFileVersion, List<MaiWatchModel.WatchFaceTemplate.Filter> filters) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            for (MaiWatchModel.WatchFaceTemplate.Filter filter : filters) {
                // An existing row keeps its install fields, so re-running init with a newer
                // tfFileVersion leaves both tfInstalledVersion and vectorInstalledVersion at their
                // old values.
                WatchFaceArtRM watchFaceTemplateRM = realm.where(WatchFaceArtRM.class).equalTo("watchFaceId", watchFaceId).equalTo("filterId", filter.filterId).findFirst();
                if (watchFaceTemplateRM == null) {
                    watchFaceTemplateRM = new WatchFaceArtRM();
                    watchFaceTemplateRM.realmSet$watchFaceId(watchFaceId);
                    watchFaceTemplateRM.realmSet$filterId(filter.filterId);
                }
                watchFaceTemplateRM.realmSet$tfFileUrl(tfFileUrl);
                watchFaceTemplateRM.realmSet$tfFileVersion(tfFileVersion);
                // ext holds the whole filter serialized by Gson, so later readers parse it back
                // rather than reading separate columns.
                watchFaceTemplateRM.realmSet$ext(new Gson().toJson(filter));
                realm.insertOrUpdate(watchFaceTemplateRM);
            }
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return false;
    }

    /**
     * Copies every matching row out of Realm so the list stays usable after the Realm is closed.
     * With no rows it returns an empty list; null means the read failed.
     */
    public static List<WatchFaceArtRM> query(long watchFaceId) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            RealmResults<WatchFaceArtRM> watchFaceArtRMS = realm.where(WatchFaceArtRM.class).equalTo("watchFaceId", watchFaceId).findAll();
            return watchFaceArtRMS != null ? realm.copyFromRealm(watchFaceArtRMS) : null;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return null;
    }

    /**
     * Returns whichever matching row Realm yields first, detached; null if there is none or the
     * read fails.
     */
    public static WatchFaceArtRM queryFirst(long watchFaceId) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            WatchFaceArtRM result = realm.where(WatchFaceArtRM.class).equalTo("watchFaceId", watchFaceId).findFirst();
            return result != null ? realm.copyFromRealm(result) : null;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return null;
    }

    /**
     * Records the vector install for one filter only; the package fields and other filters are
     * untouched. If no row matches, an empty transaction is committed silently.
     */
    public static void update(long watchFaceId, int filterId, int vectorInstalledVersion, String vectorPath) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            final WatchFaceArtRM result = realm.where(WatchFaceArtRM.class).equalTo("watchFaceId", watchFaceId).equalTo("filterId", filterId).findFirst();
            if (null != result) {
                result.realmSet$vectorInstalledVersion(vectorInstalledVersion);
                result.realmSet$vectorPath(vectorPath);
                realm.insertOrUpdate(result);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Stamps the same package version and path onto every filter of the face, matching init giving
     * all of them the same tfFileUrl and tfFileVersion.
     */
    public static void update(long watchFaceId, int tfInstalledVersion, String tfPath) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            final RealmResults<WatchFaceArtRM> realmResults = realm.where(WatchFaceArtRM.class).equalTo("watchFaceId", watchFaceId).findAll();
            if (realmResults != null) {
                for (WatchFaceArtRM result : realmResults) {
                    result.realmSet$tfInstalledVersion(tfInstalledVersion);
                    result.realmSet$tfPath(tfPath);
                    realm.insertOrUpdate(result);
                }
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * These accessors implement the proxy interface; on an unmanaged instance they read and write
     * the field directly.
     */
    @Override
    public String realmGet$ext() {
        return ext;
    }

    @Override
    public int realmGet$filterId() {
        return filterId;
    }

    @Override
    public String realmGet$tfFileUrl() {
        return tfFileUrl;
    }

    @Override
    public int realmGet$tfFileVersion() {
        return tfFileVersion;
    }

    @Override
    public int realmGet$tfInstalledVersion() {
        return tfInstalledVersion;
    }

    @Override
    public String realmGet$tfPath() {
        return tfPath;
    }

    @Override
    public int realmGet$vectorInstalledVersion() {
        return vectorInstalledVersion;
    }

    @Override
    public String realmGet$vectorPath() {
        return vectorPath;
    }

    @Override
    public long realmGet$watchFaceId() {
        return watchFaceId;
    }

    @Override
    public void realmSet$ext(String ext) {
        this.ext = ext;
    }

    @Override
    public void realmSet$filterId(int filterId) {
        this.filterId = filterId;
    }

    @Override
    public void realmSet$tfFileUrl(String tfFileUrl) {
        this.tfFileUrl = tfFileUrl;
    }

    @Override
    public void realmSet$tfFileVersion(int tfFileVersion) {
        this.tfFileVersion = tfFileVersion;
    }

    @Override
    public void realmSet$tfInstalledVersion(int tfInstalledVersion) {
        this.tfInstalledVersion = tfInstalledVersion;
    }

    @Override
    public void realmSet$tfPath(String tfPath) {
        this.tfPath = tfPath;
    }

    @Override
    public void realmSet$vectorInstalledVersion(int vectorInstalledVersion) {
        this.vectorInstalledVersion = vectorInstalledVersion;
    }

    @Override
    public void realmSet$vectorPath(String vectorPath) {
        this.vectorPath = vectorPath;
    }

    @Override
    public void realmSet$watchFaceId(long watchFaceId) {
        this.watchFaceId = watchFaceId;
    }
}
