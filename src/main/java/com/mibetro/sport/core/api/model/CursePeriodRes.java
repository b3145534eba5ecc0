/*
 * Holds a menstrual-period list reply: an optional result wraps a paging value next_time and an
 * optional list of Period records, each describing one period by its start and end times. Both
 * result and records are @Nullable, so callers must check each level before reading.
 */
package com.mibetro.sport.core.api.model;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DateUtil;

import java.io.Serializable;
import java.util.List;

import org.joda.time.LocalDate;

public class CursePeriodRes {

    @Nullable
    public CursePeriodRes.Result result;

    public static class Result {
        public long next_time;
        @Nullable
        public List<Period> records;

        public static class Period implements Serializable {
            public int cycle;//生理期周期天数
            public int end;//末端
            public String id;//id
            public long month;//月份
            public String userId;//用户id
            public long lastModifyTime; //最后修改时间
            public long menstrualPeriod;// 生理期的起始时间
            public long menstrualEndTime;// 生理期的 结束时间

            /**
             * Counts days inclusively by adding one to DateUtil.daysBetweenSeconds on the start
             * and end times. A period that starts and ends on the same day gives 1, and one whose
             * gap is 4 days gives 5.
             */
            public int getInDays() {
                return DateUtil.daysBetweenSeconds(menstrualPeriod, menstrualEndTime) + 1;
            }

            public boolean isEnd() {
                return end == 1;
            }

            @Override
            public String toString() {
                return "Period{" +
                        "id='" + id + '\'' +
                        ", menstrualPeriod=" + new LocalDate(menstrualPeriod) +
                        ", menstrualEndTime=" + new LocalDate(menstrualEndTime)+
                        ", end=" + end +
                        ", cycle=" + cycle +
                        ", month=" + month +
                        ", userId='" + userId + '\'' +
                        ", lastModifyTime=" + lastModifyTime +
                        '}';
            }
        }
    }
}
