/*
 * Holds one watch face as the app shows it, built from one of three sources: a face reported by
 * the device, a catalog descriptor, or a template. Each static factory makes a fresh instance and
 * copies only the fields its source carries, leaving the rest at Java defaults. fromDescriptor
 * sets the id and then reuses the field mapping in updateFromDescriptor, which can also refresh a
 * face that already exists. compareTo puts the current face first, and the nested class holds one
 * background image.
 */
package com.mibetro.sport.common.device.bean;

import app.proto.messages.BackgroundPhoto;
import app.proto.messages.DeviceWatchFace;
import app.proto.messages.WatchFaceTemplate;

import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WatchFaceInfo implements Comparable<WatchFaceInfo> {
    public long watchFaceId;
    public boolean isCurrent;
    public boolean canRemove;
    public int currentImageIndex;
    /**
     * Starts as an empty list, so it is not null after construction. fromDeviceWatchFace appends
     * to it, and fromTemplate replaces it when the template has background info.
     */
    public List<WatchFaceBackground> watchFaceBackgrounds = new ArrayList<>();
    // 表盘名
    public String name;
    public long version;
    // 表盘需要的空间
    public long requireCapacity;
    public String iconUrl;
    public String detailPicUrl;
    //是否可编辑
    public boolean canEdit;
    // 表盘作者名
    public String authorName;
    public int[] systemTags;
    public long binFileSize;
    /**
     * Boxed so that null can mean the descriptor gave no answer. fromDescriptor copies only a
     * non-null value, so otherwise it stays null.
     */
    public Boolean fwVersionSupported;
    public String description;
    public String upperBackground;
    public String bottomBackground;

    /**
     * The device sends the id as a decimal string, so "12345" becomes 12345. Long.parseLong throws
     * NumberFormatException for null or non-numeric text. One background entry is always added,
     * even when backgroundUrl is null.
     */
    public static WatchFaceInfo fromDeviceWatchFace(DeviceWatchFace watchFace) {
        WatchFaceInfo watchFaceInfo = new WatchFaceInfo();
        watchFaceInfo.watchFaceId = Long.parseLong(watchFace.id);
        watchFaceInfo.isCurrent = watchFace.isCurrent;
        watchFaceInfo.canRemove = watchFace.canRemove;
        watchFaceInfo.canEdit = watchFace.canEdit;
        WatchFaceBackground watchFaceBackground = new WatchFaceBackground();
        watchFaceBackground.url = watchFace.backgroundUrl;
        // -1 is the default passed for an index that cannot be read.
        watchFaceBackground.index = StringUtils.parseIntOrDefault(watchFace.backgroundIndex, -1);
        watchFaceInfo.watchFaceBackgrounds.add(watchFaceBackground);
        return watchFaceInfo;
    }

    public static WatchFaceInfo fromDescriptor(MaiWatchModel.WatchFaceDescr watchFace) {
        WatchFaceInfo watchFaceInfo = new WatchFaceInfo();
        watchFaceInfo.watchFaceId = watchFace.watchFaceId;
        if(watchFace.fwVersionSupported != null) {
            watchFaceInfo.fwVersionSupported = watchFace.fwVersionSupported;
        }
        watchFaceInfo.updateFromDescriptor(watchFace);
        return watchFaceInfo;
    }

    /**
     * With background info, currentImageIndex and each photo's url and index are copied in array
     * order, and a null photo array gives an empty list. Without background info, the list stays
     * the initial empty one and currentImageIndex stays 0. The descriptive fields other than name
     * stay unset.
     */
    public static WatchFaceInfo fromTemplate(WatchFaceTemplate wfTemplate, boolean isCurrent) {
        WatchFaceInfo watchFaceInfo = new WatchFaceInfo();
        watchFaceInfo.watchFaceId = wfTemplate.id;
        watchFaceInfo.name = wfTemplate.name;
        watchFaceInfo.isCurrent = isCurrent;
        watchFaceInfo.canRemove = wfTemplate.canRemove;
        if(wfTemplate.backgroundInfo != null) {
            watchFaceInfo.currentImageIndex = wfTemplate.backgroundInfo.currentIndex;
            watchFaceInfo.watchFaceBackgrounds = new ArrayList<>();
            BackgroundPhoto[] backgrounds = wfTemplate.backgroundInfo.backgrounds;
            if(backgrounds != null) {
                for(BackgroundPhoto bg: backgrounds) {
                    WatchFaceBackground background = new WatchFaceBackground();
                    background.url = bg.url;
                    background.index = bg.index;
                    watchFaceInfo.watchFaceBackgrounds.add(background);
                }
            }
        } else {
            int watchFaceId = wfTemplate.styleId;
        }
        return watchFaceInfo;
    }

    /**
     * Overwrites only the descriptive fields and leaves id, isCurrent, canRemove, the backgrounds
     * and fwVersionSupported alone. This lets WatchFaceTag refresh a cached face without losing
     * its device state. canEdit is recomputed from the tags with FaceUtil.hasAnyTag and replaces
     * any earlier value.
     */
    public void updateFromDescriptor(MaiWatchModel.WatchFaceDescr watchFace) {
        this.name = watchFace.faceName;
        this.authorName = watchFace.faceAuthor;
        this.iconUrl = watchFace.iconUrl;
        this.detailPicUrl = watchFace.detailPicUrl;
        this.binFileSize = watchFace.binFileSize;
        this.canEdit = FaceUtil.hasAnyTag(watchFace.systemTags);
        this.version = watchFace.version;
        this.requireCapacity = watchFace.requireCapacity;
        this.systemTags = watchFace.systemTags;
        this.description = watchFace.description;
    }
    @Override
    public String toString() {
        // Prints every field except detailPicUrl. Arrays.toString shows the tag values rather than
        // the array's identity.
        return "WatchFace{" + "id='" + watchFaceId + '\'' + ", isCurrent=" + isCurrent + ", canRemove=" + canRemove + ", currentImageIndex=" + currentImageIndex + ", watchFaceBackgrounds=" + watchFaceBackgrounds + ", name='" + name + '\'' + ", version=" + version + ", requireCapacity=" + requireCapacity + ", icon='" + iconUrl + '\'' + ", canEdit=" + canEdit + ", authorName='" + authorName + '\'' + ", systemTags=" + Arrays.toString(systemTags) + ", binFileSize=" + binFileSize + ", fwVersionSupported=" + fwVersionSupported + ", description='" + description + '\'' + ", bottom_background='" + bottomBackground + '\'' + ", upper_background='" + upperBackground + '\'' + '}';
    }

    /**
     * A current face compares below a face that is not current, so sorting moves it to the front. Every other
     * pair compares equal, and a stable sort such as Collections.sort keeps their existing order.
     */
    @Override
    public int compareTo(WatchFaceInfo another) {
        if (isCurrent != another.isCurrent) {
            return isCurrent ? -1 : 1;
        }
        return 0;
    }

    /**
     * The factories fill in url and index only; nothing in this file sets fileName or localPath.
     */
    public static class WatchFaceBackground {
        public String url;
        public int index;
        public String fileName;
        public String localPath;
    }
}
