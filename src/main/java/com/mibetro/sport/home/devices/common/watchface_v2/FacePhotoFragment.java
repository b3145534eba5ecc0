/*
 * Lets the user edit a photo watch face: it lists the face's background photos, with an add tile
 * and a delete action, and lists the template's styles as one choice shared by the whole face.
 * When the parent reports an applied face through onFaceApplied, showPhotos and showStyles wire
 * both adapters to that face's backgrounds. Picking a style sets styleChanged, which widens
 * isSaveAllowed until setLoading(true) clears it. onUseButtonClick writes the chosen style id into
 * every background before the parent's apply step runs.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;
import com.mibetro.sport.http.resp.face.FaceData;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FacePhotoFragment extends FaceInfoBleV2Fragment {
    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.mLLStyleView)
    LinearLayout mLLStyleView;
    @BindView(R.id.tv_photo_bg_counts)
    TextView tvPhotoBgCounts;
    @BindView(R.id.rv_photo_bg)
    RecyclerView rvPhoto;
    @BindView(R.id.rv_photo_style)
    RecyclerView rvStyle;
    /**
     * Both adapters are created in initView, so onFaceApplied must not reach the show methods
     * before the view is initialised.
     */
    private FaceSelectAdapter photoAdapter, styleAdapter;

    private int selectedPhotoIndex;
    /**
     * Carries the style id from showStyles and from style taps into onUseButtonClick.
     */
    private int selectedStyleId;
    /**
     * True only while the picked style differs from the first background's stored index; a new
     * load clears it.
     */
    private boolean styleChanged;

    @Override
    protected void initView(View view) {
        super.initView(view);
        getTitleBarView().setTitle(faceBean.name);
        photoAdapter = new FaceSelectAdapter(1);
        photoAdapter.setShowAdd(true);
        // Both lists show five items per line, but only the photo list gets the add tile.
        photoAdapter.setLineCount(5);
        rvPhoto.setAdapter(photoAdapter);
        // Animations are off for both lists, so the full notifyDataSetChanged on each tap just
        // redraws.
        rvPhoto.setItemAnimator(null);
        styleAdapter = new FaceSelectAdapter(1);
        styleAdapter.setLineCount(5);
        rvStyle.setAdapter(styleAdapter);
        rvStyle.setItemAnimator(null);
        mNameView.setVisibility(View.GONE);
        mSizeAuthorView.setVisibility(View.GONE);
    }

    @Override
    public void onFaceApplied(FaceData faceData, int viewType) {
        super.onFaceApplied(faceData, viewType);
        // The checks short-circuit left to right, so a null faceData is never dereferenced; a
        // missing, non-editable or background-less face hides both lists.
        if (faceData == null || !faceData.watchFace.canEdit || faceData.watchFace.watchFaceBackgrounds.size() == 0) {
            rvPhoto.setVisibility(View.GONE);
            rvStyle.setVisibility(View.GONE);
        } else {
            showPhotos(faceData, viewType);
            showStyles(faceData);
        }
    }

    private void showPhotos(FaceData faceData, int viewType) {
        mLLBackground.setVisibility(View.VISIBLE);
        // The label shows the current count against the cap of 7 (for example 3 of 7), and the add
        // tile below enforces the same 7.
        String photoBgCounts = getString(R.string.photo_bg_counts, faceData.watchFace.watchFaceBackgrounds.size(), 7);
        tvPhotoBgCounts.setText(photoBgCounts);
        List<String> photoNames = new ArrayList<>();
        List<WatchFaceInfo.WatchFaceBackground> backgrounds = faceData.watchFace.watchFaceBackgrounds;
        for (WatchFaceInfo.WatchFaceBackground item : backgrounds) {
            photoNames.add(item.localPath);
        }
        // Positions outside the current background list are ignored; a valid tap previews that
        // background's local path and redraws the list to move the selection.
        photoAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (position >= 0 && position < faceData.watchFace.watchFaceBackgrounds.size()) {
                selectedPhotoIndex = position;
                String item = faceData.watchFace.watchFaceBackgrounds.get(position).localPath;
                setImagePath(item);
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoAdapter.setAddClickListener(view -> {
            // At 7 or more backgrounds the add tile only shows a toast; below that it builds the
            // image dialog and shows it unless it is already showing.
            if (faceData.watchFace.watchFaceBackgrounds.size() >= 7) {
                ToastUtil.showToastResource(R.string.count_over_limit);
            } else {
                createImageDialog();
                if (!imageDialog.isShowing()) {
                    imageDialog.show();
                }
            }
        });
        // The delete action reads faceBean.watchFaceBackgrounds, skips a null list or a position
        // past its end, and removes the entry by its url.
        photoAdapter.setSecondaryItemClickListener((parent, view, position, id) -> {
            List<WatchFaceInfo.WatchFaceBackground> bgs = faceBean.watchFaceBackgrounds;
            if (bgs != null && position < bgs.size()) {
                removePhotoBackground(faceBean.watchFaceBackgrounds.get(position).url);
            }
        });
        // The initial selection comes from the viewType passed to onFaceApplied.
        photoAdapter.setSelectedPosition(viewType);
        photoAdapter.setStringItems(photoNames);
        photoAdapter.notifyDataSetChanged();
    }

    private void showStyles(FaceData faceData) {
        List<WatchFaceInfo.WatchFaceBackground> backgrounds = faceData.watchFace.watchFaceBackgrounds;
        // With null or empty backgrounds the style section is left unchanged.
        if (backgrounds != null && backgrounds.size() > 0) {
            mLLStyleView.setVisibility(View.VISIBLE);
            MaiWatchModel.WatchFaceTemplate template = getTemplate();
            List<String> styles = new ArrayList<>();
            // The first background's index is taken as the current style for the whole face.
            // onUseButtonClick keeps every index equal.
            selectedStyleId = faceData.watchFace.watchFaceBackgrounds.get(0).index;
            // Stays 0 when no template style matches the stored id; for example, stored id 9
            // against styles 1, 2, 3 selects position 0.
            int selected = 0;
            if (template.styleList != null) {
                String parentPath = FaceUtil.templatePath(faceData.watchFace.watchFaceId);
                for (int i = 0; i < template.styleList.size(); i++) {
                    int id = template.styleList.get(i).styleId;
                    if (id == selectedStyleId) {
                        selected = i;
                    }
                    // URLs are added in template.styleList order, so an adapter position indexes
                    // straight back into styleList.
                    styles.add(template.getStyleUrl(parentPath, id));
                }
            }
            styleAdapter.setSelectedPosition(selected);
            styleAdapter.setOnItemClickListener((parent, view, position, id) -> {
                // Relies on the same order used to build the styles list.
                selectedStyleId = template.styleList.get(position).styleId;
                // Compared with the index stored on the face, so picking the original style again
                // clears the flag; for example, with stored 2, picking 3 gives true and picking 2
                // gives false.
                styleChanged = faceData.watchFace.watchFaceBackgrounds.get(0).index != selectedStyleId;
                setStylePath(template.getStyleUrl(FaceUtil.templatePath(faceBean.watchFaceId), selectedStyleId));
                refreshPreview();
                styleAdapter.notifyDataSetChanged();
            });
            // The empty-state image is the template's first default background, or the face icon
            // when the template has none.
            List<String> defaultBgList = template.getDefaultBgList(FaceUtil.templatePath(faceBean.watchFaceId));
            if (defaultBgList.size() != 0) {
                styleAdapter.setEmptyText(defaultBgList.get(0));
            } else {
                styleAdapter.setEmptyText(faceBean.iconUrl);
            }
            styleAdapter.setStringItems(styles);
            styleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isSaveAllowed() {
        // Save stays enabled for a style-only change even when the parent's own rule finds nothing
        // to save.
        return super.isSaveAllowed() || styleChanged;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Starting a load drops the pending style change, so save gating falls back to the
            // parent's rule.
            styleChanged = false;
        }
        super.setLoading(isLoading);
    }

    @Override
    protected void onUseButtonClick() {
        List<WatchFaceInfo.WatchFaceBackground> backgrounds = faceBean.watchFaceBackgrounds;
        if (backgrounds != null) {
            // 样式切换时，需要重置所有index为对应的样式index
            for (WatchFaceInfo.WatchFaceBackground item : backgrounds) {
                item.index = selectedStyleId;
            }
        }
        // The indices are rewritten first, so the parent's apply step sees the chosen style on
        // every background.
        super.onUseButtonClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_photo;
    }
}
