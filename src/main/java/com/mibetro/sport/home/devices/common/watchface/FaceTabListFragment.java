/*
 * Shows one tab of the watch-face market as a three-column grid and pages through it with a
 * FaceFeedViewModel. initView reads the tab id from the arguments and connects the adapter and the
 * list's load listener. The first load and every load-more request go through onFirstVisible to
 * requestData. StateFragment passes each successful page to onDataLoaded. The first page replaces
 * the list and may add a full-width banner, and later pages are appended. Done and error states on
 * the first page use the base class's state layout, while on later pages they only change the
 * list's footer status. Face set, resync and delete events redraw the existing cells.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceAdapter;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceFeedViewModel;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;
import com.mibetro.sport.home.devices.common.watchface.widget.Status;
import com.mibetro.sport.http.resp.face.FaceData;
import com.mibetro.sport.http.resp.face.FaceTabListResp;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘列表页
 */
@BusEventType
public class FaceTabListFragment extends StateFragment<FaceFeedViewModel, FaceTabListResp.DataBean> {
    @BindView(R.id.feed_rv)
    MoreRecyclerView mRecyclerView;
    private FaceAdapter adapter;
    private String tabId;

    /**
     * The banner goes into the caller's list as an extra WatchFaceInfo at index 0 that carries
     * only iconUrl, so the list holds one more entry than the response has faces.
     */
    private void showFaces(ArrayList<WatchFaceInfo> data, String banner) {
        boolean hasBanner = !TextUtils.isEmpty(banner);
        if (hasBanner) {
            WatchFaceInfo info = new WatchFaceInfo();
            info.iconUrl = banner;
            data.add(0, info);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a banner, position 0 takes all 3 spans. For example, a banner plus 4 faces
                // lays out as one full row, then a row of 3 and a row of 1.
                if (position == 0 && hasBanner) return 3;
                return 1;
            }
        });
        mRecyclerView.addItemDecoration(new FaceDecor(FaceIcon.marginSmall, 2, hasBanner));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.replaceItems(data);
        // The count passed here includes the banner entry when there is one.
        mRecyclerView.setStatus(viewModel.statusForCount(data.size()));
    }

    @Override
    protected void showDone() {
        // Only an empty first page swaps the whole screen to the empty state. On a later page the
        // items already shown stay visible and only the footer changes.
        if (viewModel.isFirstPage()) {
            super.showDone();
        } else {
            mRecyclerView.setStatus(Status.DONE);
        }
    }

    @Override
    protected void showError(int errorCode) {
        if (viewModel.isFirstPage()) {
            super.showError(errorCode);
        } else {
            mRecyclerView.setStatus(Status.FAIL);
        }
    }

    @Override
    public FaceFeedViewModel createViewModel() {
        return new ViewModelProvider(this).get(FaceFeedViewModel.class);
    }

    @Override
    public void onDataLoaded(FaceTabListResp.DataBean data) {
        List<FaceData> bean = data.list;
        // Each FaceData contributes just its watchFace, keeping the response order.
        ArrayList<WatchFaceInfo> faceList = new ArrayList<>(bean.size());
        for (FaceData item : bean) {
            faceList.add(item.watchFace);
        }
        if (viewModel.isFirstPage()) {
            showFaces(faceList, data.banner);
        } else {
            // A later page sets the footer status from its own size before the new faces are
            // appended after the existing ones.
            mRecyclerView.setStatus(viewModel.statusForCount(faceList.size()));
            adapter.appendItems(faceList);
        }
    }

    @Override
    protected void initView(View v) {
        setTitleRes(R.string.face_market);
        Bundle data = getArguments();
        // Without a non-empty tab_id the error state is shown and the method returns early. The
        // load listener and adapter are then never set, which is why onMessageEvent checks the
        // adapter for null.
        if (data == null || TextUtils.isEmpty(data.getString("tab_id"))) {
            stateLayout.showError();
            return;
        }
        tabId = data.getString("tab_id");
        Logger.log("FaceTabListFragment", "initView: tabId = " + tabId);
        // Loading more reuses onFirstVisible, so every page is requested with the same tabId, and
        // the view model tracks which page comes next.
        mRecyclerView.setLoadListener(this::onFirstVisible);
        // Display mode 2 makes each cell show its free, installed or update label. The adapter is
        // kept across views, so a recreated view still shows the loaded faces.
        if (adapter == null) {
            adapter = new FaceAdapter(getContext(), 2);
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
        // The result does not come back from this call. It arrives later through the view model's
        // LiveData, which StateFragment observes.
        viewModel.requestData(tabId);
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // These events can change which face is current, installed or locked. A full redraw lets
        // each cell recompute its name and status label.
        if (event instanceof FaceSetEvent || event instanceof FaceReSycEvent ||
                event instanceof FaceDeleteEvent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_feed;
    }
}
