/*
 * Declares four named sampling strategy constants, which the shown code gives no behavior.
 */
package com.mibetro.sport.fitness.utils.sample;

public enum SamplingStrategyType {
    STRATEGY_FIRST, STRATEGY_LAST, STRATEGY_AVERAGE, STRATEGY_SUM
}
