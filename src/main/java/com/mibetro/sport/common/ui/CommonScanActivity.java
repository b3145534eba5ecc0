/*
 * Full-screen QR scanner that returns the first decoded text to the activity that started it.
 * initView takes an optional title and tip text from the "scan_title" and "scan_des" extras. The
 * camera runs between onStart and onStop. A successful scan stops the camera, puts the text in a
 * "scan_result" extra with RESULT_OK and finishes the activity.
 */
package com.mibetro.sport.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.common.widget.TitleBar;
import com.xiaomi.common.util.ToastUtil;

public class CommonScanActivity extends BaseFragmentActivity implements QRCodeView.Delegate {
    private ZXingView zxingView;

    @Override
    protected void initView(View rootView) {

        zxingView = rootView.findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        TitleBar titleBar = rootView.findViewById(R.id.scan_titlebar);
        String title = getIntent().getStringExtra("scan_title");
        String desc = getIntent().getStringExtra("scan_des");
        // A missing title falls back to the default scan title, and a missing description becomes
        // an empty tip, so the scan box shows no text.
        titleBar.setTitle(title == null ? getString(R.string.device_scan_title) : title);
        zxingView.getScanBoxView().setTipText(desc == null ? "" :desc);
        // The back arrow calls onBackPressed, which finishes without setting a result, so the
        // caller gets the default canceled result.
        titleBar.setOnLeftIconClickListener(this::onBackPressed);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();

    }

    @Override
    public void onStop() {
        // stopCamera runs before super.onStop, the reverse of onStart, where the camera starts
        // after super.
        zxingView.stopCamera();
        super.onStop();
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        zxingView.stopCamera();
        Intent intent = new Intent();
        intent.putExtra("scan_result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToastResource(R.string.feedback_open_camera_failed);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_scan;
    }


}
