/*
 * Draws a vertical strip of the letters A to Z plus # and reports which letter the finger is on.
 * onMeasure records the view's size and caps the height at a dimension resource. onDraw splits
 * that height into equal slots, one per letter, and highlights the selected slot. onTouchEvent
 * maps the touch y into the same slots, updates the selection, and calls the registered listener
 * on each new letter and when the touch ends.
 */
package com.mibetro.sport.start.region.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class QuickIndexView extends View {

    /**
     * Order matters: a letter's array index is its slot from the top, and both drawing and touch
     * mapping rely on that.
     */
    private String[] letters = {
            "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"
    };
    private Paint paint;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Starts empty so the first touch on any letter counts as a change and reaches the listener;
     * it is not reset when a touch ends, so a new touch that starts on the same letter does not
     * call onLetterChanged.
     */
    private String selectedLetter = "";
    private String normalColor = "#3F3F3F";
    private String selectedColor = "#000000";
    private OnLetterSelectListener letterListener;
    /**
     * Index of the highlighted slot; starting at 0 means A is highlighted before any touch.
     */
    private int selectedIndex = 0;

    /**
     * Upper bound in pixels for the measured height, read from a dimension resource in the
     * constructor.
     */
    private int maxHeight = 0;

    public QuickIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = getResources().getDimensionPixelSize(R.dimen.region_select_index_view_height);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor(normalColor));
        int textSize = DensityUtil.dpToPx(getContext(), 8.66f);
        paint.setTextSize(textSize);
        // CENTER alignment makes the x passed to drawText the text's midpoint, and onDraw sets
        // that x to half the width.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // metrics.bottom is added to each slot's vertical centre to place the text baseline; with
        // 20 px slots, C (index 2) is drawn at 2*20 + 10 = 50 px plus that offset.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float bottom = metrics.bottom;
        //计算每个字母的高
        float letterHeight = viewHeight / letters.length;
        // viewHeight / letters.length is integer division before widening to float: a 540 px
        // height gives 540 / 27 = 20 px per slot, the same slot size onTouchEvent uses.
        for (int i = 0; i < letters.length; i++) {
            //获取每个字母
            String letter = letters[i];
            // Both branches set the color because one paint is shared by all letters and keeps
            // whichever color was set last.
            if(i == selectedIndex){
                paint.setColor(Color.parseColor(selectedColor));
            }else{
                paint.setColor(Color.parseColor(normalColor));
            }
            //绘制
            canvas.drawText(letter, viewWidth / 2.0f, (i * letterHeight + letterHeight / 2) + bottom, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is read after super.onMeasure so it reflects the parent's constraints; onDraw
        // and onTouchEvent both use these cached values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Only a taller result is replaced; a shorter measured height is kept as it is.
        if (viewHeight > maxHeight) {
            viewHeight = maxHeight;
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE share one path, so dragging along the strip keeps selecting letters.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Uses the same integer slot height as onDraw: with 20 px slots, a touch at y = 45
                // gives 45 / 20 = 2.25, truncated to index 2, which is C.
                int index = (int) (y / (viewHeight / letters.length));
                //边界处理
                if (index > letters.length - 1 || index < 0){
                    // An out-of-range index comes from a touch at least one slot beyond either end
                    // of the strip; it is ignored and the selection stays as it was.
                    break;
                }
                // Moving within the same letter's slot does not call the listener again.
                if(selectedLetter.equals(letters[index])){
                    break;
                }
                selectedLetter = letters[index];
                selectedIndex = index;
                // The listener must be set before touches arrive, because it is called here and on
                // release without a null check.
                letterListener.onLetterChanged(letters[index]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                letterListener.onTouchEnded();
                // The highlight is repainted here on release or cancel; DOWN and MOVE only update
                // the selection state.
                invalidate();
                break;
        }
        // Returning true claims the whole gesture, so the later MOVE, UP and CANCEL events keep
        // coming to this view.
        return true;
    }

    public void setOnLetterSelectListener(OnLetterSelectListener listener) {
        this.letterListener = listener;
    }

    /**
     * Callbacks for the host: onLetterChanged receives each newly selected letter, and
     * onTouchEnded runs once the finger lifts or the gesture is cancelled.
     */
    public interface OnLetterSelectListener {
        void onLetterChanged(String letter);

        void onTouchEnded();
    }

}
