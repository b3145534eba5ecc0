/*
 * Stores one Realm row per pair of watch face and AI background, holding the material package URL
 * and version, the background as JSON, and the installed package version and path. init upserts
 * the rows from a template; the query methods read a row back as a detached copy; the update
 * methods record an installation for one background or for every row of a face. Each static method
 * opens and closes its own Realm, and any exception is logged and becomes false, null or no
 * change.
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
import io.realm.com_mibetro_sport_common_db_table_WatchFaceAiRMRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class WatchFaceAiRM extends RealmObject implements com_mibetro_sport_common_db_table_WatchFaceAiRMRealmProxyInterface {
    static final String LOG_TAG = "WatchFaceTemplateRM";
    /**
     * Selects every row of one watch face on its own; together with bgId it selects a single row.
     */
    public long watchFaceId;
    public long bgId;
    // 素材包地址 zip包
    public String tfFileUrl;
    // 素材包版本
    public int tfFileVersion;
    // 改字段的json报文
    public String ext;
    // 已经安装的素材包版本
    public int tfInstalledVersion;
    // 素材包存放路径
    public String tfPath;

    public WatchFaceAiRM() {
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
            // The contains check keeps a repeated migration from creating the class twice.
            if (!schema.contains("WatchFaceAiRM")) {
                RealmObjectSchema tempSchema = schema.create("WatchFaceAiRM");
                // These names and types are what Realm reads the fields by, so renaming or
                // retyping a Java field means changing the matching line here.
                tempSchema.addField("watchFaceId", Long.TYPE);
                tempSchema.addField("bgId", Long.TYPE);
                tempSchema.addField("tfFileUrl", String.class);
                tempSchema.addField("tfFileVersion", Integer.TYPE);
                tempSchema.addField("ext", String.class);
                tempSchema.addField("tfInstalledVersion", Integer.TYPE);
                tempSchema.addField("tfPath", String.class);
            }
        }
    }

    /**
     * Everything is written in one transaction, so a failure part way returns false and nothing is
     * committed. A null list throws inside the try and also returns false.
     */
    public static boolean init(long watchFaceId, String tfFileUrl, int tfFileVersion, List<MaiWatchModel.WatchFaceTemplate.AIBackground> aiBackgrounds) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            for (MaiWatchModel.WatchFaceTemplate.AIBackground aiBackground : aiBackgrounds) {
                // Reusing an existing row keeps its tfInstalledVersion and tfPath, so calling init
                // again with a newer tfFileVersion leaves the old install recorded; callers can
                // compare the two versions to see that a download is due.
                WatchFaceAiRM watchFaceTemplateRM = realm.where(WatchFaceAiRM.class).equalTo("watchFaceId", watchFaceId).equalTo("bgId", aiBackground.bgId).findFirst();
                if (watchFaceTemplateRM == null) {
                    watchFaceTemplateRM = new WatchFaceAiRM();
                    watchFaceTemplateRM.realmSet$watchFaceId(watchFaceId);
                    watchFaceTemplateRM.realmSet$bgId(aiBackground.bgId);
                }
                // Every background of the face gets the same package URL and version, which is why
                // the per-face update below can stamp the install onto all of them.
                watchFaceTemplateRM.realmSet$tfFileUrl(tfFileUrl);
                watchFaceTemplateRM.realmSet$tfFileVersion(tfFileVersion);
                watchFaceTemplateRM.realmSet$ext(new Gson().toJson(aiBackground));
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
     * copyFromRealm returns an unmanaged copy, because managed objects become invalid once the
     * try-with-resources closes the Realm. Returns null both when no row matches and when the read
     * fails.
     */
    public static WatchFaceAiRM query(long watchFaceId, long bgId) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            WatchFaceAiRM result = realm.where(WatchFaceAiRM.class).equalTo("watchFaceId", watchFaceId).equalTo("bgId", bgId).findFirst();
            return result != null ? realm.copyFromRealm(result) : null;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return null;
    }

    /**
     * When no row matches, the transaction is committed with no change and the caller is not told.
     */
    public static void update(long watchFaceId, int bgId, int tfInstalledVersion, String tfPath) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            WatchFaceAiRM result = realm.where(WatchFaceAiRM.class).equalTo("watchFaceId", watchFaceId).equalTo("bgId", bgId).findFirst();
            if (result != null) {
                result.realmSet$tfInstalledVersion(tfInstalledVersion);
                result.realmSet$tfPath(tfPath);
                realm.insertOrUpdate(result);
            }
            realm.commitTransaction();
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
    }

    /**
     * Matches on watchFaceId alone and returns whichever matching row Realm yields first, as a
     * detached copy.
     */
    public static WatchFaceAiRM query(long watchFaceId) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            WatchFaceAiRM result = realm.where(WatchFaceAiRM.class).equalTo("watchFaceId", watchFaceId).findFirst();
            return result != null ? realm.copyFromRealm(result) : null;
        } catch (Exception e) {
            Logger.error(LOG_TAG, e);
        }
        return null;
    }

    /**
     * Writes the same installed version and path to every row of the face, so after installing one
     * package every background shares it; with no rows it commits nothing.
     */
    public static void update(long watchFaceId, int tfInstalledVersion, String tfPath) {
        try (Realm realm = RealmDbHelper.createRealm()) {
            realm.beginTransaction();
            final RealmResults<WatchFaceAiRM> realmResults = realm.where(WatchFaceAiRM.class).equalTo("watchFaceId", watchFaceId).findAll();
            if (realmResults != null) {
                for (WatchFaceAiRM result : realmResults) {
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
     * The realmGet$ and realmSet$ methods implement the proxy interface; on a plain unmanaged
     * instance they simply read and write the field.
     */
    @Override
    public long realmGet$bgId() {
        return bgId;
    }

    @Override
    public String realmGet$ext() {
        return ext;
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
    public long realmGet$watchFaceId() {
        return watchFaceId;
    }

    @Override
    public void realmSet$bgId(long bgId) {
        this.bgId = bgId;
    }

    @Override
    public void realmSet$ext(String ext) {
        this.ext = ext;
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
    public void realmSet$watchFaceId(long watchFaceId) {
        this.watchFaceId = watchFaceId;
    }
}
