/*
 * Holds static helpers for the data screens: percentages, type code mapping, distance and
 * week-title text, the current device's name and connection state, the user's display name, and
 * image loading. Image loads go through showImageWithMode, which waits for the view to have a
 * width before handing the URL to GlideHelper. Text helpers read resources from the given Context
 * or from the application instance.
 */
package com.mibetro.sport.data.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import app.secure.prefs.UserInfoStore;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.db.table.XiaomiCoreInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.device.manager.DeviceManager;

import org.joda.time.LocalDate;

public class DataFormatUtil {

    /**
     * Multiplies as int, divides as float, then rounds: 1 of 3 gives 33.33, which becomes 33. A
     * total of 0 gives infinity or NaN, which Math.round turns into Integer.MAX_VALUE or 0. value
     * * 100 overflows int once value exceeds about 21 million.
     */
    public static int getPercent(int value, int total) {
        return Math.round((value * 100) / (total * 1f));
    }

    // like getPercent, but a share between 0 and 1 percent is shown as 1
    public static int getPercentNonZero(int value, int total) {
        // Example: 1 of 300 is 0.33 percent, which would round to 0 but is returned as 1. A value
        // of 0 still returns 0.
        float range = (value * 100) / (total * 1f);
        if (range > 0 && range < 1) {
            return 1;
        }
        return Math.round(range);
    }

    public static boolean isSpecialType(int type) {
        return type == 2;
    }


    /**
     * Types 1 and 4 share index 0, and any type not listed, negatives included, falls into the
     * last index, 5.
     */
    public static int mapSportTypeIndex(int type) {
        switch (type) {
            case 1:
            case 4:
                return 0;
            case 2: return 1;
            case 3: return 2;
            case 5: return 3;
            case 6: return 4;
            default:return 5;
        }
    }

    /**
     * Mode 0 loads center-cropped; any other mode uses GlideHelper's plain load.
     */
    private static void loadImageInto(ImageView imageView, String url, int defResId, int loadMode) {
        if (loadMode == 0) {
            GlideHelper.loadCenterCrop(imageView, url, defResId);
        } else {
            GlideHelper.loadImage(imageView, url, defResId);
        }
    }

    public static String getDeviceName() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        // Returns an empty string when there is no current device.
        return device != null ? device.getName().trim() : "";
    }

    public static int getDeviceCode() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        // Returns -1 when there is no current device.
        return device != null ? device.getConnectState() : -1;
    }

    /**
     * Only values above 1000 are converted: 1500 becomes kilometers with two decimals, while
     * exactly 1000 stays "1000". No unit is appended.
     */
    public static String formatKilometers(int meters) {
        if (meters > 1000) {
            return ChartUtils.formatDecimal(2, ((float) meters) * 1f / 1000f);
        }
        return meters + "";
    }

    public static String formatDistance(Context context, int meters) {
        return formatDistanceWithUnit(context, meters, 0);
    }

    /**
     * unitType 1 swaps the localized plural units for fixed upper-case abbreviations and unitType
     * 2 for lower-case ones; any other value keeps the resource strings. The kilometer plural is
     * read with quantity 2 and the meter plural with the meter count. The cutoff matches
     * formatKilometers: only values above 1000 become kilometers.
     */
    public static String formatDistanceWithUnit(Context context, int meters, int unitType) {
        String kmUnit = context.getResources().getQuantityString(R.plurals.unit_kilometer_space, 2);
        String mUnit = context.getResources().getQuantityString(R.plurals.unit_meter_space, meters);
        if (unitType == 1) {
            kmUnit = "KM";
            mUnit = "M";
        } else if (unitType == 2) {
            kmUnit = "km";
            mUnit = "m";
        }
        if (meters > 1000) {
            return ChartUtils.formatDecimal(2, meters * 1f / 1000f) + kmUnit;
        }
        return meters + mUnit;
    }

    public static String getUserName() {
        XiaomiCoreInfo xiaomiCoreInfo = UserInfoStore.getInstance().getCoreInfo();
        if (xiaomiCoreInfo != null) {
            // Falls back to the nickname when the user name is empty. If that is null too, null is
            // returned, while missing core info gives an empty string.
            String username = xiaomiCoreInfo.realmGet$userName();
            if (TextUtils.isEmpty(username)) {
                username = xiaomiCoreInfo.realmGet$nickName();
            }
            return username != null ? username.trim() : username;
        }
        return "";
    }

    /**
     * Titles the seven-day span that starts at localDate and ends six days later. If the two ends
     * fall in different years, both use the same select pattern; otherwise separate start and end
     * patterns are used. Both texts then fill the week title template. Example: December 29 to
     * January 4 takes the different-year branch.
     */
    public static String getWeekTitle(LocalDate localDate) {
        Context context = WearableApplication.getInstance();
        LocalDate localDate2 = localDate.plusDays(6);
        String startText;
        String endText;
        if (!DateUtil.isSameYear(localDate, localDate2)) {
            startText = DateUtil.formatLocalDateWithPattern(localDate, context.getString(R.string.data_week_title_select_formater));
            endText = DateUtil.formatLocalDateWithPattern(localDate2, context.getString(R.string.data_week_title_select_formater));
        } else {
            startText = DateUtil.formatLocalDateWithPattern(localDate, context.getString(R.string.data_week_title_select_start_formater));
            endText = DateUtil.formatLocalDateWithPattern(localDate2, context.getString(R.string.data_week_title_select_end_formater));
        }
        return String.format(context.getString(R.string.data_calendar_week_title), startText, endText);
    }

    public static void showImage(ImageView imageView, String url, int defResId) {
        showImageWithMode(imageView, url, defResId, 0);
    }

    public static void showImageWithMode(ImageView imageView, String url, int defResId, int loadMode) {
        if (imageView == null) {
            return;
        }
        // A width of 0 means the view has no size yet, so the load is posted to the view's queue
        // and runs later on its thread, by which point layout has usually sized it.
        int width = imageView.getWidth();
        if (width == 0) {
            imageView.post(() -> loadImageInto(imageView, url, defResId, loadMode));
        } else {
            loadImageInto(imageView, url, defResId, loadMode);
        }
    }

    // maps a sleep state to its chart stage index
    public static int mapStatusCode(int state) {
        // Any state not listed returns -1.
        switch (state) {
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 10:
                return 4;
            default:
                return -1;
        }
    }
}
