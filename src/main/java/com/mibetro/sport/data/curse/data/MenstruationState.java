/*
 * The state of a day: no record, recorded outside a period, or inside a period.
 */
package com.mibetro.sport.data.curse.data;

public enum MenstruationState {
	NO_RECORD {},
	NOT_IN_PERIOD {},
	IN_PERIOD {};
}
