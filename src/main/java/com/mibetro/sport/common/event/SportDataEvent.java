/*
 * An event without data, whose type alone marks a sport data change.
 */
package com.mibetro.sport.common.event;

public class SportDataEvent implements MessageEvent {


    public SportDataEvent() {

    }
}
