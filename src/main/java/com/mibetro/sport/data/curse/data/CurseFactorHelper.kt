/*
 * Maps factors and numeric codes to names, colors, factors and day types; the resources are taken
 * once from the application when this file is first used.
 */
package com.mibetro.sport.data.curse.data

import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication

private val resources = WearableApplication.getInstance().resources

fun getFactorName(factor: CurseFactor): String {
    return when (factor) {
        CurseFactor.CurseFactorHurt -> resources.getString(R.string.curse_hurt)
        CurseFactor.CurseFactorBlood -> resources.getString(R.string.curse_blood)
        CurseFactor.CurseFactorMotion -> resources.getString(R.string.curse_motion)
    }
}

fun getColor(level: CurseDayType, factor: CurseFactor): Int {
    // Neither level of when has an else, so a new factor or CurseDayType case must be added here
    // for the code to compile; menstruation and ovulation share a color.
    return when (factor) {
        is CurseFactor.CurseFactorHurt -> when(level) {
            // As Longs the hex literals exceed the Int range; toInt keeps the low 32 bits, a
            // packed color with alpha 0xFF.
            CurseDayType.MenstruationType, CurseDayType.OvulationType -> 0xFFB6E1FF.toInt()
            CurseDayType.PregnancyType -> 0xFF3AAEFF.toInt()
            CurseDayType.ForecastType -> 0xFF1564D8.toInt()
        }
        is CurseFactor.CurseFactorBlood -> when(level) {
            CurseDayType.MenstruationType, CurseDayType.OvulationType -> 0xFFFFC7D4.toInt()
            CurseDayType.PregnancyType -> 0xFFFF7891.toInt()
            CurseDayType.ForecastType -> 0xFFE01C3B.toInt()
        }
        is CurseFactor.CurseFactorMotion -> when(level) {
            CurseDayType.MenstruationType, CurseDayType.OvulationType -> 0xFF7DF0B4.toInt()
            CurseDayType.PregnancyType -> 0xFF00D1A0.toInt()
            CurseDayType.ForecastType -> 0xFF009598.toInt()
        }
    }
}


fun factorFromCode(code: Int): CurseFactor {
    // Only 1 and 2 pick other factors; 0, negatives and unknown codes fall back to
    // CurseFactorHurt.
    return when(code) {
        1 -> CurseFactor.CurseFactorBlood
        2 -> CurseFactor.CurseFactorMotion
        else -> CurseFactor.CurseFactorHurt
    }
}

fun levelFromCode(code: Int): CurseDayType {
    // Codes outside 0..2 give MenstruationType.
    return when(code) {
        0 -> CurseDayType.OvulationType
        1 -> CurseDayType.PregnancyType
        2 -> CurseDayType.ForecastType
        else -> CurseDayType.MenstruationType
    }
}
