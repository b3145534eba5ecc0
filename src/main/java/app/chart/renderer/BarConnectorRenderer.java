package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.format.ValueFormatter;
import app.chart.model.ChartConfig;
import app.chart.model.ScatterStyle;

import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.SpanUtils;
import com.xiaomi.viewlib.chart.barchart.BaseBarChartAdapter;
import com.xiaomi.viewlib.chart.barchart.itemdecoration.PathDrawable;
import com.xiaomi.viewlib.chart.component.ChartAxisBase;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartComputeUtil;

import java.util.List;

public final class BarConnectorRenderer {
    private ScatterStyle config;
    private Paint fillPaint;
    private Paint gradientPaint;
    private Paint labelPaint;
    protected ValueFormatter chartData;
    protected Paint textPaint;

    public BarConnectorRenderer(ScatterStyle style, ValueFormatter chartData) {
        this.config = style;
        initFillPaint();
        initLabelPaint();
        initGradientPaint();
        initTextPaint();
        this.chartData = chartData;
    }

    private <T extends RecyclerBarEntry> void drawLinkSegment(Canvas canvas, PointF startPoint, PointF endPoint, T entry, T entry2, float lowestY) {
        PointF p30 = null;
        PointF p31;
        if (entry.isActive()) {
            p30 = offsetPointTowards(startPoint, endPoint, this.config.innerRadius);
            p31 = offsetPointAway(startPoint, endPoint, this.config.radius);
        } else if (entry2.isActive()) {
            p30 = offsetPointTowards(startPoint, endPoint, this.config.radius);
            p31 = offsetPointAway(startPoint, endPoint, this.config.innerRadius);
        } else {
            p30 = offsetPointTowards(startPoint, endPoint, this.config.radius);
            p31 = offsetPointAway(startPoint, endPoint, this.config.radius);
        }
        drawColoredLines(canvas, new float[]{p30.x, p30.y, p31.x, p31.y}, lowestY);
    }

    private void drawColoredLines(Canvas c, float[] linePoints, float lowestY) {
        int mOriginalColor = this.fillPaint.getColor();
        if (this.config.sliceCount == -1) {
            this.fillPaint.setColor(this.config.barColor);
        } else {
            this.fillPaint.setColor(this.config.sliceCount);
        }
        // Segments lying entirely on or below the baseline are drawn transparent
        if (linePoints.length >= 4 && linePoints[1] >= lowestY && linePoints[3] >= lowestY) {
            this.fillPaint.setColor(0);
        }
        c.drawLines(linePoints, this.fillPaint);
        this.fillPaint.setColor(mOriginalColor);
    }

    private <T extends RecyclerBarEntry> void drawEdgeLine(Canvas canvas, PointF startPoint, PointF endPoint, PointF virtualPoint, T entry, boolean smaller, float lowestY) {
        PointF p3;
        float[] edgeLinePoints;
        float radius = this.config.radius;
        if (entry.isActive()) {
            radius = this.config.innerRadius + this.config.startAngle;
        }
        if (smaller) {
            p3 = offsetPointTowards(startPoint, endPoint, radius);
        } else {
            p3 = offsetPointAway(startPoint, endPoint, radius);
        }
        edgeLinePoints = new float[]{p3.x, p3.y, virtualPoint.x, virtualPoint.y};
        drawColoredLines(canvas, edgeLinePoints, lowestY);
    }

    private <T extends RecyclerBarEntry> void drawDot(Canvas canvas, PointF point, T entry, float rightBottomX, float leftTopX) {
        if (point.x < rightBottomX && point.x > leftTopX) {
            if (entry.isActive()) {
                drawRingAt(canvas, point);
                if (this.config.ringMode == 2) {
                    canvas.drawCircle(point.x, point.y, this.config.radius, this.fillPaint);
                }
            } else {
                canvas.drawCircle(point.x, point.y, this.config.radius, this.fillPaint);
            }
        }
    }

