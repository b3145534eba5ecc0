/*
 * Holds static arrays of localized day names and repeat-mode names, which init fills lazily from
 * resources. Callers such as AlarmClockBean call init when shortWeekNames is null and then read
 * the fields directly.
 */
package com.mibetro.sport.home.devices.ble.clock;

import android.content.Context;
import android.content.res.Resources;

import com.mibetro.sport.R;

/**
 * Caches the localized week day names and repeat mode names; they are reloaded
 * when the cached strings no longer match the current resources.
 */
public class AlarmWeekNames {

  /**
   * Full day names, in the order of the date_week array resource.
   */
  public static String[] weekNames = null;

  /** 简版展示周 */
  public static String[] shortWeekNames = null;

  /** 预设响铃模式 */
  public static String[] repeatModeNames = null;

  /** 获取预设响铃模式数组
   * <p>
   * 只响一次、每天、周一至周五、自定义
   */
  private static String[] buildRepeatModeNames(Context context) {
    // Four entries in the order once, every day, Monday to Friday, custom; init later compares
    // only the first one.
    return new String[]{context.getString(R.string.alarm_only_one),
        context.getString(R.string.alarm_every_day),
        context.getString(R.string.alarm_mondy_friday),
    context.getString(R.string.common_custom)};
  }

  private static String[] loadShortWeekNames(Resources resources) {
    return resources.getStringArray(R.array.date_week_simple1);
  }

  private static String[] loadWeekNames(Resources resources) {
    return resources.getStringArray(R.array.date_week);
  }

  /**
   * 加载闹钟周数据
   */
  public static void init(Context context) {
    Resources resources = context.getResources();
    if (shortWeekNames == null) {
      shortWeekNames = loadShortWeekNames(resources);
    }
    if (weekNames == null) {
      weekNames = loadWeekNames(resources);
    }
    if (repeatModeNames == null) {
      repeatModeNames = buildRepeatModeNames(context);
    } else if (repeatModeNames.length > 0 && !repeatModeNames[0].equals(context.getString(R.string.alarm_only_one))) {
      reload(context);
    }
  }

  /**
   * Reloads all names from the resources
   */
  private static void reload(Context context) {
    Resources resources = context.getResources();
    shortWeekNames = loadShortWeekNames(resources);
    weekNames = loadWeekNames(resources);
    repeatModeNames = buildRepeatModeNames(context);
  }

}
