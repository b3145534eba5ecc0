/*
 * Shows a distance as a number with two decimals and a unit label beside it, inflated from
 * layout_trace_distance into this layout. The number is either set at once through setDistanceTxt
 * or counted through a range by animateDistance. Before each new run the single animator is
 * cancelled or replaced. onLayout then moves the unit label so it sits just right of the number.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mibetro.sport.R;
import com.xiaomi.common.util.DensityUtil;

public class TraceDistanceView extends RelativeLayout {

    private ShareBoldTextView distanceText;

    private ShareBoldTextView unitText;

    private ValueAnimator distanceAnimator;

    public TraceDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflation attaches the layout's children to this view; they are looked up later in
     * onFinishInflate.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_trace_distance, this);
    }

    private void updateDistanceText(ValueAnimator animation) {
        float currentValue = (float) animation.getAnimatedValue();
        distanceText.setText(String.format("%.2f", currentValue));
    }

    /**
     * Any running animation is cancelled first, so only one animator writes the text. The values
     * are keyframes for ValueAnimator.ofFloat: for example (1500, 0f, 5.2f) counts from 0.00 to
     * 5.20 over 1.5 seconds, and each frame is formatted to two decimals.
     */
    public void animateDistance(long duration, float... values) {
        cancelAnimation();
        distanceAnimator = ValueAnimator.ofFloat(values);
        distanceAnimator.setDuration(duration);
        distanceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        distanceAnimator.addUpdateListener(animation -> updateDistanceText(animation));
        distanceAnimator.start();
    }

    public void cancelAnimation() {
        if (distanceAnimator != null) {
            distanceAnimator.cancel();
            distanceAnimator = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        distanceText = findViewById(R.id.txtDistance);
        unitText = findViewById(R.id.txtUnit);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The unit's left margin comes from the text length. Four characters, such as 5.20, give
        // the width of 0.00 plus 3dp. Five characters, such as 12.34, give the width of 10.00 plus
        // 3dp. Any other length uses the width of 0.00 alone.
        int len = distanceText.getText().length();
        float width = distanceText.measureText("0.00");
        if (len == 4) {
            width += DensityUtil.dp2px(3f);
        } else if (len == 5) {
            width = distanceText.measureText("10.00") + DensityUtil.dp2px(3f);
        }
        LayoutParams params = (LayoutParams) unitText.getLayoutParams();
        params.setMargins((int) width, 0, 0, 0);
        unitText.setLayoutParams(params);

        LayoutParams distanceTextLp = (LayoutParams) distanceText.getLayoutParams();
        distanceTextLp.width = (int) distanceText.getTextWidth();
        distanceText.setLayoutParams(distanceTextLp);
    }

    public void setDistanceTxt(float distance) {
        distanceText.setText(String.format("%.2f", distance));
        invalidate();
    }

    public void setDistance(float distance) {
    }

}
