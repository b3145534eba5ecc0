/*
 * Builds a PNG file path by appending ".png" to the given path unchanged.
 */
package com.mibetro.sport.home.devices.common.watchface

fun toPngPath(path: String): String {
    return "$path.png"
}
