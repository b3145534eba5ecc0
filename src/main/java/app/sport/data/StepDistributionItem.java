package app.sport.data;

import android.content.Context;

public class StepDistributionItem extends BaseEntry {
    private int category;
    private int iconResId;
    private String label;
    private int durationSeconds;

    /**
     * RunTime becomes the inherited order that getOrder returns.
     */
    public StepDistributionItem(int category, int iconResId, String label, int RunTime, int durationSeconds) {
        this.category = category;
        this.iconResId = iconResId;
        this.label = label;
        this.order = RunTime;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getLabel(Context context) {
        return label;
    }

}
