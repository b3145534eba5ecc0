/*
 * A closed set of three factors, which the helpers match exhaustively with when.
 */
package com.mibetro.sport.data.curse.data

sealed class CurseFactor {
    object CurseFactorHurt: CurseFactor()
    object CurseFactorBlood: CurseFactor()
    object CurseFactorMotion: CurseFactor()
}
