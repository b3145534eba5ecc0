/*
 * A closed set of day kinds: menstruation, ovulation, pregnancy and forecast.
 */
package com.mibetro.sport.data.curse.data

sealed class CurseDayType {
    object MenstruationType : CurseDayType()
    object OvulationType : CurseDayType()
    object PregnancyType : CurseDayType()
    object ForecastType : CurseDayType()
}
