/*
 * Shows a watch face's photo backgrounds in a four-column grid once a face is applied. From that
 * grid the user can pick a background, delete one, add a photo while fewer than seven exist, or
 * restyle the current one. A picked photo goes through handleSelectedFace to FaceArtEditFragment
 * under request 85, and the Modify button opens FaceEditStyleFragment under request 68. Both
 * results return through onActivityResult: code 85 first adds the background, then both update the
 * matching background's style and refresh the preview. Every step edits the shared faceBean, and
 * needsRefresh records local edits so that saving becomes possible.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.ArtTemplatePresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.WatchFaceInfoV2Presenter;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;
import com.mibetro.sport.http.resp.face.FaceData;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;
import app.util.NavigationHelper;

import java.util.List;

public class FaceArtFragment extends FaceInfoBleV2Fragment {

    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.tv_photo_bg_counts)
    TextView tvPhotoBgCounts;
    @BindView(R.id.rv_photo_bg)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_modify)
    TextView tvModify;

    private FaceSelectAdapter adapter;

    /**
     * Set when the selected background or its style changes here, cleared when a load starts, and
     * folded into isSaveAllowed.
     */
    private boolean needsRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_art;
    }

    /**
     * The count text is formatted from the applied data's background list with 7 as the limit, but
     * the grid itself is filled from faceBean's list. The click listeners are reattached on every
     * call, so this needs the adapter created in initView to exist already.
     */
    private void showBackgrounds(FaceData data, int currentIndex) {
        mLLBackground.setVisibility(View.VISIBLE);
        rvPhoto.setVisibility(View.VISIBLE);
        tvPhotoBgCounts.setText(getString(R.string.photo_bg_counts, data.watchFace.watchFaceBackgrounds.size(), 7));
        adapter.setAddClickListener(v -> onAddPhotoClick(data, v));
        adapter.setSecondaryItemClickListener((parent, view, position, id) -> onSecondaryItemClick(parent, view, position, id));
        adapter.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        adapter.setTemplates(faceBean.watchFaceBackgrounds);
        adapter.setSelectedPosition(currentIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * The limit is checked against the list in the data captured by showBackgrounds: with 6
     * backgrounds the image dialog opens, with 7 a toast is shown instead. The isShowing check
     * keeps a reused dialog from being shown twice.
     */
    private void onAddPhotoClick(FaceData data, View v) {
        if (data.watchFace.watchFaceBackgrounds.size() < 7) {
            createImageDialog();
            if (!imageDialog.isShowing()) {
                imageDialog.show();
            }
        } else {
            ToastUtil.showToastResource(R.string.count_over_limit);
        }
    }

    /**
     * Positions at or past the end of the list are ignored. Removal is keyed by the background's
     * url, which onActivityResult matches against the returned md5.
     */
    private void onSecondaryItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<WatchFaceInfo.WatchFaceBackground> bgs = faceBean.watchFaceBackgrounds;
        if (bgs != null && position < bgs.size()) {
            removePhotoBackground(faceBean.watchFaceBackgrounds.get(position).url);
        }
    }

    /**
     * Acts only on a valid position different from the current one. It stores the index in
     * faceBean, points the image at the background's local file and the style at its style file,
     * and sets needsRefresh so saving is allowed.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != faceBean.currentImageIndex && faceBean.watchFaceBackgrounds != null && position < faceBean.watchFaceBackgrounds.size()) {
            needsRefresh = true;
            faceBean.currentImageIndex = position;
            WatchFaceInfo.WatchFaceBackground bgInfo = faceBean.watchFaceBackgrounds.get(position);
            setImagePath(bgInfo.localPath);
            setStylePath(bgInfo.fileName);
            refreshPreview();
        }
    }

    @Override
    public void onFaceApplied(FaceData data, int index) {
        super.onFaceApplied(data, index);
        // The grid is shown only for a non-null, editable face with at least one background;
        // otherwise it is hidden.
        if (data != null && data.watchFace.canEdit && data.watchFace.watchFaceBackgrounds.size() != 0) {
            showBackgrounds(data, index);
        } else {
            rvPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected WatchFaceInfoV2Presenter createPresenter() {
        return new ArtTemplatePresenter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.card_list_background));
        getTitleBarView().setTitle(faceBean.name);
        tvModify.setOnClickListener(this);
        // The adapter is built here and kept in a field, so showBackgrounds and the result
        // handling depend on initView having run first.
        adapter = new FaceSelectAdapter(3);
        adapter.setShowAdd(true);
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPhoto.setAdapter(adapter);
    }

    @Override
    protected boolean isSaveAllowed() {
        return super.isSaveAllowed() || needsRefresh;
    }

    @Override
    protected void handleSelectedFace(@Nullable Intent data) {
        if (data != null) {
            String path = data.getStringExtra("extra_path");
            String md5 = data.getStringExtra("extra_md5");
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                Bundle bundle = data.getExtras();
                bundle.putString("face_bean", new Gson().toJson(faceBean));
                NavigationHelper.getInstance().startFragmentForResult(getHostActivity(), new FragmentParams.Builder().setArgs(bundle).setFragmentClass(FaceArtEditFragment.class).build(), 85);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped for both request codes.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 85:
                if (data != null) {
                    String path = data.getStringExtra("extra_path");
                    String md5 = data.getStringExtra("extra_md5");
                    int styleId = data.getIntExtra("extra_style", 0);
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                        // The md5 serves as the new background's key, and the style defaults to 0
                        // when the extra is missing.
                        addPhotoBackground(md5, path, styleId);
                    }
                }
                // falls through: the style of the matching background is updated as well
            case 68:
                if (data != null) {
                    String path = data.getStringExtra("extra_path");
                    String md5 = data.getStringExtra("extra_md5");
                    int styleId = data.getIntExtra("extra_style", 0);
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                        // Only the first background whose url equals the md5 is updated, and only
                        // if its style really changed. For example, index 0 with a returned style
                        // 2 becomes index 2, gets a new style file from the template, and
                        // refreshes the preview. If the style is the same, nothing changes and
                        // needsRefresh stays as it was.
                        for (WatchFaceInfo.WatchFaceBackground wfb : faceBean.watchFaceBackgrounds) {
                            if (wfb.url.equals(md5) && styleId != wfb.index) {
                                wfb.index = styleId;
                                wfb.fileName = getTemplate().getStyleUrl(FaceUtil.templatePath(faceBean.watchFaceId), styleId);
                                setStylePath(wfb.fileName);
                                // The flag and the preview refresh run only once the adapter
                                // exists, that is, after initView.
                                if (adapter != null) {
                                    needsRefresh = true;
                                    refreshPreview();
                                    adapter.setTemplates(faceBean.watchFaceBackgrounds);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_modify:
                // The md5 and the style are added only when a background's localPath equals the
                // current bottom background. Otherwise FaceEditFragment.onAttach reads the style
                // as -1, and loadStyles falls back to the template's first style.
                Bundle bundle = new Bundle();
                bundle.putString("face_bean", new Gson().toJson(faceBean));
                bundle.putString("extra_path", faceBean.bottomBackground);
                for (WatchFaceInfo.WatchFaceBackground wfb : faceBean.watchFaceBackgrounds) {
                    if (wfb.localPath.equals(faceBean.bottomBackground)) {
                        bundle.putString("extra_md5", wfb.url);
                        bundle.putInt("extra_style", wfb.index);
                        break;
                    }
                }
                NavigationHelper.getInstance().startFragmentForResult(getHostActivity(), new FragmentParams.Builder().setArgs(bundle).setFragmentClass(FaceEditStyleFragment.class).build(), 68);
                break;
        }
    }

    /**
     * Starting a load clears needsRefresh, so isSaveAllowed then reflects only the base class.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            needsRefresh = false;
        }
        super.setLoading(loading);
    }
}
