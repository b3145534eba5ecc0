/*
 * Draws the bars, value labels and connecting lines of a sport summary chart over a RecyclerView,
 * with one column per attached child whose tag holds a SportSumEntry. Each pass walks the children
 * in index order. It maps the entry's value to pixels against the given axis's minimum and
 * maximum, inside the parent's vertical padding and the config's top and bottom offsets, and clips
 * against the parent's horizontal padding. drawBars and drawHighlights read getY() or leftValue
 * depending on the summary flag, while drawConnectors always reads getY().
 */
package com.xiaomi.viewlib.chart.sportsum;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import app.chart.renderer.AbstractDrawRenderer;
import log.Logger;

import com.github.mikephil.charting.data.BarEntry;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.LabelledAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.SportSumEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.PathBuilder;

/**
 * config, formatter and fillPaint come from AbstractDrawRenderer. The one paint is shared by every
 * draw here, so each draw sets its colour first.
 */
public class SportSumBarRenderer<T extends LabelledAxis> extends AbstractDrawRenderer{

	public SportSumBarRenderer(AxisStyle axisStyle, ValueFormatter formatter) {
		super(axisStyle, formatter);
	}


	/**
	 * Every entry gets the same config colour. drawClippedBar replaces it with clippedBarColor for
	 * bars cut by an edge.
	 */
	@Override
	protected int getBarColor(RecyclerBarEntry entry) {
		return config.barColor;
	}

	/**
	 * The bar fills the column less a barSpaceRatio share of its width, split evenly on both
	 * sides. Its top is clamped to the plot's top edge, so a value above the axis maximum draws as
	 * a full-height bar.
	 */
	private RectF computeBarRect(
			View barView, RecyclerView parent, ChartAxisBase axis, AxisStyle chartConfig, float value) {
		RectF barRect = new RectF();

		// Despite the name, this is the y coordinate of the plot's baseline, and usableHeight is
		// the distance from there up to the top edge.
		float chartHeight =
				parent.getHeight()
						- parent.getPaddingBottom()
						- chartConfig.bottomOffset;
		float usableHeight =
				chartHeight
						- parent.getPaddingTop()
						- chartConfig.topOffset;
		float paddingTop = parent.getPaddingTop() + chartConfig.topOffset;
		float chartWidth = barView.getWidth();
		float paddingHorizontal = chartWidth * chartConfig.barSpaceRatio;
		float left =  (paddingHorizontal / 2) + barView.getLeft();
		float right = chartWidth - paddingHorizontal + left;

		float axisMax = axis.getAxisMaximum();
		float axisMin = axis.getAxisMinimum();

		float barTop;
		// For example, a 400px parent with no padding, bottomOffset 40 and topOffset 20 gives
		// chartHeight 360 and usableHeight 340. A value of 750 on a 0..1500 axis then gets a top
		// of 360 - 0.5 * 340 = 190.
		if (axisMin == 0) {
			barTop = chartHeight - (value / axisMax) * usableHeight;
			barTop = Math.max(barTop, paddingTop);
			barRect.set(left, barTop, right, chartHeight);
		} else if (axisMin > 0) {
			// A positive minimum sits on the baseline, so on a 100..300 axis a value of 200
			// reaches halfway up.
			barTop = chartHeight - ((value - axisMin) / (axisMax - axisMin)) * usableHeight;
			barTop = Math.max(barTop, paddingTop);
			barRect.set(left, barTop, right, chartHeight);
		} else {
			// Axis spans zero: bars grow up or down from the zero line
			float aboveZeroRatio = axisMax / (axisMax - axisMin);
			float belowZeroRatio = Math.abs(axisMin) / (axisMax - axisMin);
			// On a -500..1500 axis belowZeroRatio is 0.25, so the zero line sits a quarter of
			// usableHeight above the baseline and positive values share the other three quarters.
			float zeroLine = chartHeight - belowZeroRatio * usableHeight;
			if (value >= 0) {
				barTop = zeroLine - (value / axisMax) * (aboveZeroRatio * usableHeight);
				barTop = Math.max(barTop, paddingTop);
				barRect.set(left, barTop, right, zeroLine);
			} else {
				// Both value and axisMin are negative here, so the ratio is positive and the bar
				// grows downward, stopping at the baseline.
				float barBottom = zeroLine + (value / axisMin) * (belowZeroRatio * usableHeight);
				barBottom = Math.min(barBottom, chartHeight);
				barRect.set(left, zeroLine, right, barBottom);
			}
		}

		return barRect;
	}