    private void drawGradientFill(RecyclerView mRecyclerView, ChartConfig chartConfig, Canvas canvas, PointF startPoint, PointF endPoint, float y) {
        if (chartConfig.gradientEnabled) {
            float y0 = (float) (mRecyclerView.getBottom() - mRecyclerView.getPaddingBottom());
            float y1 = (float) (mRecyclerView.getTop() + mRecyclerView.getPaddingTop());
            LinearGradient shader = new LinearGradient(0.0f, y0, 0.0f, y1, new int[]{chartConfig.gradientStartColor, chartConfig.gradientEndColor}, null, Shader.TileMode.CLAMP);
            this.gradientPaint.setShader(shader);
            new PathDrawable(this.gradientPaint, ChartComputeUtil.createGradientPath(startPoint, endPoint, y)).draw(canvas);
        }
    }

    private void drawTickLines(Canvas canvas, float[] linePoints, int color) {
        Paint.Style mOriginalStyle = this.textPaint.getStyle();
        float mOriginalStrokeWidth = this.textPaint.getStrokeWidth();
        int mOriginalColor = this.textPaint.getColor();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setColor(color);
        canvas.drawLines(linePoints, this.textPaint);
        this.textPaint.setStyle(mOriginalStyle);
        this.textPaint.setStrokeWidth(mOriginalStrokeWidth);
        this.textPaint.setColor(mOriginalColor);
    }

    // The label holds two lines separated by '&'; the box is kept inside the horizontal bounds.
    private void drawLabelBox(Canvas canvas, String label, float x, float leftTopX, float rightBottomX, float y, int color) {
        String top;
        String bottom;
        String[] split = label.split("&");
        float distanceLeft = Math.abs(x - leftTopX);
        float distanceRight = Math.abs(rightBottomX - x);
        float paddingX = DensityUtil.dp2px(8.0f);
        float paddingX2 = DensityUtil.dp2px(8.0f);
        float paddingY = DensityUtil.dp2px(2.0f);
        float strokeWidth = DensityUtil.dp2px(1.0f);
        top = split[0];
        bottom = split[1];
        float topWidth =  this.textPaint.measureText(top);
        float bottomWidth = this.textPaint.measureText(bottom);
        float height = SpanUtils.getTextHeight(textPaint);
        float totalHeight = height * 2.0f + paddingY * 2.0f + strokeWidth * 2.0f;
        float totalWidth = Math.max(topWidth, bottomWidth) + paddingX + paddingX2;
        float halfWidth = totalWidth / 2.0f;
        float top2 = y - totalHeight;
        RectF rect = new RectF();
        this.fillPaint.setColor(color);
        float cornerRadius = this.config.cornerRadius;
        if (distanceLeft <= halfWidth) {
            rect.set(leftTopX, top2, leftTopX + totalWidth, y);
        } else if (distanceRight <= halfWidth) {
            rect.set(rightBottomX - totalWidth, top2, rightBottomX, y);
        } else {
            rect.set(x - halfWidth, top2, x + halfWidth, y);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.fillPaint);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
        float fontHeightTop = metrics.top;
        float descent = metrics.bottom;
        this.textPaint.setColor(this.config.primaryTextColor);
        canvas.drawText(top, rect.left + (rect.width() / 2.0f), (int) (new RectF(rect.left + paddingX, top2 + paddingY, rect.left + paddingX + topWidth, (top2 + (totalHeight / 2.0f)) - strokeWidth).centerY() - ((fontHeightTop + descent) / 2.0f)), this.textPaint);
        this.textPaint.setColor(this.config.secondaryTextColor);
        canvas.drawText(bottom, rect.left + (rect.width() / 2.0f), (int) (new RectF(rect.left + paddingX, top2 + strokeWidth + (totalHeight / 2.0f), rect.left + paddingX + topWidth, (top2 - paddingY) + totalHeight).centerY() - ((fontHeightTop + descent) / 2.0f)), this.textPaint);
    }

