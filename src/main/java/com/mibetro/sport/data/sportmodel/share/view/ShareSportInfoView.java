/*
 * Shows a sport's name, its distance in a `TraceDistanceView` and up to three detail items from a
 * report. `setData` fills them and caches a rounded kilometre value. The distance animations use
 * that cached value, and show/hide slide the three items horizontally with staggered delays.
 * `cancelAnimation` stops both the distance animation and the latest item set, so `setData` should
 * come before any animation call.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.map.MapAnimations;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.sportmodel.swim.detail.recycler.SwimDetailItem;
import com.mibetro.sport.data.view.SportDetailItemView;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.List;

public class ShareSportInfoView extends LinearLayout {

    private SportDetailItemView firstItem;

    private SportDetailItemView secondItem;

    private SportDetailItemView thirdItem;

    private AnimatorSet animatorSet;

    private TextView sportNameView;

    private TraceDistanceView distanceView;

    /**
     * Distance in kilometres rounded to 2 places, reused by both distance animations. It keeps its
     * previous value, or 0, when a report has no distance.
     */
    private float distanceKm;

    public ShareSportInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_info_view, this);

    }

    /**
     * Animates the three detail items with staggered delays; {@code isIn} reverses the stagger order.
     */
    private void playItemAnimation(boolean isIn, AnimatorListenerAdapter listener, long delay, int... values) {
        // Stagger example: show with delay 400 starts item 3 at 400, item 2 at 500 and item 1 at
        // 600 ms. Hide with delay 200 starts item 1 at 200, item 2 at 300 and item 3 at 400 ms.
        ValueAnimator firstAnimator = MapAnimations.animateTranslationX(firstItem, 1000L, isIn ? delay + 200 : delay, values);
        ValueAnimator secondAnimator = MapAnimations.animateTranslationX(secondItem, 1000L, delay + 100, values);
        ValueAnimator lastAnimator = MapAnimations.animateTranslationX(thirdItem, 1000L, isIn ? delay : delay + 200, values);
        // Replaced on every call, so `cancelAnimation` reaches only the most recent set.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(firstAnimator, secondAnimator, lastAnimator);
        animatorSet.start();
        // The listener is attached after `start()`, so it receives only callbacks that fire after
        // that point, such as `onAnimationEnd`.
        animatorSet.addListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstItem = findViewById(R.id.detailItemView1);
        secondItem = findViewById(R.id.detailItemView2);
        thirdItem = findViewById(R.id.detailItemView3);
        sportNameView = findViewById(R.id.txtSportName);
        distanceView = findViewById(R.id.viewDistance);

    }

    public void setData(int sportType, SportBasicReport basicReport, List<SwimDetailItem> itemList) {
        if (null != basicReport.distance) {
            // `distance` is a boxed value, hence the null check. For example, 12345 becomes 12.345
            // before `ChartUtils.round` keeps two places.
            distanceKm = ChartUtils.round(2, basicReport.distance * 1.0f / 1000f);
        }

        sportNameView.setText(SportTypeUtils.getTypeLabel(sportType));

        if (null != basicReport.distance) {
            // The distance view receives the unrounded value, while the animations use the rounded
            // `distanceKm`.
            distanceView.setDistance(basicReport.distance * 1.0f / 1000f);
        }

        // Only the first three entries are bound; further entries are ignored. With fewer than
        // three, the remaining items keep whatever they showed before.
        int j = itemList.size();
        for (int i = 0; i < j; i++) {
            SwimDetailItem item = itemList.get(i);
            if (i == 0) {
                firstItem.bindItem(item);
            } else if (i == 1) {
                secondItem.bindItem(item);
            } else if (i == 2) {
                thirdItem.bindItem(item);
            }
        }
    }

    public void animateDistanceIn(long delay) {
        // Uses `distanceKm` from the last `setData`, passed first with 0 second;
        // `animateDistanceOut` passes the same two values in swapped order.
        distanceView.animateDistance(delay, distanceKm, 0f);
    }

    public void animateDistanceOut(long delay) {
        distanceView.animateDistance(delay, 0f, distanceKm);
    }

    public void cancelAnimation() {
        distanceView.cancelAnimation();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void playHideAnimation(AnimatorListenerAdapter listener) {
        // Items move with values −300 dp then 0, in first-to-third stagger order, after a 200 ms
        // base delay. The caller's listener receives the end of the set.
        playItemAnimation(false, listener, 200L, -DensityUtil.dpToPx(300f), 0);

    }

    public void playShowAnimation() {
        // An empty listener is passed so `addListener` always receives an object. Items move with
        // values 0 then −300 dp, third-to-first, after a 400 ms base delay.
        playItemAnimation(true, new AnimatorListenerAdapter() {
        }, 400L, 0, -DensityUtil.dpToPx(300f));

    }
}
