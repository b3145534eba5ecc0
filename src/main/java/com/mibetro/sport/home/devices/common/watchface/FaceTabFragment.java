/*
 * Lists watch-face categories in a recycler view using StateFragment's view-model flow. The first
 * time the page becomes visible, it asks FaceKindViewModel to load. Each FaceKindData delivered to
 * onDataLoaded then replaces the adapter.
 */
package com.mibetro.sport.home.devices.common.watchface;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.devices.common.watchface.adapter.FaceTabAdapter;
import com.mibetro.sport.home.devices.common.watchface.data.FaceKindData;
import com.mibetro.sport.home.devices.common.watchface.presenter.FaceKindViewModel;

public class FaceTabFragment extends StateFragment<FaceKindViewModel, FaceKindData> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_tab;
    }

    @Override
    public FaceKindViewModel createViewModel() {
        return new ViewModelProvider(this).get(FaceKindViewModel.class);
    }

    @Override
    public void onDataLoaded(FaceKindData kinds) {
        // A new adapter is built on each load, so the list shows the latest categories delivered.
        mRecyclerView.setAdapter(new FaceTabAdapter(kinds, this));
    }

    @Override
    protected void onFirstVisible() {
        viewModel.loadContent();
    }

    @Override
    protected TitleBar getTitleBarView() {
        // Returns null, so this fragment supplies no title bar view of its own.
        return null;
    }

}
