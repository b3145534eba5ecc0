/*
 * A common type for all app events, extending Serializable, so their fields must also be
 * serializable.
 */
package com.mibetro.sport.common.event;

import java.io.Serializable;

public interface MessageEvent extends Serializable {
}
