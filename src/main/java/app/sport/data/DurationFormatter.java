/*
 * Formats a count of seconds as zero-padded hour, minute and second text, with a matching unit
 * string built from app resources. It also serves as a small display row holding a title, summary,
 * value and icon.
 */
package app.sport.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.mibetro.sport.R;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.DateUtil;

import java.text.DecimalFormat;

public class DurationFormatter {

    public static FormattedDuration formatDuration(int duration) {
        // Uses colon separators with nothing after the seconds, so 65 gives 00:01:05.
        return formatDurationParts(duration, ":", ":", "");
    }

    public static FormattedDuration formatDurationParts(int duration, String formatHour, String formatMinutes, String formatSeconds) {
        Context context = ApplicationUtils.getApplication();
        // DecimalFormat is not thread-safe, so a new one is created on each call instead of being
        // shared.
        DecimalFormat durationFormat = new DecimalFormat("00");
        String unitHour = "";
        // Each part is padded to two digits and followed by its separator. For example, 3725 with
        // colons gives 01:02:05. A unit name is added only for a non-zero part, each hour or
        // minute unit followed by '/'; 0 gives 00:00:00 with an empty unit.
        int hour = duration / 3600;
        String h = durationFormat.format(hour) + formatHour;
        if (hour > 0) {
            unitHour = context.getString(R.string.unit_hour) + "/";
        }
        int minutes = (duration % 3600) / 60;
        String m = durationFormat.format(minutes) + formatMinutes;
        String unitMin = "";
        if (minutes > 0) {
            unitMin = context.getString(R.string.unit_min) + "/";
        }
        // This equals duration % 60. Hours above 99 print with more than two digits, so 360000
        // gives 100 hours.
        int seconds = duration % 3600 % 60;
        String s = durationFormat.format(seconds) + formatSeconds;
        String unitSec = "";
        if (seconds > 0) {
            unitSec = context.getString(R.string.unit_seconds);
        }
        if (!TextUtils.isEmpty(h) && TextUtils.isEmpty(m)) {
            m = "0" + formatMinutes;
            unitMin = context.getString(R.string.unit_min) + "/";
        }
        String unit = unitHour + unitMin + unitSec;
        String value = h + m + s;
        if (TextUtils.isEmpty(value)) {
            value = "0" + formatSeconds;
            unit = context.getString(R.string.unit_seconds);
        }
        return new FormattedDuration(value, unit);
    }
    /** Same colon form as formatDuration. */
    public static FormattedDuration format(int duration) {
        return formatDuration(duration);
    }

    /** Pace in seconds per unit of distance, e.g. 330 gives 5'30". */
    public static String formatPace(int pace) {
        return DateUtil.formatPace(pace);
    }

    /** An item holding only a duration, in colon form, as its value. */
    public static DurationFormatter of(int duration) {
        // Only the duration's colon text is used; it ends up in value, while title and summary are
        // empty. For example, of(65) has value 00:01:05.
        return new DurationFormatter("", "", formatDuration(duration).text, 0);
    }

    public static String formatUnit(int duration) {
        return DateUtil.formatMinutes(duration);
    }

    // The summary screen reads a row as title, summary line (the unit, or empty) and value.
    final public String title;
    final public String summary;
    final public String prefix;
    public String value;
    final public String suffix;
    public @DrawableRes
    Integer iconRes;

    /**
     * title copies the first argument and summary the second; the final assignment below replaces
     * value with the third argument.
     */
    public DurationFormatter(String prefix, String value, String suffix, @DrawableRes int iconRes) {
        this.prefix = prefix;
        this.value = value;
        this.suffix = suffix;
        this.iconRes = iconRes;
        this.title = prefix;
        this.summary = value;
        // The third argument is the shown value: formatted number or duration text.
        this.value = suffix;
    }
}
