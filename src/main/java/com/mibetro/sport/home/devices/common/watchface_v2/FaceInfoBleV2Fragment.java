/*
 * Shows one watch face's details and drives its download, install, apply, photo editing and
 * deletion through WatchFaceInfoV2Presenter, which reports back through the callback methods
 * overridden here (onDownloadSuccess, onProgressUpdate, onFaceApplied, onDeleteResult, onProgress
 * and others). The main button applies an installed face (through the presenter when editable) or
 * starts a download, and a download result installs straight from a cached zip when the presenter
 * accepts its MD5, otherwise it fetches the zip first. Editable faces keep photo backgrounds in
 * faceBean. Photos come from the camera or gallery, pass through a crop screen keyed by request
 * code, and return to addPhotoBackground, while the presenter tracks added and removed MD5 keys
 * until saving. faceBean, template and the accumulated progress field are shared by the button,
 * preview and progress-dialog logic.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.config.server.ServerConfig;
import app.util.DialogHelper;
import app.util.FileUtil;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.http.HttpDownloader.DownloadCallback;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.db.table.WatchFaceTemplateRM;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.common.watchface.FaceInfoBase;
import com.mibetro.sport.home.devices.common.watchface.data.FaceDeleteEvent;
import com.mibetro.sport.home.devices.common.watchface.data.FaceUtil;
import com.mibetro.sport.home.devices.common.watchface.widget.LinearProgressBarDialog;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.WatchFaceInfoV2Presenter;
import com.mibetro.sport.home.devices.common.watchface_v2.callback.FaceListCallback;
import com.mibetro.sport.http.resp.face.FaceData;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.viewlib.banner.SingleClickListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FaceInfoBleV2Fragment extends FaceInfoBase implements FaceListCallback {

    /**
     * Bound optionally, so it can be null when the layout lacks it; every use checks for null
     * first.
     */
    @BindView(R.id.mSizeAuthorView)
    @Nullable
    TextView mSizeAuthorView;
    @BindView(R.id.mUpdateView)
    TextView mUpdateView;
    /**
     * Optional like mSizeAuthorView; only set visible when the face carries the always-on-display
     * tag.
     */
    @BindView(R.id.mDescView)
    @Nullable
    TextView mDescView;
    /**
     * Created lazily by refreshList; isEditing and updateProgress treat a null or hidden dialog as
     * idle.
     */
    private LinearProgressBarDialog progressDialog;
    /**
     * Filled on demand by getTemplate from the stored JSON, and replaced by onFaceApplied when the
     * presenter supplies a template.
     */
    protected MaiWatchModel.WatchFaceTemplate template;
    /**
     * Overall progress carried between transfer steps; it changes only when a step reports 100 or
     * more, and resets to 0 in refreshList and dismissProgress.
     */
    private int progress = 0;
    /**
     * Built at most once by createImageDialog and reused afterwards.
     */
    protected CommonDialog imageDialog = null;

    @Override
    protected WatchFaceInfoV2Presenter createPresenter() {
        return new WatchFaceInfoV2Presenter();
    }


    /**
     * Adds a photo, identified by its MD5 (kept in background.url), as a new background, or
     * rejects it with a toast when that MD5 is already present.
     */
    protected void addPhotoBackground(String md5, String filePath, int style) {
        if(faceBean.watchFaceBackgrounds != null) {
            for (WatchFaceInfo.WatchFaceBackground background : faceBean.watchFaceBackgrounds) {
                if (TextUtils.equals(md5, background.url)) {
                    ToastUtil.showToastResource(R.string.photo_duplicated);
                    return;
                }
            }
        }
        // May read and parse the stored template on first use.
        MaiWatchModel.WatchFaceTemplate template = getTemplate();
        String zipPath = FaceUtil.templatePath(faceBean.watchFaceId);
        WatchFaceInfo.WatchFaceBackground background = new WatchFaceInfo.WatchFaceBackground();
        background.localPath = filePath;
        background.url = md5;

        // Style choice: an explicit style wins, else the last background's style is copied, else
        // the template's first style; with none of these fileName stays unset. For example, with
        // style 0 and a last background at index 3, the new entry also gets index 3 and its
        // fileName.
        if (style != 0) {
            background.index = style;
            background.fileName = template.getStyleUrl(zipPath, style);
        } else if (faceBean.watchFaceBackgrounds != null && faceBean.watchFaceBackgrounds.size() != 0) {
            WatchFaceInfo.WatchFaceBackground last = faceBean.watchFaceBackgrounds.get(faceBean.watchFaceBackgrounds.size() - 1);
            background.fileName = last.fileName;
            background.index = last.index;
        } else if (template.styleList.size() != 0) {
            background.index = template.styleList.get(0).styleId;
            background.fileName = template.getStyleUrl(zipPath, background.index);
        }
        ((WatchFaceInfoV2Presenter) presenter).pendingPhotoKeys.add(md5);
        if (faceBean.watchFaceBackgrounds == null) {
            faceBean.watchFaceBackgrounds = new ArrayList<>();
        }
        faceBean.watchFaceBackgrounds.add(background);
        // The new entry becomes current and is previewed by passing its index to onFaceApplied.
        faceBean.currentImageIndex = faceBean.watchFaceBackgrounds.size() - 1;
        onFaceApplied(new FaceData(faceBean, template), faceBean.watchFaceBackgrounds.size() - 1);
    }

    /**
     * Removes the background whose url equals the MD5, but never the last one: with one or no
     * entries only a toast with the count 1 is shown.
     */
    protected void removePhotoBackground(String md5) {
        if (faceBean.watchFaceBackgrounds == null || faceBean.watchFaceBackgrounds.size() <= 1) {
            ToastUtil.showToast(getString(R.string.widget_group_too_little, 1));
            return;
        }
        // An MD5 not added in this session is recorded in backgroundsToDelete instead.
        if(!((WatchFaceInfoV2Presenter) presenter).pendingPhotoKeys.remove(md5)) {
            ((WatchFaceInfoV2Presenter) presenter).backgroundsToDelete.add(md5);
        }
        // Only the first matching entry is removed; indexOf runs before iterator.remove so it
        // still finds the entry.
        Iterator<WatchFaceInfo.WatchFaceBackground> iterator = faceBean.watchFaceBackgrounds.iterator();
        while (iterator.hasNext()) {
            WatchFaceInfo.WatchFaceBackground bg = iterator.next();
            if (TextUtils.equals(bg.url, md5)) {
                // The current index moves back one when the removed entry sat at or before it,
                // stopping at 0. For example, index 2 becomes 1.
                if (faceBean.currentImageIndex != 0
                        && faceBean.watchFaceBackgrounds.indexOf(bg) <= faceBean.currentImageIndex) {
                    --faceBean.currentImageIndex;
                }
                iterator.remove();
                break;
            }
        }
        // Re-renders the face and previews the first background.
        onFaceApplied(new FaceData(faceBean, template), 0);
    }

    /**
     * 使用/保存
     */
    protected void onUseButtonClick() {
        // Installed and editable faces go to the presenter with their backgrounds, installed
        // non-editable ones use the base applyFace, and others are downloaded only if storage
        // permission is already granted; otherwise the request is shown and nothing is downloaded
        // on this click.
        if (FaceUtil.isInstalled(faceBean.watchFaceId)) {
            if (faceBean.canEdit) {
                ((WatchFaceInfoV2Presenter) presenter).applyFace(faceBean);
            } else {
                applyFace();
            }
        } else {
            if (checkPermissions(ServerConfig.storagePermissions, null)) {
                ((WatchFaceInfoV2Presenter) presenter).downloadFace(faceBean.watchFaceId);
            }

        }
    }

    /**
     * Posts to mButton1's message queue so the dialog closes after the current UI work, not during
     * it.
     */
    public void dismissProgressLater() {
        mButton1.post(() -> dismissProgress());
    }

    /**
     * Resets the accumulated progress so the next transfer starts at 0.
     */
    private void dismissProgress() {
        progress = 0;
        mButton1.setKeepScreenOn(false);
        if (progressDialog != null) {
            progressDialog.setProgress(0);
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the outcome and passes it to setLoading, which on success asks the presenter to mark
     * the face current and on failure closes the loading and progress dialogs.
     */
    @Override
    public void onSyncState(boolean successful, int state) {
        if(isInvalid()) {
            return;
        }
        if (successful) {
            showToast(R.string.common_set_success);
        } else {
            ToastUtil.showToastResource(R.string.common_set_error);
        }
        setLoading(successful);
    }

    /**
     * Shows the progress dialog rather than reloading a list. It acts only when the dialog is not
     * already showing, adds the fragment once, commits allowing state loss so a saved state does
     * not throw, and keeps the screen on during the transfer.
     */
    @Override
    public void refreshList() {
        if(isInvalid()) {
            return;
        }
        if (null == progressDialog) {
            progressDialog = new LinearProgressBarDialog();
        }

        if (!progressDialog.isDialogShowing()) {
            progress = 0;
            FragmentManager fm = getParentFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (!progressDialog.isAdded()) ft.add(progressDialog, null);
            ft.show(progressDialog);
            ft.commitAllowingStateLoss();
            if (null != mButton1) {
                mButton1.setKeepScreenOn(true);
            }
        }

    }

    /**
     * Turns a result code into a toast through getErrorResId; codes mapped to -1 show nothing,
     * while 0 shows the success text.
     */
    @Override
    public void showSelectedIndex(int selectedIndex) {
        int resId = getErrorResId(selectedIndex);
        if (resId != -1) {
            ToastUtil.showToastResource(resId);
        }
    }

    /**
     * Calls getFaceListCallback and ignores its result; the fragment itself is the presenter's
     * view.
     */
    @Override
    protected MvpView createView() {
        getFaceListCallback();
        return this;
    }

    /**
     * Editable faces request their details so onFaceApplied can later fill the backgrounds and
     * preview.
     */
    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        mUpdateView.setOnClickListener(this);
        updateFaceInfoViews();
        if (faceBean.canEdit) {
            ((WatchFaceInfoV2Presenter) presenter).loadFaceDetails(faceBean);
        }
    }

    /**
     * The size is shown only when binFileSize exceeds 10485 and is printed in MB by dividing by
     * 1048576, e.g. 3145728 bytes gives 3.0. The text has size, author, or both depending on which
     * are available.
     */
    private void updateFaceInfoViews() {
        if (mSizeAuthorView != null) {

            boolean showSize = faceBean.binFileSize > 10485L;
            boolean showAuthor = !TextUtils.isEmpty(faceBean.authorName);
            if (showSize || showAuthor) {
                mSizeAuthorView.setVisibility(View.VISIBLE);
            }
            if (showSize && !showAuthor) {
                float fileSizeMb = faceBean.binFileSize / 1048576f;
                mSizeAuthorView.setText(getString(R.string.face_size, fileSizeMb));
            } else if (!showSize && showAuthor) {
                mSizeAuthorView.setText(getString(R.string.face_author, faceBean.authorName));
            } else if (showSize) {
                mSizeAuthorView
                        .setText(getString(R.string.face_size_author,
                                faceBean.binFileSize / 1048576f, faceBean.authorName));
            }
        }

        updateButtons();

        if (mDescView != null && FaceUtil.hasAlwaysOnDisplayTag(faceBean.systemTags)) {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(R.string.watch_desc_gif);
        }
        // A null flag shows no dialog; only an explicit false opens the firmware update dialog,
        // which finishes this view.
        if (faceBean.fwVersionSupported != null && !faceBean.fwVersionSupported) {
            DialogHelper.showFirmwareUpdateDialog(getContext(), this::finishView, (RxPresenter) presenter);
        }
    }

    /**
     * Button states: current editable face shows save-and-use, enabled only with unsaved photos;
     * current non-editable face shows a disabled use button; installed shows use; otherwise
     * download-and-use. The delete button follows FaceUtil.canRemove.
     */
    protected void updateButtons() {
        mButton1.setEnabled(true);
        if (faceBean.isCurrent && faceBean.canEdit) {
            mButton1.setText(R.string.face_save_use);
            mButton1.setEnabled(isSaveAllowed());
        } else if (faceBean.isCurrent) {
            mButton1.setText(R.string.common_use);
            mButton1.setEnabled(false);
        } else if (FaceUtil.isInstalled(faceBean.watchFaceId)) {
            mButton1.setText(R.string.common_use);
        } else {
            mButton1.setText(R.string.common_download_use);
        }
        mButton2.setVisibility(FaceUtil.canRemove(faceBean) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean isLoading) {
        updateButtons();
        if (!isLoading) {
            dismissLoading();
            dismissProgressLater();
        } else {
            ((WatchFaceInfoV2Presenter) presenter).setCurrentFace(faceBean.watchFaceId);
        }
    }

    /**
     * A null result only closes the dialogs. Otherwise faceBean is replaced, and an editable face
     * with at least one background also takes the new template and previews the given index.
     */
    @Override
    public void onFaceApplied(FaceData data, int index) {
        dismissLoading();
        dismissProgressLater();
        if (data != null) {
            faceBean = data.watchFace;
            updateButtons();
            if (data.watchFace.canEdit && data.watchFace.watchFaceBackgrounds.size() != 0) {
                template = data.template;
                showBackground(index);
            }
        }
    }

    /**
     * Save stays enabled only while the presenter reports photos that have not been saved.
     */
    protected boolean isSaveAllowed() {
        return ((WatchFaceInfoV2Presenter) presenter).hasPendingPhotos();
    }

    /**
     * Out-of-range indices are ignored, e.g. index 0 when the list is empty.
     */
    public void showBackground(int index) {
        if (index < 0 || index >= faceBean.watchFaceBackgrounds.size()) {
            return;
        }
        WatchFaceInfo.WatchFaceBackground background = faceBean.watchFaceBackgrounds.get(index);
        setImagePath(background.localPath);
        setStylePath(background.fileName);
    }

    /**
     * Strings matching Android's web URL pattern load as remote paths, other non-empty strings as
     * local files, and an empty value shows the empty-face placeholder.
     */
    protected void setImagePath(String imagePath) {
        faceBean.bottomBackground = imagePath;
        if (!TextUtils.isEmpty(faceBean.bottomBackground)) {
            if (Patterns.WEB_URL.matcher(faceBean.bottomBackground).matches()) {
                FaceUtil.showIconPath(faceBean.bottomBackground, mImageView);
            } else {
                FaceUtil.showIconFile(new File(faceBean.bottomBackground), mImageView);
            }
        } else {
            FaceUtil.showIconRes(R.drawable.face_empty, mImageView);
        }
    }

    /**
     * Unlike setImagePath, an empty style path leaves the style view as it is.
     */
    protected void setStylePath(String stylePath) {
        faceBean.upperBackground = stylePath;
        if (!TextUtils.isEmpty(faceBean.upperBackground)) {
            if (Patterns.WEB_URL.matcher(faceBean.upperBackground).matches()) {
                FaceUtil.showIconPath(faceBean.upperBackground, styleView);
            } else {
                FaceUtil.showIconFile(new File(faceBean.upperBackground), styleView);
            }
        }
    }

    /**
     * On failure the code's message is shown and dialogs close; on success the face is applied
     * again through the presenter.
     */
    @Override
    public void onDeleteResult(boolean successful, int selectedIndex) {
        if (!successful) {
            showSelectedIndex(selectedIndex);
            dismissLoading();
            dismissProgressLater();
        } else {
            ((WatchFaceInfoV2Presenter) presenter).applyFace(faceBean);
        }
    }

    @Override
    public boolean isEditing() {
        return progressDialog != null && progressDialog.isDialogShowing();
    }

    /**
     * Code 0 means the deletion succeeded: the face is removed locally, its backgrounds cleared, a
     * FaceDeleteEvent posted (a type FaceMeV2Fragment reloads on) and the view closed. Codes known
     * to getErrorResId show their message; any other code shows a deletion failure.
     */
    @Override
    public void onProgress(int progress) {
        if (progress == 0x00) {
            ToastUtil.showToastResource(R.string.common_delete_success);
            mButton2.setVisibility(View.GONE);
            FaceUtil.removeFace(faceBean);
            faceBean.watchFaceBackgrounds.clear();
            EventBus.getDefault().post(new FaceDeleteEvent());
            finishView();
        }else if (getErrorResId(progress) != -1) {
            showSelectedIndex(progress);
        } else {
            ToastUtil.showToastResource(R.string.common_delete_failure);
        }
    }

    /**
     * When the presenter accepts the MD5, the zip at FaceUtil.zipPath is installed without
     * downloading, with a total count of one step set before the progress dialog opens; otherwise
     * the zip is fetched first.
     */
    @Override
    public void onDownloadSuccess(MaiWatchModel.WatchFaceDownload download) {
        boolean isZipReady = ((WatchFaceInfoV2Presenter) presenter).isFileMd5Valid(download.fileMd5);
        File zipFile = new File(FaceUtil.zipPath(download.fileMd5));
        if (isZipReady) {
            ((WatchFaceInfoV2Presenter) presenter).setTotalCount(1);
            refreshList();
            ((WatchFaceInfoV2Presenter) presenter).installBleFace(faceBean.watchFaceId, zipFile, faceBean.version, faceBean.requireCapacity, faceBean.binFileSize);
        } else {
            checkNetworkAndDownload(zipFile, download.downloadUrl);
        }
    }

    /**
     * The step's value is combined with the progress kept so far; it is stored only when the step
     * reaches 100, so partial updates do not add up twice.
     */
    @Override
    public void onProgressUpdate(int progress) {
        int totalProgress = ((WatchFaceInfoV2Presenter) presenter).computeProgress(this.progress, progress);
        if (progress >= 100) {
            this.progress = totalProgress;
        }
        updateProgress(totalProgress);
    }

    /**
     * Each early exit re-enables mUpdateView, which onClick disabled. Without WiFi a dialog shows
     * the size in MB, or an unknown-size text when the size is 0, and downloads only on
     * confirmation; with WiFi loading starts immediately.
     */
    private void checkNetworkAndDownload(final File zipFile, final String downloadUrl) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
            mUpdateView.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToastResource(R.string.common_hint_unkonwn_error);
            mUpdateView.setEnabled(true);
            return;
        }
        if (!NetworkUtils.getInstance().hasWifiConnected(WearableApplication.getInstance())) {

            String size = getFileSizeMb() > 0 ? getString(R.string.common_hint_apn_size, getFileSizeMb())
                    : getString(R.string.common_hint_apn_unknown);

            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(R.string.common_apn_tip);
            builder.setMessage(size);
            builder.setPositiveButton(R.string.common_download_now, (dialog, which) -> onDownloadConfirmed(zipFile, downloadUrl, dialog, which));
            builder.setNegativeButton(R.string.common_wait_wlan, (dialog, which) -> {
                mUpdateView.setEnabled(true);
                dialog.dismiss();
            });
            final CommonDialog confirmDialog = builder.create();
            confirmDialog.show();
        } else {
            showDefaultLoading();
            startDownload(zipFile, downloadUrl);
        }
    }

    private void onDownloadConfirmed(final File zipFile, final String downloadUrl, final DialogInterface dialog, final int which) {
        startDownload(zipFile, downloadUrl);
        dialog.dismiss();
    }

    /**
     * Deletes only when the device is connected; the dialog closes either way.
     */
    private void onDeleteConfirmed(final DialogInterface dialog, final int which) {
        if (checkDeviceConnected()) {
            ((WatchFaceInfoV2Presenter) presenter).deleteFace(faceBean.watchFaceId);
        }
        dialog.dismiss();
    }

    /**
     * Returns 0 when faceBean is null, which makes the download dialog show the unknown-size text.
     */
    private float getFileSizeMb() {
        return faceBean != null ? faceBean.binFileSize / (1024 * 1024f) : 0;
    }

    /**
     * Parses the stored template JSON once and caches it in the template field.
     */
    public MaiWatchModel.WatchFaceTemplate getTemplate() {
        if (template == null) {
            WatchFaceTemplateRM rm = WatchFaceTemplateRM.queryTemplate(faceBean.watchFaceId);
            template = new Gson().fromJson(rm.realmGet$template(), MaiWatchModel.WatchFaceTemplate.class);
        }
        return template;
    }

    /**
     * Completion runs the same install sequence as onDownloadSuccess; step progress from the
     * download itself is ignored, and an error re-enables the update view and closes loading.
     */
    private void startDownload(final File file, final String url) {
        ((WatchFaceInfoV2Presenter) presenter).downloadFile(url, file, new DownloadCallback.Listener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                ((WatchFaceInfoV2Presenter) presenter).setTotalCount(1);
                refreshList();
                ((WatchFaceInfoV2Presenter) presenter).installBleFace(faceBean.watchFaceId, file, faceBean.version, faceBean.requireCapacity, faceBean.binFileSize);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToastResource(R.string.common_download_fail);
                mUpdateView.setEnabled(true);
                dismissLoading();
            }
        });
    }

    private void showDeleteConfirmDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(R.string.common_delete);
        builder.setMessage(R.string.delete_face_info_msg);
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Writes to a fixed file name that onActivityResult reads back for request code 51.
     */
    private void capturePhoto() {
        File imgFile = new File(FaceUtil.picturePath("watch_face_capture.png"));
        NavigationHelper.getInstance().captureImage(getHostActivity(), imgFile, 51);
    }

    /**
     * Builds the camera/gallery picker dialog once; it is shown elsewhere.
     */
    protected void createImageDialog() {
        // Each option checks its permission with its own request code (51 camera, 17 gallery) so
        // onRequestPermissionsResult can resume the same action after a grant; the dialog closes
        // whether or not the permission is present.
        if (imageDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_watch_face_image, null);
            View captureView = dialogView.findViewById(R.id.tv_capture);
            View galleryView = dialogView.findViewById(R.id.tv_gallery);
            captureView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (checkPermissions(ServerConfig.cameraPermissions, 51)) {
                        capturePhoto();
                    }
                    imageDialog.dismiss();
                }
            });
            galleryView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (checkPermissions(ServerConfig.storagePermissions, 17)) {
                        startActivityForResult(NavigationHelper.getInstance().createPickImageIntent(), 17);
                    }
                    imageDialog.dismiss();
                }
            });
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(getString(R.string.face_gallery_select));
            builder.setView(dialogView);
            builder.setNegativeButton(R.string.common_cancel, null);
            imageDialog = builder.create();
        }
    }

    /**
     * Reads the crop screen's extras; both path and MD5 must be non-empty, and a missing style
     * defaults to 0, which lets addPhotoBackground choose one.
     */
    protected void handleSelectedFace(@Nullable Intent data) {
        if (data != null) {
            String path = data.getStringExtra("extra_path");
            String md5 = data.getStringExtra("extra_md5");
            int style = data.getIntExtra("extra_style", 0);
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(md5)) {
                addPhotoBackground(md5, path, style);
            }
        }
    }

    /**
     * Request code 34 routes the crop result to handleSelectedFace.
     */
    protected void startFaceCrop(Bundle bundle) {
        bundle.putLong("face_id", faceBean.watchFaceId);
        NavigationHelper.getInstance().startFragmentForResult(getHostActivity(),
                new FragmentParams.Builder().setFragmentClass(FaceCropV2Fragment.class).setArguments(bundle).setBackStack(true).build(),
                34);
    }

    /**
     * Code 17 copies the picked gallery image into the share directory before cropping, 51 crops
     * the captured file, and 34 adds the cropped result; cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 17:
                if (data != null) {
                    Bundle bundle = new Bundle();
                    File file = FileUtil.saveUriToDir(getContext(), FileUtil.getShareDir(), data.getData());
                    bundle.putParcelable("img_path", FileUtil.getUriForFile(getContext(), file));
                    startFaceCrop(bundle);
                }
                break;
            case 34:
                handleSelectedFace(data);
                break;
            case 51:
                Bundle bundle = new Bundle();
                File imgFile = new File(FaceUtil.picturePath("watch_face_capture.png"));
                bundle.putParcelable("img_path", FileUtil.getUriForFile(getContext(), imgFile));
                startFaceCrop(bundle);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mButton1:
                if (checkDeviceConnected()) {
                    onUseButtonClick();
                }
                break;
            case R.id.mButton2:
                showDeleteConfirmDialog();
                break;
            // The update view stays disabled until a download step fails and re-enables it.
            case R.id.mUpdateView:
                if (checkPermissions(ServerConfig.storagePermissions, null)) {
                    mUpdateView.setEnabled(false);
                    ((WatchFaceInfoV2Presenter) presenter).downloadFace(faceBean.watchFaceId);
                }
                break;
        }
    }

    /**
     * Returns true only when nothing is missing; otherwise it requests the permissions, with the
     * code when one is given, and returns false so the caller stops.
     */
    protected boolean checkPermissions(String[] permissions, Integer code) {
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            if (code == null) {
                PermissionHelper.getInstance().requestPermissions(this, permissions);
            } else {
                PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions, code);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission shows the explanation dialog for the first requested permission
        // and skips the action.
        if (!PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            PermissionHelper.getInstance().showPermissionDialog(getHostActivity(), permissions[0], null);
            return;
        }

        switch (requestCode) {
            case 51:
                capturePhoto();
                break;
            case 17:
                startActivityForResult(NavigationHelper.getInstance().createPickImageIntent(), 17);
                break;
            default:
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_ble_info_v2;
    }

    /**
     * Updates are dropped while the progress dialog is not showing.
     */
    private void updateProgress(int progress) {
        if (null != progressDialog && progressDialog.isDialogShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Maps result codes to message strings: 0 maps to success, the codes listed here to their
     * messages, and every other code to -1, which callers treat as having no specific message.
     */
    private int getErrorResId(int progress) {
        switch (progress) {
            case 0x01:
                return R.string.common_set_error;
            case 0x02:
                return R.string.common_hint_storage_low;
            case 0x03:
                return R.string.common_hint_storage_low;
            case 0x04:
                return R.string.common_hint_battery_low;
            case 0x05:
                return R.string.firmware_not_support;
            case 0x06:
                return R.string.firmware_not_support;
            case 0x07:
                return R.string.common_set_error;
            case 0x08:
                return R.string.photo_duplicated;
            case 0x09:
                return R.string.common_set_error;
            case 0x0a:
                return R.string.common_set_error;
            case 0x00:
                return R.string.common_set_success;
            default:
                return -1;
        }
    }

    /**
     * Returns this fragment as the callback; createView calls it.
     */
    protected FaceListCallback getFaceListCallback() {
        return this;
    }
}
