/*
 * Reads and writes a wearable device's UserProfile through callbacks and publishes the outcomes as
 * LiveData for a screen to observe. loadHeartDetectInfo posts the profile, or null on error, to
 * heartDetectInfo. saveUserProfile builds a profile from a mode and start and end times and posts
 * true or false to saveResult.
 */
package com.mibetro.sport.home.devices.ble.setting.presenter;

import androidx.lifecycle.MutableLiveData;

import app.proto.messages.Span;
import app.proto.messages.UserProfile;

import com.mibetro.sport.common.base.ui.BaseViewModel;
import com.mibetro.sport.common.device.model.Callback;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;

public class WristViewModel extends BaseViewModel {

    /**
     * A read error posts null, so observers can't tell a failed read from a value that has not
     * arrived yet.
     */
    public MutableLiveData<UserProfile> heartDetectInfo = new MutableLiveData<>();
    /**
     * Gets true only when the device confirms the write.
     */
    public MutableLiveData<Boolean> saveResult = new MutableLiveData<>();

    public void loadHeartDetectInfo(WearDeviceModel wearDevice) {
        wearDevice.getHeartDetectInfo(new Callback<UserProfile>() {
            @Override
            public void onError(int code) {
                heartDetectInfo.setValue(null);
            }

            @Override
            public void onSuccess(UserProfile heartDetectInfo1) {
                heartDetectInfo.setValue(heartDetectInfo1);
            }
        });
    }

    /**
     * Mode and times go into one UserProfile unchanged, with no range check. For example, 22:30
     * to 7:00 is sent as startTime 22:30 and endTime 7:00.
     */
    public void saveUserProfile(WearDeviceModel wearDevice, int mode, int startHour, int startMinute, int endHour, int endMinute) {

        UserProfile userProfile = new UserProfile();
        userProfile.mode = mode;
        Span span3 = new Span();
        span3.hour = startHour;
        span3.minute = startMinute;
        userProfile.startTime = span3;
        Span span4 = new Span();
        span4.hour = endHour;
        span4.minute = endMinute;
        userProfile.endTime = span4;
        wearDevice.setUserProfile(userProfile, new Callback<Boolean>() {
            @Override
            public void onError(int code) {
                saveResult.setValue(false);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    saveResult.setValue(true);
                } else {
                    // A false answer goes through onError, so saveResult gets false both when the
                    // device refuses and when the call fails.
                    onError(-1);
                }
            }
        });
    }
}
