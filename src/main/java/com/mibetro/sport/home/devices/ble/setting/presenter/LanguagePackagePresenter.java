/*
 * Lists the language packs available for a watch, sets the watch's language, and downloads and
 * installs a pack. When the view attaches, it fetches the server's package list for the device.
 * Unless every entry has matchStatus 1, it merges that list with the languages the watch reports
 * as installed, then shows the result. downloadLanguagePackage reuses a local file whose MD5
 * matches, and otherwise downloads it. A verified file goes to startPackageInstall, which
 * announces the pack to the watch in a sequence 11 message and, when the watch replies 0, streams
 * the file with MassDataSender.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import app.fitness.api.MaiApiRequests;
import app.device.manager.DeviceManager;
import app.util.PrefHelper;
import app.http.HttpDownloader;
import app.wear.mass.MassDataSender;
import app.wear.mass.listener.SendCallbacks;
import app.wear.mass.listener.SendListener;
import app.ble.setting.view.BleSettingView;
import log.Logger;
import app.proto.messages.LanguageInstall;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.Option;
import app.proto.messages.Text;
import app.proto.messages.Envelope7;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.home.devices.ble.setting.model.LanguagePackageInfo;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.ActionCallback;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.ResultCallback;
import com.mibetro.sport.wear.api.WearApiBase;
import com.google.gson.Gson;
import com.xiaomi.common.util.Md5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguagePackagePresenter extends RxPresenter<BleSettingView> implements WearApiBase.ProtoListener {

    /**
     * Used for every DeviceManager lookup; the device is looked up again on each call instead of
     * being held.
     */
    private final String deviceId;
    /**
     * Set by startPackageInstall to the sender of the latest transfer, and replaced on each new
     * install.
     */
    private MassDataSender downloader;

    /**
     * Keyed by the value of getDeviceType(). Each code must have the form language_COUNTRY,
     * because setFollowSystemLang splits it on "_" and reads both parts.
     */
    private final SparseArray<String[]> languagesByVersion = new SparseArray<String[]>() {
        {
            put(45, new String[]{"en_GB", "fr_FR", "de_DE", "it_IT", "es_ES", "ru_RU", "pt_PT", "pl_PL", "id_ID", "th_TH", "zh_CN"});
            put(53, new String[]{"en_GB", "fr_FR", "de_DE", "it_IT", "es_ES", "ru_RU", "pt_BR", "pl_PL", "id_ID", "th_TH", "zh_CN", "uk_UA", "vi_VN", "pt_PT", "cs_CZ", "tr_TR", "ko_KR", "hu_HU", "ar_EG", "ja_JP"});
        }
    };

    public LanguagePackagePresenter(String deviceId) {
        this.deviceId = deviceId;
    }

    // 获取已安装语言包状态
    public void getInstalledLanguagePackage(final ResultCallback<List<Option>> callback) {
        // A type 2, sequence 10 request with no message body asks the watch for its installed
        // languages.
        Envelope7 envelope = new Envelope7();
        envelope.type = 2;
        envelope.sequence = 10;

        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceModel2 deviceById = deviceManager.getDeviceById(deviceId);
        if (null != deviceById && deviceById.isActive()) {
            deviceById.getWearApi().sendProto(envelope, true, apiResult -> {
                Logger.debug("LanguagePackagePresenter", "getInstalledLanguagePackage == " + new Gson().toJson(apiResult));
                if (callback != null) {
                    // Success needs every link from the packet down to the languages array to be
                    // present. The array is copied into a new ArrayList, so the caller gets a list
                    // it can modify.
                    if (apiResult.isSuccess() && apiResult.getPacket() != null && apiResult.getPacket().getMessage() != null && apiResult.getPacket().getMessage().getLanguageList() != null && apiResult.getPacket().getMessage().getLanguageList().languages != null) {
                        callback.onSuccess(new ArrayList<>(Arrays.asList(apiResult.getPacket().getMessage().getLanguageList().languages)));
                    } else {
                        // A reply that is successful but has any part missing still goes to
                        // onError, with the reply's code.
                        callback.onError(apiResult.getCode());
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError(-1);
            }
        }
    }

    public boolean isFollowSystemLang() {
        PrefHelper instance = PrefHelper.getInstance();
        // It defaults to true when the preference has never been written; this class only reads
        // it.
        boolean isFollow = instance.getBoolean("IS_FOLLOW_SYSTEM_LANG", true);
        return isFollow;
    }

    public void setFollowSystemLang(ActionCallback callback) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceModel2 device = deviceManager.getDeviceById(deviceId);
        // When the device is missing or not paired, nothing is sent and the callback is never
        // called.
        if (null != device && device.isPaired()) {
            String lang = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            String systemLang = "";
            // An exact match on both language and country wins and stops the loop. Otherwise the
            // last entry with the same language is kept. Example: phone fr_CA on device type 53
            // gives fr_FR. Phone pt_BR on type 45 gives pt_PT, and on type 53 it gives pt_BR
            // exactly.
            String[] languages = languagesByVersion.get(device.getDeviceType());
            if (null != languages) {
                for (String language : languages) {
                    String[] s = language.split("_");
                    Locale locale = new Locale(s[0], s[1]);
                    if (lang.equals(locale.getLanguage()) && country.equals(locale.getCountry())) {
                        systemLang = language;
                        break;
                    } else if (lang.equals(locale.getLanguage())) {
                        systemLang = language;
                    }
                }
            } else {
                // For a device type not in the table, the phone's own language_COUNTRY is sent
                // unchanged.
                systemLang = lang + "_" + country;
            }
            // Falls back to en_GB when no table entry shares the phone's language.
            if (TextUtils.isEmpty(systemLang)) {
                systemLang = "en_GB";
            }

            Logger.info("LanguagePackagePresenter", "setFollowSystemLang: " + systemLang);

            Envelope7 envelope = new Envelope7();
            envelope.type = 2;
            envelope.sequence = 6;

            MessageEnvelope me = new MessageEnvelope();

            Text payload = new Text();
            payload.text = systemLang;
            me.setLanguage(payload);
            envelope.setMessage(me);
            DeviceManager deviceManager1 = DeviceManager.getInstance();
            // The device is looked up again here and must be active, not only paired, before the
            // sequence 6 message is sent.
            DeviceModel2 device1 = deviceManager1.getDeviceById(deviceId);
            if (null != device1 && device1.isActive()) {
                // Success depends only on isSuccess; no reply body is read.
                device1.getWearApi().sendProto(envelope, false, response -> {
                    if (response.isSuccess()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(response.getCode());
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.onError(-1);
                }
            }
        }
    }

    //获取可安装的语言包列表
    private ObservableSource parseLangPackList(MaiCommonResult listMaiCommonResult) throws Exception {
        // A failed result, a null body or an empty list becomes an error observable, so the
        // subscriber's error path receives it instead of an empty list.
        if (!listMaiCommonResult.isSuccess() || null == listMaiCommonResult.resultBodyObject || ((List<MaiWatchModel.LanguagePackage>) listMaiCommonResult.resultBodyObject).size() == 0) {
            Logger.warn("LanguagePackagePresenter", "getDeviceLangPackList listMaiCommonResult == " + new Gson().toJson(listMaiCommonResult));
            return Observable.error(new RuntimeException("getDeviceLangPackList listMaiCommonResult error"));
        }

        List<MaiWatchModel.LanguagePackage> languagePackages = (List<MaiWatchModel.LanguagePackage>) listMaiCommonResult.resultBodyObject;

        boolean inSameStatus = true;
        // The scan stops at the first package whose matchStatus is not 1. Only when every package
        // has status 1 does the server list alone supply the info.
        for (MaiWatchModel.LanguagePackage languagePackage : languagePackages) {
            if (languagePackage.matchStatus != 1) {
                inSameStatus = false;
                break;
            }
        }

        if (!inSameStatus) {
            // Observable.create defers the watch query until subscription; fetchInstalledLanguages
            // emits from the callback.
            return Observable.create(emitter -> fetchInstalledLanguages(languagePackages, emitter));
        } else {
            return Observable.just(LanguagePackageInfo.fromLanguagePackages(languagePackages));
        }
    }

    /**
     * Emits exactly one list and then completes in both callbacks. When the watch query fails, it
     * falls back to the server-only info, so this step itself never signals an error.
     */
    private void fetchInstalledLanguages(List<MaiWatchModel.LanguagePackage> languagePackages, ObservableEmitter emitter) throws Exception {
        getInstalledLanguagePackage(new ResultCallback<List<Option>>() {
            @Override
            public void onSuccess(List<Option> languages) {
                List<LanguagePackageInfo> infos = new ArrayList<LanguagePackageInfo>();
                for (MaiWatchModel.LanguagePackage languagePackage : languagePackages) {
                    // The first package with an empty name ends the loop, so that package and
                    // every one after it are left out.
                    if (TextUtils.isEmpty(languagePackage.name)) {
                        break;
                    }
                    boolean found = false;
                    for (Option language : languages) {
                        // An option with an empty name ends the search for the current package.
                        // Later options are not compared, and the package is added as not
                        // installed.
                        if (TextUtils.isEmpty(language.name)) {
                            break;
                        }
                        // Names are compared exactly, including case.
                        if (languagePackage.name.equals(language.name)) {
                            infos.add(LanguagePackageInfo.fromLanguagePackageAndLocal(languagePackage, language));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        infos.add(LanguagePackageInfo.fromLanguagePackage(languagePackage));
                    }
                }
                emitter.onNext(infos);
                emitter.onComplete();
            }

            @Override
            public void onError(int errorCode) {
                Logger.error("getInstalledLanguagePackage errorCode = " + errorCode);
                emitter.onNext(LanguagePackageInfo.fromLanguagePackages(languagePackages));
                emitter.onComplete();
            }
        });
    }

    public Observable<List<LanguagePackageInfo>> loadLanguagePackList() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceModel2 device = deviceManager.getDeviceById(deviceId);
        if (null == device) {
            return Observable.error(new RuntimeException("loadLanguagePackList device not found"));
        }
        // The device's model, channel, module, type and did go to the server request, and each
        // result is then passed through parseLangPackList.
        return MaiApiRequests.fetchLanguagePackList(device.getModel(), device.getDeviceChannel(), device.getDeviceModule(), device.getDeviceType(),
                device.getDid())
                .flatMap(this::parseLangPackList);
    }

    //通知开始安装语言包
    private void sendLangPackInfo(String langName, boolean isFollowSystemLang, int length, String md5, long fileSize, final ResultCallback<Integer> callback) {
        Envelope7 envelope = new Envelope7();
        envelope.type = 2;
        envelope.sequence = 11;

        MessageEnvelope messageEnvelope = new MessageEnvelope();
        LanguageInstall languageInstall = new LanguageInstall();
        Option option = new Option();
        languageInstall.option = option;
        option.name = langName;
        // The install option carries isFollowSystemLang in enabled and the caller's length in
        // index.
        option.enabled = isFollowSystemLang;
        option.index = length;
        languageInstall.md5 = md5;
        languageInstall.fileSize = (int) fileSize;
        messageEnvelope.setLanguageInstall(languageInstall);
        envelope.setMessage(messageEnvelope);

        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceModel2 deviceById = deviceManager.getDeviceById(deviceId);
        if (null != deviceById && deviceById.isActive()) {
            deviceById.getWearApi().sendProto(envelope, true, apiResult -> {
                // Success needs an install result in the reply; its value is passed to onSuccess,
                // and any other reply passes the reply's code to onError.
                if (!(apiResult.isSuccess() && apiResult.getPacket() != null && apiResult.getPacket() != null &&
                        apiResult.getPacket().getMessage() != null && apiResult.getPacket().getMessage().getInstallResult() != null)) {
                    if (callback != null) {
                        callback.onError(apiResult.getCode());
                    }
                } else {
                    int data = apiResult.getPacket().getMessage().getInstallResult().value;
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

            });
        } else {
            if (callback != null) {
                callback.onError(-1);
            }
        }
    }

    public void downloadLanguagePackage(File local, String langName, String md5, int length, String url) {
        // An existing file whose MD5 already matches goes straight to installing, with no download
        // and no view update.
        if (local.exists() && md5.equals(Md5Utils.md5OfFile(local))) {
            startPackageInstall(local, langName, length, md5);
            return;
        }
        if (!isViewInvalid()) {
            getView().onSettingsLoaded();
        }
        try {
            // deleteOnExit only schedules removal for when the virtual machine ends; the file is
            // not removed here.
            local.deleteOnExit();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        HttpDownloader.download(url, local, new HttpDownloader.DownloadCallback() {
            @Override
            public void onProgress(int percent) {
                if (!isViewInvalid()) {
                    getView().showProgress(percent);
                }
            }

            @Override
            public void onComplete() {
                // The MD5 is checked again on the finished file. setEnabled shows whether it
                // matched, and only a match moves on to installing.
                boolean isMd5OK = false;
                if (local.exists()) {
                    isMd5OK = md5.equals(Md5Utils.md5OfFile(local));
                }
                if (!isViewInvalid()) {
                    getView().setEnabled(isMd5OK);
                }
                if (isMd5OK) {
                    startPackageInstall(local, langName, length, md5);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The error is logged only while a view is attached.
                if (!isViewInvalid()) {
                    Logger.warn("LanguagePackagePresenter", "downloadLanguagePackage: errorMsg = " + errorMsg);
                    getView().setEnabled(false);
                }
            }
        });
    }

    private void startPackageInstall(File local, String langName, int length, String md5) {
        // The pack is always announced with enabled set to true, whatever isFollowSystemLang
        // returns.
        sendLangPackInfo(langName, true, length, md5,
                local.length(), new ResultCallback<Integer>() {
                    @Override
                    public void onError(int errorCode) {
                        if (!isViewInvalid()) {
                            getView().showRange(errorCode, 0);
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        if (!isViewInvalid()) {
                            getView().showRange(0, data);
                        }
                        // Only a reply of 0 starts the file transfer; any other value is only
                        // shown through showRange.
                        if (data == 0) {
                            if (local.exists()) {
                                DeviceModel2 device = DeviceManager.getInstance().getDeviceById(deviceId);
                                downloader = new MassDataSender(device.getWearApi());
                                downloader.sendAsType4(local.getAbsolutePath(), new SendListener() {
                                    @Override
                                    public void onProgress(int progress, int max) {
                                        if (!isViewInvalid()) {
                                            // Converts to a percentage with integer division; for
                                            // example, progress 30 of max 120 gives 3000 / 120 =
                                            // 25.
                                            getView().showError(progress * 100 / max);
                                        }
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        if (!isViewInvalid()) {
                                            getView().setChecked(false);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        if (!isViewInvalid()) {
                                            getView().setChecked(true);
                                        }
                                    }

                                    @Override
                                    public void onStart() {
                                        // Registers these callbacks with SendCallbacks when the
                                        // transfer starts.
                                        SendCallbacks.attach(this);
                                    }
                                });
                            } else {
                                // A file that vanished between the MD5 check and the install reply
                                // is reported as showRange(-1, -1).
                                if (!isViewInvalid()) {
                                    getView().showRange(-1, -1);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onViewAttached() {
        // The pack list is loaded each time a view attaches; only onNext is handled here.
        subscribe(loadLanguagePackList(), new SimpleCallback<List<LanguagePackageInfo>>() {

            @Override
            public void onNext(List<LanguagePackageInfo> list) {
                if (!isViewInvalid()) {
                    getView().showData(list);
                }
            }
        });
    }

    @Override
    public void onProtoResult(int type, Envelope7 proto) {
        // Only type 2, sequence 12 messages that carry an install status are looked at.
        if (type == 2 && proto.sequence == 12) {
            if (null != proto.getMessage() && null != proto.getMessage().getInstallStatus()) {
                proto.getMessage().getInstallStatus();
            }
        }
    }
}
