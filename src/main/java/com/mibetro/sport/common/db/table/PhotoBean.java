/*
 * Keeps a photo entry, keyed by nodeId, with its original and cropped file paths. It is stored as
 * a Realm row and can also be passed between Android components as a Parcelable. The type field
 * marks which pending change the entry stands for, and the is* methods test it. Unlike the paths,
 * type is read and written directly rather than through realmGet$/realmSet$ methods, and it
 * travels in the parcel with the three strings in a fixed order.
 */
package com.mibetro.sport.common.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.com_mibetro_sport_common_db_table_PhotoBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class PhotoBean extends RealmObject implements Parcelable, com_mibetro_sport_common_db_table_PhotoBeanRealmProxyInterface {

    /**
     * 添加
     */
    public final static int TYPE_ADD = 11;
    /**
     * 删除
     */
    public final static int TYPE_DELETE = 22;
    /**
     * 保持
     */
    public final static int TYPE_EXIST = 33;
    /**
     * 更新
     */
    public final static int TYPE_UPDATE = 44;

    @PrimaryKey
    public String nodeId;
    public String oriPath;
    public String cropPath;

    /**
     * Defaults to TYPE_EXIST, so a bean from instance() or the no-arg constructor counts as
     * unchanged until a caller sets another type.
     */
    public int type = TYPE_EXIST;

    public PhotoBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The second argument becomes cropPath and the third becomes oriPath; type keeps its
     * TYPE_EXIST default.
     */
    public static PhotoBean instance(String nodeId, String path, String oriPath) {
        PhotoBean photoBean = new PhotoBean();
        photoBean.realmSet$nodeId(nodeId);
        photoBean.realmSet$cropPath(path);
        photoBean.realmSet$oriPath(oriPath);
        return photoBean;
    }

    public boolean isDelete() {
        return type == TYPE_DELETE;
    }

    public boolean isAdd() {
        return type == TYPE_ADD;
    }

    public boolean isUpdate() {
        return type == TYPE_UPDATE;
    }

    /**
     * Only 0 and TYPE_EXIST count as unchanged. TYPE_ADD, TYPE_DELETE, TYPE_UPDATE or any other
     * value return true.
     */
    public boolean isChanged() {
        return type != 0 && type != TYPE_EXIST;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order nodeId, oriPath, cropPath, type must match the reads in the Parcel
        // constructor, or the fields arrive swapped.
        dest.writeString(realmGet$nodeId());
        dest.writeString(realmGet$oriPath());
        dest.writeString(realmGet$cropPath());
        dest.writeInt(type);
    }

    /**
     * Reads in the same order writeToParcel writes, with the int type last after the three
     * strings.
     */
    protected PhotoBean(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$nodeId(in.readString());
        realmSet$oriPath(in.readString());
        realmSet$cropPath(in.readString());
        type = in.readInt();
    }

    @Override
    public String realmGet$cropPath() {
        return cropPath;
    }

    @Override
    public String realmGet$nodeId() {
        return nodeId;
    }

    @Override
    public String realmGet$oriPath() {
        return oriPath;
    }

    @Override
    public void realmSet$cropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    @Override
    public void realmSet$nodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public void realmSet$oriPath(String oriPath) {
        this.oriPath = oriPath;
    }
}
