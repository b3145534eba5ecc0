/*
 * Realm model of a watch face photo: its id, local file path, expected MD5 and a JSON extension
 * string. isNeedDownload checks the local files against these values, parsing the extension with
 * Gson into the nested Ext class to find the background file.
 */
package com.mibetro.sport.common.db.table;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.common.util.Md5Utils;

import io.realm.RealmObject;
import io.realm.com_mibetro_sport_common_db_table_FaceBlePhotoRealmProxyInterface;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class FaceBlePhoto extends RealmObject implements com_mibetro_sport_common_db_table_FaceBlePhotoRealmProxyInterface {

    public String id;
    public String path;
    public String md5;
    public String ext;

    public FaceBlePhoto() {
    }

    @Override
    public String toString() {
        return "FaceBlePhoto{" +
                "id='" + realmGet$id() + '\'' +
                ", path='" + realmGet$path() + '\'' +
                ", md5='" + realmGet$md5() + '\'' +
                ", ext='" + realmGet$ext() + '\'' +
                '}';
    }

    /**
     * 表盘照片是否需要下载
     */
    public boolean isNeedDownload() {
        if (!TextUtils.isEmpty(realmGet$id())) {
            File file = new File(realmGet$path());
            if (file.exists() && realmGet$md5().equals(Md5Utils.md5OfFile(file))) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    Gson gson = new Gson();
                    Ext extBean = gson.fromJson(realmGet$ext(), Ext.class);
                    // A null ext parse result, or an ext without bgFile, counts as needing a
                    // download.
                    if (extBean == null || extBean.bgFile == null) {
                        return true;
                    }
                    File bgFile = new File(parentFile, extBean.bgFile);
                    return !bgFile.exists();
                }
            }
        }
        return true;
    }

    @Override
    public String realmGet$ext() {
        return ext;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$md5() {
        return md5;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$ext(String ext) {
        this.ext = ext;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$md5(String md5) {
        this.md5 = md5;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Keep
    public static class Ext {
        @SerializedName("styleId")
        public int styleId;
        @SerializedName("version")
        public int version;
        @SerializedName("bgFile")
        public String bgFile;
        @SerializedName("photoConfigs")
        public List<PhotoConfig> photoConfigs;
    }

    @Keep
    public static class PhotoConfig {
        @SerializedName("bgFile")
        public String bgFile;

        /**
         * Two configs are equal when their bgFile strings match, null included. hashCode uses the
         * same field, so equal configs behave consistently in sets and maps.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PhotoConfig that = (PhotoConfig) o;
            return TextUtils.equals(bgFile, that.bgFile);
        }

        @Override
        public int hashCode() {
            return Objects.hash(bgFile);
        }
    }
}
