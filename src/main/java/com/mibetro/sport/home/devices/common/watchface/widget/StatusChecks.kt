/*
 * Treats every status except LOADING, DONE and INVISIBLE as active.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

fun isActiveStatus(status: Status) = status != Status.LOADING && status != Status.DONE && status !=
        Status.INVISIBLE
