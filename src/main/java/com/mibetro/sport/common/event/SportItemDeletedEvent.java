/*
 * An event listing deleted sport items. The list is kept by reference and is not copied.
 */
package com.mibetro.sport.common.event;

import com.mibetro.sport.common.db.table.fitness.SportItemRM;

import java.util.List;

public class SportItemDeletedEvent implements MessageEvent {

    public List<SportItemRM> sportItemList;

    public SportItemDeletedEvent(List<SportItemRM> items) {
        this.sportItemList = items;
    }
}
