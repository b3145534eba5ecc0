/*
 * An empty event that marks a change to symptom data.
 */
package com.mibetro.sport.data.curse.data;

import com.mibetro.sport.common.event.MessageEvent;

public final class SymptomChange implements MessageEvent {

    public SymptomChange() {
    }
}
