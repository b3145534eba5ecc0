/*
 * Draws one drink bar for each visible RecyclerView child, and each child's tag must hold its
 * DrinkEntry. drawDrinks takes the content edges from the view's width and padding. It gets a base
 * rectangle and a value rectangle per entry from BarLayoutUtils and passes both to drawDrinkBar,
 * which clips them against those edges.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.MaxValueAxis;
import com.xiaomi.viewlib.chart.entrys.DrinkEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.BarLayoutUtils;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

public class DrinkRenderer extends BarLabelRenderer {
    /**
     * Typed as BarStyle for barWidthRatio and clippedBarColor.
     */
    BarStyle config;

    public DrinkRenderer(BarStyle config, ValueFormatter formatter) {
        super(config, formatter);
        this.config = config;
    }

    /**
     * Only a bar that lies wholly between leftX and rightX shows its value. Its base is filled in
     * the entry's default color, then valueRect is filled in the level color, and it must come
     * second to sit on top. A bar cut at either edge draws only its cut base, in clippedBarColor.
     * baseRect is changed in place by the cut.
     */
    private void drawDrinkBar(Canvas canvas, RectF baseRect, RectF valueRect, float leftX, float rightX, DrinkEntry entry) {
        float width = baseRect.right - baseRect.left;
        // Corner radius as a share of bar width, e.g. a 20 px bar with ratio 0.5 gives 10.
        float barwidth = width * this.config.barWidthRatio;

        // bar的横坐标的右侧, 仍然在显示容器内
        if (!ChartUtils.lessOrEqual(baseRect.right, leftX)) {
            // bar横坐标覆盖了pading左
            if (baseRect.left < leftX && baseRect.right > leftX) {
                // 裁剪bar的横坐标
                baseRect.left = leftX;
                Path p = PathBuilder.roundedRectPath(baseRect, barwidth, 7);
                this.fillPaint.setColor(config.clippedBarColor);

                canvas.drawPath(p, this.fillPaint);

            } else if (ChartUtils.greaterOrEqual(baseRect.left, leftX)
                    && ChartUtils.lessOrEqual(baseRect.right, rightX)) {
                Path p = PathBuilder.roundedPath(baseRect, barwidth);
                this.fillPaint.setColor(entry.getDefaultResource());

                canvas.drawPath(p, this.fillPaint);

                Path valuePath = PathBuilder.roundedPath(valueRect, barwidth);

                int levelColor = DrinkEntry.resourceForLevel(entry.level);
                this.fillPaint.setColor(levelColor);

                canvas.drawPath(valuePath, this.fillPaint);

            }
            // bar的横坐标覆盖了容器的右侧
            else if (ChartUtils.lessOrEqual(baseRect.left, rightX)) {
                if (baseRect.right > rightX) {
                    // The sum equals rightX.
                    baseRect.right = (baseRect.left + (rightX - baseRect.left));
                    Path p = PathBuilder.roundedRectPath(baseRect, barwidth, 5);
                    this.fillPaint.setColor(config.clippedBarColor);
                    canvas.drawPath(p, this.fillPaint);
                }
            }
        }
    }

    @Override
    protected int getBarColor(RecyclerBarEntry entry) {
        // Any entry that is not a DrinkEntry makes this cast throw ClassCastException. The color
        // comes from the level, the same as the value fill in drawDrinkBar.
        return DrinkEntry.resourceForLevel(((DrinkEntry) entry).level);
    }

    public final void drawDrinks(Canvas canvas, @NonNull RecyclerView recyclerView, MaxValueAxis maxValueAxis) {
        // The right content edge. Bars that cross it are cut here, and bars that start past it are
        // skipped.
        float xRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float xLeft = recyclerView.getPaddingLeft();
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View children = recyclerView.getChildAt(i);
            DrinkEntry entry = (DrinkEntry) children.getTag();

            RectF baseRect = BarLayoutUtils.rectForEntry(children, recyclerView, maxValueAxis, config, entry);
            RectF valueRect = BarLayoutUtils.rectForValue(children, recyclerView, maxValueAxis, config, entry.getRawValue());
            drawDrinkBar(canvas, baseRect, valueRect, xLeft, xRight, entry);
        }
    }
}
