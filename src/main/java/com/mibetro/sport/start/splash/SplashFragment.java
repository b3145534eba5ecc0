/*
 * Runs the splash screen and decides when the account check starts. initView binds the login text
 * and collects the permissions that are not yet granted. If location is among them, they are
 * requested with code 1, whose result is handled in onRequestPermissionsResult. If only other
 * permissions are missing, they are requested through PermissionHelper without that code. If
 * nothing is missing, a Lottie animation plays and its end or cancel starts the check. The check
 * itself runs in SplashPresenter, which calls back into the navigation methods here. A denied
 * location permission may first show a settings dialog.
 */
package com.mibetro.sport.start.splash;

import android.Manifest;
import android.animation.Animator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.util.PermissionHelper;
import app.logger.AppLogger;
import app.start.setup.SetupFlowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.start.login.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class SplashFragment extends BaseMvpFragment implements SplashView {

    @BindView(R.id.splash_login_tv)TextView loginTV;
    @BindView(R.id.lottie_animation)LottieAnimationView lottieAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initView(View root) {
        // Binding the login click before any permission request lets a tap start the account check
        // at once, through the immediate path, while a request or the animation is pending.
        initData();

        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH);
        }
        if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Missing location is requested with request code 1, handled in onRequestPermissionsResult
        if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            // All missing permissions go out in one request under code 1, so
            // onRequestPermissionsResult can see the location outcome.
            PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions.toArray(new String[0]), 1);
        } else if (permissions.size() > 0) {
            PermissionHelper.getInstance().requestPermissions(this, permissions.toArray(new String[0]));
        } else {
            // Both the end and the cancel of the animation start the delayed account check, so
            // stopping the animation early still moves the screen on.
            lottieAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ((SplashPresenter) presenter).accessAccount(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    ((SplashPresenter) presenter).accessAccount(false);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            lottieAnimation.playAnimation();
        }
    }

    @Override
    protected void initData() {
        // Login taps call accessAccount(true), which checks the account without the 500 ms delay
        // used by the automatic path.
        ClickBinder.bindClick(loginTV, this::onLoginClick);
    }

    private void onLoginClick(Object o) throws Exception {
        ((SplashPresenter)presenter).accessAccount(true);
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected SplashView createView() {
        return this;
    }

    @Override
    public void showData(Object event) {
        MvpUtils.update(this, event);
    }

    @Override
    public void goToGuide() {
        // Hands control to the setup flow with step 0.
        SetupFlowManager.getInstance().finishStep(activity, 0);
    }

    @Override
    public void showFreezeAccount(long deleteDate) {
        AppLogger.log("splash guide check fail because account is Freezing");
        // The account is waiting for deletion, so the screen is sent to the closed-account page
        // with its delete date, and the host activity is finished.
        NavigationHelper.getInstance().goUserRightClose(deleteDate);
        activity.finish();
    }

    @Override
    public void goToMain() {
        NavigationHelper.getInstance().startActivityAndFinish(activity, MainActivity.class);
    }

    @Override
    public void goToLogin() {
        // Swaps this page for the login fragment with an empty argument bundle.
        replacePage(LoginFragment.class, new Bundle());
    }

    @Override
    public void onSettingResult() {
        AppLogger.log("onSettingResult");
        ((SplashPresenter) presenter).accessAccount(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The current location state is read again rather than taken from grantResults. Every path
        // except the dialog continues to the account check.
        if (requestCode == 1) {
            if (ContextCompat.checkSelfPermission(WearableApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The dialog appears only when location is still denied and no rationale is to be
                // shown. In that case the app cannot ask again in place, so the user is pointed to
                // settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getAttachedActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionDialog(Manifest.permission.ACCESS_FINE_LOCATION, false);
                } else {
                    ((SplashPresenter) presenter).accessAccount(false);
                }
            } else {
                ((SplashPresenter) presenter).accessAccount(false);
            }
        } else {
            ((SplashPresenter) presenter).accessAccount(false);
        }
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        // Only opens settings; the account check is not resumed here.
        PermissionHelper.getInstance().requestSettings(getAttachedActivity());
    }

    private void onPermissionDialogCancel(boolean showGuideWhenCancel, DialogInterface dialog, int which) {
        // When true, the cancel button jumps straight to the guide. When false, it runs the normal
        // account check; the only caller in this class passes false.
        if (showGuideWhenCancel)
            goToGuide();
        else
            ((SplashPresenter) presenter).accessAccount(false);
    }

    private void showPermissionDialog(String permission, boolean showGuideWhenCancel) {
        String label = PermissionHelper.getInstance().getPermissionRationale(permission);
        // With no rationale text there is no dialog; the flow continues as if the user had pressed
        // cancel.
        if (label == null) {
            if (showGuideWhenCancel)
                goToGuide();
            else
                ((SplashPresenter) presenter).accessAccount(false);
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getAttachedActivity());
        builder.setTitle(R.string.permission_grant_authorization_title);
        builder.setMessage(getString(R.string.permission_setting_dialog_content, label));
        builder.setPositiveButton(R.string.permission_to_grant_authorization, (dialog, which) -> onPermissionDialogConfirm(dialog, which));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> onPermissionDialogCancel(showGuideWhenCancel, dialog, which));
        builder.setGravity(Gravity.CENTER);
        // Not cancelable, so the user must press one of the two buttons and the flow always
        // continues through one of them.
        builder.setCancelable(false);

        builder.create().show();
    }
}
