package com.xiaomi.viewlib.chart.sportsum;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.TimestampFormatter;
import app.chart.format.ValueFormatter;
import app.chart.model.AxisStyle;
import app.chart.renderer.AxisGridRenderer;
import app.chart.renderer.GridRenderer;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.component.ChartLabelSettings;

/**
 * Draws the sport summary chart over the list's items: y labels, grid, bars, highlights,
 * connectors and x labels. In summary mode everything is drawn against the right axis.
 */
public class SportCombinedChartItemDecoration extends RecyclerView.ItemDecoration {
  private final AxisStyle chartConfig;
  private boolean summaryMode;
  private ChartAxisBase leftAxis;
  private ChartAxisBase rightAxis;
  private SportSumBarRenderer barRenderer;
  private GridRenderer gridRenderer;
  protected AxisGridRenderer labelRenderer;
  protected ChartLabelSettings xAxis;
  private ValueFormatter dataSource;

  public SportCombinedChartItemDecoration(
      ChartAxisBase leftAxis,
      ChartAxisBase rightAxis,
      ChartLabelSettings xAxis,
      AxisStyle chartConfig,
      boolean summaryMode) {
    this.summaryMode = summaryMode;
    this.chartConfig = chartConfig;
    this.leftAxis = leftAxis;
    this.rightAxis = rightAxis;
    this.xAxis = xAxis;
    dataSource = new TimestampFormatter(0);
    barRenderer = new SportSumBarRenderer(chartConfig, dataSource);

    gridRenderer = new GridRenderer(chartConfig);
    this.labelRenderer = new AxisGridRenderer(chartConfig);
  }

  /**
   * Gives each enabled axis room for a label of yLabelMaxChars digits, using the width of "0",
   * plus yLabelPadding. Also called as the data arrives, so the columns bound before the first
   * draw take their width within it.
   */
  public void updatePadding(RecyclerView recyclerView, boolean needYAxis) {
    Paint textPaint = gridRenderer.getTextPaint();
    int rightPadding = DensityUtil.dpToPx(2.0f);
    int leftPadding = DensityUtil.dpToPx(6.0f);
    float measureL = textPaint.measureText("0") * chartConfig.yLabelMaxChars + chartConfig.yLabelPadding;
    float measureR = textPaint.measureText("0") * chartConfig.yLabelMaxChars + chartConfig.yLabelPadding;
    if (chartConfig.rightAxisEnabled) {
      rightPadding += measureR;
    }
    if (chartConfig.leftAxisEnabled) {
      leftPadding += measureL;
    }
    // Split the width left over after whole columns evenly between both sides (itemWidth is the
    // column count, as the other bar decorations take it)
    int w =
        (recyclerView.getWidth() - leftPadding - rightPadding) % chartConfig.itemWidth / 2;
    // For example, width 1080, left 40, right 20 and 7 columns give 1020 % 7 = 5, so 2px goes to
    // each side. Integer division drops an odd pixel.
    recyclerView.setPadding(
        leftPadding + w,
        recyclerView.getPaddingTop(),
        rightPadding + w,
        recyclerView.getPaddingBottom());
  }

  /**
   * Also hands the formatter to the bar renderer, because highlight labels are formatted there.
   */
  public void setDataSource(ValueFormatter dataSource) {
    this.dataSource = dataSource;
    barRenderer.setFormatter(dataSource);
  }

  public void setLeftAxis(ChartAxisBase leftAxis) {
    this.leftAxis = leftAxis;
  }

  public void setRightAxis(ChartAxisBase rightAxis) {
    this.rightAxis = rightAxis;
  }

  public void setSummaryMode(boolean summaryMode) {
    this.summaryMode = summaryMode;
  }

  /**
   * Ignored unless in summary mode.
   */
  public void updateRightAxis(ChartAxisBase rightAxis) {
    if (summaryMode) {
      this.rightAxis = rightAxis;
    }
  }

  @Override
  public void onDrawOver(
      @NonNull Canvas c,
      @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);

    // Padding is recomputed every frame before drawing, because the renderers read the paddings as
    // the visible bounds.
    updatePadding(parent, summaryMode);

    // Summary mode draws bars from getY() against rightAxis, which is passed without a null check.
    // Otherwise bars use leftValue against leftAxis, the right axis gets connected markers, and a
    // null axis is skipped.
    if (summaryMode) {
      gridRenderer.drawYAxisLabels(c, parent, rightAxis);
      gridRenderer.drawGridLines(c, parent, rightAxis);
      barRenderer.drawBars(c, parent, rightAxis, true);
      barRenderer.drawHighlights(c, parent, rightAxis, true);
    } else {
      if (leftAxis != null) {
        gridRenderer.drawLabels(c, parent, leftAxis);
        barRenderer.drawBars(c, parent, leftAxis, false);
        barRenderer.drawHighlights(c, parent, leftAxis, false);
      }

      if (rightAxis != null) {
        gridRenderer.drawYAxisLabels(c, parent, rightAxis);
        gridRenderer.drawGridLines(c, parent, rightAxis);
        barRenderer.drawConnectors(c, parent, rightAxis);
      }
    }

    // The x labels are drawn in both modes, after everything else.
    labelRenderer.drawAxisLabels(c, parent, xAxis);
  }
}
