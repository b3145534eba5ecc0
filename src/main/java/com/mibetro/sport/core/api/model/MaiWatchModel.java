/*
 * Gson-mapped data holders for watch-related server responses: bound devices, watch faces and
 * their editable templates, device updates, language packages, token results, daily targets and
 * per-user settings. The nested classes tie JSON keys to fields through @SerializedName, so a
 * field can be renamed freely but changing a key string breaks parsing of that value. Only a few
 * types carry logic. WatchDevice builds a display name from its nickname or from a product prefix
 * plus a MAC suffix. WatchFaceTemplate resolves backgrounds and styles to local paths or URLs.
 * Style and UpgradeInfo are Parcelable, so their write and read orders must stay aligned.
 */
package com.mibetro.sport.core.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import app.bridge.AppConfigBridge;
import log.Logger;

import com.mibetro.sport.core.config.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaiWatchModel {

    /**
     * Wraps the device list, which stays null when the key is absent from the JSON.
     */
    public static class GetWatchDevicesResponse {
        @SerializedName("watchDeviceList")
        public List<WatchDevice> watchDeviceList;
    }

    /**
     * One device bound to a user. Equality and hashing depend only on deviceId, so two entries
     * with the same deviceId but different other fields count as equal in sets, maps and list
     * lookups.
     */
    public static class WatchDevice implements Serializable{
        /**
         * Fixed serial version, so instances serialized earlier still deserialize. Changing it
         * makes Java deserialization of objects written with the old value throw
         * InvalidClassException.
         */
        private static final long serialVersionUID = 9876543219000001L;
        @SerializedName("userId")
        public Long userId;
        /**
         * The type and module values together form the pair that getSSID uses to look up the
         * product configuration.
         */
        @SerializedName("type")
        public Integer type;
        @SerializedName("module")
        public Integer module;
        @SerializedName("channel")
        public Long channel;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("btmac")
        public String btmac;
        @SerializedName("aesKey")
        public String aesKey;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("reportTime")
        public Long reportTime;
        @SerializedName("bindTime")
        public Long bindTime;
        @SerializedName("connTime")
        public Long connTime;
        @SerializedName("createTimeStamp")
        public Long createTimeStamp;
        @SerializedName("updateTimeStamp")
        public Long updateTimeStamp;

        /**
         * Compares by deviceId alone, matching hashCode, so all other fields are ignored when
         * matching devices.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj instanceof WatchDevice) {
                return ((WatchDevice) obj).deviceId.equals(this.deviceId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null deviceId hashes to 0; otherwise the string's own hash is used, keeping equal
            // devices in the same bucket.
            return deviceId == null ? 0 : deviceId.hashCode();
        }

        @Override
        public String toString() {
            return "WatchDevice{" +
                    "userId=" + userId +
                    ", type=" + type +
                    ", module=" + module +
                    ", channel=" + channel +
                    ", deviceId='" + deviceId + '\'' +
                    ", btmac='" + btmac + '\'' +
                    ", aesKey='" + aesKey + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", reportTime=" + reportTime +
                    ", bindTime=" + bindTime +
                    ", connTime=" + connTime +
                    ", createTimeStamp=" + createTimeStamp +
                    ", updateTimeStamp=" + updateTimeStamp +
                    '}';
        }

        /**
         * Prefers a non-empty nickName. A null or empty nickname falls back to getSSID, which
         * yields an empty string when no product matches.
         */
        public String getDeviceName() {
            if (!TextUtils.isEmpty(nickName)) {
                Logger.log("MaiWatchModel nickName == " + nickName);
                return nickName;
            }
            return getSSID();
        }

        // Builds the Bluetooth name from the product prefix and the last MAC bytes
        public String getSSID() {
            // Takes the two characters five to three from the end plus the last two, which skips
            // the separator between them; a btmac ending in "3C:4D" gives "3C4D". A btmac shorter
            // than five characters throws StringIndexOutOfBoundsException, and a null btmac throws
            // NullPointerException.
            String blt_mac_suffix = btmac.substring(btmac.length() - 5, btmac.length() - 3) + btmac.substring(btmac.length() - 2);
            // Looks up the product configuration by the (type, module) pair. The name is that
            // product's bltNamePrefix followed by the suffix, so prefix "P" and suffix "3C4D" give
            // "P3C4D".
            ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(new Pair<>(type, module));
            if (null != product) {
                Logger.log("MaiWatchModel product.bltNamePrefix == " + product.bltNamePrefix + " macSuffix " + blt_mac_suffix);
                return product.bltNamePrefix + blt_mac_suffix;
            }
            // With no matching product the result is an empty string rather than null, so
            // getDeviceName never returns null through this path.
            return "";
        }
    }

    /**
     * Token record for an external account link. The keys are all-lowercase, such as accesstoken,
     * and the expiry and status fields are primitives, so a missing key reads as 0 rather than
     * null.
     */
    public static class GetTh3rdPartyAuthReponse {
        @SerializedName("id")
        public long id;
        @SerializedName("userId")
        public long userId;
        @SerializedName("authType")
        public String authType;
        @SerializedName("accesstoken")
        public String accesstoken;
        @SerializedName("refreshtoken")
        public String refreshtoken;
        @SerializedName("accesstokenExpire")
        public long accesstokenExpire;
        @SerializedName("refreshttokenExpire")
        public long refreshttokenExpire;
        @SerializedName("status")
        public int status;
    }

    /**
     * Single-string payload under the data key; the class does not interpret it.
     */
    public static class GetAirohaEpoReponse {
        @SerializedName("data")
        public String data;
    }

    /**
     * Result of a challenge exchange: the response body and a key, both kept as plain strings.
     */
    public static class ChallengeAuthResponse {
        @SerializedName("challengeRespBody")
        public String challengeRespBody;
        @SerializedName("aesKey")
        public String aesKey;
    }

    /**
     * One page of watch faces. The JSON keys pagecount and pageindex are lowercase while the
     * fields are camelCase, so only the annotations link them.
     */
    public static class ListWatchFacesReponse {
        @SerializedName("pagecount")
        public int pageCount;
        @SerializedName("pageindex")
        public  int pageIndex;
        @SerializedName("datas")
        public List<WatchFaceItem> datas;

        /**
         * requiredCapability and version are private and boxed, so Gson fills them by reflection
         * and leaves them null when the keys are absent.
         */
        public static class WatchFaceItem {
            @SerializedName("watchFaceId")
            public long watchFaceId;
            @SerializedName("faceName")
            public String faceName;
            @SerializedName("faceAuthor")
            public String faceAuthor;

            @SerializedName("faceClass")
            public int faceClass;
            @SerializedName("editable")
            public int editable;
            /**
             * Tag ids as an int array; null when the key is missing.
             */
            @SerializedName("systemTags")
            public int[] systemTags;
            @SerializedName("status")
            public int status;
            @SerializedName("clicks")
            public int clicks;
            @SerializedName("requiredCapability")
            private Long requiredCapability;
            @SerializedName("version")
            private Integer version;
        }
    }

    /**
     * Banner entry. orderNo and status are boxed Shorts, so missing keys leave them null instead
     * of 0.
     */
    public static class ValidAdvertHomeHero {
        @SerializedName("pk")
        public Long pk;
        @SerializedName("advertisementId")
        public String advertisementId;
        //图片示例
        @SerializedName("picUrl")
        public String picUrl;
        //标题
        @SerializedName("title")
        public String title;
        //副标题
        @SerializedName("subTitle")
        public String subTitle;
        //跳转链接
        @SerializedName("linkUrl")
        public String linkUrl;
        //排序
        @SerializedName("orderNo")
        public Short orderNo;
        //状态
        @SerializedName("status")
        public Short status;
        @SerializedName("createTimeStamp")
        public Long createTimeStamp;
        @SerializedName("updateTimeStamp")
        public Long updateTimeStamp;
    }

    /**
     * Token response with snake_case keys mapped to camelCase fields; expiresIn is 0 when
     * expires_in is absent.
     */
    public static class AmazonAuthorizeResult {
        @SerializedName("access_token")
        public String accessToken;

        @SerializedName("token_type")
        public String tokenType;

        @SerializedName("refresh_token")
        public String refreshToken;

        @SerializedName("expires_in")
        public int expiresIn;

    }
    /**
     * Daily targets as primitive ints, so any target missing from the JSON reads as 0.
     */
    public static class QueryTargetForDayResponse {
        @SerializedName("targetSteps")
        public int targetSteps;
        @SerializedName("targetValidStandTimes")
        public int targetValidStandTimes;
        @SerializedName("targetCalories")
        public int targetCalories;
        @SerializedName("targetHighIntensity")
        public int targetHighIntensity;
    }

    /**
     * Full watch-face description carrying both id and watchFaceId under separate keys.
     * fwVersionSupported is a boxed Boolean that can be null when the server omits it, whereas
     * binFileExists defaults to false.
     */
    public static class WatchFaceDescr {
        @SerializedName("id")
        public long id;
        @SerializedName("faceName")
        public String faceName;
        @SerializedName("faceAuthor")
        public String faceAuthor;

        @SerializedName("faceClass")
        public int faceClass;
        @SerializedName("editable")
        public int editable;
        @SerializedName("systemTags")
        public int[] systemTags;
        @SerializedName("status")
        public int status;
        @SerializedName("clicks")
        public int clicks;
        @SerializedName("description")
        public String description;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("sortNum")
        public int sortNum;
        @SerializedName("version")
        public long version;
        @SerializedName("requireCapacity")
        public long requireCapacity;
        @SerializedName("createTimeStamp")
        public long createTimeStamp;

        @SerializedName("faceNameMultilingualism")
        public String faceNameMultilingualism;

        @SerializedName("binFileSize")
        public long binFileSize;

        @SerializedName("androidSupportVersion")
        public int androidSupportVersion;

        @SerializedName("binFileExists")
        public boolean binFileExists;

        @SerializedName("fwVersionSupported")
        public Boolean fwVersionSupported;

        @SerializedName("detailPicUrl")
        public String detailPicUrl;

        @SerializedName("watchFaceId")
        public long watchFaceId;
    }

    /**
     * Paged list of descriptions that adds totalcount to the pagecount and pageindex keys.
     */
    public static class WatchFaceDescrPages {
        @SerializedName("pagecount")
        public int pagecount;
        @SerializedName("pageindex")
        public int pageindex;
        @SerializedName("datas")
        public List<WatchFaceDescr> datas;
        @SerializedName("totalcount")
        public int totalcount;
    }

    /**
     * Download descriptor whose fileMd5 and fileSize accompany downloadUrl; fileType is a long
     * code.
     */
    public static class WatchFaceDownload {
        @SerializedName("watchFaceId")
        public long watchFaceId;
        @SerializedName("downloadUrl")
        public String downloadUrl;
        @SerializedName("fileType")
        public long fileType;
        @SerializedName("fileMd5")
        public String fileMd5;
        @SerializedName("fileSize")
        public long fileSize;
    }

    /**
     * Same paging shape as WatchFaceDescrPages, holding tag entries instead of faces.
     */
    public static class WatchFaceTags {
        @SerializedName("pagecount")
        public int pagecount;
        @SerializedName("pageindex")
        public int pageindex;
        @SerializedName("datas")
        public List<WatchFaceTags.Data> datas;
        @SerializedName("totalcount")
        public int totalcount;

        public static class Data {
            @SerializedName("id")
            public int id;

            @SerializedName("tagName")
            public String tagName;

            @SerializedName("description")
            public String description;

            @SerializedName("tagId")
            public int tagId;

            @SerializedName("sortNum")
            public int sortNum;

            @SerializedName("status")
            public int status;

            @SerializedName("createTimeStamp")
            public long createTimeStamp;

            @SerializedName("updateTimeStamp")
            public long updateTimeStamp;

            @SerializedName("tagNameMultilingualism")
            public String tagNameMultilingualism;



        }
    }

    /**
     * Here watchFaceId is a String, unlike the long ids in the other watch-face types, so
     * comparing them needs a conversion.
     */
    public static class StyleDownloadUrl {

        @SerializedName("watchFaceId")
        public String watchFaceId;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("fileMd5")
        public String fileMd5;
        @SerializedName("fileDownloadUrl")
        public String fileDownloadUrl;
        @SerializedName("synchronize")
        public int synchronize;
        @SerializedName("cdnUploadTime")
        public long cdnUploadTime;
    }

    /**
     * Template for an editable face. Backgrounds and styles may arrive as local file names,
     * resolved against a directory the caller passes in, or as URLs, and the getters choose
     * between them.
     */
    public static class WatchFaceTemplate {
        /**
         * The JSON key is watchfaceId with a lowercase f, unlike the watchFaceId key used by the
         * other types.
         */
        @SerializedName("watchfaceId")
        public long watchFaceId;

        @SerializedName("tfFileUrl")
        public String tfFileUrl;

        @SerializedName("tfFileVersion")
        public int tfFileVersion;


        @SerializedName("defaultStyleId")
        public int defaultStyleId;

        @SerializedName("version")
        public int version;

        @SerializedName("defaultBgFileUrl")
        public String defaultBgFileUrl;

        @SerializedName("defaultBgFile")
        public String defaultBgFile;

        @SerializedName("styleList")
        public ArrayList<Style> styleList;

        @SerializedName("defaultBgFiles")
        public List<String> defaultBgFiles;

        @SerializedName("defaultBgFileUrls")
        public List<String> defaultBgFileUrls;
        //ai 背景文件列表
        @SerializedName("bgList")
        public List<AIBackground> bgList;

        @SerializedName("defaultStyleIds")
        public List<Integer> defaultStyleIds;

        @SerializedName("filterList")
        public List<Filter> filterList;

        /**
         * Picks the first source that is non-null, in this order: defaultBgFiles resolved under
         * fileDir, then defaultBgFileUrls as given, then defaultBgFile resolved under fileDir,
         * then defaultBgFileUrl. For example, fileDir "/data/faces" with defaultBgFiles ["a.png"]
         * gives ["/data/faces/a.png"]. An empty defaultBgFiles list still wins and yields an empty
         * result.
         */
        public List<String> getDefaultBgList(String fileDir) {
            List<String> bgFileList = new ArrayList<>();
            if(defaultBgFiles!=null){
                for (String bgFile : defaultBgFiles) {
                    File file = new File(fileDir, bgFile);
                    bgFileList.add(file.getAbsolutePath());
                }
            }else if(defaultBgFileUrls!=null){
                // Returns the field's own list rather than a copy, so adding to the result also
                // changes defaultBgFileUrls.
                bgFileList = defaultBgFileUrls;
            }else if(defaultBgFile!=null){
                File file = new File(fileDir, defaultBgFile);
                bgFileList.add(file.getAbsolutePath());
            }else{
                // Last resort: a one-element list holding defaultBgFileUrl, added even when that
                // value is null.
                bgFileList.add(defaultBgFileUrl);
            }
            return bgFileList;
        }

        /**
         * Scans styleList linearly for the first Style with a matching styleId and returns its
         * resolved foreground. Returns null when styleList is null or no id matches; with
         * duplicate ids, the first one wins.
         */
        public String getStyleUrl(String fileDir,int styleId){
            if(styleList!=null){
                for(Style style:styleList){
                    if(style.styleId == styleId){
                        return style.getFgFile(fileDir);
                    }
                }
            }
            return null;
        }

        public static class Style implements Parcelable{
            @SerializedName("fgFile")
            public String fgFile;
            @SerializedName("styleId")
            public int styleId;
            @SerializedName("fgFileUrl")
            public String fgFileUrl;


            /**
             * Prefers the local fgFile resolved under fileDir, so fgFile "fg.png" with fileDir
             * "/data/faces" gives "/data/faces/fg.png". A null or empty fgFile falls back to
             * fgFileUrl, which may itself be null.
             */
            public String getFgFile(String fileDir){
                if (TextUtils.isEmpty(fgFile)) {
                    return fgFileUrl;
                }else {
                    File file = new File(fileDir, fgFile);
                    return file.getAbsolutePath();
                }
            }
            public static final Creator<WatchFaceTemplate.Style> CREATOR = new Creator<WatchFaceTemplate.Style>() {
                @Override
                public WatchFaceTemplate.Style createFromParcel(Parcel in) {
                    return new WatchFaceTemplate.Style(in);
                }

                @Override
                public WatchFaceTemplate.Style[] newArray(int size) {
                    return new WatchFaceTemplate.Style[size];
                }
            };

            /**
             * Reads in the same order that writeToParcel writes: fgFile, styleId, fgFileUrl. The
             * Parcel constructor repeats this order, so all three must change together or fields
             * shift into the wrong slots.
             */
            public void readFromParcel(Parcel source) {
                fgFile = source.readString();
                styleId = source.readInt();
                fgFileUrl = source.readString();
            }

            /**
             * No-argument constructor for building instances directly; Gson also uses it when
             * present.
             */
            public Style() {

            }
            @Override
            public int describeContents() {
                // A return of 0 declares that the parcel holds no file descriptors.
                return 0;
            }
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(fgFile);
                dest.writeInt(styleId);
                dest.writeString(fgFileUrl);
            }

            protected Style(Parcel in) {
                fgFile = in.readString();
                styleId = in.readInt();
                fgFileUrl = in.readString();
            }

        }

        /**
         * Each background carries a list of file URLs rather than a single file.
         */
        public static class AIBackground {
            //自动生成id
            @SerializedName("bgId")
            public long bgId;
            //背景名称
            @SerializedName("bgName")
            public String bgName;
            //资源列表
            @SerializedName("bgFileUrlList")
            public List<String> bgFileUrlList;
            //版本
            @SerializedName("version")
            public int version;
        }

        /**
         * A filter names a background URL, a grey variant and a vector file. filterNameMultiLang
         * holds per-language names as lang/value pairs.
         */
        public static class Filter {
            @SerializedName("filterId")
            public int filterId;
            @SerializedName("filterName")
            public String filterName;

            @SerializedName("bgFileUrl")
            public String bgFileUrl;

            @SerializedName("bgFileUrlGrey")
            public String bgFileUrlGrey;

            @SerializedName("vectorFileUrl")
            public String vectorFileUrl;

            @SerializedName("version")
            public int version;

            @SerializedName("filterNameMultiLang")
            public List<MultiLanguage> filterNameMultiLang;
        }

        public static class MultiLanguage {

            @SerializedName("lang")
            public String lang;

            @SerializedName("value")
            public String value;
        }
    }


    /**
     * Update query result for a device. The JSON key forced fills force. needUpdate has no
     * annotation, so Gson maps it from a key spelled needUpdate. Because needUpdate is not written
     * to the Parcel, it comes back false after a parcel round trip.
     */
    public static class UpgradeInfo implements Parcelable {
        @SerializedName("deviceId")
        public String deviceId;

        @SerializedName("newVersion")
        public boolean newVersion;

        @SerializedName("version")
        public String version;

        @SerializedName("subVersion")
        public String subVersion;

        @SerializedName("fileUrl")
        public String fileUrl;

        @SerializedName("fileMd5")
        public String fileMd5;

        @SerializedName("fileSize")
        public long fileSize;

        @SerializedName("desc")
        public String desc;

        @SerializedName("releaseTime")
        public Long releaseTime;

        @SerializedName("queryTime")
        public Long queryTime;

        @SerializedName("forced")
        public boolean force;

        public boolean needUpdate;

        /**
         * True only when newVersion is set and version is non-empty; subVersion, fileUrl and
         * fileMd5 are not checked.
         */
        public boolean isValid() {
            return (newVersion && !TextUtils.isEmpty(version));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and boxed Longs go through writeValue, which records a type tag so null
            // values survive. Booleans are written as one byte each. The order must match the
            // constructor below field by field.
            dest.writeValue(this.deviceId);
            dest.writeByte(this.newVersion ? (byte) 1 : (byte) 0);
            dest.writeValue(this.version);
            dest.writeValue(this.subVersion);
            dest.writeValue(this.fileUrl);
            dest.writeValue(this.fileMd5);
            dest.writeLong(this.fileSize);
            dest.writeValue(this.desc);
            dest.writeValue(this.releaseTime);
            dest.writeValue(this.queryTime);
            dest.writeByte(this.force ? (byte) 1 : (byte) 0);
        }

        protected UpgradeInfo(Parcel in) {
            // Reads in exactly the write order. readValue returns null for values written as null,
            // so the casts keep nulls intact.
            this.deviceId = (String) in.readValue(getClass().getClassLoader());
            this.newVersion = in.readByte() != 0;
            this.version = (String) in.readValue(getClass().getClassLoader());
            this.subVersion = (String) in.readValue(getClass().getClassLoader());
            this.fileUrl = (String) in.readValue(getClass().getClassLoader());
            this.fileMd5 = (String) in.readValue(getClass().getClassLoader());
            this.fileSize = in.readLong();
            this.desc = (String) in.readValue(getClass().getClassLoader());
            this.releaseTime = (Long) in.readValue(getClass().getClassLoader());
            this.queryTime = (Long) in.readValue(getClass().getClassLoader());
            this.force = in.readByte() != 0;
        }

        /**
         * Android finds this static field by name to rebuild instances from a Parcel.
         */
        public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
            @Override
            public UpgradeInfo createFromParcel(Parcel source) {
                return new UpgradeInfo(source);
            }

            @Override
            public UpgradeInfo[] newArray(int size) {
                return new UpgradeInfo[size];
            }
        };
    }

    /**
     * The version field is filled from the JSON key versionOnDevice, not version. valid and
     * matchStatus are plain int codes.
     */
    public static class LanguagePackage {

        @SerializedName("name")
        public String name;

        @SerializedName("nameDisplay")
        public String nameDisplay;

        @SerializedName("versionOnDevice")
        public int version;

        @SerializedName("valid")
        public int valid;

        @SerializedName("description")
        public String description;

        @SerializedName("downloadUrl")
        public String downloadUrl;

        @SerializedName("fileMd5")
        public String fileMd5;

        @SerializedName("fileSize")
        public long fileSize;

        @SerializedName("matchStatus")
        public int matchStatus;
    }

    public static class UserConfigResult {

        @SerializedName("betaDeviceModuleList")
        public List<BetaDeviceModule> betaDeviceModuleList;
    }

    /**
     * Both values are boxed Integers and stay null when the keys are absent.
     */
    public static class BetaDeviceModule {

        @SerializedName("deviceType")
        public Integer deviceType;

        @SerializedName("deviceModule")
        public Integer deviceModule;
    }

    /**
     * All three settings are boxed Integers, so absent keys stay null, and unboxing them into int
     * throws NullPointerException.
     */
    public static class CurseSettings {

        @SerializedName("cycleDays")
        public Integer cycleDays;

        @SerializedName("periodDays")
        public Integer periodDays;

        @SerializedName("smartForecast")
        public Integer smartForecast;
    }

    /**
     * Holds a year with start and end days as primitive ints. With no serialVersionUID declared,
     * the JVM computes one from the class shape, so changing the fields changes it.
     */
    public static class CurseRecordListItem implements Serializable {
        @SerializedName("endDay")
        public int endDay;

        @SerializedName("startDay")
        public int startDay;

        @SerializedName("year")
        public int year;
    }

}
