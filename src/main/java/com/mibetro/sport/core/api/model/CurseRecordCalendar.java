/*
 * Models a menstrual calendar as a list of months, each holding one day-type code per calendar
 * day, indexed from day 1. createEmptyData builds such a grid filled with DAY_TYPE_NONE.
 * convertToProto flattens the months in list order into Session2.DayStatus entries and keeps only
 * days whose start falls inside a given window.
 */
package com.mibetro.sport.core.api.model;

import app.proto.messages.Session2;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.common.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class CurseRecordCalendar {
    //日期类型0无 1生理期 2排卵日 3易受孕 4安全期 101预测月经期
    public static final int DAY_TYPE_NONE = 0;
    public static final int DAY_TYPE_MENSTRUATION = 1;
    public static final int DAY_TYPE_OVULATION = 2;
    public static final int DAY_TYPE_EASY_PREGNANCY = 3;
    public static final int DAY_TYPE_SAFE = 4;
    public static final int DAY_TYPE_PREDICT_MENSTRUATION = 101;


    public static class Month {
        @SerializedName("month")
        public Integer month;//月份
        @SerializedName("year")
        public Integer year;
        @SerializedName("dayStatus")
        public List<Integer> dayStatus;

        public Month(int year, int month) {
            this.month = month;
            this.year = year;
            dayStatus = new ArrayList<>();
        }

        /**
         * Maps a day-type code to a proto type plus a predicted flag. Codes 1 and 101 both become
         * type 1 and differ only in predicted. DAY_TYPE_SAFE becomes type 0 with predicted true,
         * which is how it differs from NONE or any unknown code (type 0, predicted false).
         */
        public static Session2.DayStatus dayConvertToProto(int dayType) {
            Session2.DayStatus proto = new Session2.DayStatus();
            if (dayType == DAY_TYPE_MENSTRUATION) { //历史 月经
                proto.type = 1;
                proto.predicted = false;
            } else if (dayType == DAY_TYPE_OVULATION) { //未来 卵巢期
                proto.type = 2;
                proto.predicted = true;
            } else if (dayType == DAY_TYPE_EASY_PREGNANCY) { // 容易怀孕
                proto.type = 3;
                proto.predicted = true;
            } else if (dayType == DAY_TYPE_SAFE) {
                proto.type = 0;
                proto.predicted = true;
            } else if (dayType == DAY_TYPE_PREDICT_MENSTRUATION) {
                proto.type = 1;
                proto.predicted = true;
            } else {
                proto.type = 0;
                proto.predicted = false;
            }
            return proto;
        }
    }

    /**
     * Makes `month` consecutive months from start, each with one NONE entry per day; February of a
     * leap year gets 29 entries. A zero or negative month count gives an empty list.
     */
    public static List<CurseRecordCalendar.Month> createEmptyData(LocalDate start, int month) {
        List<CurseRecordCalendar.Month> monthList = new ArrayList<>();
        for (int i = 0; i < month; i++) {
            LocalDate d = start.plusMonths(i);
            CurseRecordCalendar.Month md = new CurseRecordCalendar.Month(d.getYear(), d.getMonthOfYear());
            md.dayStatus = new ArrayList<>();
            int maxDay = d.dayOfMonth().getMaximumValue();
            for (int dayIndex = d.dayOfMonth().getMinimumValue(); dayIndex <= maxDay; dayIndex++) {
                md.dayStatus.add(CurseRecordCalendar.DAY_TYPE_NONE);
            }
            monthList.add(md);
        }
        return monthList;
    }

    @SerializedName("monthList")
    public List<Month> monthList;

    /**
     * Walks every month and day in order, where list index i is day i+1. A day is kept only when
     * its start in seconds is at least start and below end, so end is exclusive. A null monthList,
     * year or month throws NullPointerException, and a dayStatus longer than its month makes
     * LocalDate reject the day number.
     */
    public Session2.DayStatus[] convertToProto(long start, long end) {
        List<Session2.DayStatus> dataList = new ArrayList<>();
        for (Month m : monthList) {
            for (int i = 0; i < m.dayStatus.size(); i++) {
                long startOfDay = DateUtil.startOfDaySeconds(new LocalDate(m.year, m.month, i + 1));
                if (startOfDay >= end || startOfDay < start) {
                    continue;
                }
                dataList.add(Month.dayConvertToProto(m.dayStatus.get(i).intValue()));
            }
        }

        return dataList.toArray(new Session2.DayStatus[0]);
    }
}
