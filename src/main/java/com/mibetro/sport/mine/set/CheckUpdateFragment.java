/*
 * Shows an available app update and drives its download and install. initView reads the
 * AppUpdateInfo that newArguments stored under "info" and fills in the version, changelog and
 * button, while onAttach builds the single Downloader that all later calls reuse. A tap on the
 * button installs a file that is already downloaded. Otherwise it checks the network, may show a
 * mobile-data dialog, and starts a download whose listener moves the UI between progress, failed
 * and ready-to-install states. A forced update hides the back icon and consumes back presses, and
 * detaching cancels the download for the update URL.
 */
package com.mibetro.sport.mine.set;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibetro.midrive.download.DownloadListener;
import com.mibetro.midrive.download.Downloader;
import com.mibetro.midrive.download.file.UrlPathNameGenerator;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.update.AppUpdateInfo;
import com.mibetro.sport.common.update.ApkInstaller;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.DialogConfirmListener;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;

import java.io.File;
import java.util.Objects;

/**
 * Check New Version
 */
public class CheckUpdateFragment extends BaseTitleBarFragment {
    @BindView(R.id.update_status_iv)
    ImageView mUpdateStatusIv;
    @BindView(R.id.check_update_status)
    TextView mCheckUpdateStatus;
    @BindView(R.id.update_log_tv)
    TextView mUpdateLogTv;

    @BindView(R.id.download_desc_tv)
    TextView mDownloadDescTv;
    @BindView(R.id.download_pb)
    ProgressBar mDownloadPb;
    @BindView(R.id.update_btn)
    TextView mUpdateBtn;

    /**
     * Set from the fragment arguments in initView, then read by the click, download, back and
     * detach handlers, which all dereference it.
     */
    private AppUpdateInfo updateInfo;

    /**
     * Kept so that a second tap does not open another traffic dialog while one is still showing.
     */
    private CommonDialog trafficDialog;

    /**
     * Built once by initDownloader during onAttach and reused for the download, isDownloaded,
     * getFileForUrl and cancel calls.
     */
    private Downloader downloader;


    /**
     * Starts the download of updateInfo.downloadUrl, checked against fileMd5. Each callback does
     * nothing once isInvalid() returns true, so no view is touched in that state.
     */
    private void startDownload() {
        downloader.download(updateInfo.downloadUrl, updateInfo.fileMd5, new DownloadListener() {
            @Override
            public void onProgress(long totalBytes, long downloadBytes) {
                if (isInvalid()) {
                    return;
                }

                // Percent done, computed in long before the cast. For example, 2,500,000 of
                // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                int progress = (int) ((downloadBytes * 100) / totalBytes);
                mDownloadDescTv.setVisibility(View.VISIBLE);
                mDownloadPb.setVisibility(View.VISIBLE);
                // The button stays disabled while bytes arrive; only the failed, cancelled and
                // ready states enable it again.
                mUpdateBtn.setEnabled(false);
                mDownloadPb.setProgress(progress);
                // At zero percent the label is set back to the update text, replacing a label such
                // as install left by an earlier state.
                if(progress == 0){
                    mUpdateBtn.setText(R.string.update_immediately);
                }
                mDownloadDescTv.setText(getString(R.string.update_progress_expression, progress));
            }

            @Override
            public void onFailed() {
                if (isInvalid()) {
                    return;
                }
                showDownloadFailed();
            }

            @Override
            public void onCompleted(File file) {
                if (isInvalid()) {
                    return;
                }
                showInstallReady();
            }

            @Override
            public void onAlreadyDownloaded() {
                if (isInvalid()) {
                    return;
                }
                showInstallReady();
            }

            // A storage problem is shown the same way as a failed download, with the retry button
            // enabled.
            @Override
            public void onStorageUnavailable() {
                if (isInvalid()) {
                    return;
                }
                showDownloadFailed();
            }

            @Override
            public void onVerifying() {
                if (isInvalid()) {
                    return;
                }
            }

            @Override
            public void onCancelled() {
                if (isInvalid()) {
                    return;
                }
                resetDownloadUi();
            }

        }, false);
        // These lines run right after download() returns, so the progress views appear and the
        // button locks at once. The status line shows the target version again, replacing any
        // earlier failure message.
        mDownloadDescTv.setVisibility(View.VISIBLE);
        mDownloadPb.setVisibility(View.VISIBLE);
        mCheckUpdateStatus.setText(getString(R.string.update_version_expression, updateInfo.versionName));
        mUpdateBtn.setEnabled(false);
    }

    /**
     * Unlike showDownloadFailed, this leaves mCheckUpdateStatus untouched.
     */
    private void resetDownloadUi() {
        mDownloadPb.setVisibility(View.GONE);
        mDownloadDescTv.setVisibility(View.GONE);
        mUpdateBtn.setEnabled(true);
        mUpdateBtn.setText(R.string.update_immediately);
    }

