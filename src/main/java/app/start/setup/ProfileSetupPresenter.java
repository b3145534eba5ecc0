/*
 * Presenter for one step of the profile setup flow. Each setter writes into a UserProfile that is
 * shared through SetupFlowManager, so every step edits the same object. The step index comes from
 * the "key_param1" argument that SetupFlowManager.openStep puts in the bundle. The next control's
 * tag chooses the action: tag 1 opens the following step, and tag 0 uploads the profile through
 * MaiApiRequests.addAllUserInfo, after an age check on the birthday step. When the upload
 * succeeds, the returned profile is stored in UserInfoStore and SetupFlowManager loads devices and
 * then opens the main screen.
 */
package app.start.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.secure.prefs.UserInfoStore;
import app.util.AppUtils;
import app.util.NetworkUtils;
import app.fitness.api.MaiApiRequests;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.db.table.MaiUserInfo;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.xiaomi.common.util.ToastUtil;

import java.util.Date;

public class ProfileSetupPresenter extends RxPresenter<MvpView> {

    private int stepIndex;
    private MaiUserModel.UserProfile userProfile;

    public ProfileSetupPresenter(Bundle arguments) {
        if(arguments == null){
            // With no arguments nothing is loaded, so stepIndex stays 0 and userProfile stays
            // null.
            return;
        }
        stepIndex = readStepIndex(arguments);
        loadProfile();
    }

    /**
     * The profile is saved only when the birthday is non-empty and AppUtils.isBeyondYearThreshold
     * accepts the parsed date; otherwise the user sees a toast.
     */
    private void validateBirthday(Activity activity) {
        if (!TextUtils.isEmpty(userProfile.birthday)) {
            // the birthday must meet the age limit
            Date date = AppUtils.parseDate(userProfile.birthday);
            if (AppUtils.isBeyondYearThreshold(date)) {
                saveProfile(activity, true);
            } else {
                ToastUtil.showShortToast(R.string.user_age_limit_tips);
            }
        } else {
            ToastUtil.showShortToast(R.string.user_select_one_birthday);
        }
    }

    private int readStepIndex(Bundle arguments) {
        int stepIndex = 0;
        // When the key is missing the index defaults to 0, the first step.
        if (arguments != null && arguments.containsKey("key_param1")) {
            stepIndex = arguments.getInt("key_param1");
        }
        return stepIndex;
    }

    private void loadProfile() {
        // If an earlier step already stored a profile it is reused; otherwise a new one is created
        // and registered so that later steps share it.
        userProfile = SetupFlowManager.getInstance().getUserProfile();
        if (userProfile == null) {
            userProfile = new MaiUserModel.UserProfile();
            SetupFlowManager.getInstance().setUserProfile(userProfile);
        }

        // The user id is taken from UserInfoStore every time, replacing whatever the shared
        // profile held.
        userProfile.userId = UserInfoStore.getInstance().getUserId();
    }

    private void saveProfile(Activity activity, boolean openNext) {
        // Without a network connection no request is sent and only a toast is shown.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtil.showShortToast(R.string.common_hint_network_unavailable);
            return;
        }
        subscribeObservable(true,MaiApiRequests.addAllUserInfo(userProfile), new SimpleCallback<MaiCommonResult<MaiUserModel.UserProfile>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                ToastUtil.showShortToastFormatted(R.string.common_set_error, t.getMessage());
                AppLogger.log("addProfile,exception:" + AppUtils.getStackTraceString(t));
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onNext(MaiCommonResult<MaiUserModel.UserProfile> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        AppLogger.log("addProfile success");
                        // The server's returned profile, not the local one, is saved before device
                        // loading begins.
                        UserInfoStore.getInstance().saveUserProfile(true,result.resultBodyObject);
                        SetupFlowManager.getInstance().loadDevicesThenFinish();
                    } else if (result.errorCode == -4005002) {
                        AppLogger.log("addProfile age smaller than limit");
                        // minAge selects both the plural form and the number shown, for example
                        // "14" with the plural wording.
                        String age = WearableApplication.getInstance().getResources().getQuantityString(R.plurals.common_unit_age, BirthdayPickerHelper.minAge);
                        ToastUtil.showShortToast(WearableApplication.getInstance().getString(R.string.user_age_out_limit_exp, age));
                    } else {
                        ToastUtil.showShortToast(R.string.common_set_error);
                        AppLogger.log(String.format("setProfile failure code=%d \n\n",result.errorCode));
                    }
                } else {
                    ToastUtil.showShortToast(R.string.common_set_error);
                    AppLogger.log("addProfile failure data==null \n\n");
                }
            }
        });
    }

    @Override
    protected void onViewAttached() {
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void onNextClick(View v, Activity activity) {
        // The tag is set by StepButtonHelper.bindButtons; values other than 0 and 1 do nothing.
        int action = Integer.parseInt(v.getTag().toString());
        switch (action) {
            case 0:
                if (SetupFlowManager.getInstance().isBirthdayStep(stepIndex)) {
                    validateBirthday(activity);
                } else {
                    // save basic profile
                    saveProfile(activity, true);
                }
                break;
            case 1:
                //go to next step, index+1
                SetupFlowManager.getInstance().openStep(activity, stepIndex + 1);
                //do not finish current activity
                break;
        }
    }

    public void onBackClick(Activity activity) {
        // When the view is no longer valid the activity is not finished.
        if (isViewInvalid()) {
            return;
        }
        activity.finish();

    }

    public void setBirthday(String birthdayStr) {
        userProfile.birthday = birthdayStr;
    }

    public void setHeight(int height, String heightUnit, String publicLengthUnit) {
        userProfile.height = height;
        userProfile.heightUnit = heightUnit;
        userProfile.publicLengthUnit=publicLengthUnit;
    }

    public void setNickName(String nickName) {
        userProfile.nickName = nickName;
    }

    public void setGender(int selectGender) {
        // 1 is kept as 1, and any other value, including 0, is stored as 2.
        userProfile.gender = selectGender == 1 ? 1 : 2;
    }

    public void setWeight(long weight, String weightUnit, String publicWeightUnit) {
        // The weight is converted with MaiUserInfo.toActualWeight using its unit before it is
        // stored; both unit strings are stored as given.
        userProfile.weight = MaiUserInfo.toActualWeight(weightUnit, weight);
        userProfile.weightUnit = weightUnit;
        userProfile.publicWeightUnit=publicWeightUnit;
    }
}
