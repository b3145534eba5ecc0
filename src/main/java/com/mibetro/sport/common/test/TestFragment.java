/*
 * Hosts a QR-code scanner whose camera follows the fragment lifecycle: started with a framed scan
 * area in onStart, stopped in onStop and released in onDestroyView. Each decoded code is shown as
 * a toast and spotting restarts at once, so several codes can be read in a row.
 */
package com.mibetro.sport.common.test;

import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;

public class TestFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    private ZXingView scannerView;

    @Override
    protected void initView(View contentView) {
        scannerView = contentView.findViewById(R.id.zxingview);
        scannerView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                showToast(result);
                // Restarts spotting after each result so scanning continues.
                scannerView.startSpot();
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                // A camera open failure only shows an error toast.
                showToast("打开相机出错");
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the startSpotAndShowRect() call that ends onStart.
        scannerView.startSpotAndShowRect();
    }

    @Override
    public void onDestroyView() {
        // Releases the scanner before the base class tears down the view.
        scannerView.onDestroy();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        scannerView.startCamera();

        scannerView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // Stops the camera before super.onStop, pairing with startCamera in onStart.
        scannerView.stopCamera();

        super.onStop();
    }

}
