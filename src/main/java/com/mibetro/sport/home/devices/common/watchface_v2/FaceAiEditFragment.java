/*
 * Edit screen that shows AI art-style results for the image at extraPath and lets the user pick
 * one. The presenter is built with the starting extraPath. When it delivers a StringListHolder
 * through showData, the list fills a horizontal strip and the first result is shown and becomes
 * extraPath. Each later tap moves the preview and extraPath to the tapped file.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.FaceAiEditPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.model.StringListHolder;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceBaseCallback;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;

import java.io.File;

/**
 * Shows AI art-style results as a horizontal strip. The picked item's file path becomes extraPath
 * for this edit.
 */
public class FaceAiEditFragment extends FaceEditFragment implements FaceBaseCallback{
    @BindView(R.id.rv_photo_bg)
    RecyclerView rvPhoto;
    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.tv_photo_bg_counts)
    TextView tvPhotoBgCounts;

    private FaceSelectAdapter adapter;
    private StringListHolder imageList;

    private void onStyleItemSelected(AdapterView parent, View view, int position, long id){
        // The position indexes the same list that showArtStyles handed to the adapter.
        String listItemPath = imageList.getItems().get(position);
        FaceUtil.showIconFile(new File(listItemPath), mImageView);
        extraPath = listItemPath;
    }

    private void showArtStyles() {
        // A null or empty result leaves the panel hidden and extraPath unchanged.
        if(imageList == null || imageList.getItems() == null || imageList.getItems().size() == 0){
            return;
        }
        mLLBackground.setVisibility(View.VISIBLE);
        tvPhotoBgCounts.setText(getString(R.string.art_style));
        adapter.setOnItemClickListener((parent, view, position, id) -> onStyleItemSelected(parent, view, position, id));
        adapter.setStringItems(imageList.getItems());
        // The first result is preselected and shown, so extraPath always points at a result once a
        // list arrives.
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
        extraPath = imageList.getItems().get(0);
        FaceUtil.showIconFile(new File(extraPath), mImageView);
    }

    @Override
    protected MvpView createView() {
        // This fragment is the view given to the MVP layer; getEditView's result is not used.
        getEditView();
        return this;
    }

    @Override
    public void showData(Object obj) {
        // MvpUtils.update runs for every object, but only a StringListHolder replaces the list and
        // redraws the strip.
        MvpUtils.update(this, obj);
        if (obj instanceof StringListHolder) {
            imageList = (StringListHolder) obj;
            showArtStyles();
        }
    }

    @Override
    protected FaceAiEditPresenter createPresenter() {
        // The presenter receives extraPath as it is at creation time.
        return new FaceAiEditPresenter(getContext(), faceBean.watchFaceId, extraPath);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Until a result arrives, the preview shows the incoming extraPath.
        FaceUtil.showIconFile(new File(extraPath), mImageView);
        // Adapter type 1 in a single horizontal row, with a line count of 5.
        adapter = new FaceSelectAdapter(1);
        adapter.setLineCount(5);
        rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,false));
        rvPhoto.setAdapter(adapter);

    }
    
    protected FaceBaseCallback getEditView() {
        return this;
    }
}
