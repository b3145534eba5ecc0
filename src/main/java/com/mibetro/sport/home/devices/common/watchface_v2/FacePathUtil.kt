/*
 * Builds the temporary png path inside a given folder.
 */
package com.mibetro.sport.home.devices.common.watchface_v2

import java.io.File

fun tmpImagePath(path: String): String {
    return File(path, "tmp.png").absolutePath
}
