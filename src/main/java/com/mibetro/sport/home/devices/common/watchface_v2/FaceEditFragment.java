/*
 * Base screen for editing the style of one watch face background. onAttach reads the photo path,
 * md5 and style id from the arguments. initView then loads the face's stored template, lists its
 * styles in a horizontal strip and previews the chosen style. Tapping a style updates the preview
 * and styleId. mButton1 packs the photo into a data file if needed, hashes it, and returns the
 * path, md5 and style to the host activity as RESULT_OK before closing. onAttach must run before
 * initView so that the style id from the arguments decides which style starts selected.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBase;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.BaseFaceEditPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceBaseCallback;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;
import com.google.gson.Gson;
import com.xiaomi.common.util.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FaceEditFragment<V extends FaceBaseCallback, P extends BaseFaceEditPresenter<V>> extends FaceInfoBase<V, P> implements FaceBaseCallback {

    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.mLLStyleView)
    LinearLayout mLLStyleView;
    @BindView(R.id.rv_photo_style)
    RecyclerView rvStyle;

    protected String extraPath;
    protected String extraMd5;
    /**
     * -1 means no style was chosen; loadStyles replaces it with the first style's id.
     */
    protected int styleId = -1;

    protected FaceSelectAdapter styleAdapter;

    /**
     * The position indexes template.styleList directly. The preview is updated before styleId is
     * stored.
     */
    private void onStyleSelected(MaiWatchModel.WatchFaceTemplate template, AdapterView<?> parent, View view, int position, long id) {
        MaiWatchModel.WatchFaceTemplate.Style style = template.styleList.get(position);
        applyStyleUrl(template, style.styleId);
        styleId = style.styleId;
    }

    /**
     * Reads the template JSON from the local database by watchFaceId. With no record or an empty
     * style list, this method neither shows the style strip nor changes the preview.
     */
    private void loadStyles() {
        WatchFaceTemplateRM templateRM = WatchFaceTemplateRM.queryTemplate(faceBean.watchFaceId);
        if (templateRM != null) {
            Gson helper = new Gson();
            MaiWatchModel.WatchFaceTemplate template = helper.fromJson(templateRM.realmGet$template(), MaiWatchModel.WatchFaceTemplate.class);
            if (template.styleList != null && template.styleList.size() > 0) {
                if (styleId == -1) styleId = template.styleList.get(0).styleId;
                mLLStyleView.setVisibility(View.VISIBLE);
                ArrayList<String> options = new ArrayList<>();
                int position = 0;
                // The selected position is the index whose styleId matches, else 0. For styles
                // [10, 11, 12], styleId 11 gives position 1, while styleId -1 becomes 10 and gives
                // position 0.
                for (int i = 0; i < template.styleList.size(); i++) {
                    MaiWatchModel.WatchFaceTemplate.Style style = template.styleList.get(i);
                    if (style.styleId == styleId) position = i;
                    options.add(style.getFgFile(FaceUtil.templatePath(faceBean.watchFaceId)));
                }
                styleAdapter.setOnItemClickListener((parent, view, position1, id) -> onStyleSelected(template, parent, view, position1, id));
                styleAdapter.setStringItems(options);
                styleAdapter.setSelectedPosition(position);
                List<String> bgs = template.getDefaultBgList(FaceUtil.templatePath(faceBean.watchFaceId));
                // The adapter's empty text uses the template's first default background, or the
                // face icon url when the template has none.
                if (bgs.size() != 0) {
                    styleAdapter.setEmptyText(bgs.get(0));
                } else {
                    styleAdapter.setEmptyText(faceBean.iconUrl);
                }
                applyStyleUrl(template, styleId);
                styleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reuses the arguments bundle, so incoming extras such as face_bean go back in the result as
     * well. The photo is packed only if its data file does not exist yet, and the md5 is taken
     * from that packed file rather than from extraMd5.
     */
    protected Bundle buildBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("extra_path", extraPath);
        String fileName = FaceUtil.dataFileName(extraPath);
        File f = new File(fileName);
        if (!f.exists()) {
            FaceUtil.packWatchFace(extraPath, fileName);
        }
        bundle.putString("extra_md5", Md5Utils.md5OfPath(fileName));
        bundle.putInt("extra_style", styleId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_edit;
    }

    protected void applyStyleUrl(MaiWatchModel.WatchFaceTemplate template, int styleId) {
        String styleUrl = template.getStyleUrl(FaceUtil.templatePath(faceBean.watchFaceId), styleId);
        // A style path matching WEB_URL is loaded as a remote image; anything else is treated as a
        // local file path.
        if (Patterns.WEB_URL.matcher(styleUrl).matches()) {
            FaceUtil.showIconPath(styleUrl, styleView);
        } else {
            FaceUtil.showIconFile(new File(styleUrl), styleView);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getTitleBarView().setTitle(faceBean.name);
        mButton2.setVisibility(View.GONE);
        mLLBackground.setVisibility(View.GONE);
        styleAdapter = new FaceSelectAdapter(1);
        styleAdapter.setLineCount(5);
        rvStyle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvStyle.setAdapter(styleAdapter);
        loadStyles();
    }

    @Override
    public void onAttach(Context context) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            extraPath = bundle.getString("extra_path");
            extraMd5 = bundle.getString("extra_md5");
            // A missing style extra yields -1, which makes loadStyles select the first style.
            styleId = bundle.getInt("extra_style", -1);
        }
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only mButton1 is handled, and the base onClick is not called. The result is set only
        // when a host activity exists, but finishView runs either way.
        switch (v.getId()) {
            case R.id.mButton1:
                Bundle bundle = buildBundle();
                Intent data = new Intent();
                data.putExtras(bundle);
                if (getHostActivity() != null) {
                    getHostActivity().setResult(Activity.RESULT_OK, data);
                }
                finishView();
                break;
        }
    }
}
