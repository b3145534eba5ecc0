/*
 * Lets the user scale and place one image in a ScaleView, then save the crop, cancel, or delete
 * the image slot. The image is decoded on an io thread and shown on the main thread. If it is
 * unusable, a dialog offers a replacement from the picker (request 0x11), which is decoded the
 * same way. Confirm crops the image, writes a PNG and returns the crop path, original path and
 * position to the host activity. image, oriPath and cropPath are written in background work and
 * read by the main-thread subscriber that follows it.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import log.Logger;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.db.table.PhotoBean;
import com.mibetro.sport.common.widget.dialog.BaseDialog;
import com.mibetro.sport.common.widget.dialog.DialogViewHolder;
import com.mibetro.sport.home.devices.common.watchface.widget.ScaleView;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FaceCropFragment extends BaseTitleBarFragment {

    @BindView(R.id.mImageView)
    ScaleView mImageView;

    /**
     * It stays null when decoding failed, and Confirm refuses to save in that case.
     */
    private Bitmap image;
    private String oriPath;
    /**
     * This comes from the PhotoBean when a saved image is edited again, or is generated on the
     * first save. Reusing it makes a later save overwrite the same file.
     */
    private String cropPath;

    /**
     * Holds the image loads and crop saves.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * -1 means the image has no slot position.
     */
    private int imgPos = -1;

    /**
     * Set once the first load attempt has finished, whether or not the image turned out usable.
     * Until then Confirm only shows a loading toast.
     */
    private boolean imageReady;
    private BaseDialog replaceDialog;

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_crop;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.common_img_edit);

        Bundle args = getArguments();
        // Without arguments there is no image to edit, so the screen closes.
        if (args == null) {
            finishView();
            return;
        }

        Parcelable uri = args.getParcelable("img_uri");
        if (uri == null) {
            finishView();
            return;
        }

        imgPos = args.getInt("img_pos", -1);

        // The boolean emitted carries no data; the fields set by loadImage hold the result.
        disposables.add(Observable.<Boolean>create(emitter -> loadImage(uri, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> onImageLoaded(aBoolean)));
    }

    private void onImageLoaded(Boolean aBoolean) throws Exception {
        // The screen closes if the fragment is no longer usable or has no fragment manager, which
        // the dialog below needs.
        if (isInvalid() || getFragmentManager() == null) {
            finishView();
            return;
        }

        // The image is usable when it decoded and either there is no earlier crop path or that
        // file still exists. Example: a PhotoBean whose crop file was deleted gets the dialog even
        // though its original decoded.
        if ((TextUtils.isEmpty(cropPath) || FileUtil.fileExists(cropPath)) && image != null) {
            mImageView.setImage(image);
        } else {
            // The image can't be used: offer to pick a replacement
            showToast(R.string.common_img_invalid);
            replaceDialog = new BaseDialog();
            // It cannot be cancelled, so the user must choose to replace the image or close the
            // screen.
            replaceDialog.cancelable(false);
            replaceDialog.setLayoutRes(R.layout.layout_dialog_confirm);
            replaceDialog.setViewCreatedListener(holder -> {
                ((TextView) holder.findView(R.id.mButton1)).setText(R.string.common_img_replace);
                ((TextView) holder.findView(R.id.mButton2)).setText(R.string.common_known);
                ((TextView) holder.findView(R.id.mDescView)).setText(R.string.face_repick_photot);
                ((TextView) holder.findView(R.id.mTitleView)).setText(R.string.common_img_invalid);
            });
            replaceDialog.addExtraIds(R.id.mButton1, R.id.mButton2);
            replaceDialog.setViewBinder((holder, v, dialog) -> onReplaceDialogClick(holder, v, dialog));
            replaceDialog.show(getFragmentManager());
        }

        // This is set in the dialog case too, so Confirm afterwards reports the invalid image
        // while image is still null.
        imageReady = true;
    }

    private void onReplaceDialogClick(DialogViewHolder holder, View v, BaseDialog dialog) {
        // Replace opens the picker and leaves the dialog up. It is dismissed only once a
        // replacement decodes. The other button closes the screen.
        if (v.getId() == R.id.mButton1) {
            ToastUtil.showToastResource(R.string.common_img_replace);
            startActivityForResult(NavigationHelper.getInstance().createPickImageIntent(), 0x11);
        } else {
            dialog.dismiss();
            finishView();
        }
    }

    private void loadImage(Parcelable param, ObservableEmitter emitter) throws Exception {
        // Anything that is not a Uri is cast to PhotoBean, and any other type throws
        // ClassCastException.
        if (param instanceof Uri) {
            oriPath = FileUtil.getPathFromUri((Uri) param);
        } else {
            PhotoBean photoBean = (PhotoBean) param;
            oriPath = photoBean.realmGet$oriPath();
            cropPath = photoBean.realmGet$cropPath();
        }

        // Runs on the io thread, so the possibly slow decode stays off the main thread.
        image = mImageView.decodeSampledBitmap(oriPath);
        Logger.debug("FaceCropFragment", "img pos = " + imgPos + "; oriPath = " + oriPath + "; cropPath = " + cropPath);

        emitter.onNext(Boolean.TRUE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to the picker request 0x11 that carry a Uri are handled.
        if (data != null
                && data.getData() != null
                && requestCode == 0x11) {

            // subscribeOn still moves the decode to io despite its place in the chain, while
            // observeOn delivers the result on the main thread.
            disposables.add(Observable.<Boolean>create(emitter -> loadFromIntent(data, emitter))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(aBoolean -> onReplacedImageLoaded(aBoolean)));
        }
    }

    private void loadFromIntent(Intent data, ObservableEmitter emitter) throws Exception {
        oriPath = FileUtil.getPathFromUri(data.getData());
        // Only oriPath changes; cropPath is kept, so a later save writes to the same crop file.
        image = mImageView.decodeSampledBitmap(oriPath);
        emitter.onNext(Boolean.TRUE);
    }

    private void onReplacedImageLoaded(Boolean aBoolean) throws Exception {
        // If the new image fails to decode, the dialog stays up so the user can pick again.
        if (image != null) {
            mImageView.setImage(image);
            if (replaceDialog != null) {
                replaceDialog.dismiss();
            }
        }
    }

    @OnClick({R.id.mDeleteView, R.id.mCancelView, R.id.mConfirmView})
    public void onClick(View v) {
        FragmentActivity activity = getHostActivity();
        // Clicks are ignored once the host activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.mCancelView:
                activity.setResult(Activity.RESULT_CANCELED);
                finishView();
                break;
            case R.id.mConfirmView:
                if (!imageReady) {
                    showToast(R.string.common_loading);
                    return;
                }

                if (image == null) {
                    showToast(R.string.common_img_invalid);
                    return;
                }

                showDefaultLoading();
                // The crop and the file write run on io, and onSaveResult runs on the main thread.
                disposables.add(Observable.<Boolean>create(emitter -> saveCroppedImage(emitter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> onSaveResult(activity, aBoolean)));
                break;
            case R.id.mDeleteView:
                // Result code 33 asks the caller to remove the image at this position
                if (imgPos > -1) {
                    Intent intent = new Intent();
                    intent.putExtra("img_pos", imgPos);
                    activity.setResult(33, intent);
                }
                finishView();
                break;
        }
    }

    private void saveCroppedImage(ObservableEmitter emitter) throws Exception {
        Bitmap bitmap = mImageView.cropBitmap(true);

        if (TextUtils.isEmpty(cropPath)) {
            // When the file name is generated, it is the current time in milliseconds plus ".png"
            // inside the watch face folder.
            cropPath = FileUtil.getWatchFaceDir() + File.separator + System.currentTimeMillis() + ".png";
        }

        emitter.onNext(BitmapUtils.saveBitmap(bitmap, cropPath).booleanValue());
    }

    private void onSaveResult(FragmentActivity activity, Boolean aBoolean) throws Exception {
        Logger.debug("FaceCropFragment", "accept: " + aBoolean);
        dismissLoading();

        // On failure the screen stays open with a generic error, so the user can try again. On
        // success the host gets crop_path, ori_path and img_pos (-1 if there is none).
        if (aBoolean) {
            Intent data = new Intent();
            data.putExtra("crop_path", cropPath);
            data.putExtra("ori_path", oriPath);
            data.putExtra("img_pos", imgPos);
            activity.setResult(Activity.RESULT_OK, data);
            finishView();
        } else {
            showToast(R.string.common_hint_unkonwn_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending image loads and crop saves are dropped when the fragment is destroyed.
        disposables.dispose();
    }
}
