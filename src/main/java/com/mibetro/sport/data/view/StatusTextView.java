/*
 * Draws one centred text label that serves as a tab, switching between a selected and an
 * unselected colour and drawing a short rounded underline while selected. Styled attributes supply
 * the initial select type, both colours and the text. onDraw reads the selection every frame, so
 * setSelectType and setSelectColor only need to invalidate.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;

import app.resource.ids.ResourceIds;
import app.util.ColorUtils;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class StatusTextView extends View {
    /**
     * Values for selectType; any value other than SELECT is drawn as unselected.
     */
    public static final int SELECT_TYPE_SELECT = 1;
    public static final int SELECT_TYPE_UN = 0;

    private Paint textPaint;
    private Paint linePaint;

    public String text;
    public int selectColor;
    public int unselectColor;
    public int selectType = SELECT_TYPE_UN;

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.statusTextView);
        selectType = array.getInteger(2, SELECT_TYPE_UN);
        // Attribute indices follow the order of ResourceIds.statusTextView; missing colours fall
        // back to the two text colour resources.
        selectColor = array.getColor(1, ColorUtils.getColorOrDefault(R.color.text_color_333));
        unselectColor = array.getColor(4, ColorUtils.getColorOrDefault(R.color.text_color_999));
        array.getResourceId(0, ColorUtils.getColorOrDefault(R.color.text_color_333));
        text = array.getString(3);
        array.recycle();
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.spToPx(17.0F));
        // Sets only the starting colour; onDraw sets it again from selectType on every frame.
        textPaint.setColor(selectType == SELECT_TYPE_SELECT ? selectColor : unselectColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(3.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the font box vertically: with top -20 and bottom 5 the shift is 25/2 - 5 = 7.5,
        // so the baseline is half the height plus 7.5.
        final float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        final float baseline = getHeight() / 2f + distance;
        final float x = getWidth() / 2f;

        if (selectType == SELECT_TYPE_SELECT) {
            textPaint.setColor(selectColor);
            float halfLineWith = DensityUtil.dpToPx(20.0F) / 2f;
            // The underline is 20 dp long, centred on x, and sits 3 dp below the bottom of the
            // centred text box.
            float lineY = getHeight() / 2f + (fontMetrics.bottom - fontMetrics.top) / 2 + DensityUtil.dpToPx(3.0F);
            canvas.drawLine(x - halfLineWith, lineY, x + halfLineWith, lineY, linePaint);
        } else {
            textPaint.setColor(unselectColor);
        }
        // A null or empty text draws nothing, but the underline still appears when the tab is
        // selected.
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, x, baseline, textPaint);
        }
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setText(@StringRes int res) {
        // There is no invalidate here, so the new text appears on the next redraw.
        text = getContext().getResources().getString(res);
    }
}
