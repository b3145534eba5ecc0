/*
 * An event carrying a step count and a step time.
 */
package com.mibetro.sport.common.event;

public class StepEvent implements MessageEvent {

    private int stepTime;
    private int stepNumber;


    /**
     * Takes the count first and the time second, the reverse of field declaration order.
     */
    public StepEvent(int stepNumber, int stepTime) {
        this.stepNumber = stepNumber;
        this.stepTime = stepTime;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public int getStepTime() {
        return stepTime;
    }
}
