/*
 * Distribution row holding a category, icon resource id, label, percentage and duration in
 * seconds. getCategory and getOrder fulfil Categorized, while the icon, label and duration getters
 * return constructor values unchanged.
 */
package app.sport.data;

import android.content.Context;

public class StepDistributionItem extends BaseEntry {
    private int category;
    private int iconResId;
    private String label;
    private int durationSeconds;

    /**
     * percent becomes the inherited order that getOrder returns.
     */
    public StepDistributionItem(int category, int iconResId, String label, int percent, int durationSeconds) {
        this.category = category;
        this.iconResId = iconResId;
        this.label = label;
        this.order = percent;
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
