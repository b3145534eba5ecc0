/*
 * Checks for an app update at most once per session and once per day, and shows an update dialog
 * when one is available. checkForUpdate gates the request, lazily binds an UpdateViewModel to the
 * first activity it is given and asks it to check, and the LiveData observer then records the
 * check time and opens the dialog. Confirming the dialog navigates to CheckUpdateFragment with the
 * view model's latest update info.
 */
package com.mibetro.sport.app.support;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.secure.prefs.AppPrefs;
import app.util.NavigationHelper;
import app.util.NetworkUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.update.AppUpdateInfo;
import com.mibetro.sport.common.update.viewmodel.UpdateViewModel;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.dialog.DialogConfirmListener;
import com.mibetro.sport.mine.set.CheckUpdateFragment;
import com.xiaomi.common.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class UpdateChecker {
    /**
     * One day is 86,400,000 ms; a check 23 hours after the last one (82,800,000 ms) is skipped.
     */
    private static final long CHECK_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1);

    private AppUpdateInfo pendingUpdate;
    private CommonDialog updateDialog;
    private UpdateViewModel viewModel;
    private boolean checkedThisSession = false;

    private void observeUpdates(FragmentActivity activity) {
        // The view model and observer are tied to the activity passed on the first call; later
        // calls reuse them even with another activity.
        viewModel = ViewModelProviders.of(activity)
                .get(UpdateViewModel.class);

        viewModel.getUpdateInfo().observe(activity, update -> handleUpdateInfo(activity, update));
    }

    private void handleUpdateInfo(FragmentActivity activity, AppUpdateInfo update) {
        // --- reject early if null or failure ---
        if (update == null || update.networkError) {
            return;
        }

        // A successful check is recorded even when no update exists, which starts the one-day
        // interval and ends checks for this session.
        AppPrefs.setCheckUpdateTime(System.currentTimeMillis());
        checkedThisSession = true;

        if (!update.isAvailable()) {
            return;
        }

        showUpdateDialog(activity, update);
    }

    private void onUpdateConfirmed(FragmentActivity a, DialogInterface i, int w) {
        openUpdatePage(a, pendingUpdate);
    }

    private void openUpdatePage(FragmentActivity activity, AppUpdateInfo info) {
        if (activity == null || info == null) {
            return;
        }

        if (!com.xiaomi.common.util.NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showToastResource(R.string.common_hint_network_unavailable);
            return;
        }

        FragmentParams.Builder fragmentParamsBuilder = new FragmentParams.Builder();
        fragmentParamsBuilder.setFragmentClass(CheckUpdateFragment.class);
        // The arguments use the view model's current value, not the info argument, which is only
        // checked for null above.
        fragmentParamsBuilder.setArguments(CheckUpdateFragment.newArguments(viewModel.getUpdateInfo().getValue()));
        fragmentParamsBuilder.setAddToBackStack(true);
        FragmentParams fragmentParams = fragmentParamsBuilder.build();
        NavigationHelper.getInstance().startFragment(activity, fragmentParams);
    }

    private void showUpdateDialog(FragmentActivity activity, AppUpdateInfo info) {
        // Avoids stacking a second dialog when the observer fires again while one is open.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        pendingUpdate = info;

        DialogConfirmListener confirmListener = DialogConfirmListener.create((i, w) -> onUpdateConfirmed(activity, i, w));

        // A forced update has no negative button and cannot be cancelled with back.
        if (info.isForceUpdate()) {
            // Force update: non-cancelable, single button
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.update_version_expression, info.versionName));
            builder.setMessage(info.changeLog);
            builder.setPositiveButton(R.string.update_now, confirmListener);
            builder.setCancelable(false);
            updateDialog = builder.create();
        } else {
            // Optional update: show both buttons
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.update_version_expression, info.versionName));
            builder.setMessage(info.changeLog);
            builder.setPositiveButton(R.string.update_now, confirmListener);
            builder.setNegativeButton(R.string.update_cruel_refusal, null);
            updateDialog = builder.create();
        }

        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        // The listener is bound only after show, once the dialog exists on screen.
        confirmListener.bindTo(updateDialog);
    }

    /**
     * Synchronized, so two callers cannot both pass the gates and create the view model twice.
     */
    public synchronized void checkForUpdate(FragmentActivity activity) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }

        // Compared against the time stored by handleUpdateInfo after the last successful check.
        boolean intervalElapsed = (System.currentTimeMillis() - AppPrefs.getCheckUpdateTime() >= CHECK_INTERVAL_MILLIS);
        if (!intervalElapsed) {
            return;
        }

        if (checkedThisSession) {
            return;
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (viewModel == null) {
            observeUpdates(activity);
        }

        // The result arrives later through the observer set up in observeUpdates, not as a return
        // value.
        viewModel.checkUpdate(false);
    }
}
