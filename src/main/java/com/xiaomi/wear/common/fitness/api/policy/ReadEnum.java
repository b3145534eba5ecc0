/*
 * Defines a two-value choice, REMOTE or LOCAL, with no further data or behaviour.
 */
package com.xiaomi.wear.common.fitness.api.policy;

public enum ReadEnum {
    REMOTE,
    LOCAL
}
