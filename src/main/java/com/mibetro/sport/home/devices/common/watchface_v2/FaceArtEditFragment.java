/*
 * Edit screen that applies downloadable art filters to the image at extraPath. The presenter
 * delivers a WatchFaceTemplateList through showData, which fills a horizontal strip. Tapping a
 * filter that needs an update downloads its vector file first; otherwise it decodes extraPath and
 * asks the presenter to render it into an art_ file. The presenter reports the rendered path
 * through onNameChanged, which keeps only the newest render and shows it. Taps are ignored while
 * the progress dialog is showing.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.FileUtil;
import app.http.HttpDownloader;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.db.table.WatchFaceArtRM;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.FaceArtEditPresenter;
import com.mibetro.sport.home.devices.common.watchface_v2.model.WatchFaceTemplateList;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceCallback;
import com.mibetro.sport.home.devices.common.watchface_v2.widget.FaceSelectAdapter;

import java.io.File;

/**
 * Applies art filters to extraPath. Each render goes to pendingPath, which replaces extraPath only
 * when buildBundle runs.
 */
public class FaceArtEditFragment extends FaceEditFragment implements FaceCallback {
    @BindView(R.id.rv_photo_bg)
    RecyclerView rvPhoto;
    @BindView(R.id.ll_background)
    LinearLayout mLLBackground;
    @BindView(R.id.tv_photo_bg_counts)
    TextView tvPhotoBgCounts;


    private FaceSelectAdapter adapter;
    /**
     * Latest filter list from the presenter; it stays null until showData receives one, and taps
     * before then do nothing.
     */
    private WatchFaceTemplateList styleList;
    /**
     * Path of the newest successful render; it stays empty until onNameChanged receives a non-null
     * path.
     */
    private String pendingPath ;
    /** Rendered files are named art_<filter name>.png beside the source image. */
    private final String fileNamePrefix = "art_";

    private void onArtItemSelected(AdapterView parent, View view, int position, long id) {
        if (isProgressShowing()) {
            return;
        }
        // The list is read once into a local, so the entry lookup below uses a single list.
        WatchFaceTemplateList currentStyleList = styleList;
        if (currentStyleList != null) {
            WatchFaceTemplateList.WatchFaceEntry entry = currentStyleList.getEntries().get(position);
            if (entry.needsUpdate()) {//下载矢量图，更新库，使用和保存在背景回调里
                showLoading(false);
                // The download target is the art face directory plus filterId_version, deleted
                // first so no old copy mixes with the new file. For example, filter 12 at version
                // 3 goes to 12_3.
                File target = new File(FaceUtil.artFacePath(deviceModel.getDid(), faceBean.watchFaceId), entry.getFilter().filterId + "_" + entry.getFilter().version);
                FileUtil.deleteRecursively(target);
                HttpDownloader.download(entry.getFilter().vectorFileUrl, target.getAbsolutePath(), new HttpDownloader.DownloadCallback() {
                    @Override
                    public void onComplete() {
                                // On success the new version and file path are recorded for this
                                // filter, then the presenter's showDefaultLoading is called. This
                                // callback does not dismiss the loading itself.
                                WatchFaceArtRM.update(faceBean.watchFaceId, entry.getFilter().filterId, entry.getFilter().version, target.getAbsolutePath());
                        ((FaceArtEditPresenter)presenter).showDefaultLoading();
                    }

                    @Override
                    public void onProgress(int progress) {
                        
                    }

                    @Override
                    public void onError(String error) {
                        // A failed download only closes the loading dialog; the entry is not
                        // recorded, so it still needs an update on the next tap.
                        dismissLoading();
                    }
                });
            } else {//渲染保存
                // The render is written next to the source image. For example, extraPath /x/bg.png
                // with filter name sketch gives /x/art_sketch.png.
                File file = new File(new File(extraPath).getParent(), fileNamePrefix + entry.getFilter().filterName + ".png");
                // Tapping again the filter whose render is already pending skips the decode and
                // render.
                if (!TextUtils.equals(file.getAbsolutePath(), pendingPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(extraPath);
                    ((FaceArtEditPresenter) presenter).saveArtBitmap(bitmap, entry.getPath(), file.getAbsolutePath());
                }
            }
        }
    }

    private void showArtStyles() {
        // Unlike FaceAiEditFragment, nothing is preselected here, and extraPath stays unchanged
        // until buildBundle.
        mLLBackground.setVisibility(View.VISIBLE);
        tvPhotoBgCounts.setText(getString(R.string.art_style));
        adapter.setOnItemClickListener((parent, view, position, id) -> onArtItemSelected(parent, view, position, id));
        adapter.setFaceEntries(styleList.getEntries());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected MvpView createView() {
        // This fragment is the view given to the MVP layer; getArtView's result is not used.
        getArtView();
        return this;
    }



    @Override
    protected Bundle buildBundle() {
        // extraPath is replaced only if at least one render succeeded.
        if(!TextUtils.isEmpty(pendingPath)){
            extraPath  =  pendingPath;
        }
        return super.buildBundle();
    }

    @Override
    public void showData(Object obj) {
        // MvpUtils.update runs for every object, but only a WatchFaceTemplateList replaces the
        // filters and redraws the strip.
        MvpUtils.update(this, obj);
        if (obj instanceof WatchFaceTemplateList) {
            styleList = (WatchFaceTemplateList) obj;
            showArtStyles();
        }
    }

    @Override
    protected FaceArtEditPresenter createPresenter() {
        return new FaceArtEditPresenter(getContext(), faceBean.watchFaceId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Until a render finishes, the preview shows the untouched source image.
        FaceUtil.showIconFile(new File(extraPath), mImageView);
        // Adapter type 2 in a single horizontal row, with a line count of 5.
        adapter = new FaceSelectAdapter(2);
        adapter.setLineCount(5);
        rvPhoto.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvPhoto.setAdapter(adapter);

    }

    @Override
    public void onNameChanged(String path) {
        dismissLoading();//需要放在判空return前，有可能走错误回调，保证弹框消失
        if (path == null) {
            return;
        }
        // The previous render is deleted so only the newest stays on disk. The original extraPath
        // file is never deleted here.
        if (!TextUtils.isEmpty(pendingPath) && !TextUtils.equals(pendingPath, extraPath)) {
            FileUtil.deleteFile(pendingPath);
        }
        // The new render becomes pending; buildBundle later copies it into extraPath.
        pendingPath = path;
        FaceUtil.showIconFile(new File(path), mImageView);
    }
    protected FaceCallback getArtView() {
        return this;
    }

}
