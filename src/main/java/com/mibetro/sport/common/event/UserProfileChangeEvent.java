/*
 * An event without data, whose type alone marks a user profile change.
 */
package com.mibetro.sport.common.event;

public class UserProfileChangeEvent implements MessageEvent {

    public UserProfileChangeEvent() {
    }
}
