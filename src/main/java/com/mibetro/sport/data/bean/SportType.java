package com.mibetro.sport.data.bean;

/**
 * Nine kinds of sport data, with no values or behavior beyond their declaration order.
 */
public enum SportType {
    STEP,
    ALTITUDE,
    STAND_TIME,
    SLEEP,
    STEP_LEVEL,
    SWIM,
    RIDING,
    SPORT_LEVEL,
    REMIND
}
