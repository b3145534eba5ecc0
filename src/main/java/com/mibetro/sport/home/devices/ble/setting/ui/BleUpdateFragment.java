/*
 * Runs a firmware upgrade screen for a wear device. onAttach reads the upgrade info, the device id
 * and an optional local file path from the arguments, and createPresenter chooses its constructor
 * by whether a path was given. The button either installs an existing file or downloads one first.
 * The presenter then reports progress through onSwitchChanged and the outcome through
 * onSwitchResult. mIsUpgrading and the info's force flag decide whether back presses are
 * swallowed. On success the screen posts an UpdateFirmWareEvent, updates the device's firmware
 * version and shows a dialog that closes the activity when dismissed.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.ble.setting.view.SwitchResultView;
import app.util.PermissionHelper;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.event.UpdateFirmWareEvent;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.FirmwareUpgradePresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class BleUpdateFragment extends BaseMvpFragment implements SwitchResultView {

    @BindView(R.id.status_icon)
    ImageView mStatusIv;
    @BindView(R.id.version_info)
    TextView mVersionInfoTV;
    @BindView(R.id.status_info)
    TextView mStatusInfoTv;
    @BindView(R.id.change_log)
    TextView mChangeLogTv;
    @BindView(R.id.progress_info)
    TextView mProgressInfoTv;
    @BindView(R.id.upgrade_pb)
    ProgressBar mUpgradePb;
    @BindView(R.id.upgrade_btn)
    TextView mUpgradeBtn;
    @BindView(R.id.titlebar)
    TitleBar titleBar;

    /**
     * Read from "key_param1" and may be null. Its force flag hides the back icon and blocks back
     * presses, and its version and fileUrl decide whether the button stays visible.
     */
    private MaiWatchModel.UpgradeInfo mUpgradeInfo;
    /**
     * Read from "key_param3". When it is non-empty, the screen works from this local file instead
     * of mUpgradeInfo.
     */
    private String mLocalFilePath;

    private WearDeviceModel mDevice;
    /**
     * Set when an install starts, either at install progress 0 or on a tap with a file present.
     * Only a failed result clears it. While it is true, back presses are swallowed with a toast.
     */
    private boolean mIsUpgrading = false;

    /**
     * Handles download progress, where 100 and -1 are special values. 100 hides the bar and
     * re-enables the button with the push-to-device text. -1 does the same but shows retry text
     * and a failure toast. Any other value, such as 42, disables the button and shows 42 on both
     * the bar and the text.
     */
    private void updateProgressView(int progress) {
        if (progress == 100) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradeBtn.setKeepScreenOn(false);
        } else if (progress == -1) {
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_retry);
            mUpgradeBtn.setKeepScreenOn(false);
            showToast(R.string.update_download_failed);
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_upgrade_start);
            mUpgradePb.setProgress(progress);
            mProgressInfoTv.setText(getString(R.string.update_progress_expression, progress));
        }
    }

    private void showNewVersionInfo(String version, String changeLog) {
        mStatusIv.setImageResource(R.drawable.ic_new_version);
        mVersionInfoTV.setText(version);
        mStatusInfoTv.setText(R.string.update_discover_new_version);
        mChangeLogTv.setText(changeLog);
        mUpgradeBtn.setText(R.string.firmware_download_upgrade_packet);
    }

    /**
     * Handles install progress, where 0 marks the start. It sets mIsUpgrading, resets the bar and
     * keeps the screen on. Later values only move the bar and update the text.
     */
    private void showInstallProgress(int progress) {
        if (progress == 0) {
            mIsUpgrading = true;
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradePb.setProgress(0);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradeBtn.setKeepScreenOn(true);
            mProgressInfoTv.setText(getString(R.string.firmware_start_install));
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            mUpgradePb.setProgress(progress);
            mProgressInfoTv.setText(getString(R.string.firmware_progress_expression, progress));
        }
    }

    @Override
    protected FirmwareUpgradePresenter createPresenter() {
        // A non-empty local path selects the path constructor; otherwise mUpgradeInfo is passed
        // even when null.
        if (TextUtils.isEmpty(mLocalFilePath)) {
            return new FirmwareUpgradePresenter(mDevice, mUpgradeInfo);
        } else {
            return new FirmwareUpgradePresenter(mDevice, mLocalFilePath);
        }
    }

    @Override
    public void showData(Object task) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_upgrade;
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    public void onSwitchChanged(boolean download, int percent) {
        if (download) updateProgressView(percent);
        else showInstallProgress(percent);
    }

    @Override
    public void onSwitchResult(boolean success, int error) {
        // The screen may turn off again whatever the outcome.
        mUpgradeBtn.setKeepScreenOn(false);
        if (success) {
            // The event carries the server version, or the fixed string "999.999.999" in
            // local-file mode, which is the same string initView displays.
            if (TextUtils.isEmpty(mLocalFilePath)) {
                EventBus.getDefault().post(new UpdateFirmWareEvent(true, mUpgradeInfo.version));
            } else {
                EventBus.getDefault().post(new UpdateFirmWareEvent(true, "999.999.999"));
            }
            // With no device, the event is still posted but the screen does not change.
            if (null == mDevice) return;

            if (null != mUpgradeInfo && null != mUpgradeInfo.version) {
                mDevice.getDeviceInfo().setFirmwareVersion(mUpgradeInfo.version);
                AppLogger.info("|Version|" + mUpgradeInfo.version);
            }
            mStatusIv.setImageResource(R.drawable.ic_upgrade_success);
            mStatusInfoTv.setText(R.string.firmware_push_success);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.common_complete);
            // Replaces the bound upgrade handler, so later taps close the activity instead of
            // starting another upgrade.
            mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInvalid()) return;
                    activity.finish();
                }
            });
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(getString(R.string.ble_ota_fw_upgrade_success_title));
            builder.setMessage(getString(R.string.ble_ota_fw_upgrade_success_message));
            builder.setPositiveButton(R.string.common_known, (dialog, which) -> dialog.dismiss());
            // The positive button only dismisses the dialog; onAfterDismiss then finishes the
            // activity, so every dismissal leaves the screen.
            builder.setCallback(new CommonDialog.AlertDialogCallback() {
                @Override
                public void onAfterDismiss() {
                    activity.finish();
                }

                @Override
                public void onBeforeDismiss() {
                }
            });
            builder.create().show();
        } else {
            // On failure the upgrade state is reset so back presses work again. The push text set
            // below is replaced by retry only in the final branch.
            mIsUpgrading = false;
            mUpgradePb.setVisibility(View.GONE);
            mProgressInfoTv.setVisibility(View.GONE);
            mUpgradeBtn.setEnabled(true);
            mUpgradeBtn.setText(R.string.firmware_push_to_device);
            if (error == 8) {
                showToast(R.string.firmware_version_is_latest);
            } else if (error == 7) {
                // The count inserted into the error message is 30 when the device type is 45001
                // and 20 otherwise.
                int count = mDevice.getDeviceType() == 45001 ? 30 : 20;
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder.setTitle(getString(R.string.ble_ota_push_error));
                builder.setMessage(getString(R.string.ble_ota_push_error_info, count));
                builder.setPositiveButton(R.string.common_complete, (dialog, which) -> dialog.dismiss());
                builder.create().show();
            } else if (error == -2) {
                showToast(R.string.update_not_support);
                // Error -2 also closes the host activity after the toast; requireNonNull throws if
                // the fragment has no host.
                Objects.requireNonNull(getHostActivity()).finish();
            } else if (error == 9) {
                showToast(R.string.common_hint_device_busy);
            } else {
                mUpgradeBtn.setText(R.string.common_retry);
                showToast(R.string.update_failed);
            }
        }
    }

    @Override
    protected void initView(View mRootView) {
        // This matches isBackPressedHandled, which swallows back during a forced upgrade.
        if (null != mUpgradeInfo && mUpgradeInfo.force) {
            titleBar.setLeftIconVisible(false);
        }
        // A local path takes priority over mUpgradeInfo for the version shown. With neither, the
        // labels keep their layout defaults.
        if (TextUtils.isEmpty(mLocalFilePath)) {
            if (mUpgradeInfo != null) {
                showNewVersionInfo(mUpgradeInfo.version, mUpgradeInfo.desc);
            }
        } else {
            showNewVersionInfo("999.999.999", "Local version update via SD");
        }

        // For a server upgrade, the button is hidden (INVISIBLE, so it keeps its space) when the
        // version or file URL is missing. Local-file mode always keeps it.
        if (TextUtils.isEmpty(mLocalFilePath)) {
            if (mUpgradeInfo == null || TextUtils.isEmpty(mUpgradeInfo.version) || TextUtils.isEmpty(mUpgradeInfo.fileUrl)) {
                mUpgradeBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isBackPressedHandled() {
        if (null != mUpgradeInfo && mUpgradeInfo.force) {
            return true;
        } else if (mIsUpgrading) {
            ToastUtil.showLongToast(R.string.firmware_exit_updating_tips);
            return true;
        }
        return super.isBackPressedHandled();
    }

    @Override
    public void onAttach(Context context) {
        // Without arguments every field stays null, so onClick only shows the not-connected toast.
        if (getArguments() != null) {
            mUpgradeInfo = getArguments().getParcelable("key_param1");
            String deviceKey = Objects.requireNonNull(getArguments()).getString("key_param2");
            DeviceModel2 device = DeviceManager.getInstance().getDeviceById(deviceKey);
            // A missing or unknown id falls back to the manager's current device. The cast below
            // throws if the device is not a WearDeviceModel.
            if (device == null) {
                device = DeviceManager.getInstance().getCurrentDevice();
            }
            mLocalFilePath = getArguments().getString("key_param3");
            mDevice = (WearDeviceModel) device;
        }
        super.onAttach(context);
    }

    @OnClick({R.id.upgrade_btn})
    void onClick(View v) {
        // A null or unpaired device stops here with a toast and no presenter call.
        if (mDevice == null) {
            showToast(R.string.device_not_connect);
            return;
        } else if (!mDevice.isPaired()) {
            showToast(R.string.device_not_connect);
            return;
        }
        // With a file present, install begins at once. Otherwise the button is disabled until
        // download progress reports 100 or -1. Both paths keep the screen on.
        if (((FirmwareUpgradePresenter) presenter).hasFirmwareFile()) {
            mIsUpgrading = true;
            ((FirmwareUpgradePresenter) presenter).checkAndInstall(BleUpdateFragment.this);
        } else {
            mProgressInfoTv.setVisibility(View.VISIBLE);
            mUpgradePb.setVisibility(View.VISIBLE);
            mUpgradeBtn.setEnabled(false);
            mUpgradeBtn.setText(R.string.firmware_upgrade_start);
            ((FirmwareUpgradePresenter) presenter).downloadAndCheckInstall(BleUpdateFragment.this);
        }
        mUpgradeBtn.setKeepScreenOn(true);
    }

    @Override
    public void onDestroyView() {
        // The presenter's cancelUpgrade runs whenever the view is destroyed, including
        // mid-upgrade.
        super.onDestroyView();
        ((FirmwareUpgradePresenter) presenter).cancelUpgrade();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionGranted = PermissionHelper.getInstance().isAllGranted(requestCode, grantResults);
        // A denial closes the activity unless the upgrade is forced, in which case the screen
        // stays; a grant goes straight to installFirmware.
        if (!permissionGranted) {
            if (mUpgradeInfo == null || !mUpgradeInfo.force) {
                activity.finish();
            }
        } else {
            ((FirmwareUpgradePresenter) presenter).installFirmware();
        }
    }

    @Override
    protected MvpView createView() {
        asMvpView();
        return this;
    }

    protected SwitchResultView asMvpView() {
        return this;
    }
}
