/*
 * Draws one week as seven equal cells side by side, each filled with a color chosen by the
 * matching calendar record's type. Some types also get a thin strip along the top in a second
 * color. setData must be called before the view draws, because onDraw reads the records list.
 */
package com.mibetro.sport.data.homepage.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.CurseCalendarRM;
import com.xiaomi.common.util.DensityUtil;

import java.util.List;

public class CurseStatusView extends View {

    private int dayGap = 0;

    private int stripHeight;

    private Paint paint;

    private int periodColor;
    private int forecastColor;
    private int easyPregnancyColor;
    private int ovumColor;
    private int invalidColor;

    private List<CurseCalendarRM> records;

    public CurseStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The gap between cells and the strip height are both 2dp, converted to pixels.
        dayGap = DensityUtil.dpToPx(getContext(), 2);
        stripHeight = DensityUtil.dpToPx(getContext(), 2);


        paint = new Paint();
        periodColor = getResources().getColor(R.color.curse_color);
        forecastColor = getResources().getColor(R.color.curse_fill_forecast);
        easyPregnancyColor = getResources().getColor(R.color.curse_fill_easy_pregnancy);
        ovumColor = getResources().getColor(R.color.curse_fill_ovum);
        invalidColor = getResources().getColor(R.color.data_item_invalid);

        paint.setColor(invalidColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Six gaps sit between the seven cells. For example, a width of 300px and a gap of 4px
        // give (300 - 24) / 7 = 39. Integer division leaves the remainder blank at the right edge.
        int dayWidth = (getWidth() - 6 * dayGap) / 7;
        for (int i = 0; i < 7; i++) {
            int type = 0;
            // If there are fewer than seven records, the remaining cells keep type 0 and get the
            // invalid color.
            if (i < records.size()){
                type = records.get(i).realmGet$type();
            }
            // Only types 101 and 3 set drawAbove, which draws a stripHeight-tall strip over the
            // full cell.
            boolean drawAbove = false;
            if (type == 1){
                //经期
                paint.setColor(periodColor);
            } else if (type == 101){
                //预测经期
                paint.setColor(forecastColor);
                drawAbove = true;
            } else if (type == 2){
                //排卵日
                paint.setColor(ovumColor);
            } else if (type == 3){
                paint.setColor(easyPregnancyColor);
                drawAbove = true;
            } else {
                paint.setColor(invalidColor);
            }
            // Each cell is drawn at the origin. The translate at the end of the loop shifts the
            // canvas by one cell plus one gap, and these shifts add up across iterations.
            canvas.drawRect(0, 0, dayWidth, getHeight(), paint);
            if (drawAbove){
                if (type == 101){
                    //预测经期
                    paint.setColor(periodColor);
                } else if (type == 3){
                    paint.setColor(ovumColor);
                }
                canvas.drawRect(0, 0, dayWidth, stripHeight, paint);
            }
            canvas.translate(dayGap + dayWidth, 0);
        }
    }

    /**
     * Only the list reference is stored. The view is not invalidated here, so a redraw has to be
     * triggered separately.
     */
    public void setData(List<CurseCalendarRM> list){
        records = list;
    }
}
