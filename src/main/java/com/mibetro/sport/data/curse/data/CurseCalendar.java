package com.mibetro.sport.data.curse.data;

import java.util.List;

public class CurseCalendar {
    public List<MenstruationDay> days;

    public CurseCalendar() {
    }

    /**
     * days is the caller's list itself, so changes on either side are shared. It is null after the
     * no-arg constructor.
     */
    public CurseCalendar(Byte periodStatus, Byte predictionType, Byte pregnancyStatus, long lastPeriodStartDate, long ovulationStartDate, long ovulationEndDate, int pregnancyProbability, List<MenstruationDay> days) {
        this.days = days;
    }
}
