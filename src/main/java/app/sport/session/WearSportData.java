/*
 * Holds one wear sample. Calories, steps and heart rate are final, while maxHr and minHr can
 * change after construction; toString prints all five.
 */
package app.sport.session;

public class WearSportData {

    public final int calories;

    public final int steps;

    public final int hr;

    public int maxHr;

    public int minHr;

    public WearSportData(int calories, int steps, int hr, int maxHr, int minHr) {
        this.calories = calories;
        this.steps = steps;
        this.hr = hr;
        this.maxHr = maxHr;
        this.minHr = minHr;
    }

    @Override
    public String toString() {
        return "WearSportData{" +
                "calories=" + calories +
                ", steps=" + steps +
                ", hr=" + hr +
                ", maxHr=" + maxHr +
                ", minHr=" + minHr +
                '}';
    }
}
