/*
 * Empty MessageEvent type with no fields, so it carries only its type.
 */
package com.mibetro.sport.data.sportbasic.sleep.event;

import com.mibetro.sport.common.event.MessageEvent;

public class SleepDayItemEvent implements MessageEvent {
}
