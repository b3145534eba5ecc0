/*
 * Lists four authorization states, from uninitialized through refreshed and expired to
 * unrecoverable.
 */
package com.meldenix.alexa4watch;

public enum AuthState {
    UNINITIALIZED,
    REFRESHED,
    EXPIRED,
    UNRECOVERABLE_ERROR;
}
