/*
 * Scan screen inside the MVP fragment framework that reads QR codes through a ZXingView bound from
 * the layout. initView routes the view's callbacks to this fragment, limits decoding to QR codes
 * and sets the title. onStart opens the camera and starts spotting, onStop and a successful scan
 * stop the camera, and onDestroy releases the view. The fragment serves as its own MvpView and
 * creates a ScanAddDevicePresenter, and showData passes presenter data to MvpUtils.update.
 */
package com.mibetro.sport.common.ui;

import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.page.ScanAddDevicePresenter;
import com.xiaomi.common.util.ToastUtil;

/**
 * QR scanner screen. It acts as the view's delegate, so its scan results and camera events
 * arrive here.
 */
public class BaseScanCodeFragment extends BaseMvpFragment<MvpView, ScanAddDevicePresenter> implements MvpView, QRCodeView.Delegate {

    @BindView(R.id.scan_titlebar)
    public TitleBar scanTitleBar;

    @BindView(R.id.zxingview)
    public ZXingView zXingView;

    @Override
    protected void initView(View view) {
        zXingView.setDelegate(this);
        zXingView.changeToScanQRCodeStyle();
        // ONLY_QR_CODE with null hints limits decoding to QR codes, so other barcode formats in
        // the frame are not reported.
        zXingView.setType(BarcodeType.ONLY_QR_CODE, null);
        scanTitleBar.setTitle(getString(R.string.device_scan_title));
        scanTitleBar.setOnLeftIconClickListener(this::isBackPressedHandled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover lifecycle calls that arrive while the bound view field is null,
        // for example after unbind has cleared it.
        if (zXingView != null) {
            zXingView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (zXingView != null) {
            // startCamera and startSpotAndShowRect run in every onStart and stopCamera in
            // every onStop, so the pair repeats each time the fragment starts again.
            zXingView.startCamera();
            zXingView.startSpotAndShowRect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (zXingView != null) {
            zXingView.stopCamera();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        if (zXingView != null) {
            // Stopping the camera after the first decode keeps later frames from reporting more
            // successes; scanning resumes only with the next onStart.
            zXingView.stopCamera();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToastResource(R.string.feedback_open_camera_failed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_scan;
    }

    @Override
    protected View getTitleBarView() {
        return scanTitleBar;
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected ScanAddDevicePresenter createPresenter() {
        return new ScanAddDevicePresenter();
    }

    @Override
    public void showData(Object data) {
        MvpUtils.update(this, data);
    }
}
