/*
 * Draws a chart's horizontal grid lines, value labels on either side and horizontal reference
 * lines onto a Canvas, sizing everything from a RecyclerView's dimensions and padding and from a
 * ChartConfig style. The grid and label methods each recompute the same vertical band (top =
 * paddingTop + topOffset, bottom = height - paddingBottom - bottomOffset). They ask the axis for a
 * label map whose keys they use as y pixels and whose values they format as text. One line paint
 * and one text paint, built in the constructor, are shared by all methods, and each method that
 * recolors them or adds a dash restores them afterwards. The grid lines and the right-hand labels
 * both place the main reference value through mapReferenceY, so the line and its label share one
 * y.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.model.ChartConfig;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.HashMap;
import java.util.Map;

public class GridRenderer<T extends ChartAxisBase, V extends ChartConfig> {
    /**
     * Stroke paint of width 1 whose resting color is gridLineColor; reference drawing swaps its
     * color in and back out.
     */
    protected Paint linePaint;
    /**
     * Fill paint in labelTextColor at labelTextSize; getTextPaint returns it, so outside changes
     * reach every label drawn here.
     */
    protected Paint textPaint;
    /**
     * Dash pattern used by dashed grid lines and by the reference line in drawGridLines; it is set
     * onto linePaint only for a single draw.
     */
    protected DashPathEffect dashEffect;
    protected V style;

    public GridRenderer(V style) {
        // style must be assigned first, because both paint initialisers read colors and sizes from
        // it.
        this.style = style;
        initLinePaint();
        initTextPaint();
    }

    /**
     * Draws from startX to the x given as width, at height y, in referenceLineColor, then restores
     * the paint color. The path effect stays as linePaint holds it, and drawGridLines resets it to
     * null after each use.
     */
    private void drawHorizontalLine(Canvas canvas, float startX, float width, float y) {
        Path path = new Path();
        path.moveTo(startX, y);
        path.lineTo(width, y);
        int color = linePaint.getColor();
        linePaint.setColor(this.style.referenceLineColor);
        canvas.drawPath(path, linePaint);
        linePaint.setColor(color);
    }

    /**
     * Draws the formatted value starting referenceLabelOffset to the right of the x passed in as
     * labelY, vertically centered on startY.
     */
    private void drawValueLabel(Canvas canvas, LabelledAxis labeledAxis, float value, float startY, float labelY) {
        float textHeight = SpanUtils.getTextHeight(this.textPaint);
        String labelText = labeledAxis.getValueFormatter().getFormattedValue(value, labeledAxis);
        float measuredWidth = this.textPaint.measureText(labelText);
        RectF textRect = new RectF();
        float startX = labelY + style.referenceLabelOffset;
        textRect.set(startX, startY - textHeight, measuredWidth + startX, startY);
        Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
        // The rectangle's bottom is startY, and subtracting the midpoint of the font's top and
        // bottom puts the glyph box's center on that line; with top -20 and bottom 6 the baseline
        // lands at startY + 7.
        float textY = textRect.bottom - (metrics.top + metrics.bottom) / 2.0f;
        int color = this.textPaint.getColor();
        this.textPaint.setColor(this.style.referenceLabelColor);
        canvas.drawText(labelText, startX, textY, this.textPaint);
        this.textPaint.setColor(color);
    }

    private void initDashEffect() {
        // A 20px dash followed by a 10px gap, starting at phase 0.
        this.dashEffect = new DashPathEffect(new float[]{20.0f, 10.0f}, 0.0f);
    }

    private void initLinePaint() {
        Paint paint = new Paint();
        this.linePaint = paint;
        paint.reset();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(this.style.gridLineColor);
        this.linePaint.setStrokeWidth(1.0f);
        // The dash effect is created here so it exists before any draw method can apply it.
        initDashEffect();
    }

    private void initTextPaint() {
        Paint paint = new Paint();
        this.textPaint = paint;
        paint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.style.labelTextColor);
        this.textPaint.setTextSize(this.style.labelTextSize);
    }

    /**
     * Entries are classified by their position in the label map, skipped ones included. When i
     * equals labelCount the entry gets the base-line settings, when it equals labelCount / 2 the
     * middle-line settings, and otherwise the grid-line settings.
     */
    public void drawGridLines(Canvas canvas, RecyclerView recyclerView, T t) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        float top = paddingTop + this.style.topOffset;
        float bottom = height - this.style.bottomOffset;
        float chartHeight = bottom - top;
        // Step is the band height over the label count. For a 400px view with 10px paddings,
        // topOffset 20 and bottomOffset 30, top is 30 and bottom 360, so five labels give a 66px
        // step.
        HashMap<Float, Float> labelMap = t.createLabelMap(top, chartHeight / t.getLabelCount(), t.getLabelCount());
        float textHeight = SpanUtils.getTextHeight(this.textPaint);
        // -1 when disabled, which fails the referenceY > 0 test below.
        float referenceY = mapReferenceY(t, top, bottom, textHeight);
        int labelCount = t.getLabelCount();
        int i = 0;
        for (Map.Entry<Float, Float> entry : labelMap.entrySet()) {
            Path path = new Path();
            float floatValue = entry.getKey().floatValue();
            boolean drawLine;
            boolean dashed;
            if (i == labelCount) {
                drawLine = this.style.showBaseLine;
                // Mode 0 spans the view's full width. Any other mode spans the padded content
                // area.
                if (this.style.baseLineMode == 0) {
                    path.moveTo(0, floatValue);
                    path.lineTo(recyclerView.getWidth(), floatValue);
                } else {
                    path.moveTo(paddingLeft, floatValue);
                    path.lineTo(width, floatValue);
                }
                // The base line is never dashed, whatever dashedGridLines says.
                dashed = false;
            } else if (i == labelCount / 2) {
                // labelCount / 2 in the test above uses integer division, so both four and five
                // labels make index 2 the middle line.
                drawLine = this.style.showMiddleLine;
                dashed = this.style.dashedGridLines;
                path.moveTo(paddingLeft, floatValue);
                path.lineTo(width, floatValue);
            } else {
                path.moveTo(paddingLeft, floatValue);
                path.lineTo(width, floatValue);
                drawLine = this.style.showGridLines;
                dashed = this.style.dashedGridLines;
            }
            // The reference line is drawn inside the loop, so it is painted again on every pass at
            // the same y, each time with the dash effect, after which both color and effect are
            // reset.
            if (referenceY > 0.0f) {
                // Only a reference line inside the band can suppress a grid line; one pinned above
                // top by mapReferenceY is drawn without that check.
                if (referenceY > top) {
                    int color = this.linePaint.getColor();
                    this.linePaint.setColor(this.style.referenceLineColor);
                    this.linePaint.setPathEffect(this.dashEffect);
                    Path path2 = new Path();
                    path2.moveTo(paddingLeft, referenceY);
                    path2.lineTo(width, referenceY);
                    canvas.drawPath(path2, this.linePaint);
                    this.linePaint.setColor(color);
                    this.linePaint.setPathEffect(null);
                    // skip a grid line that would overlap the reference line
                    if (Math.abs(referenceY - floatValue) - this.linePaint.getStrokeWidth() < 0.0f) {
                        // With the 1px stroke, a grid line at 160.5 against a reference at 160
                        // gives 0.5 - 1 < 0 and is skipped, while one at 161 is kept.
                        drawLine = false;
                    }
                } else {
                    int color2 = this.linePaint.getColor();
                    this.linePaint.getPathEffect();
                    this.linePaint.setColor(this.style.referenceLineColor);
                    this.linePaint.setPathEffect(this.dashEffect);
                    Path path3 = new Path();
                    path3.moveTo(paddingLeft, referenceY);
                    path3.lineTo(width, referenceY);
                    canvas.drawPath(path3, this.linePaint);
                    this.linePaint.setColor(color2);
                    this.linePaint.setPathEffect(null);
                }
            }
            if (drawLine) {
                // The dash is applied only for this draw and cleared afterwards, so the next
                // entry, such as a solid base line, starts from no effect.
                if (dashed) {
                    this.linePaint.setPathEffect(this.dashEffect);
                }
                canvas.drawPath(path, this.linePaint);
                this.linePaint.setPathEffect(null);
            }
            i++;
        }
    }

    /**
     * Linear map of style.referenceValue between getMinValue() and getMaxValue() into the band.
     * For example, min 0, max 100, value 25 and a band of 10..210 give 210 - 0.25 * 200 = 160.
     * Equal min and max divide by zero. A value above the maximum is pinned half a text height
     * plus 4dp above top. A reference value of -1 or below disables the line and gives -1.
     */
    private float mapReferenceY(T t, float top, float bottom, float textHeight) {
        float referenceValue = this.style.referenceValue;
        // The negated test also returns -1 for NaN, since every comparison with NaN is false.
        if (!(referenceValue > -1.0f)) {
            return -1.0f;
        }
        float y = bottom - ((referenceValue - t.getMinValue()) / (t.getMaxValue() - t.getMinValue())) * (bottom - top);
        return y < top ? (top - (textHeight / 2.0f)) - DensityUtil.dpToPx(4.0f) : y;
    }

    /**
     * Draws labels on the left, each right-aligned against the left padding edge, moved further
     * left by rangeMin and down by rangeMax from its key's y. The last entry reached in the loop
     * gets no label, and the reference value is not drawn here.
     */
    public void drawLabels(Canvas canvas, RecyclerView recyclerView, T t) {
        if (!this.style.showLeftLabels) {
            return;
        }
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        float top = paddingTop + this.style.topOffset;
        HashMap<Float, Float> labelMap = t.createLabelMap(top, (height - this.style.bottomOffset - top) / t.getLabelCount(), t.getLabelCount());
        int i = 0;
        float referenceValue = this.style.referenceValue;
        for (Map.Entry<Float, Float> entry : labelMap.entrySet()) {
            i++;
            float floatValue = entry.getKey().floatValue();
            float floatValue2 = entry.getValue().floatValue();
            Math.abs(floatValue2 - referenceValue);
            String label = t.getValueFormatter().getFormattedValue(floatValue2, t);
            float labelY = floatValue + t.rangeMax;
            // Text width is subtracted so each label ends at the padding edge rather than starting
            // there.
            float paddingLeft = (recyclerView.getPaddingLeft() - this.textPaint.measureText(label)) - t.rangeMin;
            if (i != labelMap.size()) {
                canvas.drawText(label, paddingLeft, labelY, this.textPaint);
            }
        }
    }

    /**
     * Same as the detailed call with showLabels set to true.
     */
    public void drawYAxisLabels(Canvas canvas, RecyclerView recyclerView, T t) {
        drawYAxisLabelsDetailed(canvas, recyclerView, t, true);
    }

    /**
     * Right-side labels start at the right padding edge plus rangeMin. With showLabels false
     * nothing is drawn, the reference label included, because every draw sits under that test. The
     * last entry is never drawn either, so a one-entry map draws nothing.
     */
    public void drawYAxisLabelsDetailed(Canvas canvas, RecyclerView recyclerView, T t, boolean showLabels) {
        if (this.style.showRightLabels) {
            int width = recyclerView.getWidth();
            int paddingTop = recyclerView.getPaddingTop();
            int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            float top = paddingTop + this.style.topOffset;
            float bottom = height - this.style.bottomOffset;
            float chartHeight = bottom - top;
            HashMap<Float, Float> labelMap = t.createLabelMap(top, chartHeight / t.getLabelCount(), t.getLabelCount());
            float labelX = (width - recyclerView.getPaddingRight()) + t.rangeMin;
            float textHeight = SpanUtils.getTextHeight(this.textPaint);
            int i = 0;
            float referenceValue = this.style.referenceValue;
            float referenceY = mapReferenceY(t, top, bottom, textHeight);
            // Never drawn when disabled, since referenceY is -1 then.
            String referenceLabel = referenceValue > -1.0f ? t.getValueFormatter().getFormattedValue(referenceValue, t) : "";
            for (Map.Entry<Float, Float> entry : labelMap.entrySet()) {
                i++;
                float floatValue = entry.getKey().floatValue();
                String label = t.getValueFormatter().getFormattedValue(entry.getValue().floatValue(), t);
                float labelY = t.rangeMax + floatValue;
                if (i != labelMap.size() && showLabels) {
                    if (referenceY > 0.0f) {
                        if (referenceY > top) {
                            int color = this.textPaint.getColor();
                            this.textPaint.setColor(this.style.referenceLabelColor);
                            // The reference label uses the grid line's y from mapReferenceY,
                            // shifted by rangeMax like the other labels, and is redrawn on every
                            // pass that reaches here.
                            canvas.drawText(referenceLabel, labelX, t.rangeMax + referenceY, this.textPaint);
                            this.textPaint.setColor(color);
                            // skip a label that would overlap the reference label
                            if (Math.abs(floatValue - referenceY) - (textHeight / 2.0f) < 0.0f) {
                                // With textHeight 20, a label at 165 against a reference at 160
                                // gives 5 - 10 < 0, and only that label is skipped; the loop
                                // counter was already advanced.
                                continue;
                            }
                        } else {
                            // A reference pinned above the band leaves every regular label in
                            // place.
                            int color2 = this.textPaint.getColor();
                            this.textPaint.setColor(this.style.referenceLabelColor);
                            canvas.drawText(referenceLabel, labelX, t.rangeMax + referenceY, this.textPaint);
                            this.textPaint.setColor(color2);
                        }
                    }
                    canvas.drawText(label, labelX, labelY, this.textPaint);
                }
            }
        }
    }

    /**
     * Returns the shared instance, so changes made by the caller affect later drawing here.
     */
    public Paint getTextPaint() {
        return this.textPaint;
    }

    /**
     * Each value set to -1 is skipped. The second and third values are also dropped at or above
     * mAxisMaximum; the first is not. Labels are placed from the plot's right edge.
     */
    public void drawReferenceLines(Canvas canvas, RecyclerView recyclerView, LabelledAxis labeledAxis) {
        float paddingLeft = recyclerView.getPaddingLeft();
        float width = (recyclerView.getWidth() - recyclerView.getPaddingRight());
        float referenceValue = this.style.referenceValue;
        float secondReferenceValue = this.style.secondReferenceValue;
        float thirdReferenceValue = this.style.thirdReferenceValue;
        // Positions come from ChartUtils.getYPosition rather than mapReferenceY. Only exactly -1
        // disables a value here, so a referenceValue of -2, which mapReferenceY treats as off, is
        // still drawn.
        if (referenceValue != -1.0f) {
            float y = ChartUtils.getYPosition(referenceValue, recyclerView, labeledAxis, this.style);
            drawHorizontalLine(canvas, paddingLeft, width, y);
            // width is passed as drawValueLabel's labelY, so each label starts just right of the
            // plot's right edge.
            drawValueLabel(canvas, labeledAxis, referenceValue, y, width);
        }
        if (secondReferenceValue != -1.0f && secondReferenceValue < labeledAxis.mAxisMaximum) {
            float y2 = ChartUtils.getYPosition(secondReferenceValue, recyclerView, labeledAxis, this.style);
            drawHorizontalLine(canvas, paddingLeft, width, y2);
            drawValueLabel(canvas, labeledAxis, secondReferenceValue, y2, width);
        }
        if (thirdReferenceValue != -1.0f && thirdReferenceValue < labeledAxis.mAxisMaximum) {
            float y3 = ChartUtils.getYPosition(thirdReferenceValue, recyclerView, labeledAxis, this.style);
            drawHorizontalLine(canvas, paddingLeft, width, y3);
            drawValueLabel(canvas, labeledAxis, thirdReferenceValue, y3, width);
        }
    }
}
