/*
 * Draws energy bars, and labels with leader lines when enabled, for each visible RecyclerView
 * child, reading the EnergyEntry in the child's tag. The stacked flag chosen at construction
 * decides the layout: BarLayoutUtils with corner modes that depend on the value's sign, or
 * computeBarRect spanning lowValue to highValue. drawEnergyBar then clips each bar against the
 * padded left and right edges. Labels take the leader's bar end from computeBarRect whatever the
 * flag is.
 */
package app.chart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.BarStyle;

import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.viewlib.chart.util.BarLayoutUtils;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

public class EnergyRenderer extends BarLabelRenderer {
    /**
     * When true, bars come from computeBarRect and use corner mode 0 in every case.
     */
    private boolean stacked;
    private BarStyle config;
    private Context context;
    public EnergyRenderer(Context context, BarStyle config, ValueFormatter formatter, boolean stacked) {
        super(config, formatter);
        this.context = context;
        this.stacked = stacked;
        this.config = config;
        this.formatter = formatter;
    }


    /**
     * Draws nothing for a bar past either edge. A bar crossing the left edge is cut and drawn with
     * position1, a whole bar gets position2 in the getBarColor color, and a bar crossing the right
     * edge is cut and drawn with position3. Cut bars use the clipped-bar color. The corner radius
     * is bar width times barWidthRatio, and rect is changed in place when cut.
     */
    private void drawEnergyBar(Canvas canvas, RectF rect, float leftX, float rightX, EnergyEntry entry, int position1, int position2, int position3) {
        float width = rect.right - rect.left;
        float barwidth = width * this.config.barWidthRatio;

        // bar的横坐标的右侧, 仍然在显示容器内
        if (!ChartUtils.lessOrEqual(rect.right, leftX)) {
            // bar横坐标覆盖了pading左
            if (rect.left < leftX && rect.right > leftX) {
                // 裁剪bar的横坐标
                rect.left = leftX;
                Path p = PathBuilder.roundedRectPath(rect, barwidth, position1);
                this.fillPaint.setColor(style.clippedBarColor);
                canvas.drawPath(p, this.fillPaint);
            } else if (ChartUtils.greaterOrEqual(rect.left, leftX)
                    && ChartUtils.lessOrEqual(rect.right, rightX)) {
                this.fillPaint.setColor(getBarColor(entry));
                canvas.drawPath(PathBuilder.roundedRectPath(rect, barwidth, position2), this.fillPaint);
            }
            // bar的横坐标覆盖了容器的右侧
            else if (ChartUtils.lessOrEqual(rect.left, rightX)) {
                if (rect.right > rightX) {
                    // The sum equals rightX.
                    rect.right = (rect.left + (rightX - rect.left));
                    Path p = PathBuilder.roundedRectPath(rect, barwidth, position3);
                    this.fillPaint.setColor(style.clippedBarColor);
                    canvas.drawPath(p, this.fillPaint);
                }
            }
        }
    }

    /**
     * The bar spans from highValue down to lowValue, each scaled by the plot height over the axis
     * maximum, with only the top clamped to the plot top. Half of barSpacingRatio of the child
     * width is left empty on each side. Example: height 300, paddingBottom 20, bottomOffset 10,
     * paddingTop 10 and topOffset 20 give bottom 270, top 30 and used 240. Max 100, high 50 and
     * low 25 then give 150..210, and child left 100, width 40 and ratio 0.25 give 105..135.
     */
    private static <E extends LabelledAxis> RectF computeBarRect(View child, RecyclerView recyclerView, E axis, BarStyle style, EnergyEntry data) {
        RectF orginRect = new RectF();
        float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - style.bottomOffset;
        float used = bottom - recyclerView.getPaddingTop() - style.topOffset;
        float top = recyclerView.getPaddingTop() + style.topOffset;
        float topHeight = data.highValue / axis.getMaxValue() * used;
        float bottomHeight = data.lowValue / axis.getMaxValue() * used;
        float width = (float) child.getWidth();
        float barWidth = width * style.barSpacingRatio;
        float left = (float) child.getLeft() + barWidth / 2f;
        float right = width - barWidth + left;
        orginRect.set(left, Math.max(bottom - topHeight, top), right, bottom - bottomHeight);
        return orginRect;
    }

    @Override
    protected int getBarColor(RecyclerBarEntry entry) {
        // The cast requires an EnergyEntry, and the color is resolved from the level through the
        // stored context.
        EnergyEntry strucData = (EnergyEntry)entry;
        return EnergyEntry.colorForLevel(context, strucData.level);
    }

    /**
     * Non-stacked bars take corner modes from the sign of the value and use BarLayoutUtils. Stacked
     * bars use computeBarRect with every corner mode left at 0.
     */
    public final void drawEnergyBars(Canvas canvas, @NonNull RecyclerView recyclerView, LabelledAxis axis) {
        float xRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float xLeft = recyclerView.getPaddingLeft();
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View children = recyclerView.getChildAt(i);
            EnergyEntry entry = (EnergyEntry) children.getTag();
            RectF rect;
            int position1 = 0;
            int position2 = 0;
            int position3 = 0;
            // A value of exactly 0 takes the non-positive modes: -5 or 0 give 8, 2 and 6, while 5
            // gives 7, 1 and 5.
            if (!stacked) {
                // corner style of each clipping case depends on the sign of the value
                position1 = entry.getValue() > 0 ? 7 : 8;
                position2 = entry.getValue() > 0 ? 1 : 2;
                position3 = entry.getValue() > 0 ? 5 : 6;
                rect = BarLayoutUtils.rectForEnergyEntry(children, recyclerView, axis, config, entry);
            } else {
                rect = computeBarRect(children, recyclerView, axis, config, entry);
            }

            drawEnergyBar(canvas, rect, xLeft, xRight, entry, position1, position2, position3);
        }
    }

    /**
     * Returns at once when config.showLabels is false. Each label is centred on its child and
     * drawn in the bar color, but only for an active entry whose formatted text is non-empty. The
     * leader then joins the bar top from computeBarRect to the y that drawLabel returns.
     */
    public void drawEnergyLabels(Canvas canvas, @NonNull RecyclerView recyclerView, LabelledAxis axis) {
        if(!config.showLabels){
            return;
        }
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View children = recyclerView.getChildAt(i);
            EnergyEntry entry = (EnergyEntry)children.getTag();
            RectF rectX = computeBarRect(children, recyclerView, axis, config, entry);
            float width = children.getWidth();
            float left = children.getLeft();
            float x = width / 2f + left;
            String labels = formatter.formatEntry(entry);
            if(entry.isActive() && !TextUtils.isEmpty(labels)){
                int labelColor = getBarColor(entry);
                float labelY = drawLabel(canvas, labels, x, recyclerView, labelColor);
                float[] linesx = new float[]{
                        x, rectX.top,
                        x, labelY
                };
                drawLeader(canvas,linesx,labelColor);
            }
        }

    }
}