	/**
	 * A band 4dp tall centred on the value's y, with the same horizontal inset as the bar. It
	 * scales by mAxisMaximum only.
	 */
	private RectF computeHighlightRect(
			View barView, RecyclerView parent, ChartAxisBase axis, AxisStyle chartConfig, float value) {
		RectF highlightRect = new RectF();

		float chartHeight = parent.getHeight() - parent.getPaddingBottom() - chartConfig.bottomOffset;
		float usableHeight = chartHeight - parent.getPaddingTop() - chartConfig.topOffset;
		float minY = parent.getPaddingTop() + chartConfig.topOffset;

		float highlightTop = chartHeight - (value / axis.getAxisMaximum()) * usableHeight;
		highlightTop = Math.max(highlightTop, minY);

		// The clamp runs before the 2dp shift, so a value at or above the maximum gives a band
		// reaching 2dp above minY.
		float highlightBottom = highlightTop + DensityUtil.dpToPx(2.0f);
		highlightTop -= DensityUtil.dpToPx(2.0f);
		float highlightLeft = barView.getLeft() + (barView.getWidth() * chartConfig.barSpaceRatio / 2);
		float highlightRight =
				barView.getWidth() - (barView.getWidth() * chartConfig.barSpaceRatio) + highlightLeft;

		highlightRect.set(highlightLeft, highlightTop, highlightRight, highlightBottom);
		return highlightRect;
	}

	/**
	 * left and right bound the visible span. barRect is changed in place when clipped. A bar lying
	 * wholly right of the span matches no branch and is not drawn.
	 */
	@Override
	protected void drawClippedBar(Canvas c, RectF barRect, float left, float right, float cornerRadius, int color) {
		// Bars lying fully left of the visible area are skipped
		if (!ChartUtils.lessOrEqual(barRect.right, left)) {

			if (barRect.left < left && barRect.right>left) {
				// Crosses the left edge: clip and draw in the clipped colour
				barRect.left = left;
				// Cut bars use createCornerRoundedPath with a different corner argument for each
				// edge, while whole bars use createRoundedPath.
				Path shape = PathBuilder.createCornerRoundedPath(barRect, cornerRadius, 7);
				fillPaint.setColor(config.clippedBarColor);
				c.drawPath(shape, fillPaint);
			} else if (ChartUtils.greaterOrEqual(barRect.left, left) && ChartUtils.lessOrEqual(barRect.right, right)) {
				fillPaint.setColor(color);
				c.drawPath(PathBuilder.createRoundedPath(barRect, cornerRadius), fillPaint);

			} else if (ChartUtils.lessOrEqual(barRect.left, right) && barRect.right>right) {
				// Crosses the right edge: clip and draw in the clipped colour
				barRect.right = barRect.left + (right - barRect.left);
				Path shape = PathBuilder.createCornerRoundedPath(barRect, cornerRadius, 5);
				fillPaint.setColor(config.clippedBarColor);
				c.drawPath(shape, fillPaint);
			}
		}
	}


