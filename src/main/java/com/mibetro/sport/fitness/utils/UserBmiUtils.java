package com.mibetro.sport.fitness.utils;

/**
 * Body-mass-index helpers.
 */
public class UserBmiUtils {
    /**
     * Declared from lightest to heaviest, so ordinal() follows that order.
     */
    public enum BMILevel {
        Light,
        Normal,
        Heavy,
        Obesity,
        ExtremeObesity,
    }
}
