/*
 * Switches the app between the production, staging and preview server environments and applies the
 * stored choice at startup. The chosen name is persisted in StartConfig; at startup
 * ServerConfig.useSitServer is false for preview or in debug builds and true for any other stored
 * name. Leaving staging logs the user out, stores the new name and kills the process, so the next
 * launch picks it up through applyStoredEnvironment. Switching from other environments goes
 * through a region switch and updates the flag in place.
 */
package com.mibetro.sport.app.support;

import app.config.server.ServerConfig;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.common.util.sp.StartConfig;
import com.mibetro.sport.start.login.LogoutHelper;
import com.xiaomi.common.util.ToastUtil;

import java.util.Arrays;

public class EnvironmentSwitcher {

    // 环境名称常量
    private final String[] environments = {"production", "staging", "preview"};

    // 单例实现
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created when getInstance first touches this class, and the
         * JVM's class initialization makes that thread-safe.
         */
        private static final EnvironmentSwitcher INSTANCE = new EnvironmentSwitcher();
    }

    public static EnvironmentSwitcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 私有构造函数，禁止外部实例化
    private EnvironmentSwitcher() {
    }

    // 应用环境回调
    private void onEnvironmentChanged() {
    }

    // ========== 切换方法 ==========

    private void switchToStaging(BaseFragmentActivity activity) {
    }


    private void switchToPreview(BaseFragmentActivity activity, Boolean result) {

        // Runs as the switchRegion callback; the Boolean result is not checked here, so the switch
        // is applied whatever it reports.
        activity.dismissLoadingDialog();
        ServerConfig.useSitServer = false;
        onEnvironmentChanged();
        StartConfig.getInstance().setDevEnvironment("preview");
        ToastUtil.showToast("已切换到preview环境");
    }


    /**
     * 请求切换到preview环境
     */
    private void requestPreviewSwitch(BaseFragmentActivity activity) {

        // Calling equals on the stored name requires getDevEnvironment to return a non-null value.
        String currentEnv = StartConfig.getInstance().getDevEnvironment();
        if (currentEnv.equals("preview")) {
            ToastUtil.showToast("已经是preview环境");
            return;
        }
        activity.showLoading(R.string.common_waiting);
        if (currentEnv.equals("staging")) {
            // From staging the user must be logged out first; on failure only the loading dialog
            // is closed and the stored environment stays unchanged.
            LogoutHelper.logout(logoutResponse -> {
                activity.dismissLoadingDialog();
                if (!logoutResponse) {
                    ToastUtil.showToast("切换失败，因为退出登录失败");
                    return;
                }
                StartConfig.getInstance().setDevEnvironment("preview");
                ToastUtil.showToast("已切换到preview环境");

                // The kill is posted 100 ms later on the content view, giving the toast a moment
                // to be queued before the process ends.
                activity.findViewById(android.R.id.content)
                        .postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 100);

            });
        } else {
            // Any current environment other than preview or staging takes this path.
            LogoutHelper.switchRegion(response -> switchToPreview(activity, response));
        }
    }

    /**
     * 请求切换到production
     */
    private void requestProductionSwitch(BaseFragmentActivity activity) {
        String currentEnv = StartConfig.getInstance().getDevEnvironment();
        if (currentEnv.equals("production")) {
            ToastUtil.showToast("已经是production环境");
            return;
        }
        activity.showLoading(R.string.common_waiting);
        if (currentEnv.equals("staging")) {
            LogoutHelper.logout(logoutResponse -> {
                activity.dismissLoadingDialog();
                if (!logoutResponse) {
                    ToastUtil.showToast("切换失败，因为退出登录失败");
                    return;
                }
                StartConfig.getInstance().setDevEnvironment("production");
                ToastUtil.showToast("已切换到production环境");

                activity.findViewById(android.R.id.content)
                        .postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 100);

            });
        } else {
            // Unlike the staging branch, the process stays alive, so the flag is set directly here
            // as well as being stored.
            LogoutHelper.switchRegion(response -> {
                activity.dismissLoadingDialog();

                ServerConfig.useSitServer = true;
                StartConfig.getInstance().setDevEnvironment("production");
                ToastUtil.showToast("已切换到production环境");
            });
        }
    }
    // ========== 查询方法 ==========

    /**
     * 获取当前环境索引
     */
    public int getCurrentEnvironmentIndex() {
        String currentEnv = StartConfig.getInstance().getDevEnvironment();
        // Returns -1 when the stored name is not one of the three, for example an unknown string.
        return Arrays.asList(environments).indexOf(currentEnv);
    }

    /**
     * 获取所有环境名称
     */
    public String[] getEnvironments() {
        return environments;
    }

    /**
     * 应用持久化的环境设置
     */
    public void applyStoredEnvironment() {

        // Debug builds ignore the stored value and always reset it to staging.
        if (ServerConfig.debugMode) {
            // Debug 版本默认staging
            StartConfig.getInstance().setDevEnvironment("staging");
            ServerConfig.useSitServer = false;
            return;
        }

        String devEnvironment = StartConfig.getInstance().getDevEnvironment();
        if (devEnvironment.equals("preview")) {
            ServerConfig.useSitServer = false;
            onEnvironmentChanged();
        } else {
            // Every stored name other than preview, including staging in a release build, selects
            // the SIT server.
            ServerConfig.useSitServer = true;
        }
    }

    public void switchEnvironment(BaseFragmentActivity activity, int position) {
        // Positions follow the environments array: 0 production, 1 staging, 2 preview; any other
        // position is ignored.
        switch (position) {
            case 0:
                requestProductionSwitch(activity);
                break;
            case 1:
                switchToStaging(activity);
                break;
            case 2:
                requestPreviewSwitch(activity);
                break;
        }
    }
}