  public void drawBars(Canvas c, RecyclerView parent, ChartAxisBase axis, boolean summary) {
    // The visible span is the parent's width inside its horizontal padding, which updatePadding in
    // the decoration sets on every draw.
    float right = parent.getWidth() - parent.getPaddingRight();
    float left = parent.getPaddingLeft();
    final int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View barView = parent.getChildAt(i);
      // Every attached child must carry a SportSumEntry tag; otherwise the cast or the value read
      // fails.
      SportSumEntry entry = (SportSumEntry) barView.getTag();

      // Summary mode plots getY(), and the other mode plots leftValue.
      float value = summary ? entry.getY() : entry.leftValue;
      RectF barRect = computeBarRect(barView, parent, axis, config, value);

      float width = barRect.right - barRect.left;
      // Corners scale with the drawn width: a 30px bar with barWidthRatio 0.2 gets 6px corners.
      float cornerRadius = width * config.barWidthRatio;

      int color = getBarColor(entry);

      drawClippedBar(c, barRect, left, right, cornerRadius, color);
    }
  }

  public void drawHighlights(Canvas c, RecyclerView parent, ChartAxisBase axis, boolean summary) {
    // Only active entries with a non-empty formatted label get a label, centred on the column.
    if (!config.highlightEnabled) return;

    final int count = parent.getChildCount();

    for (int i = 0; i < count; i++) {
      View barView = parent.getChildAt(i);

      SportSumEntry entry = (SportSumEntry) barView.getTag();

      float value = summary ? entry.getY() : entry.leftValue;
      // The rect is built for every child but used only for its top, where the leader line starts.
      RectF barRect = computeBarRect(barView, parent, axis, config, value);

      float barWidth = barView.getWidth();
      float x = barWidth / 2 + barView.getLeft();
      String label = formatter.formatEntry(entry);

      if (entry.isActive() && !TextUtils.isEmpty(label)) {
        Logger.log("sss drawHighLight " + entry.getY() + "  " + entry.leftValue + "   " + barRect.toString());
        int color = getBarColor(entry);
        // drawLabel returns the y where the leader line ends, so the leader joins the bar's top to
        // the label.
        float highlightLine = drawLabel(c, label, x, parent, color);
        float leaderOffset = barRect.top;
        drawLeader(c, new float[] {x, leaderOffset, x, highlightLine}, color);
      }
    }
  }

  /**
   * Points sit at the top of each highlight band, 2dp above the value's y, and scale by the axis
   * maximum only, whatever the mode.
   */
  public void drawConnectors(Canvas c, RecyclerView parent, ChartAxisBase axis) {
    float right = parent.getWidth() - parent.getPaddingRight();
    float left = parent.getPaddingLeft();

    final int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      View barView = parent.getChildAt(i);
      SportSumEntry entry = (SportSumEntry) barView.getTag();
      float value = entry.getY();
      // Non-positive values get neither a marker nor a line, so a zero between two columns breaks
      // the line.
      if (value <= 0) continue;

      RectF rect = computeHighlightRect(barView, parent, axis, config, entry.getY());
      PointF center = new PointF((rect.left + rect.right) / 2, rect.top);

      // The last attached child has no successor here, so no line runs to a column that is not
      // attached.
      if (i < count - 1) { // Check if there's a next item
        View nextView = parent.getChildAt(i + 1);
        BarEntry nextEntry = (SportSumEntry) nextView.getTag();
        RectF nextRect = computeHighlightRect(nextView, parent, axis, config, nextEntry.getY());
        PointF nextCenter = new PointF((nextRect.left + nextRect.right) / 2, nextRect.top);

        // The line is drawn only when part of it can fall in the visible span: the next centre is
        // not left of it and this centre is not right of it.
        if (nextCenter.x >= left && center.x <= right && nextEntry.getY() > 0) {

          // 绘制当前柱子到下一个柱子的连接线
          drawConnector(c, nextCenter, center, config.labelCount);
        }
      }

      if (value > 0) {
        // The marker is drawn after this column's outgoing line, and the incoming line was drawn
        // in the previous pass, so each marker sits on top of both lines that meet at it.
        drawCircleMarker(c, center, entry, right, left, config.labelCount);
      }
    }
  }
}
