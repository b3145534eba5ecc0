/*
 * Shows the user's own watch faces in a three-column grid with load-more turned off. The list
 * comes from FaceUtil.getFaces when the page first becomes visible. onMessageEvent reloads it
 * whenever a face resync, delete or set event arrives.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceAdapter;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceReSycEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface.widget.MoreRecyclerView;

import java.util.List;

@BusEventType
public class FaceMeFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    MoreRecyclerView mRecyclerView;
    protected FaceAdapter faceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_list;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView.setEnableMore(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        int margin = FaceIcon.marginSmall;
        mRecyclerView.addItemDecoration(new FaceDecor(margin, 1, false));
        mRecyclerView.setLayoutManager(layoutManager);
        faceAdapter = new FaceAdapter(activity, 1);
        mRecyclerView.setAdapter(faceAdapter);
    }

    @Override
    protected void onFirstVisible() {
        // The null check covers an event that arrives before initView has created the adapter.
        if (faceAdapter != null) {
            List<WatchFaceInfo> faces = FaceUtil.getFaces();
            // The whole list is replaced and redrawn, so repeated events simply reload the same
            // data.
            faceAdapter.replaceItems(faces);
            faceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onMessageEvent(MessageEvent event) {
        // Events of any other type are ignored, and each of the three face events triggers a full
        // reload through onFirstVisible.
        if (event instanceof FaceReSycEvent || event instanceof FaceDeleteEvent || event instanceof FaceSetEvent) {
            onFirstVisible();
        }
    }
}
