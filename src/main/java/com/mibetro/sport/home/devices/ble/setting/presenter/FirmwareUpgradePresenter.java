/*
 * Downloads a firmware image for a device, checks it against the expected MD5 and sends it to the
 * device over the air, reporting progress to a SwitchResultView. One constructor takes server
 * upgrade info and starts with downloadAndCheckInstall. The other takes a file path and marks it
 * local, so it goes straight to checkAndInstall or installFirmware. Download progress reaches
 * onSwitchChanged with true as the first argument and install progress with false. firmwarePath is
 * the shared hand-off: a finished download or the path constructor sets it, and hasFirmwareFile,
 * installFirmware and deleteDownloadedFile read it.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.ble.ota.upgrade.BleOtaUpgrader;
import app.ble.ota.upgrade.MaiOtaUpgrader;
import app.ble.ota.upgrade.OtaUpgraderBase;
import app.ble.ota.upgrade.UpgradeListener;
import app.ble.setting.view.SwitchResultView;
import app.device.manager.DeviceManager;
import log.Logger;
import app.util.FileUtil;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.wear.api.BleWearSession;
import com.xiaomi.common.util.Md5Utils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

public class FirmwareUpgradePresenter extends RxPresenter<SwitchResultView> {
    private static final String TAG = "g0";

    /**
     * Null when the presenter is built from a path. downloadAndCheckInstall and getFirmwareFile
     * read its URL and MD5, so they need it set.
     */
    private MaiWatchModel.UpgradeInfo upgradeInfo;
    /**
     * Created by the first startOtaUpgrade and reused after that, so later calls keep the file and
     * listener of that first call.
     */
    private OtaUpgraderBase otaUpgrader;

    private DeviceModel2 device;
    private String firmwarePath;
    /**
     * True only from the path constructor. It stops deleteDownloadedFile from removing that file.
     */
    private boolean localFirmware;

    public FirmwareUpgradePresenter(DeviceModel2 device, MaiWatchModel.UpgradeInfo upgradeInfo) {
        this.device = device;
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * Takes the length from the response headers, or -1 when there is no response, as when the
     * HEAD request failed.
     */
    private long getContentLength(Response response) {

        if (response != null) {
            return HttpHeaders.contentLength(response);
        }
        return -1;
    }

    /**
     * Emits percentages from 0 to 100 and completes only when the target file matches md5. Data is
     * written to the target's name plus ".bak", which also works as a resume point across
     * attempts. The work runs on the IO scheduler and results are delivered on the main thread.
     * LATEST backpressure keeps only the newest progress value if the receiver falls behind.
     */
    private Flowable<Integer> downloadFirmware(final String url, final File target, final String md5) {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(0);
                // A target that already matches is reported as 100 with no network traffic. An
                // empty md5 never matches, so the file is then downloaded again.
                if (target.exists() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(Md5Utils.md5OfFile(target))) {
                    emitter.onNext(100);
                    emitter.onComplete();
                } else {
                    if (target.exists()) {
                        target.delete();
                    }

                    // For example, a 400-byte .bak with a HEAD length of 1000 and "bytes" ranges
                    // resumes with Range bytes=400-. A .bak of 1000 bytes or more, or a server
                    // without ranges, resets the offset to 0.
                    File backupFile = new File(target.getParentFile(), target.getName() + ".bak");
                    Response response = null;
                    OutputStream outputStream = null;
                    try {
                        long downloadedBytes = 0;
                        if (backupFile.exists()) {
                            downloadedBytes += backupFile.length();
                            if (downloadedBytes > 0) {
                                Response headResp = requestHead(url);
                                if (supportsRange(headResp) && downloadedBytes < getContentLength(headResp)) {
                                    // use local file
                                } else {
                                    downloadedBytes = 0;
                                }
                            }
                        }
                        OkHttpClient client = new OkHttpClient.Builder().build();
                        Request.Builder requestBuilder = new Request.Builder().url(url);
                        if (downloadedBytes > 0) {
                            requestBuilder.addHeader("Range", "bytes=" + downloadedBytes + "-");
                        }
                        Request request = requestBuilder.build();

                        response = client.newCall(request).execute();
                        Logger.debug(TAG, "download request:" + response);

                        if (response.isSuccessful() && response.body() != null) {
                            // without a partial response the whole file is sent again
                            if (response.code() != 206) {
                                downloadedBytes = 0;
                            }
                            // Appends to the .bak only when resuming. An offset of 0 truncates it,
                            // so a full response replaces any stale partial data.
                            outputStream = new FileOutputStream(backupFile, downloadedBytes > 0);
                            byte[] buffer = new byte[1024];
                            int length;
                            long contentLength = response.body().contentLength();
                            // The total is the offset plus the body length. For example, 400
                            // resumed bytes and a 600-byte body give 1000, and reading 200 more
                            // bytes gives 60. An unknown length gives -1, and progress then stays
                            // at 0.
                            long totalBytes = contentLength >= 0 ? downloadedBytes + contentLength : -1;
                            while ((length = response.body().byteStream().read(buffer)) != -1) {
                                // A cancelled subscriber ends the loop with no further signal, and
                                // the partial .bak stays for a later resume.
                                if (emitter.isCancelled()) {
                                    return;
                                }
                                outputStream.write(buffer, 0, length);
                                downloadedBytes += (long) length;
                                int progress = totalBytes > 0 ? (int) Math.min(100, downloadedBytes * 100.0f / totalBytes) : 0;
                                Logger.debug(TAG, "download progress:" + progress);
                                emitter.onNext(progress);
                            }
                            // The .bak becomes the target only when its MD5 matches. A mismatch
                            // deletes it, so the next attempt starts from zero.
                            if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(Md5Utils.md5OfFile(backupFile))) {
                                backupFile.renameTo(target);
                                Logger.debug(TAG, "download success");
                                emitter.onComplete();
                            } else {
                                backupFile.delete();
                                Logger.debug(TAG, "download fail md5 error.");
                                if (!emitter.isCancelled()) {
                                    emitter.onError(null);
                                }
                            }
                        } else {
                            // A failed HTTP status or a missing body reports an error and leaves
                            // the .bak as it was.
                            if (!emitter.isCancelled()) {
                                emitter.onError(null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e);
                        if (!emitter.isCancelled()) {
                            emitter.onError(e);
                        }
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            response.body().byteStream().close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The file lives in the downloads dir, in a folder named after getDeviceChannel(), and is named
     * by the expected MD5.
     */
    private File getFirmwareFile() {
        String storeDir = FileUtil.getExternalFilesDirOrDefault(Environment.DIRECTORY_DOWNLOADS);
        String storePath = storeDir + File.separator + device.getDeviceChannel();
        File dir = new File(storePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, upgradeInfo.fileMd5);
    }

    /**
     * Returns the response only for a successful HEAD. Exceptions and other statuses give null,
     * which supportsRange and getContentLength both treat as "do not resume".
     */
    private Response requestHead(final String url) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).head().build();
        try {
            Response response = client.newCall(request).execute();
            Logger.debug(TAG, "download requestHead:" + response);
            if (response.isSuccessful()) {
                return response;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    /**
     * Only an Accept-Ranges value of "bytes", in any letter case, allows a resume. A missing
     * header or "none" does not.
     */
    private boolean supportsRange(final Response response) {
        if (response != null) {
            String ranges = response.header("Accept-Ranges");
            return "bytes".equalsIgnoreCase(ranges);
        }
        return false;
    }

    /**
     * Product ota 1 selects BleOtaUpgrader and 2 selects MaiOtaUpgrader. Any other value reports
     * failure code -2 and stops before anything is created.
     */
    private void startOtaUpgrade(File file) {

        int ota = device.getProduct().ota;
        if (ota != 1 && ota != 2) {
            getView().onSwitchResult(false, -2);
            return;
        }
        if (otaUpgrader == null) {
            UpgradeListener upgradeListener = new UpgradeListener() {
                @Override
                public void onProgress(int progress) {
                    Logger.info("onProgress" + progress);
                    if (isViewInvalid()) {
                        return;
                    }
                    getView().onSwitchChanged(false, progress);
                }

                @Override
                public void onFailed(int errorCode) {
                    Logger.info("onFailed:" + errorCode);
                    if (isViewInvalid()) {
                        return;
                    }
                    getView().onSwitchResult(false, errorCode);
                }

                @Override
                public void onComplete() {
                    Logger.info("onCompleted");
                    if (isViewInvalid()) {
                        return;
                    }
                    // After a success report, the device state is reset and the downloaded file
                    // removed, but only while the view is still valid.
                    getView().onSwitchResult(true, 0);
                    //代表升级成功了
                    ((WearDeviceModel) device).resetState();
                    deleteDownloadedFile();
                }
            };
            if (ota == 1) {
                // Both upgraders need the device's wear API to be a BleWearSession, and the cast
                // throws otherwise.
                otaUpgrader = new BleOtaUpgrader((BleWearSession) device.getWearApi(), file, upgradeListener);
            } else {
                otaUpgrader = new MaiOtaUpgrader((BleWearSession) device.getWearApi(), file, upgradeListener);
            }
        }
        // For a file given by path, upgradeInfo is null when it is passed here.
        otaUpgrader.startUpgrade((WearDeviceModel) device, upgradeInfo);
    }

    /**
     * Does nothing for local firmware, an unset path or a missing file. Otherwise it removes the
     * file, but firmwarePath keeps its value.
     */
    public void deleteDownloadedFile() {
        if (localFirmware) {
            //本地固件不删除
            return;
        }
        if (TextUtils.isEmpty(firmwarePath)) {
            return;
        }
        File file = new File(firmwarePath);
        if (!file.exists()) {
            return;
        }
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target is named by the expected MD5, so a finished earlier download with the same MD5 is
     * reused. On completion the path is stored before checkAndInstall runs, so installFirmware can
     * find it.
     */
    public void downloadAndCheckInstall(Fragment fragment) {
        final File target = getFirmwareFile();
        subscribeSingle(false, downloadFirmware(upgradeInfo.fileUrl, target, upgradeInfo.fileMd5), new SimpleCallback<Integer>() {
            @Override
            public void onError(Throwable e) {
                Logger.error(TAG + " downLoadFirmWareAndUpdate ", e);
                // -1 marks a failed download for the view. The error goes to the log only, not to
                // SimpleCallback's own onError.
                getView().onSwitchChanged(true, -1);
            }

            @Override
            public void onComplete() {
                getView().onSwitchChanged(true, 100);
                firmwarePath = target.getAbsolutePath();
                checkAndInstall(fragment);
            }

            @Override
            public void onNext(Integer progress) {
                getView().onSwitchChanged(true, progress);
            }
        });
    }

    public void checkAndInstall(Fragment fragment) {
        // Installs only when requestLocationPermission returns true; otherwise this call ends
        // without installing.
        if (DeviceManager.getInstance().requestLocationPermission(fragment)) {
            // Puts the view into install mode at 0 before the Bluetooth check.
            getView().onSwitchChanged(false, 0);
            installFirmware();
        }
    }

    /**
     * True once any path is known, even if the file has since been deleted, so installFirmware
     * checks the file itself.
     */
    public boolean hasFirmwareFile() {
        return !TextUtils.isEmpty(firmwarePath);
    }

    public void cancelUpgrade() {
        // Does nothing before the first startOtaUpgrade, since that is the only place the upgrader
        // is created.
        if (otaUpgrader != null) {
            otaUpgrader.release();
        }
    }

    /**
     * A missing path or file shows the install-failed toast. Otherwise startOtaUpgrade runs only
     * after checkBluetoothAvailable reports true, and false sends code -1 to the view.
     */
    public void installFirmware() {
        if (!hasFirmwareFile()) {
            ToastUtil.showToastResource(R.string.firmware_install_failed);
            return;
        }

        final File file = new File(firmwarePath);
        if (!file.exists()) {
            ToastUtil.showToastResource(R.string.firmware_install_failed);
            return;
        }

        subscribeObservable(false, DeviceManager.checkBluetoothAvailable(), new SimpleCallback<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (result) {
                    startOtaUpgrade(file);
                } else {
                    getView().onSwitchResult(false, -1);
                }
            }
        });

    }

    @Override
    protected void onViewAttached() {
    }

    /**
     * Takes firmware by file path. The path is set at once and localFirmware blocks deletion.
     * upgradeInfo stays null, so the download methods cannot be used.
     */
    public FirmwareUpgradePresenter(DeviceModel2 device, String file) {
        this.device = device;
        this.firmwarePath = file;
        this.localFirmware = true;
    }
}
