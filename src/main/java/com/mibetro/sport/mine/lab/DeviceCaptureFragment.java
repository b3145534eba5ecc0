/*
 * Shows the capture screen for one device: it loads the device image and a single button whose
 * label and click action follow the presenter's integer state. The presenter pushes states through
 * showData. A click reads presenter.getState and calls bindDevice, openCapture or closeCapture,
 * and their results come back as new showData calls and toasts. The device id comes from the
 * fragment arguments and is used both to create the presenter and to load the image.
 */
package com.mibetro.sport.mine.lab;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.GlideHelper;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.xiaomi.common.util.ToastUtil;

public class DeviceCaptureFragment extends BaseMvpTitleBarFragment<DeviceCaptureView, DeviceCapturePresenter> implements DeviceCaptureView {

    private String deviceId;

    @BindView(R.id.btn_device_capture)
    TextView btnDeviceCapture;
    @BindView(R.id.iv_device_model)
    ImageView ivDeviceModel;

    @Override
    protected DeviceCaptureView createView() {
        return getMvpView();
    }

    /**
     * States 0, 1 and 2 map to the unbound, closed and opened labels; any other value, such as -1
     * after a failed query, leaves the label as it was.
     */
    @Override
    public void showData(Integer state) {
        switch (state) {
            case 0:
                showUnbound();
                break;
            case 1:
                showClosed();
                break;
            case 2:
                showOpened();
                break;
        }
        // The click listener is attached only once a state has arrived, so taps before the first
        // showData do nothing; later calls just replace the listener.
        btnDeviceCapture.setOnClickListener(this::onCaptureClick);
    }

    @Override
    protected DeviceCapturePresenter createPresenter() {
        return new DeviceCapturePresenter(deviceId);
    }

    public void showUnbound() {
        btnDeviceCapture.setText(R.string.device_capture_bind_open);
    }

    public void showOpened() {
        btnDeviceCapture.setText(R.string.common_close);
    }

    public void showClosed() {
        btnDeviceCapture.setText(R.string.common_open);
    }

    @Override
    public void showHidPermissionDialog() {
        final CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(R.string.go_setting_open_hid);
        // Cancel only dismisses the dialog; confirm opens the Bluetooth settings through
        // openHidSettings, which also dismisses it.
        builder.setNegativeButton(R.string.common_cancel, (dialog1,
                                                           which) -> dialog1.dismiss());
        builder.setPositiveButton(R.string.common_confirm, (dialog1,
                                                            which) -> {
            openHidSettings(dialog1, which);
        });
        builder.show();
    }

    @Override
    protected void initView(View view) {
        mTitleBar.setTitleResource(R.string.title_device_capture);

        final DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceById(deviceId);

        GlideHelper.loadDeviceImage(ivDeviceModel, deviceModel, 2);
    }

    @Override
    public void onAttach(Context context) {
        // Read before super.onAttach so deviceId is set before later lifecycle steps;
        // createPresenter and initView both look the device up with it.
        deviceId = getArguments().getString("key_param1");
        super.onAttach(context);
    }

    @Override
    public void showToastResource(int stringId) {
        ToastUtil.showToastResource(stringId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_capture;
    }

    protected DeviceCaptureView getMvpView() {
        return this;
    }

    private void onCaptureClick(View view) {
        // Example: state 1 (bonded, closed) sends an open request, while -1, set when the state
        // query fails, only shows an error toast.
        int state = presenter.getState();
        switch (state) {
            case 0:
                presenter.bindDevice();
                break;
            case 1:
                presenter.openCapture();
                break;
            case 2:
                presenter.closeCapture();
                break;
            default:
                ToastUtil.showToastResource(R.string.common_set_error);
        }
    }

    private void openHidSettings(DialogInterface dialog, int which) {
        NavigationHelper.getInstance().openBluetoothSettings(getContext());
        dialog.dismiss();
    }
}
