package com.mibetro.sport.home.devices.common.watchface.data;

/**
 * The system tags of a watch face, as NavigationHelper picks the face screen by them: a photo
 * face (phone tag), an AI face (AIGC) or an art face (Artcoin). FaceUtil holds the tag checks.
 */
public final class SappTagsHelper {

    private SappTagsHelper() {
    }

    public static boolean isPhotoWatchFace(int[] systemTags) {
        return FaceUtil.hasPhoneTag(systemTags);
    }

    public static boolean hasAIGC(int[] systemTags) {
        return FaceUtil.hasAiTag(systemTags);
    }

    public static boolean hasArtcoin(int[] systemTags) {
        return FaceUtil.hasArtTag(systemTags);
    }
}
