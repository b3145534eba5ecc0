/*
 * Builds the per-device list of launcher apps whose notifications can be forwarded to a wearable,
 * and reads and writes that device's notification-sync settings in BleSharePrefConfig, keyed by
 * the device id. The chosen packages are stored as a JSON string array. loadNotifyList reads it
 * only while sync is on, and the static matchers test package names against it by prefix.
 * loadAppList first queries the device's remote switch and stores its value as the auto-screen
 * setting. It then builds and sorts the app list on an io thread and hands it to the view.
 */
package com.mibetro.sport.home.devices.ble.notify;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.util.JsonHelper;

import com.mibetro.sport.common.base.mvp.RxPresenter;
import com.mibetro.sport.common.base.mvp.SimpleCallback;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.home.devices.ble.sync.NotifySyncService;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NotifyPresenter extends RxPresenter<NotifyView> {
    private final PackageManager packageManager;
    private final WearDeviceModel deviceModel;
    /**
     * Entries with a non-negative type come first, ordered by type ascending, and entries with a
     * negative type follow, ordered by label. Example: types 2 and 0 plus two -1 entries labelled
     * "Beta" and "Alpha" sort as 0, 2, Alpha, Beta.
     */
    private final Comparator<NotifyFragment.AppEntry> sortComparator = (o1, o2) -> {
        if (o1.getType() >= 0 && o2.getType() >= 0) {
            return o1.getType() - o2.getType();
        } else if (o1.getType() >= 0 && o2.getType() < 0) {
            return -1;
        } else if (o1.getType() < 0 && o2.getType() >= 0) {
            return 1;
        } else {
            return o1.loadLabel().compareTo(o2.loadLabel());
        }
    };

    public NotifyPresenter(PackageManager packageManager, WearDeviceModel deviceModel) {
        super();
        this.packageManager = packageManager;
        this.deviceModel = deviceModel;
    }

    @Override
    protected void onViewAttached() {
    }

    /**
     * Returns the stored package list for did, or null when sync is off for that device or nothing
     * is stored, so every matcher sees no match while sync is off.
     */
    private static List<String> loadNotifyList(String did) {
        if (BleSharePrefConfig.getInstance().isNeedSyncNotification(did)) {
            String notifyListStr = BleSharePrefConfig.getInstance().getNotifyListString(did);
            if (!TextUtils.isEmpty(notifyListStr)) {
                return JsonHelper.fromJsonArray(notifyListStr, String.class);
            }
        }
        return null;
    }

    /**
     * Returns the selected entries followed by the unselected ones, each group sorted by
     * sortComparator. The telephony entry always goes into one group, chosen by whether
     * "telephony_app" matches the stored list.
     */
    private List<NotifyFragment.AppEntry> loadAppItems() {
        List<NotifyFragment.AppEntry> selectList = new ArrayList<>();
        List<NotifyFragment.AppEntry> unselectList = new ArrayList<>();
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // A package with several launcher activities appears more than once in this result.
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
        // Keep one launcher entry per package name
        HashMap<String, ResolveInfo> resolveInfoMap = new HashMap<>();
        for (ResolveInfo ri : appList) {
            // A later activity of the same package replaces an earlier one, and the map's value
            // order is arbitrary until the sort below.
            resolveInfoMap.put(ri.activityInfo.packageName, ri);
        }
        appList.clear();
        appList.addAll(resolveInfoMap.values());
        if (NotifyPresenter.isTelephonyNotifyPackage(deviceModel.getDid())) {
            selectList.add(new NotifyFragment.TelephonyEntry(packageManager, null));
        } else {
            unselectList.add(new NotifyFragment.TelephonyEntry(packageManager, null));
        }
        for (ResolveInfo ri : appList) {
            // Apps whose icon resource id is zero or negative are left out.
            if (ri.activityInfo.applicationInfo.icon <= 0) {
                continue;
            }
            NotifyFragment.AppEntry entry = new NotifyFragment.AppEntry(packageManager, ri);
            // Dialer packages are skipped because the telephony entry added above stands for them.
            if (NotifySyncService.isPhoneDialerPackage(entry.getPackage())) {
                continue;
            }
            if (isNotifyPackage(deviceModel.getDid(), entry.getPackage())) {
                selectList.add(entry);
            } else {
                unselectList.add(entry);
            }
        }
        Collections.sort(selectList, sortComparator);
        Collections.sort(unselectList, sortComparator);
        selectList.addAll(unselectList);

        return selectList;
    }

    public static boolean isNotifyPackage(String did, String packageName) {
        List<String> packages = NotifyPresenter.loadNotifyList(did);
        return matchesNotifyList(packageName, packages);
    }

    /**
     * The package name is tried first. Only for the one package name compared below, and only with
     * a non-empty alias, is the alias matched against the same list.
     */
    public static boolean isNotifyPackageOrAlias(String did, String packageName, String alias) {
        List<String> packages = NotifyPresenter.loadNotifyList(did);
        if (matchesNotifyList(packageName, packages)) {
            return true;
        }

        if ("com.xiaomi.xmsf".equals(packageName) && !TextUtils.isEmpty(alias)) {
            return matchesNotifyList(alias, packages);
        }

        return false;
    }

    /**
     * Matching is by prefix, so a stored "com.example" matches both "com.example" and
     * "com.example.mail". Dialer packages are first rewritten to "telephony_app" so they match the
     * telephony entry. A null list matches nothing.
     */
    private static boolean matchesNotifyList(String packageName, List<String> packages) {
        if (NotifySyncService.isPhoneDialerPackage(packageName)) {
            packageName = "telephony_app";
        }

        if (packages == null) {
            return false;
        }
        for (String p : packages) {
            if (packageName.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnlyScreenLockSync(String did) {
        return BleSharePrefConfig.getInstance().isSyncNotificationOnlyScreenLock(did);
    }

    public static boolean isTelephonyNotifyPackage(String did) {
        return NotifyPresenter.isNotifyPackage(did, "telephony_app");
    }

    /**
     * Runs inside map on the io scheduler. It stores the remote switch value as the auto-screen
     * setting, then builds the app list.
     */
    private List<NotifyFragment.AppEntry> loadItemsWithAutoScreen(Boolean autoScreen) throws Exception {
        setAutoScreen(autoScreen);
        return loadAppItems();
    }

    public void loadAppList() {
        subscribeObservable(true,
                deviceModel.queryRemoteSwitch()
                        .map(this::loadItemsWithAutoScreen)
                        .subscribeOn(Schedulers.io()),
                new SimpleCallback<List<NotifyFragment.AppEntry>>() {
                    @Override
                    public void onNext(List<NotifyFragment.AppEntry> items) {
                        // The result can arrive after the view is gone, and is dropped in that
                        // case.
                        if (isViewInvalid()) {
                            return;
                        }
                        getView().showNotifyItems(items);
                    }
                });
    }

    public boolean isNotifySyncEnabled() {
        return BleSharePrefConfig.getInstance().isNeedSyncNotification(deviceModel.getDid());
    }

    public boolean isAutoScreenEnabled() {
        return BleSharePrefConfig.getInstance().isSyncNotificationAutoScreen(deviceModel.getDid());
    }

    public boolean isOnlyScreenLockEnabled() {
        return BleSharePrefConfig.getInstance().isSyncNotificationOnlyScreenLock(deviceModel.getDid());
    }

    /**
     * A missing list starts empty. Adding skips a name already present, and removing drops the
     * first exactly equal entry. These checks use exact equality, not the prefix matching used for
     * lookups. The whole list is then written back as JSON for this device.
     */
    public void updateNotifyList(String packageName, boolean isAdd) {
        List<String> packageNames = NotifyPresenter.loadNotifyList(deviceModel.getDid());
        if (packageNames == null) {
            packageNames = new ArrayList<>();
        }
        if (isAdd) {
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
            }
        } else {
            packageNames.remove(packageName);
        }
        String jsonString = new Gson().toJson(packageNames);
        BleSharePrefConfig.getInstance().setNotifyListString(deviceModel.getDid(), jsonString);
    }

    /**
     * On failure the view reverts the switch, and on success the stored screen-on setting and the
     * switch take newState. The dialog is dismissed in both cases.
     */
    public void switchSyncEnabled(boolean newState, DialogInterface dialog, ISwitchButton switchButton) {
        subscribe(
                deviceModel.setNfcEnabledAsync(newState),
                new SimpleCallback<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        // This check comes before any change, so with no valid view the settings
                        // and switch stay untouched and the dialog stays open.
                        if (NotifyPresenter.this.isViewInvalid()) {
                            return;
                        }
                        if (!success) {
                            getView().revertSwitch(switchButton);
                        } else {
                            setAutoScreen(newState);
                            switchButton.setChecked(newState);
                        }
                        dialog.dismiss();
                    }
                }
        );
    }

    public void setSyncEnabled(boolean enabled) {
        BleSharePrefConfig.getInstance().setNeedSyncNotification(deviceModel.getDid(), enabled);
    }

    public void setAutoScreen(boolean autoScreen) {
        BleSharePrefConfig.getInstance().setSyncNotificationAutoScreen(deviceModel.getDid(), autoScreen);
    }

    public void setOnlyScreenLock(boolean onlyScreenLock) {
        BleSharePrefConfig.getInstance().setSyncNotificationOnlyScreenLock(deviceModel.getDid(), onlyScreenLock);
    }

    /**
     * Reads the device's own "notification"/"auto_screen" setting, not the shared preferences. Any
     * value other than the string "true", null included, counts as false.
     */
    public boolean isAutoScreenStored() {
        return "true".equals(deviceModel.getSetting("notification", "auto_screen"));
    }
}
