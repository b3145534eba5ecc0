package com.mibetro.sport.fitness.utils;

/**
 * Declared from lightest to heaviest, so ordinal() follows that order.
 */
public enum UserBmiUtils$BMILevel {
    Light,
    Normal,
    Heavy,
    Obesity,
    ExtremeObesity,
}
