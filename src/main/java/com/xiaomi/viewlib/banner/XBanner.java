/*
 * Shows a ViewPager with one inflated page per model and can advance the pages on a repeating
 * timer. setBannerData copies the models and installs a fresh pager adapter. loadImage stores the
 * callback that fills each page as it is created. Either call can come first: pages read the
 * callback when they are instantiated, and loadImage forces any existing pages to be rebuilt. The
 * auto-play runnable is posted only while the view is attached, auto-play is on and there are at
 * least two pages.
 */
package com.xiaomi.viewlib.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xiaomi.viewlib.banner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: one page per model, each inflated from the given layout and filled by the
 * image loader. With auto-play on, it turns to the next page every AUTO_PLAY_MS while shown.
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    static final long AUTO_PLAY_MS = 5000L;

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private int layoutResource;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private boolean autoPlayAble = true;
    /**
     * Reposts itself after every run, so the loop keeps going until removeCallbacks cancels it on
     * detach or restart. With three pages it goes 0, 1, 2 and then wraps to 0 through the modulo.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
            }
            postDelayed(this, AUTO_PLAY_MS);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A new adapter rebuilds every page from the new models, and the restart drops any pending
     * advance so the full wait begins again.
     */
    public void setBannerData(int layoutResource, List<? extends BaseBannerInfo> data) {
        this.layoutResource = layoutResource;
        models.clear();
        models.addAll(data);
        pager.setAdapter(new BannerPagerAdapter());
        restartAutoPlay();
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        // getItemPosition answers POSITION_NONE, so this destroys and re-instantiates every live
        // page and the new callback fills pages already on screen.
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * Removing first keeps at most one advance pending. Nothing is posted while detached, since
     * onAttachedToWindow calls this again.
     */
    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (autoPlayAble && models.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching so the layout params come from container, then added
            // explicitly. The view itself is the key that isViewFromObject and destroyItem match
            // on.
            View view = LayoutInflater.from(getContext()).inflate(layoutResource, container, false);
            Object model = models.get(position);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, view, position);
            }
            // The model and position are captured at inflation, but the listener field is read at
            // click time, so a listener set later still applies.
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(XBanner.this, model, v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
