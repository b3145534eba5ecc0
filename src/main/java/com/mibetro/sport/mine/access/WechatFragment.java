/*
 * Loads the wechat binding state when the view is set up. A bound account sees the bound notice;
 * an unbound one sees help text and a QR code built from the returned ticket. The QR bitmap is
 * rendered on a computation thread and kept in qrBitmap. The save button writes it as a JPEG on an
 * I/O thread, first asking for storage permission and retrying through onRequestPermissionsResult
 * once it is granted. Each async job stores its Disposable in subscription, which onDestroyView
 * disposes, and a failed or empty load shows a toast and closes the page.
 */
package com.mibetro.sport.mine.access;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.FileUtil;
import app.util.PermissionHelper;
import app.fitness.api.MiioApiRequests;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.core.api.model.CommonResult;
import com.mibetro.sport.core.api.model.MiscModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WechatFragment extends BaseTitleBarFragment {
    @BindView(R.id.common_loading_dialog)
    View mLoadingView;
    @BindView(R.id.thirdparty_wechat_help)
    View mHelpView;
    @BindView(R.id.thirdparty_wechat_qr)
    ImageView mQRImageView;
    @BindView(R.id.thirdparty_wechat_save_qr)
    View mSaveButton;
    @BindView(R.id.thirdparty_wechat_bound)
    View mBoundView;

    /**
     * Set as soon as QR generation starts; together with qrBitmap it gates saving.
     */
    private String qrContent;
    /**
     * Set only after the bitmap has been rendered and shown, so tapping save before then does
     * nothing.
     */
    private Bitmap qrBitmap;

    private Disposable subscription;

    @Override
    protected void initView(View root) {
        setTitleText(getString(R.string.thirdparty_sync_to, getString(R.string.thirdparty_wechat)));
        loadBindState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dispose only if the job is still running, then drop the reference.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Saving is retried only when every requested permission was granted; otherwise the denial
        // is handed to PermissionHelper.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            saveQrCode();
        } else {
            PermissionHelper.getInstance()
                    .handlePermissionResult(this, requestCode, permissions, grantResults, false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ClickBinder.bind(mSaveButton, o -> onSaveClick(o));
    }

    private void loadBindState() {
        subscription = MiioApiRequests.bindWechat()
                .subscribe(this::onBindStateLoaded, this::onLoadError);
    }

    private void onSaveClick(Object o) throws Exception {
        if (checkStoragePermission()) {
            saveQrCode();
        }
    }

    private boolean checkStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // If write access to external storage is missing, ask for it and stop here; the save
        // resumes from onRequestPermissionsResult.
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
            return false;
        }
        return true;
    }

    private void saveQrCode() {
        // Nothing to save until a ticket has arrived and its QR bitmap has finished rendering.
        if (qrContent == null || qrBitmap == null) {
            return;
        }

        // The file name is fixed, so each save overwrites the previous image.
        File file = new File(FileUtil.getQrDir(true), "wechat.jpg");
        // The file is written on the I/O scheduler and the toast is shown on the main thread.
        // Anything thrown inside the emitter body, not only IOException, ends in the fail toast.
        subscription = Observable.<Boolean>create(e -> saveBitmapToFile(file, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onSaveResult(file, result),
                        throwable -> ToastUtil.showToastResource(R.string.common_save_fail));
    }

    private void saveBitmapToFile(File file, ObservableEmitter<Boolean> e) throws Exception {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // JPEG at quality 60; compress returns false if encoding fails, and onSaveResult turns
            // that into the fail toast.
            boolean result = qrBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
            // No event is emitted once the save was disposed, for example after the view was
            // destroyed.
            if (!e.isDisposed()) {
                e.onNext(result);
                e.onComplete();
            }
        } catch (IOException error) {
            error.printStackTrace();
            if (!e.isDisposed()) {
                e.onError(error);
            }
        }
    }

    private void onSaveResult(File output, Boolean result) throws Exception {
        // Only a successful write is announced to the media scanner; the toast below shows either
        // way.
        if (result) {
            Activity activity = getHostActivity();
            Uri fileUri = Uri.fromFile(output);
            if (activity != null) {
                // Let the media scanner pick up the saved image
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
        }
        ToastUtil.showToastResource(result
                ? R.string.common_save_success
                : R.string.common_save_fail);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        ToastUtil.showToastResource(R.string.common_load_data_failed);
        finishView();
    }

    private void onBindStateLoaded(CommonResult<MiscModel.WechatBindResult> response) throws Exception {
        // A failed response, or one with no result, is handled the same way as a load error.
        if (!response.isSuccess() || response.result == null) {
            ToastUtil.showToastResource(R.string.common_load_data_failed);
            finishView();
            return;
        }

        // An unbound account gets a QR code built from its ticket; a bound one only sees the bound
        // notice.
        if (!response.result.isBound()) {
            showUnboundState(response.result.ticket);
        } else {
            showBoundState();
        }
    }

    private void showBoundState() {
        mLoadingView.setVisibility(View.GONE);
        mHelpView.setVisibility(View.GONE);
        mBoundView.setVisibility(View.VISIBLE);
    }

    private void showUnboundState(String ticket) {
        mLoadingView.setVisibility(View.GONE);
        mHelpView.setVisibility(View.VISIBLE);
        mBoundView.setVisibility(View.GONE);
        generateQrCode(ticket);
    }

    private void generateQrCode(String content) {
        qrContent = content;
        subscription = Observable.create(e -> {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    // Error correction level H is the highest, so the code can still be scanned
                    // when part of it is covered.
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                    // QRCodeWriter scales the code to fill a 600 by 600 matrix, so each matrix
                    // cell maps to exactly one pixel.
                    int dimension = 600;
                    final BitMatrix result = new QRCodeWriter()
                            .encode(content, BarcodeFormat.QR_CODE, dimension, dimension, hints);
                    // Pixels are stored row by row as ARGB: for x = 5, y = 2 the index is 2 * 600
                    // + 5 = 1205. Set cells become opaque black and the rest opaque white.
                    int[] q = new int[dimension * dimension];
                    for (int y = 0; y < dimension; y++) {
                        for (int x = 0; x < dimension; x++) {
                            if (result.get(x, y)) {
                                q[y * dimension + x] = 0xFF000000;
                            } else {
                                q[y * dimension + x] = 0xFFFFFFFF;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
                    // The stride equals the width, so the array fills the whole bitmap in one
                    // call.
                    bitmap.setPixels(q, 0, dimension, 0, 0, dimension, dimension);
                    if (!e.isDisposed()) {
                        e.onNext(bitmap);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showQrCode((Bitmap) o), throwable -> {
                });

    }

    private void showQrCode(Bitmap o) throws Exception {
        qrBitmap = o;
        mQRImageView.setImageBitmap(o);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirdparty_wechat;
    }
}
