package com.xiaomi.viewlib.calendar.entity;

import org.joda.time.LocalDate;

import java.util.Objects;

/**
 * A calendar day; two are equal when their dates are.
 */
public class NDate {

    public final LocalDate localDate;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NDate && Objects.equals(localDate, ((NDate) o).localDate);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(localDate);
    }
}
