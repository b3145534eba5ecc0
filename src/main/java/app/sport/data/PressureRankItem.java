/*
 * Ranked list entry for distribution screens, plus static helpers that choose the distribution
 * icon and title by sport type.
 */
package app.sport.data;

import android.content.Context;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DateUtil;

public class PressureRankItem extends BaseEntry {

    public static int getDistributeIcon(int sportType) {
        // Returns the same drawable for every sport type.
        return R.drawable.health_distribute;
    }

    public static String getDistributeTitle(Context context, int sportType) {
        int stringResId = R.string.data_device_distribute;
        // Types 0, 2, 3, 4 and 5 each choose their own title string; any other type falls back to
        // the device distribution string.
        switch (sportType) {
            case 2:
                stringResId = R.string.data_calories_distribute;
                break;
            case 0:
                stringResId = R.string.data_step_distribute;
                break;
            case 5:
                stringResId = R.string.data_sleep_distribute;
                break;
            case 3:
                stringResId = R.string.data_hrm_distribute;
                break;
            case 4:
                stringResId = R.string.stress_dist_title;
                break;
        }
        return context.getString(stringResId);
    }

    private int kind;
    private int code;
    private int count;
    private String detail;
    private String detailText;
    public int calories;
    private String extra;

    /**
     * Argument names differ from the fields: name is stored as detail and returned by getSubtitle,
     * detail goes to detailText, type becomes kind, and RunTime becomes the inherited order that
     * getOrder returns.
     */
    public PressureRankItem(int code, int count, String name, String detail, int type, int RunTime, int calories, String extra) {
        this.kind = type;
        this.code = code;
        this.count = count;
        this.detail = name;
        this.detailText = detail;
        this.calories = calories;
        this.order = RunTime;
        this.extra = extra;
    }

    @Override
    public int getCategory() {
        // The category is the code given at construction.
        return code;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public int getCount() {
        return count;
    }

    public String getDetail(Context context) {
        // Kinds 0 to 2, 4 and 5 return the stored detail text, and kind 3 formats calories through
        // DateUtil as hours, minutes and seconds. Any other kind returns null, so callers must
        // handle null.
        switch (kind) {
            case 0:
            case 1:
            case 2:
                return detailText;
            case 3:
                return DateUtil.formatHoursMinutesSeconds(calories);
            case 4:
            case 5:
                return detailText;
        }
        return null;
    }

    public String getSubtitle(Context context) {
        return detail;
    }

    public String getExtra(Context context) {
        return extra;
    }
}
