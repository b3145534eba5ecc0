/*
 * Holds values shared by the curse charts: chartWidth is the screen width less 105 dp, computed
 * once when first used, and factorColor gives one fill colour per factor.
 */
package com.mibetro.sport.data.curse.view

import androidx.annotation.ColorInt
import com.mibetro.sport.data.curse.data.CurseFactor
import com.xiaomi.common.util.DensityUtil

val chartWidth: Int = DensityUtil.getScreenWidth() - DensityUtil.dp2px(105f).toInt()

@ColorInt
fun factorColor(factor: CurseFactor): Int {
    return when (factor) {
        is CurseFactor.CurseFactorHurt -> 0x1A0096FF
        is CurseFactor.CurseFactorBlood -> 0x1AF33E5A
        is CurseFactor.CurseFactorMotion -> 0x1A00D1A0
    }
}