    private void showDownloadFailed() {
        mDownloadDescTv.setVisibility(View.GONE);
        mDownloadPb.setVisibility(View.GONE);
        mCheckUpdateStatus.setText(R.string.update_download_failed);
        mUpdateBtn.setEnabled(true);
        mUpdateBtn.setText(R.string.update_immediately);
    }

    /**
     * After this the label reads install, and the next tap finds the file through isDownloaded and
     * hands it to ApkInstaller.
     */
    private void showInstallReady() {
        mDownloadPb.setVisibility(View.GONE);
        mDownloadDescTv.setVisibility(View.GONE);
        mUpdateBtn.setEnabled(true);
        mUpdateBtn.setText(R.string.update_install);
    }

    /**
     * Builds the argument Bundle that initView reads back under the same "info" key; callers pass
     * it when they open this page.
     */
    public static Bundle newArguments(AppUpdateInfo updateInfo) {
        Bundle args = new Bundle();
        args.putParcelable("info", updateInfo);
        return args;
    }

    /**
     * The state before any download: the version heading, the changelog, the new-version icon and
     * the update label.
     */
    private void showUpdateInfo(String versionName, String changelog) {

        mCheckUpdateStatus.setText(getString(R.string.update_version_expression, versionName));
        mUpdateLogTv.setText(changelog);
        mUpdateStatusIv.setImageResource(R.drawable.ic_has_new_version);
        mUpdateBtn.setText(R.string.update_immediately);
    }

    private void onTrafficConfirmed(DialogInterface d, int which) {
        startDownload();
    }

    /**
     * Returns silently when either argument is null. With no connection it only shows a toast and
     * starts nothing.
     */
    private void checkNetworkAndDownload(FragmentActivity activity, AppUpdateInfo update) {
        if (activity == null || update == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
            return;
        }
        // A forced update downloads without asking even on mobile data, while an optional one asks
        // first unless Wi-Fi is on. For example, an optional update on cellular gives true &&
        // true, so the dialog opens.
        boolean shouldManuallyConfirm = !update.isForceUpdate() && !NetworkUtils.isWifiConnected(activity);
        if (shouldManuallyConfirm) { //Traffic reminder dialog when no Wifi
            showTrafficDialog(activity);
        } else {
            startDownload();
        }
    }

    private void showTrafficDialog(@NonNull FragmentActivity activity) {
        // Returns early while a dialog is showing; a dismissed one is replaced by a new one.
        if (trafficDialog != null && trafficDialog.isShowing()) {
            return;
        }
        DialogConfirmListener listener = DialogConfirmListener.create((d, which) -> onTrafficConfirmed(d, which));
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(R.string.update_traffic_reminder_content);
        builder.setNegativeButton(R.string.common_cancel, null);
        builder.setPositiveButton(R.string.update_now, listener);
        trafficDialog = builder.build();
        // Touching outside does not dismiss it.
        trafficDialog.setCanceledOnTouchOutside(false);
        trafficDialog.show();
        listener.bindDialog(trafficDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_update;
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    /**
     * Builds the downloader only once and does nothing on later calls. It stores files in the
     * default download directory, named by a UrlPathNameGenerator. It needs getContext(), so it
     * must run while the fragment is attached.
     */
    public void initDownloader() {
        if (downloader == null) {
            Downloader.Builder builder = new Downloader.Builder(getContext());
            builder.setDirectory(Downloader.getDefaultDownloadDir(getContext()));
            builder.setNameGenerator(new UrlPathNameGenerator());
            downloader = builder.build();
        }
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.setting_check_update);
        // requireNonNull makes a missing argument Bundle fail here with a NullPointerException
        // instead of later.
        updateInfo = Objects.requireNonNull(getArguments()).getParcelable("info");
        showUpdateInfo(updateInfo.versionName, updateInfo.changeLog);
        // Hiding the back icon goes with isBackPressedHandled, which also blocks the system back
        // for forced updates.
        if (updateInfo.isForceUpdate()) {
            getTitleBarView().setLeftIconVisible(false);
        }
    }

    @Override
    public boolean isBackPressedHandled() {
        // Returning true reports the back press as consumed, so a forced update cannot be left
        // this way.
        if (updateInfo.isForceUpdate()) {
            return true;
        }
        return super.isBackPressedHandled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the view is created, so downloader already exists when onClick or
        // onDetach use it.
        initDownloader();
    }

    @OnClick(R.id.update_btn)
    void onClick(View view) {
        // A finished file for this URL is installed at once with no network check; otherwise the
        // network check and download run.
        if (downloader.isDownloaded(updateInfo.downloadUrl)) {
            ApkInstaller.install(getContext(), downloader.getFileForUrl(updateInfo.downloadUrl));
        } else {
            checkNetworkAndDownload(activity, updateInfo);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops any download running for this URL when the fragment leaves its host.
        downloader.cancel(updateInfo.downloadUrl);
    }
}
