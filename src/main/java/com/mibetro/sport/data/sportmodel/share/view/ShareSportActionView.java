/*
 * Overlay holding a play icon and a share/save button for a map route. `setLatLngs` stores the
 * route, and `playAnimation` runs map camera zoom and bounds-padding animators from it in parallel
 * with fading in both controls. `hideAnimation` fades the controls out and sets them `GONE`, and
 * `cancelAnimation` stops whichever sets exist. Click listeners and animations need the children
 * looked up in `onFinishInflate` first.
 */
package com.mibetro.sport.data.sportmodel.share.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.map.MapAnimations;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;

public class ShareSportActionView extends RelativeLayout {

    private ImageView playIcon;
    private TextView shareButton;
    private AnimatorSet hideAnimator;
    private List<LatLng> latLngs;
    private AnimatorSet showAnimator;

    public ShareSportActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_share_action_view, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playIcon = findViewById(R.id.img_play);
        shareButton = findViewById(R.id.btn_share_save_video);
    }

    /**
     * Must follow `onFinishInflate`; `playIcon` is null before then.
     */
    public void setPlayClickListener(OnClickListener listener) {
        playIcon.setOnClickListener(listener);
    }

    public void setShareClickListener(OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    /**
     * 分享路径
     */
    public void setLatLngs(List<LatLng> latLngs) {
        // Kept by reference and read only when `playAnimation` builds the map animators, so set it
        // before calling that.
        this.latLngs = latLngs;
    }

    /**
     * 播放动画
     */
    public void playAnimation(MapboxMap mapboxMap) {
        // Both map animators are built from the route held at this moment, so a later `setLatLngs`
        // does not change a running animation.
        ValueAnimator zoomAnimator = MapAnimations.animateCameraZoom(mapboxMap, latLngs, 1000L, 30f, 0f);
        ValueAnimator boundAnimator = MapAnimations.animateBoundsPadding(mapboxMap, latLngs, 1500L, 300L, 50, 50, 300);
        ValueAnimator playAnimator = MapAnimations.fadeScale(playIcon, 1000L, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The icon becomes visible only as its scale animation starts, so it can stay
                // hidden until then.
                playIcon.setVisibility(VISIBLE);
            }
        }, 0.0f, 1.0f);
        ValueAnimator shareAnimator = MapAnimations.fadeAlpha(shareButton, 1000L, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shareButton.setVisibility(VISIBLE);
            }
        }, 0.0f, 1.0f);
        // The share button starts fading 300 ms after the set starts, trailing the icon;
        // `playTogether` still honours per-child start delays.
        shareAnimator.setStartDelay(300L);
        showAnimator = new AnimatorSet();
        // Each call replaces `showAnimator`, so `cancelAnimation` reaches only the set from the
        // most recent call.
        showAnimator.playTogether(zoomAnimator, boundAnimator, playAnimator, shareAnimator);
        showAnimator.start();
    }

    public void hideAnimation() {
        // Unlike the show path, both controls fade by alpha only, over 500 ms. Each is set `GONE`
        // at its own end so it stops taking space and touches.
        ValueAnimator shareAnimator = MapAnimations.fadeAlpha(shareButton, 500L, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shareButton.setVisibility(GONE);
            }
        },  1.0f,0.0f);
        ValueAnimator playAnimator = MapAnimations.fadeAlpha(playIcon, 500L, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playIcon.setVisibility(GONE);
            }
        },  1.0f,0.0f);
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(playAnimator, shareAnimator);
        hideAnimator.start();
    }

    /**
     * The null checks cover calls made before any show or hide set has been created.
     */
    public void cancelAnimation() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }


    }

    /**
     * Takes a View visibility constant such as `VISIBLE`, `INVISIBLE` or `GONE`.
     */
    public void setPlayBtnVisible(int visible) {
        playIcon.setVisibility(visible);
    }
}
