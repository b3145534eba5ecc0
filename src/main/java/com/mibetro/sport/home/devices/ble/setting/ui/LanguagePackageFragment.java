/*
 * Lists a device's language packages and drives their download and install. Tapping an item opens
 * a firmware update dialog for a matched package and an error dialog for update state 3. Any other
 * item, when the network is up, is downloaded by the presenter into a temp file named by its md5.
 * The presenter reports back through BleSettingView callbacks: showRange reports install start or
 * failure, while showProgress, showError and onSettingsLoaded move one shared progress dialog.
 * setEnabled(false) reports a failed download and setChecked the final result. showProgress lazily
 * creates and shows the dialog, and dismissProgress tears it down and clears keep-screen-on.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ble.setting.view.BleSettingView;
import app.util.DialogHelper;
import app.util.FileUtil;
import app.util.NetworkUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.setting.adapter.LanguageListAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.LanguagePackageInfo;
import com.mibetro.sport.home.devices.ble.setting.presenter.LanguagePackagePresenter;
import com.mibetro.sport.home.devices.common.watchface.widget.LinearProgressBarDialog;
import com.xiaomi.common.util.ToastUtil;

import java.io.File;
import java.util.List;

public class LanguagePackageFragment extends BaseMvpFragment implements BleSettingView {

    /**
     * Device id from "key_param1", set in onAttach before the base onAttach runs and handed to the
     * presenter by createPresenter.
     */
    private String keyParam;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    @BindView(R.id.rv_language_package)
    RecyclerView rvLanguagePackage;

    private LanguageListAdapter languageAdapter;
    /**
     * Non-null only between the first showProgress and the next dismissProgress.
     */
    private LinearProgressBarDialog pushProgressDialog;


    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected MvpView createView() {
        // The result of getViewContract is discarded; the fragment itself is returned as the view.
        getViewContract();
        return this;
    }

    @Override
    protected void initView(View view) {
        rvLanguagePackage.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        languageAdapter = new LanguageListAdapter(getContext());
        languageAdapter.setItemListener((v, position) -> onLanguageItemClick(v, position));
        rvLanguagePackage.setAdapter(languageAdapter);
    }

    private void onLanguageItemClick(View v, int position) {
        LanguagePackageInfo item = languageAdapter.getItem(position);
        // Taps on positions the adapter has no item for are ignored.
        if (item == null) {
            return;
        }
        if (item.matched) {
            // The presenter is passed to the dialog helper cast as an RxPresenter.
            DialogHelper.showFirmwareUpdateDialog(getContext(), null, (RxPresenter) presenter);
        } else if (item.updateState == 3) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setMessage(R.string.language_packages_version_error);
            builder.setPositiveButton(R.string.common_known, (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            // When offline, a toast is shown and no download starts.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
                return;
            }
            // The file is keyed by the package md5, so items with the same md5 share one temp
            // path.
            String saveFilePath = FileUtil.getTempDir() + File.separator + item.md5;
            File saveFile = new File(saveFilePath);
            ((LanguagePackagePresenter) presenter).downloadLanguagePackage(saveFile, item.name, item.md5, item.version, item.downloadUrl);
        }
    }

    @Override
    protected LanguagePackagePresenter createPresenter() {
        return new LanguagePackagePresenter(keyParam);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_language_package;
    }

    @Override
    public void onAttach(Context context) {
        if (getArguments() != null) {
            keyParam = getArguments().getString("key_param1");
        }

        super.onAttach(context);
    }

    @Override
    public void showError(int error_code) {
        // Progress updates reach the dialog only while the fragment is resumed, and showError
        // passes error_code in as the progress value with the firmware progress text.
        if (isResumed()) {
            showProgress();
            pushProgressDialog.updateProgress(error_code, R.string.firmware_progress_expression);
        }
    }

    @Override
    public void onSettingsLoaded() {
        if (isResumed()) {
            showProgress();
            // A loaded-settings callback restarts the dialog at 0 with the update progress text.
            pushProgressDialog.updateProgress(0, R.string.update_progress_expression);
        }

    }

    @Override
    public void showProgress(int progress) {
        if (isResumed()) {
            showProgress();
            pushProgressDialog.updateProgress(progress, R.string.update_progress_expression);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The dialog is always closed first. A false result only toasts, while a true result shows
        // a success dialog whose confirm button also closes the screen.
        dismissProgress();
        if (!checked) {
            ToastUtil.showToastResource(R.string.ble_ota_push_error);
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setMessage(R.string.language_packages_success);
            builder.setPositiveButton(R.string.common_known, (dialog, which) -> onSuccessConfirm(dialog, which));
            builder.show();
        }
    }

    private void onSuccessConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishView();
    }

    /**
     * @param loadError 0=none
     */
    @Override
    public void showRange(int loadError, int updateState) {
        // With loadError 0 and a nonzero updateState, states 1, 3 and 4 map to device busy,
        // storage low and battery low, and any other state to install failed. For example, (0, 4)
        // shows the battery toast and closes the dialog. Any nonzero loadError shows install
        // failed, and (0, 0) starts the firmware progress at 0 if resumed.
        if (loadError == 0 && updateState != 0) {
            switch (updateState) {
                case 1:
                    ToastUtil.showToastResource(R.string.common_hint_device_busy);
                    break;
                case 3:
                    ToastUtil.showToastResource(R.string.common_hint_storage_low);
                    break;
                case 4:
                    ToastUtil.showToastResource(R.string.common_hint_battery_low);
                    break;
                default:
                    ToastUtil.showToastResource(R.string.common_install_fail);
                    break;
            }
            dismissProgress();
        } else if (loadError != 0) {
            ToastUtil.showToastResource(R.string.common_install_fail);
            dismissProgress();
        } else if (isResumed()) {
            showProgress();
            pushProgressDialog.updateProgress(0, R.string.firmware_progress_expression);
        }

    }

    @Override
    public void setEnabled(boolean downloadSuccess) {
        // Only failure is handled; a successful download leaves the dialog as it is.
        if (!downloadSuccess) {
            dismissProgress();
            ToastUtil.showToastResource(R.string.update_download_failed);
        }
    }

    private void showProgress() {
        // The first call builds the dialog, sets its hint and keeps the screen on through the
        // title bar, and later calls reuse that dialog.
        if (pushProgressDialog == null) {
            pushProgressDialog = new LinearProgressBarDialog();
            pushProgressDialog.showHint(R.string.progress_pushing_hint);
            titleBar.setKeepScreenOn(true);
        }
        if (!pushProgressDialog.isDialogShowing()) {
            // Shown only when not already showing; showNow commits the transaction right away.
            pushProgressDialog.showNow(getFragmentManager(), "progress");
        }
    }

    private void dismissProgress() {
        if (pushProgressDialog != null) {
            // Dismissal allows state loss so it still works after the state is saved, and nulling
            // the field makes the next showProgress build a fresh dialog.
            pushProgressDialog.dismissAllowingStateLoss();
            pushProgressDialog = null;
            titleBar.setKeepScreenOn(false);
        }
    }

    /**
     * Replaces the list contents, so it needs the adapter that initView creates.
     */
    public void showData(List<LanguagePackageInfo> data) {
        languageAdapter.setItems(data);
    }

    protected BleSettingView getViewContract() {
        return this;
    }
}
