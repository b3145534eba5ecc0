/*
 * Loads the art-style data for a watch face and applies it to a bitmap. On view attach,
 * showDefaultLoading runs fetchArtData on an io thread. fetchArtData takes the first art record,
 * makes sure its model file is local and current (downloading art.tflite when needed), and builds
 * the OilClassifier into artModel. It then emits a WatchFaceTemplateList of the face's filter
 * entries and bound template to the view. saveArtBitmap reads a float parameter array from a JSON
 * file, stylizes the bitmap with artModel, saves the result and reports the output path to the
 * view. Because artModel is shared state, saveArtBitmap depends on fetchArtData having run first.
 */
package com.mibetro.sport.home.devices.common.watchface_v2.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.BitmapUtils;
import app.util.FileUtil;
import app.http.HttpDownloader;
import log.Logger;

import com.mibetro.aiwatch.OilClassifier;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.table.WatchFaceArtRM;
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceCallback;
import com.mibetro.sport.home.devices.common.watchface_v2.model.WatchFaceTemplateList;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceArtEditPresenter extends BaseFaceEditPresenter<FaceCallback>
{
    private final Context context;
    /**
     * Written by fetchArtData and read by saveArtBitmap; it stays null until fetchArtData has
     * reached its model step.
     */
    private OilClassifier artModel;
    
    public FaceArtEditPresenter(final Context context, final long faceId) {
        super(faceId);
        this.context = context;
    }
    
    private void fetchArtData(final ObservableEmitter emitter) throws Exception {
        final WatchFaceTemplateList watchFaceTemplateList = new WatchFaceTemplateList();
        final WatchFaceArtRM queryFirst = WatchFaceArtRM.queryFirst(faceId);
        // The first record carries the model URL. With no record or an empty URL, the stream fails
        // with an IllegalArgumentException and no data reaches the view.
        if (queryFirst != null && !TextUtils.isEmpty(queryFirst.realmGet$tfFileUrl())) {
            // Same refresh rule as the AI model: download when no path is stored, the file is
            // missing, or the installed version is lower than the record's file version. The
            // record is then updated with the new version and path.
            if (TextUtils.isEmpty(queryFirst.realmGet$tfPath()) || !new File(queryFirst.realmGet$tfPath()).exists() || queryFirst.realmGet$tfInstalledVersion() < queryFirst.realmGet$tfFileVersion()) {
                final ByteArrayInputStream inputStream = new ByteArrayInputStream(HttpDownloader.download(queryFirst.realmGet$tfFileUrl()));
                final File file = new File(FaceUtil.artFacePath(faceModel.getDid(), faceId), "art.tflite");
                FileUtil.writeStreamToFile(file, inputStream);
                WatchFaceArtRM.update(faceId, queryFirst.realmGet$tfFileVersion(), file.getAbsolutePath());
                artModel = new OilClassifier(this.context, file);
            }
            else {
                artModel = new OilClassifier(this.context, new File(queryFirst.realmGet$tfPath()));
            }
            final Gson gsonHelper = new Gson();
            try {
                // Builds one entry per art record, each with its parsed filter JSON, vector path
                // and installed vector version. A failure here is logged and leaves the entries
                // unset, but the list is still emitted.
                final List<WatchFaceArtRM> query = WatchFaceArtRM.query(faceId);
                if (query != null) {
                    ArrayList<WatchFaceTemplateList.WatchFaceEntry> entries = new ArrayList<WatchFaceTemplateList.WatchFaceEntry>();
                    for (final WatchFaceArtRM artRM : query) {
                        final WatchFaceTemplateList.WatchFaceEntry filter = new WatchFaceTemplateList.WatchFaceEntry();
                        filter.setFilter(gsonHelper.fromJson(artRM.realmGet$ext(), MaiWatchModel.WatchFaceTemplate.Filter.class));
                        filter.setPath(artRM.realmGet$vectorPath());
                        filter.setLocalVersion(artRM.realmGet$vectorInstalledVersion());
                        entries.add(filter);
                    }
                    watchFaceTemplateList.setEntries(entries);
                }
            }
            catch (Exception ex2) {
                Logger.logException("FaceArtEditPresenter", ex2);
            }
            try {
                // The stored template JSON is bound to the list when present. Parse failures are
                // logged and the list is emitted without a template.
                final WatchFaceTemplateRM queryTemplate = WatchFaceTemplateRM.queryTemplate(faceId);
                if (queryTemplate != null) {
                    watchFaceTemplateList.bindTemplate(gsonHelper.fromJson(queryTemplate.realmGet$template(), MaiWatchModel.WatchFaceTemplate.class));
                }
            }
            catch (Exception ex3) {
                Logger.logException("FaceArtEditPresenter", ex3);
            }
            emitter.onNext(watchFaceTemplateList);
            emitter.onComplete();
        }
        else {
            emitter.onError(new IllegalArgumentException("faceArtRm error"));
        }
    }
    
    public void saveArtBitmap(final Bitmap bitmap, final String paramsPath, final String outputPath) {
        Float[] boxedParams = null;
        float[] params = null;
        // paramsPath must name a JSON array of numbers; for example, [0.5, 1.0] becomes {0.5f,
        // 1.0f}. Any read or parse failure, including a null element, is logged and leaves params
        // null.
        try {
            final String json = FileUtil.readFileToString(paramsPath);
            boxedParams = new Gson().fromJson(json, Float[].class);
            params = new float[boxedParams.length];
            for (int i = 0; i < boxedParams.length; ++i) {
                params[i] = boxedParams[i];
            }
        }
        catch (Exception ex) {
            Logger.logException("FaceArtEditPresenter", ex);
        }
        // Without parameters the unstyled bitmap is saved to outputPath, an error toast is shown,
        // and the view still gets that path.
        if (params == null) {
            BitmapUtils.saveBitmap(bitmap, outputPath);
            if (!this.isViewInvalid()) {
                ToastUtil.showToastResource(R.string.common_set_error);
                this.getView().onNameChanged(outputPath);
            }
            return;
        }
        // artModel must already exist at this point, so this call relies on fetchArtData having
        // completed.
        this.subscribeObservable(true, this.artModel.stylize(bitmap, params), new SimpleCallback<Bitmap>() {
            @Override
            public void onError(final Throwable t) {
                super.onError(t);
                if (!FaceArtEditPresenter.this.isViewInvalid()) {
                    // On failure the view gets a null name, which sets this case apart from the
                    // fallback path above.
                    FaceArtEditPresenter.this.getView().onNameChanged(null);
                    FaceArtEditPresenter.this.getView().dismissLoading();
                }
            }
            
            @Override
            public void onNext(final Bitmap result) {
                // The stylized output is rescaled to the source bitmap's width and height before
                // it is saved, so the file keeps the input size.
                BitmapUtils.saveBitmap(Bitmap.createScaledBitmap(result, bitmap.getWidth(), bitmap.getHeight(), true), outputPath);
                if (!FaceArtEditPresenter.this.isViewInvalid()) {
                    FaceArtEditPresenter.this.getView().onNameChanged(outputPath);
                    FaceArtEditPresenter.this.getView().dismissLoading();
                }
            }
        });
    }
    
    public void showDefaultLoading() {
        if (!this.isViewInvalid()) {
            this.getView().showLoading(false);
        }
        // Runs fetchArtData on an io thread and hands the resulting list to the view if one is
        // still attached.
        this.subscribeObservable(true, Observable.<WatchFaceTemplateList>create(emitter -> fetchArtData(emitter)).subscribeOn(Schedulers.io()), new SimpleCallback<WatchFaceTemplateList>() {
            @Override
            public void onNext(final WatchFaceTemplateList watchFaceTemplateList) {
                if (!FaceArtEditPresenter.this.isViewInvalid()) {
                    FaceArtEditPresenter.this.getView().showData(watchFaceTemplateList);
                }
            }
        });
    }
    
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        showDefaultLoading();
    }
}
