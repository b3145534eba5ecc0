/*
 * Base activity that inflates getLayoutId, runs initData before setContentView and initView after
 * it, and makes the status bar transparent unless statusBarInitialized is set. It moves an
 * optional title bar below the status bar with a top margin. It drops saved fragment state unless
 * shouldRestoreFragments returns true, starts and stops tracking on resume and pause, and
 * dismisses its LoadingDialog in onDestroy.
 */
package com.mibetro.sport.common.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.tracking.TrackerHelper;
import app.util.AppUtils;
import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.support.InputMethodLeakFixer;
import com.mibetro.sport.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.common.util.ToastUtil;

public abstract class BaseFragmentActivity extends AppCompatActivity {

    static {
        // Runs once, when the class is first loaded, before any subclass instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    protected LoadingDialog progressDialog;


    /**
     * Off by default here, unlike BaseFragment, so onResume leaves the status bar font alone
     * unless a subclass turns it on.
     */
    protected boolean statusBarEnabled = false;

    protected boolean statusBarDarkFont = true;
    protected boolean statusBarInitialized = false;

    public void showLoading(int messageId) {
        showLoadingDialog(true, messageId);
    }

    /**
     * Unlike BaseFragment, the default text is common_loading, and show is called even when the
     * dialog is already on screen.
     */
    public void showLoadingDialog(boolean canCancel, int messageId) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (messageId != -1 && messageId != 0) {
            progressDialog.setMessage(getString(messageId));
        } else {
            progressDialog.setMessage(getString(R.string.common_loading));
        }
        progressDialog.setCancelable(canCancel);
        progressDialog.setCanceledOnTouchOutside(canCancel);
        progressDialog.show();
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public boolean isActivityInvalid() {
        return isFinishing() || isDestroyed() ;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing the support fragments bundle before super.onCreate stops FragmentActivity
            // from recreating the old fragments from saved state; after super it would be too
            // late.
            if (!shouldRestoreFragments()) {
                savedInstanceState.remove("android:support:fragments");
            }
        }
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View rootView = layoutInflater.inflate(getLayoutId(), null);
        // initData runs before setContentView and initView, so it cannot rely on bound views.
        initData();
        setContentView(rootView);
        if (!statusBarInitialized) {
            AppUtils.setTransparentStatusBar(this);
        }
        AppLogger.w("onCreate" + getClass().getSimpleName());
        initView(rootView);
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // A top margin equal to the status bar height, for example 24 px, moves the whole title
        // bar below the transparent status bar.
        View titleBarView = getTitleBarView();
        if (titleBarView != null) {
            AppUtils.setViewMargins(titleBarView, 0, statusBarHeight, 0, 0);
        }
    }



    @Override
    @CallSuper
    protected void onDestroy() {
        AppLogger.w("onDestroy" + getClass().getSimpleName());
        super.onDestroy();
        dismissLoadingDialog();
        InputMethodLeakFixer.clearInputMethodFocus(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        TrackerHelper.stop(this);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        AppLogger.w("onResume" + getClass().getSimpleName());
        if (statusBarEnabled) {
            AppUtils.setStatusBarDarkMode(this, statusBarDarkFont);
        }
        TrackerHelper.start(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.w("onStop" + getClass().getSimpleName());
    }

    public boolean dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }


    protected View getTitleBarView() {
        return null;
    }

    protected abstract int getLayoutId();

    protected void initData() {

    }

    protected abstract void initView(View view);

    /**
     * Return true to let the framework recreate saved fragments.
     */
    protected boolean shouldRestoreFragments() {
        return false;
    }
}
