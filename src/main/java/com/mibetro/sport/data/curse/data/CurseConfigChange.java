/*
 * An empty event that is posted after a period record is updated, telling listeners to reload.
 */
package com.mibetro.sport.data.curse.data;

import com.mibetro.sport.common.event.MessageEvent;

public class CurseConfigChange implements MessageEvent {

    public CurseConfigChange() {
    }

}
