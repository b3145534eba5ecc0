/*
 * Main tabbed screen that keeps one current watch device in step with connection, sync, rebinding,
 * deletion and firmware update flows. onCreate registers the activity with four singleton
 * managers, initView registers it with EventBus, and onDestroy removes all of them and disposes
 * the shared CompositeDisposable. currentDevice is copied from DeviceManager's current device in
 * onDeviceListChanged, and most methods read it. Adopting a new device connects or syncs it, and
 * onResume re-syncs or reconnects it. Connect failures can lead to lost-device or bond-miss
 * dialogs, which drive delete and rebind with bounded retries. Intents with custom actions select
 * tabs, open schema URLs or switch devices through handleIntentAction.
 */
package com.mibetro.sport.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logger.AppLogger;
import log.Logger;
import app.secure.prefs.UserInfoStore;
import app.device.manager.DeviceEventDispatcher;
import app.device.manager.DeviceManager;
import app.bluetooth.binder.BleDeviceBinder;
import app.device.manager.connect.ConnectListener;
import app.device.manager.connect.DeviceConnectManager;
import app.device.sync.DeviceSyncManager;
import app.device.sync.SyncCallbacks;
import app.device.sync.SyncResultListener;
import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.util.PrefHelper;
import app.lib.core.common.util.html.HtmlUtils;
import app.fitness.api.MaiApiRequests;
import app.bluetooth.bridge.BluetoothUtils;
import app.bridge.AppConfigBridge;
import app.common.callback.ListLoadCallback;
import app.common.callback.StringCallback;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.app.main.tabbar.MainTabController;
import com.mibetro.sport.app.main.tabbar.MainTabNavigator;
import com.mibetro.sport.app.network.NetworkMonitor;
import com.mibetro.sport.app.network.NetworkStateListener;
import com.mibetro.sport.app.support.UpdateChecker;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.BleBoundChangeEvent;
import com.mibetro.sport.common.event.DeviceListChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.UserAvatarChangeEvent;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.core.api.model.MaiWatchModel;
import com.mibetro.sport.core.bluetooth.ble.callback.ExtendedCallback;
import com.mibetro.sport.data.curse.data.CurseNotify;
import com.mibetro.sport.home.devices.ble.setting.ui.BleUpdateFragment;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;
import com.mibetro.sport.home.page.DeviceHomeFragment;
import com.mibetro.sport.keepalive.KeepAliveHelper;
import com.mibetro.sport.push.schema.PendingSchema;
import com.mibetro.sport.push.schema.SchemaRouter;
import com.mibetro.sport.start.login.LoginManager2;
import com.google.android.material.tabs.TabLayout;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class MainActivity extends BaseFragmentActivity
        implements ConnectListener, StringCallback, NetworkStateListener, SyncResultListener {

    /**
     * Time of the last back press that showed the exit toast. Starting at zero means the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0L;

    /**
     * firmwareUpdateDialog is left out of dismissDialogs. It is dismissed in onDestroy, on a
     * connect error, on a switch-device intent and before a new one is shown.
     */
    private CommonDialog firmwareUpdateDialog;

    /**
     * Each dialog field holds the latest instance, so the matching show method can dismiss the old
     * dialog before it replaces it.
     */
    private CommonDialog lostDeviceDialog;
    private CommonDialog pendingDialog;
    private CommonDialog deleteFailDialog;
    private CommonDialog rebindFailDialog;
    private CommonDialog bondMissDialog;
    private CommonDialog locationDialog;
    private CommonDialog switchDeviceDialog;

    /**
     * Run on every onResume while non-null. checkFirmwareUpdate sets it when the app is not
     * visible. retryFirmwareUpdate and requestUpgradeInfo clear it, so it fires at most once per
     * deferral.
     */
    private Action0 pendingResumeAction;
    /**
     * The device this screen acts on. Only onDeviceListChanged assigns it, copying DeviceManager's
     * current device, or null when there is none.
     */
    private DeviceModel2 currentDevice;
    /**
     * Holds every Rx subscription started here. onDestroy disposes it, so results that arrive
     * later are dropped instead of touching a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MainTabNavigator tabNavigator;
    /**
     * Set on each tab change, and looked up lazily in onActivityResult if still null.
     */
    private BaseFragment currentFragment;
    /**
     * Set when requestDeviceList finds no network. onNetworkStateChanged then starts the request
     * once connectivity returns.
     */
    private boolean pendingNetworkRequest = false;

    /**
     * Outcome of the last sync finish reported for currentDevice. It is forced to false when a
     * finish arrives for another device, and onConnected reads it when the app is in the
     * background.
     */
    private boolean lastSyncSuccess = false;
    /**
     * Consecutive sync failures for currentDevice. A success resets it to zero.
     */
    private int syncFailureCount = 0;
    /**
     * True from the start of an unbind request until its result or error. hasBlockingDialog counts
     * it as blocking.
     */
    private boolean isDeleting;
    /**
     * True while a BleDeviceBinder attempt is running. Every bleStateListener callback that passes
     * the validity check clears it.
     */
    private boolean isRebinding;
    /**
     * Only a user-initiated connect sets this, and nothing here sets it back to false. After that,
     * mode 103 in handleReconnectFailure shows the lost-device dialog even on the first failure.
     */
    private boolean connectRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceEventDispatcher.getInstance().addListener(this);
        NetworkMonitor.getInstance().addListener(this);
        DeviceSyncManager.getInstance().addResultListener(this);
        DeviceConnectManager.getInstance().addListener(this);
        // Shows the dialog only when the stored agreement version is below the configured one. For
        // example, stored 1 and configured 2 shows it, while 2 and 2 skips it.
        if (LoginManager2.getInstance().getAgreementVersion() < AppConfigBridge.getInstance().getAppConfig().agreementVersion) {
            String protocol = AppConfigBridge.getInstance().getAppConfig().h5Url.userProtocol;
            String policy = AppConfigBridge.getInstance().getAppConfig().h5Url.userPolicy;
            String content = getString(R.string.privacy_protocol_and_policy_login, protocol, policy);
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitleRes(R.string.privacy_upgrade);
            // The positive slot carries the cancel label and leads to the decline path. The
            // neutral slot carries agreement and stores the configured version, so the check
            // passes on the next create.
            builder.setPositiveButton(R.string.common_cancel, this::onPrivacyDeclined);
            builder.setNeutralButton(R.string.privacy_upgrade_agree, (dialog, which) -> {
                LoginManager2.getInstance().saveAgreementVersion(AppConfigBridge.getInstance().getAppConfig().agreementVersion);
            });
            builder.setCancelable(false);
            CommonDialog dialog = builder.create();
            // The message formats the protocol and policy URLs into an HTML string and shows it as
            // spanned text.
            dialog.setMessageText(HtmlUtils.toSpanned(content, true), true);
            dialog.show();
        }
    }

    /**
     * Declining runs retryAccountLoad, whose success and error handlers both reset the agreement
     * and log the user out.
     */
    private void onPrivacyDeclined(DialogInterface dialog, int which) {
        retryAccountLoad();
    }

    @Override
    public void onBackPressed() {
        // A second press within 1200 ms sends the task to the back instead of finishing the
        // activity. For example, a press at t shows the toast and sets the timer. A press at t+800
        // moves the task back. A press at t+1500 shows the toast again and resets the timer.
        if (System.currentTimeMillis() - this.lastBackPressTime > 1200L) {
            ToastUtil.showToastResource(R.string.main_double_click_exit);
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1006 is handled here: if Bluetooth is now on and a device exists, it
        // connects as a user click. Every other request code goes to the current tab's fragment.
        if (requestCode == 1006) {
            boolean enabled = BluetoothUtils.isBluetoothEnabled();
            AppLogger.info("|DEVICE|HOME| onActivityResult bluetooth enable:" + enabled);
            if (enabled) {
                DeviceModel2 deviceModel = this.currentDevice;
                if (deviceModel != null) {
                    connectBleDevice(true, deviceModel);
                }
            }
        } else {
            if (this.currentFragment == null) {
                // currentFragment can still be null if no tab change has fired yet, so the
                // fragment is resolved from the navigator's current tab.
                this.currentFragment = findFragmentForTab(this.tabNavigator.getCurrentTab());
            }
            Fragment fragment = this.currentFragment;
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private boolean onTabChanged(MainTab tab) {
        // The navigator's current tab is used instead of the tab argument. The callback always
        // returns true.
        this.currentFragment = findFragmentForTab(tabNavigator.getCurrentTab());
        return true;
    }

    private void showLocationDialog() {
        // Shown only when GPS is off and the user has not ticked "no remind", which is stored as
        // true under is_home_get_gps. onResume dismisses the dialog once GPS is on.
        if (!AppUtils.isGpsEnabled(getApplicationContext())
                && !PrefHelper.getInstance().getBoolean("is_home_get_gps")) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.layout_location_dialog, null);
            View openBtn = view.findViewById(R.id.openBtn);
            View cancelBtn = view.findViewById(R.id.cancelBtn);
            final CheckedTextView cbNoTip = view.findViewById(R.id.no_remind);
            // Any previous location dialog is dismissed before the field is overwritten, so a
            // showing dialog is not left without a reference.
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setInputView(view);
            builder.setGravity(Gravity.CENTER);
            locationDialog = builder.create();
            openBtn.setOnClickListener(this::openLocationSettings);
            cancelBtn.setOnClickListener(this::onLocationDialogCancel);
            // A CheckedTextView does not change its checked state on click by itself, so the
            // listener toggles it before saving the new value.
            cbNoTip.setOnClickListener(v -> {
                cbNoTip.toggle();
                PrefHelper.getInstance().putBoolean("is_home_get_gps", cbNoTip.isChecked());
            });
            locationDialog.show();
        }
    }

    private void openLocationSettings(View v) {
        // Request code 0 is not 1006, so when the settings screen returns, onActivityResult
        // forwards the result to the current fragment.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),0);
    }

    private void onLocationDialogCancel(View v) {
        locationDialog.dismiss();
    }

    private void observeUserAccount() {
        // Loads the account asynchronously and applies its avatar to the Me tab. It runs again on
        // each UserAvatarChangeEvent.
        UserInfoStore.getInstance().getAccountWithCallback(account -> {
            updateUserAvatar(account);
        });
    }

    private void updateUserAvatar(MaiUserModel.MaiUserAccount userAccount) {
        // Skips the icon when the account or the navigator is null. The log line runs in either
        // case.
        if (userAccount != null && tabNavigator != null) {
            this.tabNavigator.setMeTabIcon(userAccount.getUserAvatar());
        }
        AppLogger.info("|DEVICE|" + "  showMineHeaderView " + userAccount);
    }

    @Override
    protected void initView(View rootView) {
        getWindow().setBackgroundDrawable(null);
        // Registers with EventBus here, so onDestroy checks isRegistered before unregistering.
        EventBus.getDefault().register(this);
        final TabLayout mainTabLayout = rootView.findViewById(R.id.main_tablayout);
        // The tab controller must exist before observeUserAccount and the other steps below,
        // because they read tabNavigator.
        tabNavigator = new MainTabController(this, mainTabLayout, this::onTabChanged);
        observeUserAccount();
        PendingSchema.flushPending(this);
        // Posting defers the location dialog to a later main-loop turn, after initView has
        // returned.
        ApplicationUtils.getMainHandler().post(() -> {
            showLocationDialog();
        });
        // true first adopts the locally known current device through onDeviceListChanged, then
        // asks the server for the list.
        requestDeviceList(true);
        startNotifySyncService();
        // The update check runs only when AppUtils.isNotBlocked allows it.
        if (AppUtils.isNotBlocked()) {
            new UpdateChecker().checkForUpdate(this);
        }
        CurseNotify curseNotify = new CurseNotify();
        curseNotify.registerListener();
    }

    private void retryAccountLoad() {
        // Shows loading, then sends agreement version 0 to the server. Either outcome dismisses
        // loading and calls resetAgreementAndLogout.
        showLoading(-1);
        disposables.add(MaiApiRequests.updateUserAgreementVersion(0).subscribe(result -> {
            onDeviceRequestSuccess(result);
        }, error -> {
            onDeviceRequestError(error);
        }));
    }

    private void onDeviceRequestSuccess(MaiCommonResult result) throws Exception {
        dismissLoadingDialog();
        LoginManager2.getInstance().resetAgreementAndLogout();
    }

    private void onDeviceRequestError(Throwable error) throws Exception {
        dismissLoadingDialog();
        LoginManager2.getInstance().resetAgreementAndLogout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        disposables.dispose();
        DeviceSyncManager.getInstance().removeResultListener(this);
        DeviceEventDispatcher.getInstance().removeListener(this);
        NetworkMonitor.getInstance().removeListener(this);
        DeviceConnectManager.getInstance().removeListener(this);
        // Releases any binder still running so it does not outlive the activity.
        if (rebindHelper != null) {
            rebindHelper.release();
        }
        // dismissDialogs skips the location and firmware dialogs, so both are closed here as well.
        dismissAllDialogs();
        dismissDialog(locationDialog);
        if (firmwareUpdateDialog != null && firmwareUpdateDialog.isShowing()) {
            firmwareUpdateDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread. The event is dispatched by its runtime subclass, and other
     * MessageEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event instanceof UserAvatarChangeEvent) {
            AppLogger.info("|DEVICE|" + " new UserAvatarChangeEvent");
            observeUserAccount();
        } else if (event instanceof BleBoundChangeEvent) {
            onDeviceBoundChanged((BleBoundChangeEvent) event);
        } else if (event instanceof DeviceListChangeEvent) {
            onDeviceListChanged();
        }
    }

    /**
     * The binder for the current rebind attempt. It is released before a new one is made, in every
     * bleStateListener callback and in onDestroy.
     */
    private BleDeviceBinder rebindHelper;
    /**
     * Retry counters. A delete failure offers retry while deleteRetryCount < 3, and a rebind
     * failure offers retry while rebindRetryCount < 5.
     */
    private int deleteRetryCount = 0;
    private int rebindRetryCount = 0;

    private void onDeviceBoundChanged(BleBoundChangeEvent event) {
        // A bond reloads the list from the server without a local refresh first. An unbind
        // refreshes from DeviceManager's local state.
        if (event.isBonded()) {
            AppLogger.info(String.format("%s onDeviceBoundChangeEvent,bonded device and requestData\n\n", "|DEVICE|HOME|"));
            requestDeviceList(false);
        } else {
            AppLogger.info(String.format("%s onDeviceBoundChangeEvent unbind device and doDeviceListChanged\n\n", "|DEVICE|HOME|"));
            onDeviceListChanged();
        }
    }

    /**
     * The binder gets only a WeakReference to this callback, so the field keeps it reachable for
     * the activity's life. onPause reports success to onBindResult. onResult, onStep and onError
     * report failure, and onStart and onFinish do nothing.
     */
    private final ExtendedCallback bleStateListener = new ExtendedCallback() {
        @Override
        public void onResult(int result) {
            // The binder is released before the validity check, so it is freed even when the
            // activity is already gone.
            if (rebindHelper != null) {
                rebindHelper.release();
            }
            if (isActivityInvalid()) {
                return;
            }
            dismissLoadingDialog();
            isRebinding = false;
            onBindResult(false);
        }

        @Override
        public void onStep(int step) {
            if (rebindHelper != null) {
                rebindHelper.release();
            }
            if (isActivityInvalid()) {
                return;
            }
            dismissLoadingDialog();
            isRebinding = false;
            onBindResult(false);
        }

        @Override
        public void onError(int errorCode) {
            if (rebindHelper != null) {
                rebindHelper.release();
            }
            if (isActivityInvalid()) {
                return;
            }
            dismissLoadingDialog();
            isRebinding = false;
            onBindResult(false);
        }

        @Override
        public void onPause() {
            if (rebindHelper != null) {
                rebindHelper.release();
            }
            if (isActivityInvalid()) {
                return;
            }
            dismissLoadingDialog();
            isRebinding = false;
            onBindResult(true);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Does nothing without a device. Otherwise it shows a non-cancelable loading state, marks
     * deletion in progress and sends the unbind. onDeleteResult or onDeleteError then clears both.
     */
    public void deleteCurrentDevice() {
        if (currentDevice == null) {
            return;
        }
        showLoadingDialog(false, R.string.ble_lost_device_deleting);
        isDeleting = true;
        final Disposable subscribe = currentDevice.unbindDevice()
                .compose(ClickBinder.transformer())
                .subscribe(result -> onDeleteResult(result), error -> onDeleteError(error));
        disposables.add(subscribe);
    }

    public void rebindDevice() {
        if (currentDevice == null) {
            return;
        }
        showLoadingDialog(false, R.string.ble_lost_device_rebinding);
        isRebinding = true;
        // Releasing the old binder before creating the new one keeps at most one binder running.
        if (rebindHelper != null) {
            rebindHelper.release();
        }
        rebindHelper = new BleDeviceBinder(currentDevice);
        rebindHelper.bind(new WeakReference<>(bleStateListener));
    }

    /**
     * Shown only in the foreground and with a device. The "view help" words inside the alert
     * become a bold, underlined link that opens the device's help page.
     */
    public void showBondMissHelp() {
        if (!isForeground) {
            return;
        }
        if (currentDevice == null) {
            return;
        }
        String view_help = getString(R.string.common_view_help);
        String content = getString(R.string.ble_bond_miss_alert, view_help);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NavigationHelper.getInstance().openWebPage(MainActivity.this, getString(R.string.common_view_help),
                        currentDevice.getDeviceConfig().helpContConnectDevice);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_btn_normal_dark_bg_color));
                ds.setUnderlineText(true);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };
        SpannableString spannableString = new SpannableString(content);
        // This relies on the formatted alert containing view_help. If it is absent, indexOf
        // returns -1 and setSpan throws an IndexOutOfBoundsException.
        int start = content.indexOf(view_help);
        spannableString.setSpan(clickableSpan, start, start + view_help.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dismissDialog(bondMissDialog);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitleRes(R.string.ble_bond_miss_title);
        // The only button is an acknowledgement with no listener, so tapping it just closes the
        // dialog.
        builder.setNegativeButton(R.string.common_known, null);
        bondMissDialog = builder.create();
        bondMissDialog.setMessageText(spannableString, true);
        bondMissDialog.show();
    }

    /**
     * Each retry counts toward the limit of five. Starting at 0, a failure offers retry. After
     * five retries the count is 5, and the next failure shows the alert without a retry button.
     */
    private void onRebindRetry(DialogInterface dialog, int which) {
        this.rebindRetryCount++;
        rebindDevice();
    }

    private void onAddDeviceConfirmed(DialogInterface dialog, int which) {
        // A fresh "add" from the lost-device dialog resets the counter, so each new attempt gets
        // the full set of retries.
        rebindRetryCount = 0;
        rebindDevice();
    }

    private void onDeleteRetry(DialogInterface dialog, int which) {
        // Starting at 0, failures offer retry at counts 0, 1 and 2. After the third retry the
        // count is 3, and a failure shows the final alert.
        deleteRetryCount++;
        deleteCurrentDevice();
    }

    private void onDeleteDeviceConfirmed(DialogInterface dialog, int which) {
        deleteRetryCount = 0;
        deleteCurrentDevice();
    }

    public void onBindResult(boolean success) {
        if (success) {
            showToast(getString(R.string.device_bind_add_success));
        } else {
            // A failure shows the retry form while fewer than five retries have been used, and the
            // final alert after that.
            showRebindFailDialog(rebindRetryCount < 5);
        }
    }

    private void showDeleteFailDialog(boolean shouldRetry) {
        dismissDialog(deleteFailDialog);
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        // The retry form has a cancel button and a retry button. The other form has only an
        // acknowledgement message.
        if (shouldRetry) {
            builder.setTitleRes(R.string.ble_lost_device_del_fail_title);
            builder.setMessageRes(R.string.ble_lost_device_del_fail_message);
            builder.setPositiveButton(R.string.common_cancel, null);
            builder.setNeutralButton(R.string.common_retry, this::onDeleteRetry);
        } else {
            builder.setMessageRes(R.string.ble_lost_device_del_fail_alert);
            builder.setNegativeButton(R.string.common_known, null);
        }
        deleteFailDialog = builder.create();
        deleteFailDialog.show();
    }

    private void showRebindFailDialog(boolean shouldRetry) {
        dismissDialog(rebindFailDialog);
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        if (shouldRetry) {
            builder.setTitleRes(R.string.ble_lost_device_rebind_fail_title);
            builder.setMessageRes(R.string.ble_lost_device_rebind_fail_message);
            builder.setPositiveButton(R.string.common_cancel, null);
            builder.setNeutralButton(R.string.common_retry, this::onRebindRetry);
        } else {
            builder.setMessageRes(R.string.ble_lost_device_rebind_fail_alert);
            builder.setNegativeButton(R.string.common_known, null);
        }
        rebindFailDialog = builder.create();
        rebindFailDialog.show();
    }

    public void showDeviceLostDialog() {
        // Shown only in the foreground and with a device. The message names the device. The
        // positive button deletes it and the neutral button rebinds it, both as first attempts.
        if (!isForeground) {
            return;
        }
        if (currentDevice == null) {
            return;
        }
        dismissDialog(lostDeviceDialog);
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setPositiveText(getString(R.string.ble_lost_device_message, currentDevice.getName()));
        builder.setPositiveButton(R.string.ble_lost_device_del_device, this::onDeleteDeviceConfirmed);
        builder.setNeutralButton(R.string.common_add, this::onAddDeviceConfirmed);
        lostDeviceDialog = builder.create();
        lostDeviceDialog.show();
    }

    private void onDeleteResult(MaiCommonResult result) throws Exception {
        dismissLoadingDialog();
        isDeleting = false;
        // Counts as deleted only when the result is non-null and reports success.
        onDeleteFinished(result != null && result.isSuccess());
    }

    private void onDeleteError(Throwable error) throws Exception {
        // An error is treated as a failed delete, so the fail dialog with its retry limit applies.
        onDeleteFinished(false);
        dismissLoadingDialog();
        isDeleting = false;
    }

    public void onDeleteFinished(boolean deleted) {
        if (currentDevice == null) {
            return;
        }
        // On success the device is removed by did, and MainActivity is launched again with the
        // SWITCH_DEVICE action. When that intent arrives through onNewIntent, handleIntentAction
        // handles it.
        if (deleted) {
            DeviceManager.getInstance().removeDevice(currentDevice.getDid());
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
        } else {
            showDeleteFailDialog(deleteRetryCount < 3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntentAction read the new intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleIntentAction();
    }

    private void handleIntentAction() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        if ("wear.action.SWITCH_TAB".equals(action)) {
            // A missing key_tab extra falls back to the DeivceHome tab index.
            final int index = intent.getIntExtra("key_tab", MainTab.DeivceHome.getIndex());
            tabNavigator.selectTabAt(index);
        } else if ("wear.action.PROCESS_PUSH".equals(action)) {
            // nothing to do for push actions
        } else if ("wear.action.PROCESS_SCHEMA".equals(action)) {
            String schemaUrl = intent.getStringExtra("key_schema_url");
            // Opens the schema only when the URL extra is non-empty.
            if (!TextUtils.isEmpty(schemaUrl)) {
                SchemaRouter.open(this, schemaUrl);
            }
        } else if ("wear.action.SWITCH_DEVICE".equals(action)) {
            final MainTab currentTab = tabNavigator.getCurrentTab();
            // Switching devices first brings the DeivceHome tab forward.
            if (currentTab != MainTab.DeivceHome) {
                tabNavigator.selectTab(MainTab.DeivceHome);
            }
            String did = intent.getStringExtra("key_device");
            // Without a key_device extra, the did comes from DeviceManager's current device. It
            // stays null when there is none, and the log prints it as empty.
            if (did == null && DeviceManager.getInstance().getCurrentDevice() != null) {
                did = DeviceManager.getInstance().getCurrentDevice().getDid();
            }
            AppLogger.info(String.format("%s switch device did:%s\n\n", "|DEVICE|", did == null ? "" : did));
            DeviceEventDispatcher.getInstance().notifyListeners(did);
            dismissDialog(firmwareUpdateDialog);
        }
        // Clearing the action means a later read of the same intent matches none of the branches.
        intent.setAction("");
    }

    public static void startMainActivity(String action, Bundle bundle) {
        Intent intent = new Intent(WearableApplication.getInstance(), MainActivity.class);
        // The intent is started from the application object rather than an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP drops any activities stacked above an
        // existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An empty action leaves the intent without an action, so handleIntentAction does nothing
        // with it.
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        AppLogger.info("|DEVICE| new intent to switch to main");
        WearableApplication.getInstance().startActivity(intent);
    }

    /**
     * Synchronized on the activity. With Bluetooth off, it only asks for Bluetooth to be enabled
     * and does not connect. requestSync is passed on as the click flag.
     */
    public synchronized void connectDevice(boolean requestSync, DeviceModel2 deviceModel) {
        if (null == deviceModel) {
            return;
        }
        AppLogger.info(String.format("%s connectDevice :%s mac:%s isClick:%s", "|DEVICE|HOME|",
                deviceModel.getDid(), deviceModel.getAddress(), requestSync));
        if (BluetoothUtils.isBluetoothEnabled()) {
            connectBleDevice(requestSync, deviceModel);
        } else {
            requestBluetoothEnable();
        }
    }

    public void syncDevice(boolean isClick) {
        if (null == currentDevice) {
            return;
        }
        // Automatic syncs first run onDeviceConnected, which may request upgrade info and reads
        // device info. A click goes straight to syncData.
        if (!isClick) {
            onDeviceConnected();
        }
        DeviceSyncManager.getInstance().syncData(currentDevice);
    }

    public void connectBleDevice(boolean isClick, DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            AppLogger.info("|DEVICE|HOME|" + " deviceModel is null");
            return;
        }

        if (isClick) {
            this.connectRequested = isClick;
        }

        // A device that is already connecting is left alone. A click still sets connectRequested
        // first.
        if (deviceModel.isConnecting()) {
            AppLogger.info("|DEVICE|HOME|" + " deviceModel is connecting");
            return;
        }

        // Only a click turns reconnecting back on. reconnectForce receives the same click flag.
        if (isClick) {
            DeviceConnectManager.getInstance().setReconnectEnabled(true);
        }
        DeviceConnectManager.getInstance().reconnectForce(deviceModel, isClick);
    }

    public void requestBluetoothEnable() {
        PermissionHelper.getInstance().enableBluetooth(this);
    }

    @Override
    public void onResult(String did) {
        // Clears every dialog except location and firmware. If the reported did differs from
        // currentDevice, retries for the old device stop before onDeviceListChanged adopts the
        // manager's current device.
        dismissDialogs();
        if (currentDevice != null && !currentDevice.getDid().equals(did)) {
            DeviceConnectManager.getInstance().stopRetry();
        }
        onDeviceListChanged();
    }

    /**
     * Returns true only when a dialog was shown, which makes onConnectError turn off reconnecting.
     * Nothing happens unless the app is foreground and visible. Modes 102, 104 and 105 show
     * nothing. For example, mode 103 with no click and retryCount 0 returns false, while
     * retryCount 1 shows the lost-device dialog. Any other mode shows bond-miss help once
     * retryCount is at least 1.
     */
    public boolean handleReconnectFailure(int mode, int retryCount) {
        AppLogger.info("|DEVICE|HOME|" + " onBleReConnectFailure  errorCode:" + mode + " retryCount:" + retryCount);
        boolean foregroundAndVisible = WearableApplication.getInstance().isAppForeground() && WearableApplication.getInstance().isAppVisible();
        if (!foregroundAndVisible) {
            return false;
        }
        switch (mode) {
            case 102:
            case 104:
            case 105:
                break;
            case 103:
                // a connect failure shows the lost device dialog after a user request or a retry
                if (!connectRequested && retryCount < 1) {
                    break;
                }
                showDeviceLostDialog();
                return true;
            default:
                if (retryCount >= 1) {
                    showBondMissHelp();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onSuccess(DeviceModel2 deviceModel, int type, @Nullable Object value) {
        if (isActivityInvalid()) return;
        // Only type 3 for the current device is logged. Every other success is ignored.
        if (currentDevice != null && currentDevice.equals(deviceModel) && type == 3) {
            Logger.info("%s sync battery success,value:%d", "|DEVICE|HOME|", currentDevice.getDeviceInfo().getSignalLevel());
        }
    }

    @Override
    public void onFinish(DeviceModel2 device, boolean isSuccess) {
        if (isActivityInvalid()) return;
        // Results for another device leave the failure count untouched and only clear
        // lastSyncSuccess.
        if (currentDevice != null && currentDevice.equals(device)) {
            lastSyncSuccess = isSuccess;
            if (isSuccess) {
                syncFailureCount = 0;
                AppLogger.info(
                        String.format("%s onSyncFinish isSuccess=true,%s", "|DEVICE|HOME|", describeDevice(currentDevice)));
            } else {
                syncFailureCount++;
                // Fires on the second consecutive failure and on every failure after it, until a
                // success resets the count. For example, fail, fail calls it, a third fail calls
                // it again, and a success sets the count back to 0.
                if (syncFailureCount >= 2) {
                    onRepeatedSyncFailure();
                }
                AppLogger.info(
                        String.format("%s onSyncFinish isSuccess=false,%s", "|DEVICE|HOME|", describeDevice(currentDevice)));
            }
        } else {
            lastSyncSuccess = false;
            AppLogger.info(String.format("%s onSyncFinish isSuccess:%s,currentDid:%s,syncDid:%s", "|DEVICE|HOME|", isSuccess,
                    describeDevice(currentDevice), describeDevice(device)));
        }
    }

    private void onRepeatedSyncFailure() {

    }

    @Override
    public void onSyncDevice(DeviceModel2 deviceModel) {
        // Sync requests are passed to SyncCallbacks.dispatch with this activity.
        SyncCallbacks.dispatch(this, deviceModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isForeground turns true here but turns false only in onStop, so it stays true while the
        // activity is paused.
        isForeground = true;
        // A deferred firmware prompt runs here, and retryFirmwareUpdate clears it.
        if (pendingResumeAction != null) {
            pendingResumeAction.call();
        }

        if (locationDialog != null && locationDialog.isShowing() && AppUtils.isGpsEnabled(getApplicationContext())) {
            locationDialog.dismiss();
        }
        // The resume sync below runs only when no DeivceHome fragment is found by tag.
        if (findFragmentForTab(MainTab.DeivceHome) == null) {
            // The first resume that reaches this branch only clears the flag, because initView has
            // just requested the device list and adopted the device.
            if (skipFirstResume) {
                skipFirstResume = false;
                return;
            }
            // With no device, the list sync is requested with true and nothing else runs. With a
            // device, it is requested with false and the steps below follow.
            if (currentDevice == null) {
                DeviceSyncManager.getInstance().syncDeviceList(true);
                return;
            }
            DeviceSyncManager.getInstance().syncDeviceList(false);
            // Skipped while the device is connecting or syncing. Otherwise a sync is started if
            // one is needed, an unpaired device is connected unless a blocking dialog is up, and a
            // fixed-rate sync is attempted.
            if (canAutoSync()) {
                DeviceManager.getInstance().isDeviceReady(false);
                if (currentDevice.needSync()) {
                    AppLogger.info(String.format("%s start sync from onVisible\n", "|DEVICE|HOME|"));
                    syncDevice(false);
                } else if (!currentDevice.isPaired()) {
                    if (hasBlockingDialog()) {
                        return;
                    }
                    connectDevice(false, currentDevice);
                } else {
                    boolean result = DeviceSyncManager.getInstance().syncAtFixRate(currentDevice);
                    // syncAtFixRate returning false falls back to a battery-only sync, and only
                    // while the last sync succeeded.
                    if (!result && currentDevice.isSynced()) {
                        DeviceSyncManager.getInstance().syncBattery(currentDevice);
                    }
                }
            }
        }
    }

    /**
     * True between onResume and onStop. It gates the lost-device and bond-miss dialogs.
     */
    protected boolean isForeground = false;

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Consumed once, by the first onResume that reaches the no-home-fragment branch.
     */
    private boolean skipFirstResume = true;

    private BaseFragment findFragmentForTab(@NonNull MainTab tab) {
        // Looks the fragment up by the navigator's tag for that tab. It returns null if the
        // fragment is not attached.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tabNavigator.getFragmentTag(tab));
    }

    private boolean isOtherDevice(DeviceModel2 deviceModel) {
        DeviceModel2 currentDeviceInfo = DeviceManager.getInstance().getCurrentDevice();
        // True for a null target or one that is not equal to DeviceManager's current device.
        return deviceModel == null || !deviceModel.equals(currentDeviceInfo);
    }

    private void checkFirmwareUpdate(DeviceModel2 target, MaiWatchModel.UpgradeInfo upgradeInfo) throws Exception {
        // Results for a device that is no longer current are dropped, and nothing happens unless
        // needUpdate is set.
        if (isOtherDevice(target)) {
            return;
        }
        if (upgradeInfo.needUpdate) {
            String tag = target.getDid();
            if (WearableApplication.getInstance().isAppVisible()) {
                showFirmwareUpdateDialog(tag, upgradeInfo);
            } else {
                // When the app is not visible, the prompt is deferred to the next onResume,
                // capturing the did and the upgrade info.
                pendingResumeAction = () -> retryFirmwareUpdate(tag, upgradeInfo);
            }
        }
    }

    private void retryFirmwareUpdate(String tag, MaiWatchModel.UpgradeInfo upgradeInfo) {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // The device must still be current by did and connected when the deferred prompt runs. The
        // action is cleared either way, so it runs at most once.
        if (deviceModel != null && tag.equals(deviceModel.getDid()) && deviceModel.isConnected()) {
            showFirmwareUpdateDialog(tag, upgradeInfo);
        }
        pendingResumeAction = null;
    }

    private void dismissAllDialogs() {
        dismissDialogs();
    }

    /**
     * Leaves out firmwareUpdateDialog and locationDialog. onDestroy dismisses both separately.
     */
    private void dismissDialogs() {
        dismissDialog(bondMissDialog);
        dismissDialog(lostDeviceDialog);
        dismissDialog(pendingDialog);
        dismissDialog(deleteFailDialog);
        dismissDialog(rebindFailDialog);
        dismissDialog(switchDeviceDialog);
    }

    private void dismissDialog(CommonDialog dialog) {
        // Safe to call with a null or already hidden dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean canAutoSync() {
        // Callers must check that currentDevice is non-null first.
        return !currentDevice.isConnecting() && !currentDevice.isSyncRunning();
    }

    public void onDeviceListChanged() {
        // First passes the full device list to the home fragment, but only when it is a
        // DeviceHomeFragment.
        if (findFragmentForTab(MainTab.DeivceHome) != null) {
            if (findFragmentForTab(MainTab.DeivceHome) instanceof DeviceHomeFragment) {
                ((DeviceHomeFragment) findFragmentForTab(MainTab.DeivceHome)).onDevicesLoaded(DeviceManager.getInstance().getAllDevices());
            }
        }
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // With no current device, the activity drops its reference, stops retries, cancels
        // keep-alive and stops listening to Bluetooth state.
        if (deviceModel == null) {
            AppLogger.debug(String.format("%s doDeviceListChanged(),deviceModel==null\n\n", "|DEVICE|HOME|"));
            currentDevice = null;
            DeviceConnectManager.getInstance().stopRetry();
            KeepAliveHelper.getInstance().cancelKeepAlive();
            AppLogger.debug("HOME: doDeviceListChanged device==null removeBluetoothStateListener");
            DeviceConnectManager.getInstance().unregisterBluetoothListener();
            return;
        }
        boolean isReAdded = deviceModel.isReAdded();
        // The same device does nothing unless it is flagged as re-added. For example, the same
        // device with isReAdded true is disconnected, adopted again and reconnected.
        if (deviceModel.equals(currentDevice) && !isReAdded) {
            AppLogger.debug(String.format("%s doDeviceListChanged(),deviceModel==currentDeviceModel\n\n", "|DEVICE|HOME|"));
            return;
        }
        // The device is disconnected before it is assigned, then connected or synced again through
        // connectOrSyncOnSwitched.
        deviceModel.disconnect();
        AppLogger.debug(String.format("%s doDeviceListChanged(),isReAdded:%b\n\n", "|DEVICE|HOME|", isReAdded));
        currentDevice = deviceModel;
        connectOrSyncOnSwitched();
        KeepAliveHelper.getInstance().updateKeepAlive();
        DeviceConnectManager.getInstance().registerBluetoothListener();
    }

    /**
     * Used by onResume to hold off auto-connect while the user is in a device-loss, switch or
     * bond-miss flow, or while a delete or rebind is running.
     */
    public boolean hasBlockingDialog() {
        return (lostDeviceDialog != null && lostDeviceDialog.isShowing())
                || (deleteFailDialog != null && deleteFailDialog.isShowing())
                || (rebindFailDialog != null && rebindFailDialog.isShowing())
                || isDeleting
                || isRebinding
                || (switchDeviceDialog != null && switchDeviceDialog.isShowing())
                || (bondMissDialog != null && bondMissDialog.isShowing());
    }

    private void connectOrSyncOnSwitched() {
        if (null == currentDevice) {
            return;
        }
        // A connected device stops retries and syncs without a click. Otherwise a non-click
        // connect is started.
        if (currentDevice.isConnected()) {
            DeviceConnectManager.getInstance().stopRetry();
            AppLogger.info(String.format("%s start sync from connectOrSyncOnSwitched,did:%s\n", "|DEVICE|HOME|",
                    currentDevice.getDid()));
            syncDevice(false);
        } else {
            AppLogger.debug(
                    String.format("%s connectOrSyncOnSwitched connectDevice,did:%s\n\n", "|DEVICE|HOME|",
                            currentDevice.getDid()));
            connectDevice(false, currentDevice);
        }
    }

    private void requestDeviceList(boolean doUpdateList) {
        // true first refreshes from local state. Offline, it shows a toast and sets the pending
        // flag so a network change can start the request.
        if (doUpdateList) {
            onDeviceListChanged();
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            AppLogger.info(
                    String.format("%s onDeviceHomePage start requestDeviceList,isFirstVisible:%b,noNetWork\n",
                            "|DEVICE|HOME|", doUpdateList));
            showToast(getString(R.string.common_hint_network_unavailable));
            pendingNetworkRequest = true;
            return;
        }
        AppLogger.info(String.format("%s onDeviceHomePage start requestDeviceList,isFirstVisible:%b\n",
                "|DEVICE|HOME|", doUpdateList));
        startDeviceListRequest();
    }

    public void requestUpgradeInfo(DeviceModel2 deviceModel) {
        // The deferred action is cleared before the network check, so a stale prompt is dropped
        // even when offline. Errors are only logged.
        pendingResumeAction = null;
        if (!NetworkUtils.isNetworkConnected(WearableApplication.getInstance())) {
            return;
        }
        final Disposable s = deviceModel.fetchUpgradeInfo()
                .compose(ClickBinder.transformer())
                .subscribe(upgradeInfo -> checkFirmwareUpdate(deviceModel, upgradeInfo), error -> Logger.error("|DEVICE|HOME|", error));
        disposables.add(s);
    }

    /**
     * The watch connected. Foreground: syncs straight away, and syncDevice(false) also runs the
     * upgrade check.
     * Background: only sets the connect state, chosen by the last sync result.
     */
    @Override
    public void onConnected() {
        dismissAllDialogs();
        if (null == currentDevice) {
            return;
        }
        if (WearableApplication.getInstance().isAppForeground()) {
            AppLogger.info(String.format("%s connect success start sync in foreground\n", "|DEVICE|HOME|"));
            syncDevice(false);
        } else {
            AppLogger.info(String.format("%s connect success not in foreground,lastSyncStatus:%b\n", "|DEVICE|HOME|", lastSyncSuccess));
            if (lastSyncSuccess) {
                currentDevice.setConnectState(7);
            } else {
                currentDevice.setConnectState(5);
            }
        }
    }

    public void onDeviceConnected() {
        if (null == currentDevice) {
            return;
        }
        AppLogger.debug(String.format("%s onConnected(),did:%s\n\n", "|DEVICE|HOME|",
                currentDevice == null ? "null" : currentDevice.getDid()));
        // Upgrade info is requested only when the device info needs a refresh. Device info is read
        // in every case.
        if (currentDevice.getDeviceInfo().needsRefresh()) {
            requestUpgradeInfo(currentDevice);
        }
        currentDevice.readDeviceInfo(null);
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {
        // The mode is changed only while the device is connecting.
        if (currentDevice != null && currentDevice.isConnecting()) {
            currentDevice.setConnectState(4);
        }
    }

    @Override
    public void onConnectError(int errorCode) {
        if (isActivityInvalid()) return;
        // The firmware dialog is closed on any connect error. If a failure dialog was shown,
        // reconnecting is turned off so retries stop while the user decides.
        dismissDialog(firmwareUpdateDialog);
        int retries = DeviceConnectManager.getInstance().getRetryCount();
        if (handleReconnectFailure(errorCode, retries)) {
            DeviceConnectManager.getInstance().setReconnectEnabled(false);
        }
    }

    @Override
    public void onError(DeviceModel2 deviceModel, int errorCode) {

    }

    public void switchDevice(DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            return;
        }
        // The same instance, compared with ==, restarts the connection as a click. With no current
        // device, the switch happens without confirmation.
        if (deviceModel == currentDevice) {
            DeviceConnectManager.getInstance().stopRetry();
            connectDevice(true, currentDevice);
            return;
        }
        if (currentDevice == null) {
            DeviceManager.getInstance().switchToDevice(deviceModel);
        } else {
            dismissDialog(switchDeviceDialog);
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitleRes(R.string.switch_device_title);
            builder.setPositiveText(getString(R.string.switch_device_message, currentDevice.getName()));
            builder.setPositiveButton(R.string.common_cancel, null);
            // Only the neutral confirm button switches. The positive button is labelled cancel and
            // has no listener.
            builder.setNeutralButton(R.string.common_confirm, (dialog, which) -> DeviceManager.getInstance().switchToDevice(deviceModel));
            switchDeviceDialog = builder.create();
            switchDeviceDialog.show();
        }
    }

    private void startNotifySyncService() {
        // Started on every initView. The log records whether the app was foreground at that
        // moment.
        startService(new Intent(this, NotifySyncService.class));
        AppLogger.info("|DEVICE|startNotifyService:" + WearableApplication.getInstance().isAppForeground());
    }

    @Override
    public void onNetworkStateChanged(boolean isNetworkConnected) {
        // Acts only when connectivity returns after a skipped request.
        if (isNetworkConnected && pendingNetworkRequest) {
            AppLogger.info("|DEVICE|HOME|onNetWorkChanged,to request deviceList");
            startDeviceListRequest();
        }
    }

    private void startDeviceListRequest() {
        requestDeviceListWithRetry(0);
    }

    // retries the device list request up to three times after a failure
    private void requestDeviceListWithRetry(int retryCount) {
        // Each attempt adds its own disposable to the shared set. The first call passes 0, and
        // failures at 0, 1 and 2 recurse, so at most four requests are sent.
        disposables.add(DeviceManager.getInstance().requestDevices(new ListLoadCallback<MaiWatchModel.WatchDevice>() {
            @Override
            public void onFailure(Throwable code) {
                super.onFailure(code);
                if (retryCount < 3) {
                    requestDeviceListWithRetry(retryCount + 1);
                }
            }

            @Override
            public void onSuccess(List<MaiWatchModel.WatchDevice> list) {
            }
        }));
    }

    private static String describeDevice(DeviceModel2 currentDevice) {
        // Formats as did|connectState, or as "null" for a missing device.
        return currentDevice == null ? "null" : currentDevice.getDid() + "|" + currentDevice.getConnectState();
    }

    private void startFirmwareUpdate(MaiWatchModel.UpgradeInfo upgradeInfo, String tag, DialogInterface dialog, int which) {
        // BleUpdateFragment receives the upgrade info under key_param1 and the device did under
        // key_param2.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param1", upgradeInfo);
        bundle.putString("key_param2", tag);
        FragmentParams.Builder builder = new FragmentParams.Builder();
        builder.setFragment(BleUpdateFragment.class);
        builder.setArguments(bundle);
        builder.setFlag(true);
        FragmentParams params = builder.build();
        NavigationHelper.getInstance().startFragmentWithParcelFlag(this, params, true);
    }

    public void showFirmwareUpdateDialog(String tag, MaiWatchModel.UpgradeInfo upgradeInfo) {
        // Replaces any showing firmware dialog. The neutral button starts the update, and "not
        // now" only closes the dialog.
        dismissDialog(firmwareUpdateDialog);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitleRes(R.string.firmware_update_title);
        builder.setMessageRes(R.string.firmware_update_msg);
        builder.setNeutralButton(R.string.common_update, (dialog, which) -> startFirmwareUpdate(upgradeInfo, tag, dialog, which));
        builder.setPositiveButton(R.string.update_not_now, null);
        firmwareUpdateDialog = builder.create();
        firmwareUpdateDialog.show();
    }

}
