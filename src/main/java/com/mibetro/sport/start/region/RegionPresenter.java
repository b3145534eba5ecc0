/*
 * Presenter behind both region screens. loadRegions fills each region's pinyin sort key and sorts
 * by it: under a zh-CN locale the key is the pinyin of the Chinese name when there is one,
 * otherwise the upper-cased English name. setRegion stores a chosen region. On the current server
 * it saves at once; otherwise it fetches the config for the region's server, saves and loads it,
 * falls back to the bundled assets, and only then stores the region. Both save paths toast, call
 * showRegion on the view, write the region as JSON to StartConfig and set it on AppConfigBridge.
 */
package com.mibetro.sport.start.region;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.LabelKeyUtil;
import app.util.NetworkUtils;
import app.fitness.api.MaiApiRequests;
import app.bridge.AppConfigBridge;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.util.sp.StartConfig;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.config.model.AppConfig;
import com.google.gson.Gson;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RegionPresenter extends RxPresenter<RegionView> {

    private boolean chineseLocale;

    public RegionPresenter(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only a language ending in zh together with country CN counts; zh-TW or en-CN leave
        // chineseLocale false.
        if (locale.getLanguage().endsWith("zh") && locale.getCountry().equals("CN")) {
            chineseLocale = true;
        }
    }

    @Override
    protected void onViewAttached() {
    }

    public void loadRegions() {
        subscribeObservable(false, Observable.create(new ObservableOnSubscribe<List<AppConfig.Region>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppConfig.Region>> emitter) throws Exception {
                List<AppConfig.Region> mRegions = AppConfigBridge.getInstance().getRegions();
                if (mRegions != null) {
                    for (AppConfig.Region region : mRegions) {
                        if (chineseLocale && !TextUtils.isEmpty(region.cn_name)) {
                            // The key is written into the Region objects from AppConfigBridge,
                            // which the adapter's letter index and the search filter both read.
                            region.pinyin = LabelKeyUtil.toPinyin(region.cn_name).toUpperCase();
                        } else {
                            region.pinyin = TextUtils.isEmpty(region.en_name) ? "" : region.en_name.toUpperCase();
                        }
                    }
                }
                // Sorting by the key orders the list alphabetically in the shown language, which
                // lets the adapter's letter index take the first row of each run.
                Collections.sort(mRegions, new Comparator<AppConfig.Region>() {
                    @Override
                    public int compare(AppConfig.Region o1, AppConfig.Region o2) {
                        return o1.pinyin.compareTo(o2.pinyin);
                    }
                });
                emitter.onNext(mRegions);
                emitter.onComplete();
            }
        }).compose(ClickBinder.applySchedulers()), new SimpleCallback<List<AppConfig.Region>>() {
            @Override
            public void onNext(List<AppConfig.Region> mRegions) {
                getView().showRegions(mRegions);
            }
        });
    }

    // 同一服务区直接保存，否则拉取并应用该地区的配置
    public void setRegion(final AppConfig.Region region) {
        // Without a network connection nothing is saved and the user only sees a toast.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
            return;
        }
        // A region that shares the current serverKey needs no new config, so it is stored straight
        // away without a loading indicator.
        if (AppConfigBridge.getInstance().getRegion() != null && AppConfigBridge.getInstance().getRegion().serverKey.equals(region.serverKey)) {
            AppLogger.log(String.format("%s setUserRegion,: %s\n", "|REGION|", region));
            ToastUtil.showToastResource(R.string.common_set_success);
            getView().showRegion(region);
            StartConfig.getInstance().setCurrentRegion(new Gson().toJson(region));
            AppConfigBridge.getInstance().setRegion(region);
        } else {
            getView().showDefaultLoading();

            MaiApiRequests
                    .fetchDeviceConfFileUrlV2(AppConfigBridge.getInstance().getServerHost(region))
                    .flatMap(new Function<MaiCommonResult<String>, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(MaiCommonResult<String> configFile) throws Exception {
                            // Only a successful result with a non-empty body is saved; anything
                            // else continues as not saved.
                            if (configFile != null
                                    && configFile.isSuccess()
                                    && !TextUtils.isEmpty(configFile.resultBodyObject)) {
                                return AppConfigBridge.getInstance().saveConfig(configFile.resultBodyObject);
                            }
                            return Observable.just(Boolean.FALSE);
                        }
                    })
                    .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Boolean isSaved) throws Exception {
                            // If saving worked, the config is loaded from files, and a load
                            // exception becomes an error. If not, the assets config is loaded
                            // instead and the chain still emits TRUE, so onRegionSaved runs in
                            // both cases.
                            if (isSaved) {
                                try {
                                    AppConfigBridge.getInstance().loadConfigFromFiles();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return Observable.error(new Exception("ERR:applyConfig"));
                                }
                                return Observable.just(Boolean.TRUE);
                            }
                            AppConfigBridge.getInstance().loadConfigFromAssets();
                            return Observable.just(Boolean.TRUE);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> onRegionSaved(region, saved), error -> onRegionSaveFailed(error));
        }
    }

    private void onRegionSaved(final AppConfig.Region region, Boolean isSaved) throws Exception {
        AppLogger.log(String.format("%s setUserRegion,: %s\n", "|REGION|", region));
        // The view may be gone by the time the request finishes; the log entry is written either
        // way, but then nothing else happens and the region is not stored.
        if (isViewInvalid())
            return;
        getView().dismissLoading();
        ToastUtil.showToastResource(R.string.common_set_success);
        getView().showRegion(region);
        StartConfig.getInstance().setCurrentRegion(new Gson().toJson(region));
        AppConfigBridge.getInstance().setRegion(region);
    }

    /**
     * Reached for request errors and for a failed config load; it clears the loading indicator and
     * does not set the region.
     */
    private void onRegionSaveFailed(Throwable err) throws Exception {
        if (isViewInvalid())
            return;
        getView().dismissLoading();
        ToastUtil.showToastResource(R.string.common_set_error);
        AppLogger.log(String.format("%s setUserRegion,exception: %s\n", "|REGION|", AppUtils.getStackTraceString(err)));
    }

}
