/*
 * Runs the live screen of a phone-tracked workout and registers with the SportManager for the
 * current device. It shows pace and distance from phone data, and steps, calories, heart rate and
 * heart-rate zone from wearable data. While the state is 1 or 3, a main-thread Handler updates the
 * elapsed time once a second. A press on the action button pauses or resumes, and holding the
 * finish button for two seconds stops the workout; the manager's callbacks then update the button,
 * the timer and the toasts. When finish data arrives, a successful non-empty payload is synced
 * through FitnessDataSyncManager and the screen closes after that sync succeeds or fails; any
 * other payload closes it at once.
 */
package com.mibetro.sport.data.sportmodel.sport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.device.sync.SyncCallbacks;
import app.device.sync.SyncResultListener;
import app.fitness.sport.SportManager;
import app.fitness.sync.FitnessDataSyncManager;
import app.sport.session.PhoneSportData;
import app.sport.session.SportCallback;
import app.sport.session.SportEventHandler;
import app.sport.session.WearSportData;
import fitness.sport.message.ResponseListener;
import fitness.sport.message.SportDataPacket;
import fitness.sport.message.SportResponse;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.data.sportmodel.sport.utils.HrZoneLevel;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.data.view.CircularProgressLayout;
import com.mibetro.sport.data.view.EffectLevelView;
import com.mibetro.sport.fitness.sport.location.data.SportLocationResult;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SportHasGpsFragment extends BaseFragment implements SportEventHandler, SportCallback,
        Handler.Callback, SyncResultListener {
    private static final String TAG = "SportHasGpsFragment";

    /**
     * How long the finish button must be held before the workout is stopped; it is handed to the
     * circular timer in setupControls.
     */
    private static final long FINISH_HOLD_MILLIS = TimeUnit.SECONDS.toMillis(2);
    /**
     * The only message this fragment's Handler handles; removing it is how the ticking stops.
     */
    private static final int MSG_TIME_UPDATE = 0x01;
    @BindView(R.id.sport_type_title)
    TitleBar mTitleBar;

    @BindView(R.id.view_sport_duration)
    TextView mViewSportDuration;
    @BindView(R.id.view_pace_value)
    TextView mViewPace;
    @BindView(R.id.view_distance_value)
    TextView mViewDistance;
    @BindView(R.id.sport_steps)
    SetRightArrowView mViewSteps;
    @BindView(R.id.sport_calorie)
    SetRightArrowView mViewCalorie;
    @BindView(R.id.sport_hr)
    SetRightArrowView mViewHr;
    @BindView(R.id.hr_warm_up)
    EffectLevelView mViewHrWarmUp;
    @BindView(R.id.hr_fat_burning)
    EffectLevelView mViewHrFatBurning;
    @BindView(R.id.hr_aerobic)
    EffectLevelView mViewHrAerobic;
    @BindView(R.id.hr_anaerobic)
    EffectLevelView mViewHrAnaerobic;
    @BindView(R.id.hr_extreme)
    EffectLevelView mViewHrExtreme;

    @BindView(R.id.sport_action_img)
    ImageView mOngoingActionImgView;
    @BindView(R.id.sport_action_prompt)
    TextView mOngoingActionTextView;
    @BindView(R.id.finish_sport_action)
    ImageView mFinishSportImgView;
    @BindView(R.id.finish_sport_prompt)
    TextView mFinishSportTextView;
    @BindView(R.id.finish_circle_view)
    CircularProgressLayout mFinishCircleView;
    @BindView(R.id.finish_ring_progress_bg)
    ImageView mFinishRingBgView;
    @BindView(R.id.sport_action_ring_bg)
    ImageView mSportActionRingBgView;
    /**
     * Set in onCreate and cleared in onDestroyView; the getSport* helpers return 0 while it is
     * null.
     */
    private SportManager mSportController;
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Delivers MSG_TIME_UPDATE on the main looper to handleMessage, so duration updates touch
     * views on the UI thread.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport;
    }

    private void setupControls() {
        mFinishSportImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_finish));
        mFinishSportTextView.setText(R.string.common_finish);

        // While the button is held, the circle runs for FINISH_HOLD_MILLIS and calls onFinishTimer
        // only if it completes.
        mFinishCircleView.setTotalTime(FINISH_HOLD_MILLIS);
        mFinishCircleView.setOnTimerFinishedListener(layout -> onFinishTimer(layout));
        mFinishSportImgView.setOnTouchListener((v, event) -> onFinishTouch(v, event));

        // Sets the pause or continue look from the current state. State 0, when there is no
        // controller, leaves the layout's defaults.
        updateActionButton(getSportState());
        mOngoingActionImgView.setOnTouchListener((v, event) -> onOngoingActionTouch(v, event));
    }

    private void onFinishTimer(CircularProgressLayout view) {
        // Reached only when the hold completes. The stop reply goes to mSportCallback, and the
        // finish itself arrives later through onRawData.
        mSportController.stopSport(getSportId(), mSportCallback);
    }

    private boolean onFinishTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFinishRingBgView.setVisibility(View.VISIBLE);
                mFinishCircleView.startTimer();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFinishRingBgView.setVisibility(View.GONE);
                if (mFinishCircleView.isTimerRunning()) {
                    mFinishCircleView.stopTimer();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the UP or CANCEL that follows a
        // DOWN. Lifting early stops the timer, so no stop request is sent.
        return true;
    }

    private boolean onOngoingActionTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSportActionRingBgView.setVisibility(View.VISIBLE);
                // State 2 is paused, so DOWN resumes; any other state, including 0, asks to pause.
                // The button's look is not changed here but when reset or release is called back.
                if (getSportState() == 2) {
                    mSportController.resumeSport(getSportId(), mSportCallback);
                } else {
                    mSportController.pauseSport(getSportId(), mSportCallback);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSportActionRingBgView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(false);

        final String typeLabel = SportTypeUtils.getTypeLabel(getSportId());
        mTitleBar.setTitle(typeLabel);
        setupControls();
        // Shows the current elapsed time at once, before the first one-second tick.
        updateDuration(getSportDuration());
        scheduleTimeUpdate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UTC zone makes the formatter show a duration rather than a wall-clock time; for
        // example, 3725 seconds shows 01:02:05.
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        // Without a current device there is no controller, so the screen is closed and mHandler
        // stays null; cancelTimeUpdate checks for that.
        if (null == currentDevice) {
            FitnessLogger.logInfo(TAG, "current device model is null");
            finishActivitySafely();
            return;
        }
        mSportController = SportManager.getInstance(currentDevice);
        // Both registrations are undone in onDestroyView, which also nulls the controller.
        mSportController.addStateListener(this);
        mSportController.addListener(this);
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onDestroyView() {
        // Removing pending ticks first keeps handleMessage from updating views that are being torn
        // down.
        cancelTimeUpdate();
        if (null != mSportController) {
            mSportController.removeStateListener(this);
            mSportController.removeListener(this);
            mSportController = null;
        }
        // Removes this fragment as sync listener in case a report sync started by
        // generateSportReport is still running.
        FitnessDataSyncManager.getInstance().removeListener(this);
        if (null != mFinishSportImgView) {
            mFinishSportImgView.setOnTouchListener(null);
        }
        if (null != mFinishCircleView) {
            mFinishCircleView.setOnTimerFinishedListener(null);
        }
        super.onDestroyView();
    }

    private void scheduleTimeUpdate() {
        // Clearing first keeps at most one tick pending, even when the start and resume callbacks
        // call this again.
        cancelTimeUpdate();
        final int sportState = getSportState();
        // Only states 1 and 3 tick; in any other state no new message is posted, so the
        // once-a-second chain ends.
        if (sportState == 1 || sportState == 3) {
            mHandler.sendEmptyMessageDelayed(MSG_TIME_UPDATE, 1000);
        }
    }

    private void applyHrLevelStyle(EffectLevelView view, boolean selected) {
        view.setSelectedLevel(selected);
        // Selected zones use the highlight color for text and divider, and the rest are dimmed to
        // the translucent whites.
        view.setTextColor(selected ? R.color.hr_level_color_selected : R.color.white_25_transparent);
        view.setDividerColor(selected ? R.color.hr_level_color_selected : R.color.white_15_transparent);
    }

    private void cancelTimeUpdate() {
        if (null != mHandler) {
            mHandler.removeMessages(MSG_TIME_UPDATE);
        }
    }

    /**
     * Each view is compared with a different zone constant, so at most one is highlighted. A
     * reading of 0 is passed through like any other.
     */
    private void updateHrZones(int heartRate) {
        final HrZoneLevel heartRateZone = SportTypeUtils.getHeartRateZone(heartRate);
        applyHrLevelStyle(mViewHrWarmUp, heartRateZone == HrZoneLevel.warmUp);
        applyHrLevelStyle(mViewHrFatBurning, heartRateZone == HrZoneLevel.fatBurning);
        applyHrLevelStyle(mViewHrAerobic, heartRateZone == HrZoneLevel.aerobic);
        applyHrLevelStyle(mViewHrAnaerobic, heartRateZone == HrZoneLevel.anaerobic);
        applyHrLevelStyle(mViewHrExtreme, heartRateZone == HrZoneLevel.extreme);
    }

    private void handleSyncResult(boolean success, byte[] scannedData) {
        FitnessLogger.logInfo(TAG, "syncSport");
        // Only a successful result with at least one byte leads to a report; null, empty or failed
        // data closes the screen directly.
        if (success && null != scannedData && scannedData.length > 0) {
            generateSportReport(scannedData);
        } else {
            finishActivitySafely();
        }
    }


    // State 1: started, 2: paused, 3: restarted
    private void updateActionButton(int sportState) {
        // -1 means "no change": a state outside 1 to 3 leaves the current image and text as they
        // are.
        int imageResId = -1;
        int textResId = -1;
        switch (sportState) {
            case 1:
            case 3:
                imageResId = R.drawable.ic_sport_pause;
                textResId = R.string.common_pause;
                break;
            case 2:
                imageResId = R.drawable.ic_sport_restart;
                textResId = R.string.common_continue;
                break;
        }
        if (imageResId != -1) {
            mOngoingActionImgView.setImageDrawable(getResources().getDrawable(imageResId));
        }
        if (textResId != -1) {
            mOngoingActionTextView.setText(textResId);
        }
    }

    private void generateSportReport(byte[] scannedData) {
        showLoadingWithMessage(R.string.data_sport_generate_report);
        final DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        final FitnessDataSyncManager fitnessDataSyncManager = FitnessDataSyncManager.getInstance();
        // Passing this as listener makes onSuccess or onError hide the loading dialog shown above
        // and close the screen.
        fitnessDataSyncManager.syncDataIds(deviceModel, scannedData, this);
    }

    private void updatePaceDistance(@NonNull PhoneSportData gpsSportData) {
        String paceValue;
        // A pace of 0 is shown as -- instead of being formatted.
        if (gpsSportData.pace == 0) {
            paceValue = "--";
        } else {
            final String pace = DateUtil.formatPace(gpsSportData.pace);
            paceValue = pace;
        }
        mViewPace.setText(paceValue);

        final String distanceValue = DataFormatUtil.formatKilometers(gpsSportData.distance);
        mViewDistance.setText(distanceValue);
    }

    private void updateDuration(long seconds) {
        // Seconds are converted to milliseconds for Date; with the UTC formatter, 59 shows
        // 00:00:59.
        final String time = mTimeFormat.format(new Date(seconds * 1000));
        mViewSportDuration.setText(time);
    }


    private void updateSportStats(@NonNull WearSportData wearSportData) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        mViewSteps.setRightValue(getResources().getQuantityString(R.plurals.common_unit_step_desc,
                wearSportData.steps, wearSportData.steps));
        mViewCalorie.setRightValue(getResources().getQuantityString(R.plurals.common_unit_calorie_desc,
                wearSportData.calories, wearSportData.calories));
        String hr;
        // A heart rate of 0 shows as --, but the zones below are still updated with 0.
        if (wearSportData.hr == 0) {
            hr = "--";
        } else {
            hr = getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, wearSportData.hr, wearSportData.hr);
        }
        mViewHr.setRightValue(hr);
        updateHrZones(wearSportData.hr);
    }


    /**
     * Receives replies to the pause, resume and stop requests sent from the touch handlers. A
     * failed reply is shown as a toast with the response text. Success changes nothing here,
     * because the screen follows the state callbacks.
     */
    private ResponseListener mSportCallback = new ResponseListener() {
        @Override
        public void onResponse(int sportState, @NonNull SportResponse resp) {
            FitnessLogger.logInfo(TAG, "sport request sportState = " + sportState + ", " + resp);
            if (!resp.isOk()) {
                ToastUtil.showLongToast(getString(R.string.common_set_error) + ": " + resp);
            }
        }
    };

    /**
     * 0 stands for no controller; updateActionButton ignores it and scheduleTimeUpdate does not
     * tick for it.
     */
    private int getSportState() {
        return mSportController != null ? mSportController.getSportStatus() : 0;
    }

    private int getSportId() {
        return mSportController != null ? mSportController.getSportType() : 0;
    }

    private long getSportDuration() {
        return mSportController != null ? mSportController.getElapsedSeconds() : 0;
    }

    @Override
    public void onConnectionEvent(@Nullable SportDataPacket data) {
        FitnessLogger.logInfo(TAG, "onSportStarted");
        scheduleTimeUpdate();
        updateActionButton(1);
    }

    @Override
    public void reset() {
        FitnessLogger.logInfo(TAG, "onSportPaused");
        cancelTimeUpdate();
        ToastUtil.showLongToast(R.string.data_sport_pause);
        updateActionButton(2);
    }

    @Override
    public void release() {
        FitnessLogger.logInfo(TAG, "onSportRestarted");
        scheduleTimeUpdate();
        ToastUtil.showLongToast(R.string.data_sport_restart);
        updateActionButton(3);
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onWearData(@NonNull final WearSportData wearSportData) {
        updateSportStats(wearSportData);
    }

    @Override
    public void onPhoneData(@NonNull final PhoneSportData gpsSportData) {
        updatePaceDistance(gpsSportData);
    }

    @Override
    public void onLocation(@NonNull SportLocationResult locationResult) {
    }

    @Override
    public void onRawData(final boolean success, byte[] scannedData) {
        FitnessLogger.logInfo(TAG, "onSportFinished");
        ToastUtil.showLongToast(R.string.data_sport_finish);
        cancelTimeUpdate();
        handleSyncResult(success, scannedData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIME_UPDATE:
                updateDuration(getSportDuration());
                scheduleTimeUpdate();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onStart(DeviceModel2 deviceModel) {
        SyncCallbacks.notifyStart(this, deviceModel);
    }

    @Override
    public void onSuccess(DeviceModel2 deviceModel, int type, @Nullable Object data) {
        FitnessLogger.logInfo(TAG, "onSyncSuccess");
        dismissLoading();
        finishActivitySafely();
    }

    @Override
    public void onError(DeviceModel2 deviceModel, int innerCode) {
        FitnessLogger.logInfo(TAG, "onSyncError");
        dismissLoading();
        finishActivitySafely();
    }

    @Override
    public void onFinish(DeviceModel2 deviceModel, boolean isTokenChanged) {
        // Forwarded to SyncCallbacks for the shared sync finish handling.
        SyncCallbacks.notifyFinish(this, deviceModel, isTokenChanged);
    }
}
