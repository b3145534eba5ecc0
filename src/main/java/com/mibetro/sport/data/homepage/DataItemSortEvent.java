/*
 * Empty message posted on EventBus after a new data sort order has been stored.
 */
package com.mibetro.sport.data.homepage;

import com.mibetro.sport.common.event.MessageEvent;

public class DataItemSortEvent implements MessageEvent {
}
