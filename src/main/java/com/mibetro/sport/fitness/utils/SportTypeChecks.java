/*
 * Membership tests on numeric sport type codes, each against a fixed set; the sets overlap, so
 * codes 1 and 2 count as outdoor, swim, strength, cycling and GPS at once.
 */
package com.mibetro.sport.fitness.utils;

public class SportTypeChecks {

    /**
     * Same code set as isTrackedSportType: 4, 5, 6 and 15.
     */
    public static boolean isIndoorSportType(int sportType) {
        return (sportType == 4 || sportType == 5
                || sportType == 6 || sportType == 15);
    }

    /**
     * The indoor codes plus 1, 2 and 17.
     */
    public static boolean isOutdoorSportType(int sportType) {
        return (sportType == 1 || sportType == 2
                || sportType == 4 || sportType == 5
                || sportType == 6 || sportType == 15
                || sportType == 17);
    }

    public static boolean isSwimSportType(int sportType) {
        return (sportType == 1
                || sportType == 2
                || sportType == 3);
    }

    public static boolean isTrackedSportType(int sportType) {
        return (sportType == 6
                || sportType == 4
                || sportType == 5
                || sportType == 15);
    }

    /**
     * The swim codes 1 to 3 plus 11 and 18.
     */
    public static boolean isStrengthSportType(int sportType) {
        return sportType == 1
                || sportType == 2
                || sportType == 3
                || sportType == 18
                || sportType == 11;
    }

    /**
     * The swim codes 1 to 3 plus 4, 5 and 15.
     */
    public static boolean isCyclingSportType(int sportType) {
        return sportType == 1
                || sportType == 2
                || sportType == 3
                || sportType == 4
                || sportType == 5
                || sportType == 15;
    }

    /**
     * The outdoor set plus code 10.
     */
    public static boolean isGpsSportType(int sportType) {
        return sportType == 1
                || sportType == 2
                || sportType == 4
                || sportType == 5
                || sportType == 6
                || sportType == 10
                || sportType == 15
                || sportType == 17;
    }

    public static boolean isSpecialSportType(int sportType) {
        return (sportType == 14);
    }

    /**
     * Returns true for any code, negative ones included, as isAlwaysEnabled and isAlwaysSupported
     * also do.
     */
    public static boolean isDefaultSupported(int sportType) {
        return true;
    }

    public static boolean isAlwaysEnabled(int sportType) {
        return true;
    }


    public static boolean isAlwaysSupported(int sportType) {
        return true;
    }

}
