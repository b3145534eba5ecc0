/*
 * Runs the main settings screen. It wires each row to an action, shows the current region and
 * checks for app updates through a fragment-scoped UpdateViewModel. The first time the page is
 * visible, a silent check runs whose result only sets the update row's red point. Tapping the
 * update row opens CheckUpdateFragment at once if an update is already known. Otherwise it sets
 * pendingUpdateCheck and starts a check, and onUpdateInfoChanged then opens the page or shows a
 * toast. When AppUtils reports the app as blocked, no check runs and the row opens the store
 * listing.
 */
package com.mibetro.sport.mine.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import app.bridge.AppConfigBridge;
import app.util.AppUtils;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.util.NetworkUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.update.AppUpdateInfo;
import com.mibetro.sport.common.update.viewmodel.UpdateViewModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetRightArrowView;
import com.mibetro.sport.core.config.model.AppConfig;
import com.mibetro.sport.mine.right.UserRightFragment;
import com.mibetro.sport.start.region.RegionSelectListFragment;

public class SettingFragment extends BaseMvpFragment<MvpView, LogoutPresenter> implements MvpView {

    @BindView(R.id.setting_toolbar)
    TitleBar titleBar;
    @BindView(R.id.set_exit_view)
    TextView exitView;
    @BindView(R.id.set_update_view)
    SetRightArrowView setUpdateView;
    @BindView(R.id.set_region_view)
    SetRightArrowView regionView;
    /**
     * Created by observeUpdate from initView; onFirstVisible and checkForUpdate both dereference
     * it.
     */
    private UpdateViewModel updateViewModel;

    /** Set true to open CheckUpdate page after check */
    private boolean pendingUpdateCheck;

    @BindView(R.id.set_user_protocol)
    View userProtocol;
    @BindView(R.id.set_user_policy)
    View userPolicy;
    /**
     * Read again in every onVisible call and passed to the region picker as key_param2; it may be
     * null.
     */
    private AppConfig.Region region;

