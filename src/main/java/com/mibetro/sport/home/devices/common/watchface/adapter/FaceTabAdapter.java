/*
 * Feeds a RecyclerView of watch-face tabs from one FaceKindData: an optional banner row at
 * position 0, then one row per tab. onCreateViewHolder picks the holder from the view type, and
 * onBindViewHolder shifts positions by one when banners exist so that rows map onto tabData.tabs.
 * Each tab row shows at most three faces in a three-column grid, and its "more" label opens
 * FaceTabListFragment with the tab's id and banner. A tapped banner opens the same fragment with
 * that banner's tab id and image. Tab rows stay registered on EventBus until the hosting fragment
 * is destroyed, and they refresh their grid on face set, resync or delete events.
 */
package com.mibetro.sport.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.GlideHelper;
import app.util.NavigationHelper;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.watchface.FaceTabListFragment;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceKindData;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.http.resp.face.FaceBannerResp;
import com.mibetro.sport.http.resp.face.FaceTabResp;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.viewlib.banner.XBanner;
import com.xiaomi.viewlib.banner.entity.BaseBannerInfo;
import com.xiaomi.viewlib.banner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceTabAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final Fragment fragment;
    /**
     * Must hold a value, because every count and bind reads it without a null check.
     */
    @NonNull private FaceKindData tabData;

    public FaceTabAdapter(@NonNull FaceKindData homeData, Fragment fragment) {
        this.tabData = homeData;
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    @Override
    public int getItemCount() {
        // The row count is one banner row if banners exist, plus one row per tab. For example,
        // banners and 4 tabs give 5 rows, and 4 tabs alone give 4.
        int count = 0;
        if (tabData.hasBanners()) {
            ++count;
        }
        if (tabData.hasTabs()) {
            count += tabData.tabs.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // 11 marks the banner row at the top of the list
        if (tabData.hasBanners() && position == 0) {
            return 11;
        }
        // Every other row uses the base adapter's default type, which onCreateViewHolder treats as
        // a tab row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FaceTabTopHolder) {
            // The banner row takes position 0, so with banners position 3 reads tabs[2]. Without
            // banners, positions and tab indexes match.
            int dataPosition = tabData.hasBanners() ? position - 1 : position;
            ((FaceTabTopHolder) holder).bind(tabData.tabs.get(dataPosition));
        } else if (holder instanceof FaceTabBannerHolder) {
            ((FaceTabBannerHolder) holder).setBanners(tabData.banners);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 11) {
            return new FaceTabBannerHolder(inflater.inflate(R.layout.layout_face_tab_banner, parent, false));
        }
        // The fragment is passed on so the holder can observe its lifecycle and leave EventBus
        // when the fragment is destroyed.
        return new FaceTabTopHolder(inflater.inflate(R.layout.layout_face_tab_top, parent, false), fragment);
    }

    /**
     * Static, so it holds no reference to the adapter. It reaches the fragment only through the
     * lifecycle observer registered in its constructor.
     */
    public static class FaceTabTopHolder extends RecyclerView.ViewHolder implements DefaultLifecycleObserver {

        @BindView(R.id.name_tv)
        TextView mNameView;
        @BindView(R.id.more_tv)
        TextView mMoreView;
        @BindView(R.id.top_rv)
        RecyclerView mRecyclerView;
        private final FaceAdapter faceAdapter;

        FaceTabTopHolder(@NonNull View itemView, Fragment fragment) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The observer lets onDestroy undo the EventBus registration below. Every holder the
            // adapter creates stays subscribed until the fragment's onDestroy.
            fragment.getLifecycle().addObserver(this);
            EventBus.getDefault().register(this);
            Context context = itemView.getContext();
            // The inner grid keeps one FaceAdapter for the holder's lifetime, and bind only swaps
            // its items.
            faceAdapter = new FaceAdapter(context, 2);
            // Three columns match the cap of three faces per tab that bind applies.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            mRecyclerView.addItemDecoration(new FaceDecor(FaceIcon.marginSmall, 1, false));
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(faceAdapter);
        }

        public void bind(FaceTabResp.DataBean tabData) {
            mNameView.setText(tabData.tab_name);
            // With a null list the grid is emptied and the "more" tag points at this tab.
            if (tabData.list == null) {
                mMoreView.setTag(tabData);
                faceAdapter.replaceItems(new ArrayList<>());
                return;
            }
            // Caps the preview at three faces. A tab with 5 faces shows its first 3, one with 2
            // shows both, and an empty list shows none.
            int count = Math.min(tabData.list.size(), 3);
            ArrayList<WatchFaceInfo> faceList = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                faceList.add(tabData.list.get(i).watchFace);
            }

            // The tag carries the tab to onClick, because the click listener is attached once in
            // the binding and not per bind.
            mMoreView.setTag(tabData);
            faceAdapter.replaceItems(faceList);
        }

        @OnClick(R.id.more_tv)
        public void onClick(View view) {
            Logger.log("FaceTabTopHolder", "onClick: ");
            // Relies on bind having set the tag.
            FaceTabResp.DataBean dataBean = (FaceTabResp.DataBean) view.getTag();
            Bundle args = new Bundle();
            // The tab id is sent as a string under "tab_id", the same key and type the banner
            // click uses, so FaceTabListFragment receives both the same way.
            args.putString("tab_id", String.valueOf(dataBean.tab_id));
            args.putString("banner", dataBean.banner);
            FragmentParams.Builder faceTabListFragment = new FragmentParams.Builder();
            faceTabListFragment.setFragmentClass(FaceTabListFragment.class);
            faceTabListFragment.setArguments(args);
            faceTabListFragment.setAddToBackStack(true);
            FragmentParams fragmentParams = faceTabListFragment.build();
            NavigationHelper.getInstance().startFragmentWithParcelFlag(view.getContext(), fragmentParams, true);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // Paired with the register call in the constructor. Without it, the holder would keep
            // receiving events after the fragment is gone.
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            // Only these three event types refresh the grid; every other MessageEvent is ignored.
            if (event instanceof FaceSetEvent
                    || event instanceof FaceReSycEvent
                    || event instanceof FaceDeleteEvent) {
                Logger.log("FaceTabTopHolder", "onMessageEvent: FaceSetEvent");
                RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
                if (adapter != null) {
                    // Only redraws the grid's current items; the tab's face list is not reloaded
                    // here.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Not static, so each banner holder keeps a reference to its adapter.
     */
    public class FaceTabBannerHolder extends RecyclerView.ViewHolder {

        private final Context context;

        @BindView(R.id.banner_view)
        XBanner mBannerView;

        public FaceTabBannerHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            // The cast requires the banner view's layout params to be RecyclerView.LayoutParams,
            // so the banner must be the root of the inflated row.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mBannerView.getLayoutParams();
            // Height is half the banner width, rounded. A 1080 px screen with 48 px start margins
            // gives a width of 984 and a height of 492.
            float bannerW = DensityUtil.getScreenWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.health_margin_start) * 2;
            layoutParams.height = (int) (bannerW / 2f + 0.5f);

            // Clicks go to onBannerClick, which receives the SimpleBannerInfo built in setBanners
            // as its model.
            mBannerView.setOnItemClickListener(this::onBannerClick);
        }

        private void loadBannerImage(XBanner banner, Object model, View view, int position) {
            // Only the image view in the item layout is filled, using the banner info's URL, which
            // setBanners never leaves null.
            ImageView targetView = view.findViewById(R.id.health_banner_img);
            SimpleBannerInfo bean = (SimpleBannerInfo) model;
            GlideHelper.loadScaledImage(targetView, (String) bean.getXBannerUrl(), R.drawable.bg_corner_16,
                    context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius),
                    ImageView.ScaleType.CENTER_CROP);
        }

        private void onBannerClick(XBanner banner, Object model, View view, int position) {
            BaseBannerInfo modelBean = (BaseBannerInfo) model;
            // A null model is ignored, so nothing opens.
            if (modelBean != null) {
                Bundle args = new Bundle();
                // The title holds the tab id and the URL holds the banner (see setBanners), so the
                // arguments match the ones the tab row's "more" click sends.
                args.putString("tab_id", modelBean.getXBannerTitle());
                args.putString("banner", (String) modelBean.getXBannerUrl());
                FragmentParams.Builder faceTabListFragment = new FragmentParams.Builder();
                faceTabListFragment.setFragmentClass(FaceTabListFragment.class);
                faceTabListFragment.setArguments(args);
                faceTabListFragment.setAddToBackStack(true);
                FragmentParams fragmentParams = faceTabListFragment.build();


                NavigationHelper.getInstance().startFragmentWithParcelFlag(context, fragmentParams, true);
            }
        }

        public void setBanners(@NonNull List<FaceBannerResp.DataBean> banners) {
            Logger.log("FaceTabBannerHolder", "bindView: ");
            // Each response item is wrapped so getXBannerTitle() gives its tab_id and
            // getXBannerUrl() its banner. Both are read from the captured bean each time they are
            // called.
            List<SimpleBannerInfo> banners2 = new ArrayList<>();

            for (int i = 0; i < banners.size(); i++) {
                FaceBannerResp.DataBean item = banners.get(i);
                SimpleBannerInfo bannerInfo = new SimpleBannerInfo() {

                    @Override
                    public String getXBannerTitle() {
                        return String.valueOf(item.tab_id);
                    }

                    @Override
                    public String getXBannerUrl() {
                        // A null or empty banner becomes "", so getXBannerUrl() never returns null.
                        return TextUtils.isEmpty(item.banner) ? "" : item.banner;
                    }

                };
                banners2.add(bannerInfo);
            }
            // Auto-play is on only when there is more than one banner, so a single banner stays
            // still.
            mBannerView.setAutoPlayAble(banners2.size() > 1);
            mBannerView.setBannerData(R.layout.layout_health_top_banner_item, banners2);
            // The image loader is set after setBannerData and fills each page through
            // loadBannerImage.
            mBannerView.loadImage(this::loadBannerImage);
        }

    }
}
