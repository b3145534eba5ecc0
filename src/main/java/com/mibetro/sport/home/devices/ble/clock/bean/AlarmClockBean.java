/*
 * Models one alarm clock: its id, repeat mode, a seven-bit repeat-day mask, time of day in
 * seconds, on/off state and label. toProtocol and fromProtocol convert it to and from the Book
 * message, and Parcelable support carries it between components. The text getters build what the
 * alarm list shows. getWaitText combines the time left today with daysUntilNextRing to report how
 * long until the next ring.
 */
package com.mibetro.sport.home.devices.ble.clock.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.proto.messages.Book;
import app.proto.messages.Span;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.home.devices.ble.clock.AlarmWeekNames;
import com.xiaomi.common.util.DateUtil;

import java.util.Calendar;

public class AlarmClockBean implements Parcelable, Comparable<AlarmClockBean> {

  public static final Creator<AlarmClockBean> CREATOR = new Creator<AlarmClockBean>() {
    @Override
    public AlarmClockBean createFromParcel(Parcel in) {
      return new AlarmClockBean(in);
    }

    @Override
    public AlarmClockBean[] newArray(int size) {
      return new AlarmClockBean[size];
    }
  };
  /** 闹钟ID */
  private int alarmId;
  /** 响铃模式
   *  只响一次 0;
   *  每天 1
   *  工作日 2
   *  节假日 3
   *  周一至周五 4
   *  自定义 5
   */
  private int repeatMode = 0;
  /** 重复天数（7位二进制，第0位为周一，第6位为周日） */
  private int repeatDays;
  /** 这天的第X秒，一天最多 86400 秒（按照24小时算） */
  private int timeSeconds;
  /** 开关 "on" / "off" */
  private String switchState = "on";
  /** 闹钟文字描述 */
  private String label = "";

  public AlarmClockBean() {
  }

  public static Book toProtocol(AlarmClockBean bean) {
    Book book = new Book();
    book.id = bean.alarmId;

    Book.BookPreview preview = new Book.BookPreview();
    book.preview = preview;
    preview.repeatMode = bean.repeatMode;
    preview.label = bean.label;
    preview.enabled = bean.switchState.equals("on");
    preview.repeatDays = bean.repeatDays;

    preview.time = new Span();
    // Splits the seconds into clock fields: 27000 gives hour 7, minute 30, second 0.
    book.preview.time.hour = bean.timeSeconds / 3600;
    book.preview.time.minute = bean.timeSeconds % 3600 / 60;
    book.preview.time.second = bean.timeSeconds % 3600 % 60;
    return book;
  }

  public static AlarmClockBean fromProtocol(Book book) {
    AlarmClockBean bean = new AlarmClockBean();
    bean.alarmId = book.id;
    bean.repeatMode = book.preview.repeatMode;
    bean.label = book.preview.label;
    bean.switchState = book.preview.enabled ? "on" : "off";
    // Without a time the bean keeps timeSeconds at 0, which shows as 00:00.
    if (null != book.preview.time) {
      bean.timeSeconds = book.preview.time.hour * 3600 + book.preview.time.minute * 60 + book.preview.time.second;
    }
    bean.repeatDays = book.preview.repeatDays;
    return bean;
  }

  /**
   * 实时计算出距离下一次响铃有多少天
   */
  private int daysUntilNextRing() {
    // Only the Monday-to-Friday and custom modes look ahead. Every other mode adds zero days.
    switch (repeatMode) {
      case 4:// 周一至周五
        break;
      case 5:// 自定义
        return daysUntilNextRingForMask(repeatDays);
      default:
        return 0;

    }
    // Mask 31 sets bits 0 to 4, Monday through Friday.
    return daysUntilNextRingForMask(31);
  }

  /**
   * 计算下次响铃距离今天有多少天
   */
  private int daysUntilNextRingForMask(int repeatMask) {
    final Calendar calendar = Calendar.getInstance();
    int today = calendar.get(Calendar.DAY_OF_WEEK);
    // 周一到周日 2-8
    today = today == 1 ? 8 : today;
    // 周一到周日 0-6
    today = today - 2;
    // If today's alarm time has passed, the search starts from tomorrow. today can then become 7,
    // which the modulo turns back into Monday.
    if (isTimePassedToday()) {
      today = today + 1;
    }
    // Example: Friday is 4 and mask 31 has bit 4 set, so the result is 0 days. On Saturday (5) the
    // loop tries 6, then 0, and returns 2.
    int todayOption = (repeatMask >> (today % 7)) & 1;
    if (todayOption == 1) {
      return 0;
    }
    int day;
    for (day = 1; day < 7; day++) {
      int mod = (repeatMask >> (today + day) % 7) & 1;
      if (mod == 1) {
        break;
      }
    }
    // With an empty mask the loop runs out and returns 7.
    return day;
  }

  /**
   * 两位数格式化
   */
  private String formatHour(int interval) {
    return interval > 9 ? interval + "" : "0" + interval;
  }

  private String formatMinute(int interval) {
    return interval > 9 ? interval + "" : "0" + interval;
  }

  /**
   * 本日闹钟是否已过
   */
  private boolean isTimePassedToday() {
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int minute = Calendar.getInstance().get(Calendar.MINUTE);
    // An alarm set for the current minute already counts as passed, because only the hour and
    // minute of now are compared.
    return getTimeSeconds() - (hour * 3600 + minute * 60) <= 0;
  }

