package app.sport.data;

import android.content.Context;

public class StepDistributionItem extends BaseEntry {
    private int category;
    private int count;
    private String label;
    private int calories;

    /**
     * RunTime becomes the inherited order that getOrder returns.
     */
    public StepDistributionItem(int category, int count, String label, int RunTime, int calories) {
        this.category = category;
        this.count = count;
        this.label = label;
        this.order = RunTime;
        this.calories = calories;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public int getCalories() {
        return calories;
    }

    public int getCount() {
        return count;
    }

    public String getLabel(Context context) {
        return label;
    }

}
