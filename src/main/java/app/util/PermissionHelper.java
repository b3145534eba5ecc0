/*
 * Shared helper for runtime permissions and for getting Bluetooth and location switched on, with
 * prompts shown through CommonDialog. Requests go out only for permissions not yet granted. The
 * request code is kept in one field that isAllGranted and handlePermissionResult compare later, so
 * results must be checked with the code of the latest request. System screens are started with
 * fixed request codes, which handleBluetoothResult and handleLocationResult match on return.
 * Rationale text comes from getPermissionRationale, and permissions it does not list get no
 * dialog.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bluetooth.bridge.BluetoothUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Action0;

public class PermissionHelper {

    /**
     * Returns the one lazily created instance, so every caller shares the stored requestCode.
     */
    public static PermissionHelper getInstance() {
        return PermissionHelperHolder.INSTANCE;
    }

    /**
     * Code of the most recent request. It starts at 0 and each new request overwrites it.
     */
    private int requestCode;

    private boolean handlePermissionDenied(Activity activity, String permission, int grantResult, int requestCode, boolean handlePermission) {

        // Returns false, leaving the result to the caller, when the code belongs to another
        // request, the permission was granted, or the platform says a rationale should be shown.
        // Only a denial under the current code with no rationale shows the settings dialog and
        // returns true.
        if (shouldRequestAgain(requestCode, grantResult) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return false;
        } else {
            showPermissionSettingsDialog(activity, permission, handlePermission);
            return true;
        }
    }

    private void onSettingsConfirm(Activity activity, DialogInterface dialog, int which) {
        openAppSettings(activity);
    }

    private void onAuthorizationConfirm(Activity activity, DialogInterface dialog, int which) {
        openAppSettings(activity);
    }

    /**
     * True when the result is for a different request code or the permission was granted;
     * handlePermissionDenied then does not send it to settings.
     */
    private boolean shouldRequestAgain(int requestCode, int grantResult) {
        return this.requestCode != requestCode || grantResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionsInternal(Activity activity, Fragment fragment, @NonNull String[] deniedPermissions, int requestCode) {
        this.requestCode = requestCode;
        // A fragment takes precedence over the activity, so the result reaches the fragment's own
        // callback. Passing neither throws IllegalArgumentException.
        if (null != fragment) {
            fragment.requestPermissions(deniedPermissions, requestCode);
        } else if (null != activity) {
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
        } else {
            throw new IllegalArgumentException("activity or fragment is can't all be null");
        }
    }

    private void requestMissingPermissions(Activity activity, Fragment fragment, @NonNull String[] permissions, int requestCode) {
        this.requestCode = requestCode;
        // Only permissions not yet granted are requested. If all are granted, no request is made
        // and no result callback will arrive, though requestCode is still updated.
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        if (!deniedPermissions.isEmpty()) {
            requestPermissionsInternal(activity, fragment, deniedPermissions.toArray(new String[0]), this.requestCode);
        }
    }

    /**
     * Returns true when every result is granted, and also for an empty array or for a code other
     * than the stored one. Example: with 0x3E8 stored, results [GRANTED, DENIED] give false, while
     * code 5 with the same results gives true.
     */
    public boolean isAllGranted(int requestCode, @NonNull int[] grantResults) {
        boolean allGranted = true;
        if (this.requestCode == requestCode) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        return allGranted;
    }

    /**
     * Returns true when Bluetooth is off and the enable request was started with code 1007, which
     * handleBluetoothResult matches. Returns false when Bluetooth is already on.
     */
    public boolean checkBluetoothEnabled(Activity activity) {
        if (!BluetoothUtils.isBluetoothEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1007);
            return true;
        }
        return false;
    }

    /**
     * Returns true while location is off. The enable prompt appears only when an action is given,
     * and that action runs if the user cancels.
     */
    public boolean ensureLocationEnabled(FragmentActivity activity, Action0 action) {
        if (!AppUtils.isLocationEnabled(activity)) {
            if (action != null) {
                promptEnableLocation(activity, action);
            }
            return true;
        }
        return false;
    }

    /**
     * Both overloads use the default request code 0x3E8, so results must be checked with that
     * code.
     */
    public void requestPermissions(Activity activity, @NonNull String[] permissions) {
        requestMissingPermissions(activity, null, permissions, 0x3E8);

    }

    public void requestPermissions(Fragment fragment, @NonNull String[] permissions) {
        requestMissingPermissions(null, fragment, permissions, 0x3E8);
    }

    public void requestPermissionsWithCode(Fragment fragment, @NonNull String[] permissions, int requestCode) {
        requestMissingPermissions(null, fragment, permissions, requestCode);
    }


    /**
     * Checks against the application context, so no calling activity is needed.
     */
    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(WearableApplication.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasMissingPermissions(String[] permissions) {
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        // True when at least one of the given permissions is not granted; an empty array gives
        // false.
        return null != deniedPermissions && deniedPermissions.size() > 0;
    }

    private List<String> getDeniedPermissions(@NonNull String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Marked not cancelable. cancelAction is invoked without a null check, so callers must pass
     * one.
     */
    public void promptEnableBluetooth(Context context, Action0 cancelAction) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(R.string.device_search_open_bluetooth);
        builder.setPositiveButton(R.string.common_go_open, (dialog, which) -> {
            NavigationHelper.getInstance().openBluetoothSettings(context);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            cancelAction.call();
            dialog.dismiss();
        });
        builder.create().show();
    }

    public void promptEnableLocation(Activity activity, Action0 cancelAction) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage(R.string.device_search_open_location);
        builder.setCancelable(false);
        // Going to settings starts the location screen with code 0x3EC for handleLocationResult.
        // Cancel runs cancelAction, which must not be null.
        builder.setPositiveButton(R.string.common_go_open, (dialog, which) -> getInstance().enableLocation(activity));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> cancelAction.call());
        builder.create().show();
    }

    /**
     * The three privacy prompts differ only in their description text. Each is marked not
     * cancelable, and the listener may be null.
     */
    public void promptCallLogPermission(Activity activity, PermissionCallback listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.privacy_description);
        builder.setDescription(R.string.permission_calllog_des);
        builder.setMessage(R.string.permission_not_agree_tips);
        builder.setPositiveButton(R.string.common_allow, (dialog, which) -> {
            if (listener != null) listener.onAllow();
        });
        builder.setNegativeButton(R.string.common_reject, (dialog, which) -> {
            if (listener != null) listener.onReject();
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void promptContactsPermission(Activity activity, PermissionCallback listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.privacy_description);
        builder.setDescription(R.string.permission_contacts_des);
        builder.setMessage(R.string.permission_not_agree_tips);
        builder.setPositiveButton(R.string.common_allow, (dialog, which) -> {
            if (listener != null) listener.onAllow();
        });
        builder.setNegativeButton(R.string.common_reject, (dialog, which) -> {
            if (listener != null) listener.onReject();
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void promptPhonePermission(Activity activity, PermissionCallback listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.privacy_description);
        builder.setDescription(R.string.permission_phone_des);
        builder.setMessage(R.string.permission_not_agree_tips);
        builder.setPositiveButton(R.string.common_allow, (dialog, which) -> {
            if (listener != null) listener.onAllow();
        });
        builder.setNegativeButton(R.string.common_reject, (dialog, which) -> {
            if (listener != null) listener.onReject();
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    public void showPermissionDialog(Activity activity, String permission, DialogInterface.OnClickListener negativeListener) {
        String permissionMessage = getPermissionRationale(permission);
        // A permission with no rationale text shows nothing, so the negative listener is never
        // called either.
        if (null == permissionMessage) return;
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.permission_grant_authorization_title);
        builder.setMessageText(activity.getString(R.string.permission_setting_dialog_content, permissionMessage));
        // Confirming opens this app's settings page; cancel is left to the caller's listener.
        builder.setPositiveButton(R.string.permission_to_grant_authorization, (dialog, which) -> onAuthorizationConfirm(activity, dialog, which));
        builder.setNegativeButton(R.string.common_cancel, negativeListener);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showPermissionSettingsDialog(Activity activity, String permission, boolean handlePermission) {
        String permissionMessage = getPermissionRationale(permission);
        if (null == permissionMessage) return;
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(R.string.permission_grant_authorization_title);
        builder.setMessageText(activity.getString(R.string.permission_setting_dialog_content, permissionMessage));
        builder.setPositiveButton(R.string.permission_to_grant_authorization, (dialog, which) -> onSettingsConfirm(activity, dialog, which));
        // Cancelling finishes the activity only when handlePermission is true; otherwise nothing
        // else happens.
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            if (handlePermission) activity.finish();
        });
        builder.setMessageGravity(Gravity.CENTER);
        builder.setCancelable(false);
        builder.create().show();
    }

    public void requestSettings(Activity activity) {
        openAppSettings(activity);
    }

    public void openLocationSettings(Activity activity) {
        enableLocation(activity);
    }

    public void showPermissionSettingDialog(Activity activity, String permission, DialogInterface.OnClickListener negativeListener) {
        showPermissionDialog(activity, permission, negativeListener);
    }

    public void openAppSettings(Activity activity) {
        // Opens the system app-details screen for this package, where permissions can be granted
        // by hand, with request code 0x3E9.
        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(i, 0x3E9);
    }

    public void handlePermissionResult(BaseFragment fragment, int requestCode, String[] permissions, int[] grantResults, boolean handlePermission) {
        // permissions and grantResults are read by the same index, so permissions must be at least
        // as long as grantResults. Results sent to the settings dialog are skipped; for each other
        // result, handlePermission decides whether the fragment's finishView is called.
        for (int index = 0; index < grantResults.length; index++) {
            if (handlePermissionDenied(fragment.getHostActivity(), permissions[index], grantResults[index], requestCode, handlePermission)) continue;
            if (handlePermission) fragment.finishView();
        }
    }

    public String getPermissionRationale(String permission) {
        String message = null;
        // Maps each permission to its rationale string, with related permissions such as the three
        // location ones sharing text. Unlisted permissions return null, which makes both settings
        // dialogs show nothing. A null permission makes the string switch throw
        // NullPointerException.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                message = WearableApplication.getAppContext().getString(R.string.permission_location);
                break;
            case Manifest.permission.READ_CALENDAR:
                message = WearableApplication.getAppContext().getString(R.string.permission_ble_calendar_read);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = WearableApplication.getAppContext().getString(R.string.permission_write_read_file);
                break;
            case Manifest.permission.ANSWER_PHONE_CALLS:
            case Manifest.permission.CALL_PHONE:
                message = WearableApplication.getAppContext().getString(R.string.permission_answer_phone_calls);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                message = WearableApplication.getAppContext().getString(R.string.permission_call_phone);
                break;
            case Manifest.permission.READ_CALL_LOG:
                message = WearableApplication.getAppContext().getString(R.string.permission_read_call_log);
                break;
            case Manifest.permission.READ_CONTACTS:
                message = WearableApplication.getAppContext().getString(R.string.permission_read_contacts);
                break;
            case Manifest.permission.CAMERA:
                message = WearableApplication.getAppContext().getString(R.string.permission_camera);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                message = WearableApplication.getAppContext().getString(R.string.permission_get_user_account);
                break;
        }
        return message;
    }

    public void enableBluetooth(@NonNull FragmentActivity activity) {
        // Unlike checkBluetoothEnabled, this asks unconditionally and uses code 1006.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1006);
    }

    public void enableLocation(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0x3EC);
    }

    public boolean handleBluetoothResult(Context context, int requestCode, int resultCode, Action0 cancelAction) {
        // Only code 1007 is handled. RESULT_OK returns true; any other result shows
        // promptEnableBluetooth again and returns false. Other codes return false with no action.
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                return true;
            } else {
                promptEnableBluetooth(context, cancelAction);
            }
        }
        return false;
    }

    public boolean handleLocationResult(Activity activity, int requestCode, int resultCode, Action0 cancelAction) {
        if (requestCode == 0x3EC) {
            // Checks the actual location state rather than resultCode. If location is still off,
            // cancelAction runs and must not be null.
            if (AppUtils.isLocationEnabled(activity)) {
                return true;
            }
            cancelAction.call();
        }
        return false;
    }

    /**
     * Callback for the privacy prompts: onAllow for the positive button, onReject for the
     * negative.
     */
    public interface PermissionCallback {
        void onReject();

        void onAllow();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, with no explicit locking.
     */
    private static class PermissionHelperHolder {
        private static final PermissionHelper INSTANCE = new PermissionHelper();
    }

}
