/*
 * Maps a device result code to the hint string shown to the user: codes 11 to 13 share the storage
 * hint, and any unlisted code, including 0, maps to the success string.
 */
package com.mibetro.sport.home.devices.common.watchface.presenter;

import com.mibetro.sport.R;

public final class FaceHintMapper {

    public static final int getHintRes(int ret) {
        switch (ret) {
            case 11:
            case 12:
            case 13:
                return R.string.common_hint_storage_low;
            case 14:
                return R.string.common_hint_device_busy;
            case 15:
                return R.string.common_hint_battery_low;
            case 16:
                return R.string.face_used_not_edit;
            case 20:
                return R.string.common_set_error;
            default:
                return R.string.common_set_success;
        }
    }
}
