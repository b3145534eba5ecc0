/*
 * Loads, edits and uploads the user's profile for an MvpView. Field edits funnel through
 * submitUserInfo into a UserInfoSaver, whose callbacks dismiss loading and show the updated
 * account. Avatar changes fetch an upload URL, PUT the image there, register the upload with the
 * server and then patch the cached account. The saver exists only from onViewAttached to
 * detachView, so loadUserInfo and uploadAvatar do nothing before attach, and submitUserInfo relies
 * on it already existing.
 */
package com.mibetro.sport.mine.userinfo;

import android.text.TextUtils;
import android.util.Pair;

import app.fitness.api.MaiApiRequests;
import app.secure.prefs.UserInfoStore;
import app.util.FileUtil;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.event.UserAvatarChangeEvent;
import com.mibetro.sport.core.api.model.AvatarUploadModel;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.SelectedModel;
import com.xiaomi.common.util.Md5Utils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenter extends RxPresenter<MvpView> {
    /**
     * Created in onViewAttached and disposed in detachView; the saver holds the save subscription
     * that is in flight.
     */
    private UserInfoSaver userInfoSaver = null;

    /**
     * Requests the account with fetchAccount(true). On error the view is given null.
     */
    public void loadUserInfo() {
        if(userInfoSaver != null) {
            subscribeObservable(false, UserInfoStore.getInstance().fetchAccount(true), new SimpleCallback<MaiUserModel.MaiUserAccount>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    e.printStackTrace();
                    getView().showData(null);
                }

                @Override
                public void onNext(MaiUserModel.MaiUserAccount maiUserAccount) {
                    if(isViewInvalid()) {
                        return;
                    }
                        getView().showData(maiUserAccount);
                }
            });
        }
    }

    /**
     * Every submit helper ends here. UserInfoSaver picks its branch from which arguments are set:
     * isOnlyUnits first, then a non-empty birthday, then a non-empty nickName, and otherwise type
     * alone. Callers therefore choose the branch by what they pass, not by type.
     */
    public void submitUserInfo(int type, float data, String birthday, int maxHeartRate, boolean autoEstimated, String nickName
            , long userId, boolean isOnlyUnits) {
        // Once submitWithUnits has stored a model, it is applied to the saver again on every later
        // submit.
        if(selectedModel != null) {
            userInfoSaver.setSelectedModel(selectedModel);
        }
        userInfoSaver.saveUserInfo(type, data, birthday, maxHeartRate, autoEstimated, nickName, userId, new UserInfoSaver.SaveCallback() {
            @Override
            public void onSuccess(MaiUserModel.MaiUserAccount account) {
                if(isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                getView().showData(account);
            }

            @Override
            public void onFailed(int errorCode) {
                // Error code -8 maps to the age-out-of-limit message, and any other code gets the
                // generic set-error text.
                if (errorCode == -8) {
                    ToastUtil.showToastResource(R.string.user_age_out_limit);
                } else {
                    ToastUtil.showToastResource(R.string.common_set_error);
                }
                getView().dismissLoading();
                getView().showData(null);
            }

            @Override
            public void onNetworkError() {
                if(isViewInvalid()) {
                    return;
                }
                getView().dismissLoading();
                getView().showData(null);
                ToastUtil.showToastResource(R.string.common_set_error);
            }

        }, isOnlyUnits);
    }

    public void submitMeasure(int type, float data, long userId) {
        // An empty birthday and a null nickname route this to the saver's type switch, which
        // ignores maxHeartRate.
        submitUserInfo(type, data, "", -1, false, null, userId, false);
    }

    public void submitBirthday(int type, float data, String birthdayStr, long userId) {
        // A non-empty birthdayStr takes the measure branch, where -1 leaves max heart rate unset
        // because only values above 0 are written.
        submitUserInfo(type, data, birthdayStr, -1, false, null, userId, false);
    }

    public void submitBirthdayAndMaxHeartRate(int type, String birthdayStr, int maxHeartRate, long userId) {
        // Data is 0 because type 8 in the measure branch reads only the birthday and heart rate. A
        // maxHeartRate above 0 also sets autoEstimated to 0 there.
        submitUserInfo(type, 0, birthdayStr, maxHeartRate, false, null, userId, false);
    }

    public void submitNickName(int type, String nickName, long userId) {
        // A non-empty nickName reaches the nickname branch, and an empty one falls through to the
        // type switch with data 0.
        submitUserInfo(type, 0, "", -1, false, nickName, userId, false);
    }

    /**
     * Set by submitWithUnits and never cleared, so it stays for the presenter's lifetime.
     */
    private SelectedModel selectedModel;
    public void submitWithUnits(SelectedModel model, int type, String nickName, long userId, boolean onlyUnits) {
        // With onlyUnits true, the saver builds the request from this model and the cached height
        // and weight.
        selectedModel = model;
        submitUserInfo(type, 0, "", -1, false, nickName, userId, onlyUnits);
    }

    public void uploadAvatar(File file, long userId) {
        if(userInfoSaver != null) {
            // Step one gets an upload URL for the file name, step two PUTs the file there, and
            // step three sends the upload info and the file's MD5 to the server. Each step turns
            // failure into a value, not an error, so the chain still reaches onNext.
            subscribeObservable(true, MaiApiRequests.fetchAvatarUploadUrl(file.getName()).flatMap(new Function<MaiCommonResult<AvatarUploadModel.UploadResult>, ObservableSource<Pair<Boolean, AvatarUploadModel.UploadResult>>>() {
                @Override
                public ObservableSource<Pair<Boolean, AvatarUploadModel.UploadResult>> apply(MaiCommonResult<AvatarUploadModel.UploadResult> uploadResultMaiCommonResult) {
                    // A missing or unsuccessful upload target, or an exception while building the
                    // upload Observable, becomes (false, null).
                    if(uploadResultMaiCommonResult != null && uploadResultMaiCommonResult.isSuccess() && uploadResultMaiCommonResult.resultBodyObject != null) {
                        try {
                            return uploadAvatarFile(uploadResultMaiCommonResult.resultBodyObject, file);
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                    return Observable.just(new Pair<Boolean, AvatarUploadModel.UploadResult>(false, null));
                }
            }).flatMap(new Function<Pair<Boolean, AvatarUploadModel.UploadResult>, Observable<MaiCommonResult<String>>>() {
                @Override
                public Observable<MaiCommonResult<String>> apply(Pair<Boolean, AvatarUploadModel.UploadResult> uploadPair) throws Exception {
                    // Registration happens only when the PUT got a 2xx status and carried the
                    // upload info. Otherwise a bare MaiCommonResult is passed on.
                    if (uploadPair != null && uploadPair.first != null && uploadPair.first && uploadPair.second != null) {
                        return MaiApiRequests.uploadAvatarUrl(uploadPair.second, Md5Utils.md5OfFile(file));
                    }
                    return Observable.just(new MaiCommonResult<>());

                }
            }), new SimpleCallback<MaiCommonResult<String>>() {
                @Override
                public void onNext(MaiCommonResult<String> uploadResultMaiCommonResult) {
                    // A non-empty body is taken as the new face image URL. It is written into the
                    // cached account, saved, shown and announced with UserAvatarChangeEvent. The
                    // local file is deleted only on this path.
                    if (uploadResultMaiCommonResult != null && uploadResultMaiCommonResult.isSuccess() && !TextUtils.isEmpty(uploadResultMaiCommonResult.resultBodyObject)) {
                        MaiUserModel.MaiUserAccount account = UserInfoStore.getInstance().getAccount();
                        account.accountUserInfo.faceImageUrl = uploadResultMaiCommonResult.resultBodyObject;
                        UserInfoStore.getInstance().saveAccount(account);
                        getView().showData(account);
                        EventBus.getDefault().post(new UserAvatarChangeEvent());
                        file.delete();
                    } else {
                        ToastUtil.showToastResource(R.string.common_set_error);
                    }
                }
            });
        }
    }

    /**
     * Emits (true, result) for a 2xx response and (false, result) for any other code. An
     * IOException is logged and also emits (false, result).
     */
    public Observable<Pair<Boolean, AvatarUploadModel.UploadResult>> uploadAvatarFile(final AvatarUploadModel.UploadResult result, final File file) {
        Observable<Pair<Boolean, AvatarUploadModel.UploadResult>> observable = Observable.create(emitter -> {
            FileInputStream fis = null;
            HttpURLConnection urlCon = null;
            OutputStream out = null;
            try {
                fis = new FileInputStream(file);

                URL url = new URL(result.uploadUrl);
                urlCon = (HttpURLConnection) url.openConnection();
                // The file goes as the raw body of a PUT to the URL the server supplied.
                urlCon.setRequestProperty("Content-type", "image/*");
                urlCon.setDoOutput(true);
                urlCon.setRequestMethod("PUT");

                out = urlCon.getOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                // The body is fully written and closed before getResponseCode reads the status,
                // which then decides the emitted flag.
                out.close();

                int resCode = urlCon.getResponseCode();
                if (resCode >= 200 && resCode < 300) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new Pair<>(true, result));
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new Pair<>(false, result));
                        emitter.onComplete();
                    }
                }
                Logger.log("UserInfoPresenter", "sssss upload avatar result " + " " + resCode);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("UserInfoPresenter", "sssss upload avatar exception ");
                if (!emitter.isDisposed()) {
                    emitter.onNext(new Pair<>(false, result));
                    emitter.onComplete();
                }
            } finally {
                // Releases the file, body stream and connection whether the upload finished or
                // threw.
                FileUtil.closeQuietly(fis);
                FileUtil.closeQuietly(out);
                if (urlCon != null) {
                    urlCon.disconnect();
                }
            }
        });
        // Subscribing on the io scheduler keeps the blocking file and network work off the
        // caller's thread.
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * Disposing the saver cancels any save still in flight, so its callbacks do not reach a
     * detached view.
     */
    @Override
    public void detachView() {
        super.detachView();
        userInfoSaver.dispose();
    }

    @Override
    protected void onViewAttached() {
        userInfoSaver = new UserInfoSaver();
    }
}