    // Connects neighbouring bar tops with segments that stop at the dots, then draws the dots.
    private <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawSmoothConnectors(Canvas canvas, RecyclerView mRecyclerView, E axis) {
        float left = (float) (mRecyclerView.getWidth() - mRecyclerView.getPaddingRight());
        float right = (float) mRecyclerView.getPaddingLeft();
        List<T> entryList = ((BaseBarChartAdapter) mRecyclerView.getAdapter()).getEntries();
        int size = mRecyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            View currentView = mRecyclerView.getChildAt(i);
            RecyclerBarEntry baseEntry = (RecyclerBarEntry) currentView.getTag();
            if (!(baseEntry.getY() == 0.0f)) {
                int currentPosition = mRecyclerView.getChildAdapterPosition(currentView);
                RectF rect6 = ChartComputeUtil.getBarRect(currentView, mRecyclerView, axis, this.config,baseEntry);
                float lowestY = rect6.bottom;
                PointF p4 = new PointF((rect6.left + rect6.right) / 2.0f, rect6.top);
                if (i < size - 1) {
                    View nextView = mRecyclerView.getChildAt(i + 1);
                    RecyclerBarEntry nextItem2 = (RecyclerBarEntry) nextView.getTag();
                    if (nextItem2.getY() == 0.0f) {
                        drawDot(canvas, p4, baseEntry, left, right);
                    } else {
                        RectF currentItemRect = ChartComputeUtil.getBarRect(nextView, mRecyclerView, axis, this.config,nextItem2);
                        float currentLeftX = currentItemRect.left;
                        float currentRightX = currentItemRect.right;
                        PointF p5 = new PointF((currentLeftX + currentRightX)/2f, currentItemRect.top);
                        if (p5.x >= right && p4.x <= left) {
                            drawLinkSegment(canvas, p5, p4, nextItem2, baseEntry, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, p5, p4, rect6.bottom);
                            if (nextView.getLeft() < right) {
                                int pos = currentPosition + 2;
                                if (pos < entryList.size()) {
                                    float connectorStartX = p5.x - ((float) nextView.getWidth());
                                    float connectorStartY = ChartComputeUtil.getYPosition(entryList.get(pos).getY(), mRecyclerView, axis, this.config);
                                    PointF connectorP = new PointF(connectorStartX, connectorStartY);
                                    PointF virtualP7 = ChartComputeUtil.getCrossPoint(connectorP, p5, right);
                                    drawEdgeLine(canvas, connectorP, p5, virtualP7, baseEntry, false, rect6.bottom);
                                    drawGradientFill(mRecyclerView, this.config, canvas, virtualP7, p5, rect6.bottom);
                                }
                            } else if (currentView.getRight() < left && left - ((float) currentView.getRight()) <= ((float) currentView.getWidth())) {
                                int pos2 = currentPosition - 1;
                                if (pos2 > 0) {
                                    RecyclerBarEntry lastEntry = (RecyclerBarEntry) entryList.get(pos2);
                                    if (lastEntry.getY() == 0.0f) {
                                        drawDot(canvas, p5, nextItem2, left, right);
                                        drawDot(canvas, p4, baseEntry, left, right);
                                        continue;
                                    } else {
                                        float currentTopY2 = ChartComputeUtil.getYPosition(lastEntry.getY(), mRecyclerView, axis, this.config);
                                        PointF p6 = new PointF(p4.x + ((float) currentView.getWidth()), currentTopY2);
                                        if (p6.x >= left) {
                                            PointF virtualP8 = ChartComputeUtil.getCrossPoint(p4, p6, left);
                                            drawEdgeLine(canvas, p4, p6, virtualP8, baseEntry, true, rect6.bottom);
                                            drawGradientFill(mRecyclerView, this.config, canvas, virtualP8, p4, rect6.bottom);
                                        } else if (p6.x < left) {
                                            int pos3 = currentPosition - 2;
                                            if (pos3 > 0) {
                                                float connectorEndX = p6.x + ((float) currentView.getWidth());
                                                RecyclerBarEntry secondLastEntry2 = (RecyclerBarEntry) entryList.get(pos3);
                                                if (secondLastEntry2.getY() == 0.0f) {
                                                    drawDot(canvas, p5, nextItem2, left, right);
                                                    drawDot(canvas, p4, baseEntry, left, right);
                                                    continue;
                                                } else {
                                                    float connectorEndY = ChartComputeUtil.getYPosition(secondLastEntry2.getY(), mRecyclerView, axis, this.config);
                                                    PointF connectorEnd = new PointF(connectorEndX, connectorEndY);
                                                    PointF virtualP9 = ChartComputeUtil.getCrossPoint(p6, connectorEnd, left);
                                                    drawEdgeLine(canvas, p6, connectorEnd, virtualP9, lastEntry, true, rect6.bottom);
                                                    drawGradientFill(mRecyclerView, this.config, canvas, p6, virtualP9, rect6.bottom);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (p5.x < right && nextView.getRight() >= right) {
                            PointF connectorP2 = p4;
                            PointF connectorStart = p5;
                            PointF virtualP10 = ChartComputeUtil.getCrossPoint(connectorStart, connectorP2, right);
                            drawEdgeLine(canvas, connectorStart, connectorP2, virtualP10, baseEntry, false, rect6.bottom);
                            drawGradientFill(mRecyclerView, this.config, canvas, virtualP10, connectorP2, rect6.bottom);
                        }
                        drawDot(canvas, p5, nextItem2, left, right);
                        drawDot(canvas, p4, baseEntry, left, right);
                    }
                }
            }
        }
    }

    private <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawStraightConnectors(Canvas canvas, RecyclerView mRecyclerView, E axis) {
        float leftTopX = (float) (mRecyclerView.getWidth() - mRecyclerView.getPaddingRight());
        float rightBottomX2 = (float) mRecyclerView.getPaddingLeft();
        List<T> entryList = ((BaseBarChartAdapter) mRecyclerView.getAdapter()).getEntries();
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View currentItem = mRecyclerView.getChildAt(i);
            RecyclerBarEntry baseEntry = (RecyclerBarEntry) currentItem.getTag();
            if (!(baseEntry.getY() == 0.0f)) {
                int currentIndex = mRecyclerView.getChildAdapterPosition(currentItem);
                RectF rect6 = ChartComputeUtil.getBarRect(currentItem, mRecyclerView, axis, this.config,baseEntry);
                float lowestY = rect6.bottom;
                PointF p6 = new PointF((rect6.left + rect6.right) / 2.0f, rect6.top);
                if (i < childCount - 1) {
                    View nextItem = mRecyclerView.getChildAt(i + 1);
                    RecyclerBarEntry nextItem2 = (RecyclerBarEntry) nextItem.getTag();
                    if (!(nextItem2.getY() == 0.0f)) {
                        RectF currentItemRect = ChartComputeUtil.getBarRect(nextItem, mRecyclerView, axis, this.config,nextItem2);
                        float currentLeftX = currentItemRect.left;
                        float currentRightX = currentItemRect.right;
                        PointF p7 = new PointF((currentLeftX + currentRightX)/2f, currentItemRect.top);
                        if (p7.x >= rightBottomX2 && p6.x <= leftTopX) {
                            PointF connectorStart = p6;
                            float[] newColoredEdgePoints = new float[]{};
                            drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, p7, connectorStart, rect6.bottom);
                            if (nextItem.getLeft() < rightBottomX2) {
                                int pos = currentIndex + 2;
                                if (pos < entryList.size()) {
                                    float connectorStartX = p7.x - ((float) nextItem.getWidth());
                                    float connectorStartY = ChartComputeUtil.getYPosition(entryList.get(pos).getY(), mRecyclerView, axis, this.config);
                                    PointF connectorP = new PointF(connectorStartX, connectorStartY);
                                    PointF virtualP4 = ChartComputeUtil.getCrossPoint(connectorP, p7, rightBottomX2);
                                    newColoredEdgePoints = new float[]{};
                                    drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                    drawGradientFill(mRecyclerView, this.config, canvas, virtualP4, p7, rect6.bottom);
                                }
                            } else if (currentItem.getRight() < leftTopX && leftTopX - ((float) currentItem.getRight()) <= ((float) currentItem.getWidth())) {
                                int pos2 = currentIndex - 1;
                                if (pos2 > 0) {
                                    RecyclerBarEntry lastEntry = (RecyclerBarEntry) entryList.get(pos2);
                                    if (!(lastEntry.getY() == 0.0f)) {
                                        float currentTopY2 = ChartComputeUtil.getYPosition(lastEntry.getY(), mRecyclerView, axis, this.config);
                                        PointF p8 = new PointF(p6.x + ((float) currentItem.getWidth()), currentTopY2);
                                        if (p8.x > leftTopX) {
                                            PointF virtualP5 = ChartComputeUtil.getCrossPoint(p6, p8, leftTopX);
                                            newColoredEdgePoints = new float[]{};
                                            drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                            drawGradientFill(mRecyclerView, this.config, canvas, virtualP5, p6, rect6.bottom);
                                        } else if (p8.x < leftTopX) {
                                            int pos3 = currentIndex - 2;
                                            if (pos3 > 0) {
                                                float connectorEndX = p8.x + ((float) currentItem.getWidth());
                                                RecyclerBarEntry secondLastEntry = (RecyclerBarEntry) entryList.get(pos3);
                                                if (!(secondLastEntry.getY() == 0.0f)) {
                                                    float connectorEndY = ChartComputeUtil.getYPosition(secondLastEntry.getY(), mRecyclerView, axis, this.config);
                                                    PointF connectorEnd = new PointF(connectorEndX, connectorEndY);
                                                    PointF virtualP6 = ChartComputeUtil.getCrossPoint(p8, connectorEnd, leftTopX);
                                                    newColoredEdgePoints = new float[]{};
                                                    drawColoredLines(canvas, newColoredEdgePoints, lowestY);
                                                    drawGradientFill(mRecyclerView, this.config, canvas, p8, virtualP6, rect6.bottom);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (p7.x < rightBottomX2 && nextItem.getRight() >= rightBottomX2) {
                            PointF connectorP2 = p6;
                            PointF connectorStart2 = p7;
                            PointF virtualP9 = ChartComputeUtil.getCrossPoint(connectorStart2, connectorP2, rightBottomX2);
                            float[] newColoredEdgePoints2 = new float[]{};
                            drawColoredLines(canvas, newColoredEdgePoints2, lowestY);
                            drawGradientFill(mRecyclerView, this.config, canvas, virtualP9, connectorP2, rect6.bottom);
                        }
                    }
                }
            }
        }
    }

    private void drawRingAt(Canvas canvas, PointF point) {
        Paint.Style mOriginalStyle = this.fillPaint.getStyle();
        float mOriginalStrokeWidth = this.fillPaint.getStrokeWidth();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStrokeWidth(this.config.startAngle);
        canvas.drawCircle(point.x, point.y, this.config.innerRadius, this.fillPaint);
        this.fillPaint.setStyle(mOriginalStyle);
        this.fillPaint.setStrokeWidth(mOriginalStrokeWidth);
    }

    // Point at the given distance from startPoint in the direction of endPoint.
    private PointF offsetPointTowards(PointF startPoint, PointF endPoint, float length) {
        float width = Math.abs(startPoint.x - endPoint.x);
        float height = Math.abs(startPoint.y - endPoint.y);
        float f = length;
        double coff = ((double) f) * 1.0d / Math.sqrt((double) ((width * width) + (height * height)));
        double dx = ((double) height) * coff;
        double dy = ((double) width) * coff;
        PointF newPoint = new PointF();
        if (startPoint.y > endPoint.y) {
            newPoint.y = (float) (((double) startPoint.y) - dx);
        } else {
            newPoint.y = (float) (((double) startPoint.y) + dx);
        }
        if (startPoint.x > endPoint.x) {
            newPoint.x = (float) (((double) startPoint.x) - dy);
        } else {
            newPoint.x = (float) (((double) startPoint.x) + dy);
        }
        return newPoint;
    }

    // Point at the given distance from endPoint in the direction of startPoint.
    private PointF offsetPointAway(PointF startPoint, PointF endPoint, float length) {
        float width = Math.abs(startPoint.x - endPoint.x);
        float height = Math.abs(startPoint.y - endPoint.y);
        float f = length;
        double coff = ((double) f) * 1.0d / Math.sqrt((double) ((width * width) + (height * height)));
        double dx = ((double) height) * coff;
        double dy = ((double) width) * coff;
        PointF newPoint = new PointF();
        if (startPoint.y > endPoint.y) {
            newPoint.y = (float) (((double) endPoint.y) + dx);
        } else {
            newPoint.y = (float) (((double) endPoint.y) - dx);
        }
        if (startPoint.x > endPoint.x) {
            newPoint.x = (float) (((double) endPoint.x) + dy);
        } else {
            newPoint.x = (float) (((double) endPoint.x) - dy);
        }
        return newPoint;
    }

    private void initFillPaint() {
        this.fillPaint = new Paint();
        this.fillPaint.reset();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(this.config.holeRatio);
        this.fillPaint.setColor(this.config.barColor);
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setTextSize(DensityUtil.dp2px(12.0f));
    }

    private void initGradientPaint() {
        this.gradientPaint = new Paint();
        this.gradientPaint.reset();
        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setColor(this.config.barColor);
    }

    private void initLabelPaint() {
        this.labelPaint = new Paint();
        this.labelPaint.reset();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setStrokeWidth(1.0f);
        this.labelPaint.setColor(this.config.labelColor);
        this.labelPaint.setTextSize(DensityUtil.dp2px(12.0f));
    }

    public <T extends ChartAxisBase> void drawLabels(Canvas mCanvas, @NonNull RecyclerView mRecyclerView, T t) {
        if (this.config.showLabels) {
            float topY = ((float) mRecyclerView.getPaddingTop()) + this.config.topOffset - DensityUtil.dp2px(10.0f);
            float bottomY = (float) ((mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom()) - this.config.bottomOffset);
            int itemCount = mRecyclerView.getChildCount();
            float leftTopX = (float) mRecyclerView.getWidth() - mRecyclerView.getPaddingRight();
            float rightBottomX = (float) mRecyclerView.getPaddingLeft();
            for (int i = 0; i < itemCount; i++) {
                View item = mRecyclerView.getChildAt(i);
                RecyclerBarEntry baseEntry = (RecyclerBarEntry) item.getTag();
                float width = (float) item.getWidth();
                float x = ((float) item.getLeft()) + (width / 2.0f);
                String label = this.chartData.formatEntry(baseEntry);
                float[] linePoints = {x, bottomY, x, topY};
                float currentTopY = ChartComputeUtil.getYPosition(baseEntry.getY(), mRecyclerView, t, this.config);
                if (this.config.spacing == 2) {
                    linePoints = new float[]{x, currentTopY - this.config.innerRadius, x, topY};
                } else if (this.config.spacing == 3) {
                    linePoints = new float[]{x, bottomY, x, currentTopY + this.config.innerRadius};
                } else if (this.config.spacing == 4) {
                    linePoints = new float[]{x, bottomY, x, currentTopY + this.config.innerRadius, x, currentTopY - this.config.innerRadius, x, topY};
                }
                if (baseEntry.isActive() && !TextUtils.isEmpty(label)) {
                    drawTickLines(mCanvas, linePoints, this.config.barColor);
                    if (this.config.spacing != 3) {
                        drawLabelBox(mCanvas, label, x, rightBottomX, leftTopX, topY, this.config.barColor);
                    }
                }
            }
        }
    }

    public <T extends RecyclerBarEntry, E extends ChartAxisBase> void drawConnectors(Canvas mCanvas, RecyclerView mRecyclerView, E axis) {
        if (this.config.smoothConnectors) {
            drawSmoothConnectors(mCanvas, mRecyclerView, axis);
        } else {
            drawStraightConnectors(mCanvas, mRecyclerView, axis);
        }
    }

    public void setChartData(ValueFormatter chartData) {
        this.chartData = chartData;
    }

}
