/*
 * Process-wide singleton that runs the five-step profile setup. The order of fragmentClasses is
 * the step order, so openStep maps an index to its fragment and passes that index back in the
 * arguments. The manager also holds the UserProfile that every step's presenter edits. After a
 * successful upload, loadDevicesThenFinish marks setup as complete in AppPrefs, requests the bound
 * devices and opens MainActivity whatever the result. It keeps that request's Disposable so that
 * StepButtonHelper can cancel it.
 */
package app.start.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.common.callback.ListLoadCallback;
import app.device.manager.DeviceManager;
import app.secure.prefs.AppPrefs;
import app.util.AppUtils;
import app.util.NavigationHelper;
import app.logger.AppLogger;

import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.start.set.ui.BirthdaySetFragment;
import com.mibetro.sport.start.set.ui.HeightSetFragment;
import com.mibetro.sport.start.set.ui.NickSetFragment;
import com.mibetro.sport.start.set.ui.SexSetFragment;
import com.mibetro.sport.start.set.ui.WeightSetFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SetupFlowManager {


    private static SetupFlowManager instance;
    /**
     * isBirthdayStep and isLastStep both assume this array order: BirthdaySetFragment at index 4,
     * and five entries.
     */
    private final Class<?>[] fragmentClasses = new Class<?>[]{
            NickSetFragment.class, HeightSetFragment.class, WeightSetFragment.class,
            SexSetFragment.class, BirthdaySetFragment.class};

    private Disposable requestDisposable;
    private MaiUserModel.UserProfile userProfile;


    private SetupFlowManager() {
    }

    /**
     * Double-checked locking, so the lock is taken only while no instance exists yet.
     */
    public static SetupFlowManager getInstance() {
        if (instance == null) {
            synchronized (SetupFlowManager.class) {
                if (null == instance) {
                    instance = new SetupFlowManager();
                }
            }
        }

        return instance;
    }

    private void openMainActivity() {
        final Intent intent = new Intent();
        intent.setClass(WearableApplication.getInstance(), MainActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the setup screens so that back does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WearableApplication.getInstance().startActivity(intent);
    }

    /**
     * Does nothing when no request has been made or it is already disposed.
     */
    public void disposeRequest() {
        if (null != requestDisposable && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    public MaiUserModel.UserProfile getUserProfile() {
        return userProfile;
    }


    /**
     * The next step is opened before the current activity finishes.
     */
    public void finishStep(Activity activity, int stepIndex) {
        openStep(activity, stepIndex);
        activity.finish();
    }


    /**
     * open the step at stepIndex, if there is one
     */
    void openStep(Activity activity, int stepIndex) {
        // An index past the end opens nothing; a negative index is not checked and fails on the
        // array access.
        if (stepIndex > fragmentClasses.length - 1) {
            return;
        }
        Class<?> clazz = fragmentClasses[stepIndex];
        if (clazz != null) {
            Bundle bundle = new Bundle();
            // ProfileSetupPresenter.readStepIndex reads this key.
            bundle.putInt("key_param1", stepIndex);

            FragmentParams.Builder fragmentParams = new FragmentParams.Builder();
            fragmentParams.setFragmentClass(clazz);
            fragmentParams.setAddToBackStack(true);
            fragmentParams.setArguments(bundle);
            FragmentParams params = fragmentParams.build();
            NavigationHelper.getInstance().startFragment(activity, params);
        }
    }

    public boolean isFirstStep(int stepIndex) {
        // A step counts as first only when it is 0 and the stored index is also 0. Once setup has
        // finished and stored 4, step 0 shows the back control.
        int recordIndex = AppPrefs.getInfoSetIndex();
        return stepIndex == recordIndex && stepIndex == 0;
    }

    public boolean isLastStep(int stepIndex) {
        return stepIndex == fragmentClasses.length - 1;
    }

    public boolean isBirthdayStep(int stepIndex) {
        return stepIndex == 4;
    }


    void loadDevicesThenFinish() {
        // mark setup completed
        AppPrefs.setInfoSetIndex(fragmentClasses.length - 1);
        // request bound devices after set user profile success
        AppLogger.log(String.format("%s setPageManager start requestDeviceList\n", "|DEVICE|"));
        // The success, failure and progress callbacks all open MainActivity, so the device result
        // never blocks leaving setup.
        requestDisposable = DeviceManager.getInstance().requestDevices(new ListLoadCallback<MaiWatchModel.WatchDevice>() {
            @Override
            public void onProgress(int errorCode) {
                // Here onProgress delivers an error code; it is only logged.
                super.onProgress(errorCode);
                openMainActivity();
                AppLogger.log(" onFinishClick,getDeviceList,error:" + errorCode + "\n\n");
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                openMainActivity();
                AppLogger.log(" onFinishClick,getDeviceList,exception:" + AppUtils.getStackTraceString(t) + "\n\n");
            }

            @Override
            public void onSuccess(List<MaiWatchModel.WatchDevice> watchDeviceList) {
                openMainActivity();
                AppLogger.log("onFinishClick,getDeviceList,goMainActivity:\n\n");
            }
        });
    }

    public void setUserProfile(MaiUserModel.UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
