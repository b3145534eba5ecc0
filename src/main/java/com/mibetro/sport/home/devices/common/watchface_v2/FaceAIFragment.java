/*
 * Manages the photo backgrounds of an editable AI-template watch face on top of the BLE face
 * screen. When a face is applied, the grid is filled from faceBean's backgrounds. A tap switches
 * the current background and style and refreshes the preview, a secondary click removes a
 * background, and the add tile opens the image dialog. A picked image returns through
 * handleSelectedFace, which opens FaceAiEditFragment. Its result adds a background and then runs
 * the same style-matching branch that handles results from FaceEditStyleFragment, which the modify
 * text opens.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.AiTemplatePresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.WatchFaceInfoV2Presenter;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;
import com.mibetro.sport.http.resp.face.FaceData;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

/**
 * AI-template face screen: a photo-background grid capped at 7 entries. refreshNeeded records
 * local background or style changes so that isSaveAllowed() reports them.
 */
public class FaceAIFragment extends FaceInfoBleV2Fragment {
    /**
     * Request codes that let onActivityResult tell a style-edit result from an AI-edit result.
     */
    private static final int REQUEST_CODE_EDIT_STYLE = 68;
    private static final int REQUEST_CODE_AI_EDT = 85;
    
    @BindView(R.id.rv_photo_bg)
    RecyclerView rvPhoto;
    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.tv_photo_bg_counts)
    TextView tvPhotoBgCounts;
    @BindView(R.id.tv_modify)
    TextView tvModify;

    /**
     * Set only in onStyleItemSelected and in the style branch of onActivityResult.
     */
    private boolean refreshNeeded;

    private FaceSelectAdapter adapter;

    /**
     * The label counts faceData.watchFace's backgrounds against the cap, so 3 backgrounds give the
     * values 3 and 7 to photo_bg_counts. The grid items come from faceBean.watchFaceBackgrounds.
     */
    private void showPhotoBackgrounds(FaceData faceData, int currentImageIndex) {
        mLLBackground.setVisibility(View.VISIBLE);
        rvPhoto.setVisibility(View.VISIBLE);
        tvPhotoBgCounts.setText(getString(R.string.photo_bg_counts,
                faceData.watchFace.watchFaceBackgrounds.size(), 7));
        // Listeners are attached again on each call, replacing those set by an earlier apply; the
        // add tile, a secondary click and a plain click each go to their own handler.
        adapter.setAddClickListener(view -> onAddPhotoClicked(faceData, view));
        adapter.setSecondaryItemClickListener((parent, view, position, id) -> onPhotoItemSelected(parent, view, position, id));
        adapter.setOnItemClickListener((parent, view, position, id) -> onStyleItemSelected(parent, view, position, id));
        adapter.setTemplates(faceBean.watchFaceBackgrounds);
        // The selection follows the index passed in by onFaceApplied, not
        // faceBean.currentImageIndex.
        adapter.setSelectedPosition(currentImageIndex);
        adapter.notifyDataSetChanged();
    }

    private void onAddPhotoClicked(FaceData faceData, View view) {
        // The cap matches the label: with 7 backgrounds in faceData the add tile only shows the
        // limit toast.
        if (faceData.watchFace.watchFaceBackgrounds.size() < 7) {
            createImageDialog();
            // The dialog is shown only when it is not already showing, so repeated taps do not
            // open it twice.
            if (!imageDialog.isShowing()) {
                imageDialog.show();
            }
        } else {
            ToastUtil.showToastResource(R.string.count_over_limit);
        }
    }

    private void onPhotoItemSelected(AdapterView parent, View view, int position, long id) {
        // A position at or past the end of the list is ignored. Otherwise the background is
        // removed by its url.
        if (faceBean.watchFaceBackgrounds != null && position < faceBean.watchFaceBackgrounds.size()) {
            removePhotoBackground(faceBean.watchFaceBackgrounds.get(position).url);
        }
    }

    private void onStyleItemSelected(AdapterView parent, View view, int position, long id) {
        // Tapping the background that is already current does nothing, so refreshNeeded is not set
        // for it.
        if (position != faceBean.currentImageIndex) {
            if (faceBean.watchFaceBackgrounds == null || position >= faceBean.watchFaceBackgrounds.size()) {
                return;
            }
            // The flag and index are set before refreshPreview so the preview and isSaveAllowed() see
            // the new selection.
            refreshNeeded = true;
            faceBean.currentImageIndex = position;
            WatchFaceInfo.WatchFaceBackground currentBackground = faceBean.watchFaceBackgrounds.get(position);
            // Both the chosen background's image (localPath) and its style file (fileName) feed
            // the preview.
            setImagePath(currentBackground.localPath);
            setStylePath(currentBackground.fileName);
            refreshPreview();
        }
    }

    @Override
    public void onFaceApplied(FaceData faceData, int currentIndex) {
        super.onFaceApplied(faceData, currentIndex);
        // This hides only rvPhoto, for a null face, a face that can't be edited, or a face with no
        // backgrounds. mLLBackground keeps whatever visibility it had.
        if (faceData == null || !faceData.watchFace.canEdit || faceData.watchFace.watchFaceBackgrounds.size() == 0) {
            rvPhoto.setVisibility(View.GONE);
        } else {
            showPhotoBackgrounds(faceData, currentIndex);
        }
    }

    @Override
    protected WatchFaceInfoV2Presenter createPresenter() {
        // Supplies the AI-template presenter to the base screen.
        return new AiTemplatePresenter();
    }

    @Override
    protected void startFaceCrop(Bundle bundle) {
        // These crop options are put into the bundle before the base call starts the crop with it:
        // crop_radius off and rgb888 on.
        bundle.putBoolean("crop_radius", false);
        bundle.putBoolean("rgb888", true);
        super.startFaceCrop(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_ai;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.card_list_background));
        getTitleBarView().setTitle(faceBean.name);

        tvModify.setOnClickListener(this);

        // Adapter type 3 with the add tile, in a 4-column grid. FaceAiEditFragment uses type 1 and
        // FaceArtEditFragment type 2 of the same adapter.
        adapter = new FaceSelectAdapter(3);
        adapter.setShowAdd(true);
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPhoto.setAdapter(adapter);
    }

    @Override
    protected boolean isSaveAllowed() {
        // A change made on this screen enables saving even when the base screen would not.
        return super.isSaveAllowed() || refreshNeeded;
    }

    @Override
    protected void handleSelectedFace(@Nullable Intent intent) {
        // A crop result that carries both extra_path and extra_md5 is forwarded to
        // FaceAiEditFragment with all its extras plus faceBean as JSON. Any other result is
        // dropped with no message.
        if (intent != null) {
            String threeRgb888 = intent.getStringExtra("extra_path");
            String faceTempatePath = intent.getStringExtra("extra_md5");
            if (!TextUtils.isEmpty(threeRgb888) && !TextUtils.isEmpty(faceTempatePath)) {
                // getExtras is non-null here because both string extras were just read from the
                // intent.
                Bundle bundle = intent.getExtras();
                bundle.putString("face_bean", new Gson().toJson(faceBean));
                NavigationHelper navigationHelper = NavigationHelper.getInstance();
                FragmentActivity activity = getAttachedActivity();
                FragmentParams.Builder builder = new FragmentParams.Builder();
                builder.setArguments(bundle);
                builder.setFragmentClass(FaceAiEditFragment.class);
                navigationHelper.startFragmentForResult(activity, builder.build(), REQUEST_CODE_AI_EDT);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, is ignored after the base
        // class has handled it.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // An AI-edit result first adds a new background, then falls through so the style
            // branch below reads the same extras.
            case REQUEST_CODE_AI_EDT:
                if (data != null) {
                    String threeRgb888 = data.getStringExtra("extra_path");
                    String faceTemplatePath = data.getStringExtra("extra_md5");
                    int styleIndex = data.getIntExtra("extra_style", 0);
                    if (!TextUtils.isEmpty(threeRgb888) && !TextUtils.isEmpty(faceTemplatePath)) {
                        addPhotoBackground(faceTemplatePath, threeRgb888, styleIndex);
                    }
                }
                // fall through
            case REQUEST_CODE_EDIT_STYLE:
                // Finds the background whose url equals extra_md5 and changes it only if the style
                // index differs. For example, a background at index 0 returned with extra_style 2
                // gets index 2 and a new style file, while the same index leaves it untouched.
                if (data != null) {
                    String threeRgb888 = data.getStringExtra("extra_path");
                    String faceTemplatePath = data.getStringExtra("extra_md5");
                    // A missing extra_style counts as style 0.
                    int styleIndex = data.getIntExtra("extra_style", 0);
                    if (!TextUtils.isEmpty(threeRgb888) && !TextUtils.isEmpty(faceTemplatePath)) {
                        for (WatchFaceInfo.WatchFaceBackground watchFaceBackground : faceBean.watchFaceBackgrounds) {
                            if (watchFaceBackground.url.equals(faceTemplatePath)
                                    && styleIndex != watchFaceBackground.index) {
                                watchFaceBackground.index = styleIndex;
                                // The style file path is built from this watch face's template
                                // directory and the new index.
                                watchFaceBackground.fileName = getTemplate().getStyleUrl(FaceUtil.templatePath(faceBean.watchFaceId), styleIndex);
                                setStylePath(watchFaceBackground.fileName);
                                // refreshNeeded and the redraw are skipped until initView has
                                // created the adapter.
                                if (adapter != null) {
                                    refreshNeeded = true;
                                    refreshPreview();
                                    adapter.setTemplates(faceBean.watchFaceBackgrounds);
                                    adapter.notifyDataSetChanged();
                                }
                                // Only the first background with a matching url is updated.
                                break;
                            }

                        }

                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_modify:
                // Arguments for FaceEditStyleFragment: faceBean as JSON, the current bottom
                // background path, and the url and style index of the background whose localPath
                // equals it. If no background matches, extra_md5 and extra_style are left out.
                Bundle bundle = new Bundle();
                bundle.putString("face_bean", new Gson().toJson(faceBean));
                bundle.putString("extra_path", faceBean.bottomBackground);
                for (WatchFaceInfo.WatchFaceBackground watchFaceBackground : faceBean.watchFaceBackgrounds) {
                    if (watchFaceBackground.localPath.equals(faceBean.bottomBackground)) {
                        bundle.putString("extra_md5", watchFaceBackground.url);
                        bundle.putInt("extra_style", watchFaceBackground.index);
                        break;
                    }
                }
                NavigationHelper navigationHelper = NavigationHelper.getInstance();
                FragmentActivity activity = getAttachedActivity();
                FragmentParams.Builder builder = new FragmentParams.Builder();
                builder.setArguments(bundle);
                builder.setFragmentClass(FaceEditStyleFragment.class);
                // Its result returns to onActivityResult under REQUEST_CODE_EDIT_STYLE.
                navigationHelper.startFragmentForResult(activity, builder.build(), REQUEST_CODE_EDIT_STYLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoading(boolean show) {
        // Showing loading marks earlier local changes as handled, so isSaveAllowed() stops reporting
        // them.
        if (show) {
            refreshNeeded = false;
        }
        super.setLoading(show);
    }
}
