/*
 * Holds the login token and account flags decoded by Gson. Each field is bound to its JSON key
 * through SerializedName, so the annotation, not the Java name, fixes the wire format. It is the
 * token type MaiApiClient passes to ApiService. Boxed fields stay null when a key is missing,
 * while primitive ones fall back to 0 or false.
 */
package com.mibetro.sport.core.api;

import com.google.gson.annotations.SerializedName;

public class UserToken {
    @SerializedName("token")
    public String token;
    @SerializedName("tokenVersion")
    public int tokenVersion;
    /**
     * getUserID returns this Long as is, so unboxing it into a long throws NullPointerException
     * when the key was absent.
     */
    @SerializedName("userID")
    public Long userID;
    @SerializedName("userName")
    public String userName;
    @SerializedName("xiaomiId")
    public Long xiaomiId;
    @SerializedName("mobileNeeded")
    public boolean mobileNeeded;
    @SerializedName("xiaomiOldAccountExist")
    public boolean xiaomiOldAccountExist;
    @SerializedName("channelUserId")
    public String channelUserId;
    @SerializedName("channel")
    public Long channel;
    @SerializedName("confFileUrl")
    public String confFileUrl;
    @SerializedName("guideStatus")
    public Short guideStatus;
    @SerializedName("newUser")
    public boolean newUser;
    @SerializedName("oauthRegistToken")
    public String oauthRegistToken;
    @SerializedName("oauthRegistType")
    public Integer oauthRegistType;
    /**
     * deleteDate and waitForDelete are the only fields with setters, though every field is public.
     */
    @SerializedName("deleteDate")
    public Long deleteDate;
    @SerializedName("waitForDelete")
    public Short waitForDelete;

    public Long getDeleteDate() {
        return deleteDate;
    }

    public Integer getOauthRegistType() {
        return oauthRegistType;
    }

    public String getToken() {
        return token;
    }

    public Long getUserID() {
        return userID;
    }

    public Short getWaitForDelete() {
        return waitForDelete;
    }

    public void setDeleteDate(Long deleteDate) {
        this.deleteDate = deleteDate;
    }

    public void setWaitForDelete(Short waitForDelete) {
        this.waitForDelete = waitForDelete;
    }

    /**
     * Prints the token and oauthRegistToken values as they are, and writes null for missing boxed
     * values; channelUserId and oauthRegistType are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UserToken::{");
        sb.append("channel=").append(channel).append(",");
        sb.append("token=").append(token).append(",");
        sb.append("userID=").append(userID).append(",");
        sb.append("userName=").append(userName).append(",");
        sb.append("xiaomiId=").append(xiaomiId).append(",");
        sb.append("mobileNeeded=").append(mobileNeeded).append(",");
        sb.append("xiaomiOldAccountExist=").append(xiaomiOldAccountExist).append(",");
        sb.append("confFileUrl=").append(confFileUrl).append(",");
        sb.append("guideStatus=").append(guideStatus).append(",");
        sb.append("newUser=").append(newUser).append(",");
        sb.append("oauthRegistToken=").append(oauthRegistToken).append(",");
        sb.append("deleteDate=").append(deleteDate).append(",");
        sb.append("waitForDelete=").append(waitForDelete).append(",");
        // Last entry, so no trailing comma comes before the closing brace.
        sb.append("tokenVersion=").append(tokenVersion);
        sb.append("}");
        return sb.toString();
    }
}