    @Override
    protected LogoutPresenter createPresenter() {
        return new LogoutPresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    private void observeUpdate() {
        // ViewModelProvider(this) scopes the model to this fragment, so the same instance comes
        // back for it across configuration changes.
        updateViewModel = new ViewModelProvider(this).get(UpdateViewModel.class);
        updateViewModel.getUpdateInfo().observe(this, this::onUpdateInfoChanged);
    }

    private void onUpdateInfoChanged(AppUpdateInfo updateInfo) {
        if (isInvalid()) {
            return;
        }
        dismissLoading();
        // Every result updates the red point, including the silent first check; a null result
        // clears it.
        if (updateInfo != null && updateInfo.isAvailable()) {
            setUpdateView.setRedPointShow(true);
        } else {
            setUpdateView.setRedPointShow(false);
        }
        // The flag is cleared before acting, so a later emission, such as another silent check,
        // does not open the page or show the toast again.
        if (pendingUpdateCheck) {
            pendingUpdateCheck = false;
            // With the flag set, an available update opens CheckUpdateFragment with that info,
            // while a null or unavailable result shows the already-newest toast.
            if (updateInfo != null && updateInfo.isAvailable()) {
                openPage(CheckUpdateFragment.class, CheckUpdateFragment.newArguments(updateInfo));
            } else {
                showToast(R.string.update_is_new_version);
            }
        }
    }

    @Override
    public TitleBar getTitleBarView() {
        return titleBar;
    }

    @Override
    public void showData(Object result) {
        MvpUtils.update(this, result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        observeUpdate();
        setUpdateView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Blocked builds skip the silent check; only the store fallback in checkForUpdate applies
        // to them.
        if (AppUtils.isNotBlocked()) {
            updateViewModel.checkUpdate(false);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Read again each time the page becomes visible, so a region changed elsewhere shows up on
        // return; a null region hides the row.
        region = AppConfigBridge.getInstance().getRegion();
        if (region != null) {
            regionView.setVisibility(View.VISIBLE);
            regionView.setRightValue(region.getDisplayName(getContext()));
        } else {
            regionView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Each row gets a handler that takes an Object and may throw Exception.
        ClickBinder.bind(exitView, this::showSignOutDialog);
        ClickBinder.bind(rootView.findViewById(R.id.set_about_view), this::openAbout);
        ClickBinder.bind(rootView.findViewById(R.id.set_update_view), this::onUpdateItemClick);
        ClickBinder.bind(rootView.findViewById(R.id.set_notice_view), this::openNotificationSettings);
        ClickBinder.bind(regionView, this::openRegionSelect);
        ClickBinder.bind(userProtocol, this::openUserProtocol);
        ClickBinder.bind(userPolicy, this::openUserPolicy);
        ClickBinder.bind(rootView.findViewById(R.id.user_right_center), this::openUserRight);
    }

    private void onSignOutConfirmed(DialogInterface d, int which) {
        presenter.logout();
    }

    private void showSignOutDialog(Object action) throws Exception {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(null);
        builder.setMessage(getString(R.string.login_is_sign_out));
        builder.setNegativeButton(R.string.common_cancel, (d, which) -> d.dismiss());
        // Confirm reaches presenter.logout through onSignOutConfirmed. A new dialog is built on
        // each tap.
        builder.setPositiveButton(R.string.common_confirm, this::onSignOutConfirmed);
        builder.setGravity(Gravity.BOTTOM);
        builder.build().show();
    }

    /**
     * 关于
     */
    private void openAbout(Object action) throws Exception {
        openPage(AboutFragment.class, null);
    }

    private void onUpdateItemClick(Object action) throws Exception {
        checkForUpdate();
    }

    /**
     * 通知
     */
    private void openNotificationSettings(Object action) throws Exception {
        openPage(NotificationSettingsFragment.class, null);
    }

    private void openRegionSelect(Object action) throws Exception {
        Bundle bundle = new Bundle();
        // The picker gets false under key_param1 and the current region, possibly null, under
        // key_param2.
        bundle.putBoolean("key_param1", false);
        bundle.putSerializable("key_param2", region);
        openPageAnimated(RegionSelectListFragment.class, bundle, false);
    }

    private void openUserProtocol(Object action) throws Exception {
        // Both links come from the h5Url section of the current app config and open through
        // NavigationHelper.
        NavigationHelper.getInstance()
                .openUrl(getHostActivity(), AppConfigBridge.getInstance().getAppConfig().h5Url.userProtocol);
    }

    private void openUserPolicy(Object action) throws Exception {
        NavigationHelper.getInstance()
                .openUrl(getHostActivity(), AppConfigBridge.getInstance().getAppConfig().h5Url.userPolicy);
    }

    private void openUserRight(Object action) throws Exception {
        openPage(UserRightFragment.class, null);
    }

    private void checkForUpdate() {
        if (AppUtils.isNotBlocked()) {
            // Checks connectivity with the application context; with no network only a toast is
            // shown and no check starts.
            if (!NetworkUtils.isNetworkConnected(getHostActivity().getApplicationContext())) {
                showToast(R.string.common_hint_network_unavailable);
                return;
            }
            // A known update opens its page at once with the LiveData's current value. Otherwise a
            // loading dialog stays up until onUpdateInfoChanged dismisses it.
            if (updateViewModel.hasUpdate()) {
                openPage(CheckUpdateFragment.class, CheckUpdateFragment.newArguments(updateViewModel.getUpdateInfo().getValue()));
            } else {
                showLoadingWithMessage(R.string.setting_check_update);
                // Set before checkUpdate, so the flag is already in place if the result arrives
                // during that call.
                pendingUpdateCheck = true;
                updateViewModel.checkUpdate(false);
            }
        } else {
            //open GooglePlay
            try {
                // Tries the market: scheme first. If no app handles it, startActivity throws and
                // the https store page is tried instead. A second failure is only logged.
                String appPackageName = activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    String appPackageName = activity.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
