/*
 * Lists activity kinds, each paired with a fixed integer code that sessions use when parcelled;
 * codes run 0 to 12 in declaration order.
 */
package com.xiaomi.wear.common.fitness.data;

public enum FitnessActivityType {

    Unknown(0),
    Base(1),
    Sleep(2),
    RunningIndoor(3),
    RunningOutdoor(4),
    HealthWalkingOutdoor(5),
    SwimmingPool(6),
    SwimmingOpenWater(7),
    BikingIndoor(8),
    BikingOutdoor(9),
    CrossCountry(10),
    Mountaineering(11),
    FreeTraining(12),
    ;

    private final int typeCode;

    FitnessActivityType(int code) {
        this.typeCode = code;
    }

    /**
     * Searches linearly over all constants. A code with no match, e.g. 13 or -1, returns Unknown
     * rather than null.
     */
    public static FitnessActivityType getType(int typeCode) {
        for (FitnessActivityType type : FitnessActivityType.class.getEnumConstants()) {
            if (type.typeCode == typeCode) {
                return type;
            }
        }
        return Unknown;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
