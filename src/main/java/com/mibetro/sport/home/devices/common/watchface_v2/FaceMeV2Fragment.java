/*
 * Lists every watch face from FaceUtil.getFaces in two three-column grids, split by canRemove:
 * removable faces go to installedAdapter on mRecyclerView2, the rest to notInstalledAdapter on
 * mRecyclerView. initView must run first to create the adapters that onFirstVisible fills.
 * onMessageEvent reruns the same split when a resync, delete or set event arrives, so changes made
 * on other screens, such as deleting a face in FaceInfoBleV2Fragment, appear here. The installed
 * section is hidden whenever it has no faces.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.home.devices.common.watchface.FaceMeFragment;
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceAdapter;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

@BusEventType
public class FaceMeV2Fragment extends FaceMeFragment {
    @BindView(R.id.mRecyclerView)
    MoreRecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView2)
    MoreRecyclerView mRecyclerView2;
    @BindView(R.id.ll_installed)
    LinearLayout llInstalled;
    /**
     * Both adapters are created in initView and refilled by onFirstVisible.
     */
    protected FaceAdapter notInstalledAdapter, installedAdapter;

    @Override
    protected void initView(View view) {
        // Paging is turned off because the full list is loaded at once.
        mRecyclerView.setEnableMore(false);
        mRecyclerView.addItemDecoration(new FaceDecor(FaceIcon.marginSmall, 1, false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        notInstalledAdapter = new FaceAdapter(activity, 1);
        mRecyclerView.setAdapter(notInstalledAdapter);
        mRecyclerView2.setEnableMore(false);
        mRecyclerView2.addItemDecoration(new FaceDecor(FaceIcon.marginSmall, 1, false));
        mRecyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        installedAdapter = new FaceAdapter(activity, 1);
        mRecyclerView2.setAdapter(installedAdapter);
    }

    /**
     * Rebuilds both lists from scratch each call, so it is also used as the refresh path for
     * events.
     */
    @Override
    protected void onFirstVisible() {
        List<WatchFaceInfo> faces = FaceUtil.getFaces();
        List<WatchFaceInfo> installedList = new ArrayList<>();
        List<WatchFaceInfo> notInstalledList = new ArrayList<>();
        for (WatchFaceInfo watchFaceInfo : faces) {
            if (watchFaceInfo.canRemove) {
                installedList.add(watchFaceInfo);
            } else {
                notInstalledList.add(watchFaceInfo);
            }
        }
        notInstalledAdapter.replaceItems(notInstalledList);
        notInstalledAdapter.notifyDataSetChanged();
        installedAdapter.replaceItems(installedList);
        installedAdapter.notifyDataSetChanged();
        // Checked for null before use; the section is hidden when no removable faces exist.
        if (null != llInstalled) {
            llInstalled.setVisibility(installedList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Other message events are ignored.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        if (event instanceof FaceReSycEvent || event instanceof FaceDeleteEvent || event instanceof FaceSetEvent) {
            onFirstVisible();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_list_v2;
    }
}
