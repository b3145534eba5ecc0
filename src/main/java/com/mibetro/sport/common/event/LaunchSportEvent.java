/*
 * An event without data, whose type alone asks for a sport launch.
 */
package com.mibetro.sport.common.event;

public class LaunchSportEvent implements MessageEvent {
}
