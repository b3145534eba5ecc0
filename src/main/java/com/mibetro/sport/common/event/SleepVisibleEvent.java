/*
 * An event without data, whose type alone marks a sleep visibility change.
 */
package com.mibetro.sport.common.event;

public class SleepVisibleEvent implements MessageEvent {

    public SleepVisibleEvent() {
    }
}
