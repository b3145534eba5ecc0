/*
 * Uses the SportSummary behaviour unchanged for the sport type code it is given.
 */
package com.mibetro.sport.data.sportmodel.sport.summary.basic;

import com.mibetro.sport.data.sportmodel.sport.summary.SportSummary;

public class BasicSportSummary extends SportSummary {
    public BasicSportSummary(int sportType) {
        super(sportType);
    }

}