  /**
   * 这一天是否设置有闹钟
   */
  private boolean isDaySet(int day) {
    return (repeatDays >> day & 1) == 1;
  }

  /**
   * 清除相关天的闹钟
   */
  public void clearDay(int day) {
    // Example: repeatDays 5 (Monday and Wednesday) becomes 4 after clearDay(0).
    this.repeatDays = repeatDays & ~(1 << day);
  }

  public void setRepeatMode(int repeatMode) {
    this.repeatMode = repeatMode;
  }

  public void setAlarmId(int alarmId) {
    this.alarmId = alarmId;
  }

  public void setSwitchState(String switchState) {
    this.switchState = switchState;
  }

  public void setTime(int hour, int minute) {
    // Seconds are always reset to zero here.
    timeSeconds = hour * 3600 + minute * 60;
  }

  public void setDay(int day) {
    this.repeatDays = repeatDays | (1 << day);
  }

  @Override
  public int compareTo(AlarmClockBean o) {
    // Orders alarms by ascending id.
    return this.alarmId - o.getAlarmId();
  }

  public int getRepeatMode() {
    return repeatMode;
  }

  /**
   * @return 重复日期文字
   */
  public String getRepeatText(Context context) {
    if (repeatDays == 0) {
      return "";
    }
    if (AlarmWeekNames.shortWeekNames == null) {
      AlarmWeekNames.init(context);
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < AlarmWeekNames.shortWeekNames.length; ++i) {
      if (isDaySet(i)) {
        sb.append(AlarmWeekNames.shortWeekNames[i]).append(context.getString(R.string.common_comma)).append(" ");
      }
    }
    // Removes the last comma and leaves a trailing space. This needs at least one set bit within
    // the short-name array.
    sb.deleteCharAt(sb.length() - 2);
    return sb.toString();
  }

  public int getRepeatDays() {
    return repeatDays;
  }

  /**
   * 构建0-6的周选中数组
   */
  public boolean[] getDaySelection() {
    boolean[] days = new boolean[]{false, false, false, false, false, false, false};
    if (repeatDays == 0) {
      return days;
    }
    if (AlarmWeekNames.shortWeekNames == null) {
      AlarmWeekNames.init(WearableApplication.getInstance());
    }
    // The loop bound is the short-name array length, which must not exceed the seven slots in
    // days.
    for (int i = 0; i < AlarmWeekNames.shortWeekNames.length; ++i) {
      days[i] = isDaySet(i);
    }
    return days;
  }

  public String getTimeText() {
    int hour = this.timeSeconds / 3600;
    // Example: 27000 seconds gives hour 7, minute 30 and the text 07:30.
    int minute = (this.timeSeconds - hour * 3600) / 60;
    return formatHour(hour) + ":" + formatMinute(minute);
  }

  public int getHour() {
    return this.timeSeconds / 3600;
  }

  public int getAlarmId() {
    return alarmId;
  }

  public int getMinute() {
    return (this.timeSeconds % 3600) / 60;
  }

  public String getSwitchState() {
    return switchState;
  }

  public String getRepeatDescription(Context context) {
    switch (repeatMode) {
      case 0:
        return context.getString(R.string.alarm_only_one);
      case 1:
        return context.getString(R.string.alarm_every_day);
      case 2:
        return context.getString(R.string.alarm_work_day);

      case 3:
        return context.getString(R.string.alarm_holiday);
      case 4:// 周一至周五
        return context.getString(R.string.alarm_mondy_friday);
      case 5:// 自定义
        return getRepeatText(context);
    }
    return "";
  }

  public int getTimeSeconds() {
    return timeSeconds;
  }

  /**
   * 闹钟还剩多久响铃
   */
  public String getWaitText(Context context) {
    int hour = this.timeSeconds / 3600;
    int minute = (this.timeSeconds - hour * 3600) / 60;
    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
    // An alarm that is off shows the not-enabled string and no countdown.
    if (switchState.equals("off")) {
      return context.getString(R.string.common_unopen);
    }
    // Borrowing an hour when the alarm minute is below the current minute keeps diffMinute
    // non-negative. Example: an alarm at 07:30 checked at 08:45 has passed, so it becomes hour 30,
    // minute 90. That gives 22 h 45 min, or 1365 minutes before the day offset is added.
    if (isTimePassedToday()) {
      // today over
      if (minute < currentMinute) {
        hour--;
        minute += 60;
      }
      hour += 24;
    } else {
      if (minute < currentMinute) {
        hour--;
        minute += 60;
      }
    }
    int diffHour = hour - currentHour;
    int diffMinute = minute - currentMinute;
    return context.getString(R.string.alarm_wait_time,
        DateUtil.formatDuration(diffHour * 60 + diffMinute + daysUntilNextRing() * 1440));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here must match the read order in the Parcel constructor.
    dest.writeInt(this.alarmId);
    dest.writeInt(this.repeatMode);
    dest.writeInt(this.repeatDays);
    dest.writeInt(this.timeSeconds);
    dest.writeString(this.switchState);
    dest.writeString(this.label);
  }

  protected AlarmClockBean(Parcel in) {
    this.alarmId = in.readInt();
    this.repeatMode = in.readInt();
    this.repeatDays = in.readInt();
    this.timeSeconds = in.readInt();
    this.switchState = in.readString();
    this.label = in.readString();
  }
}
