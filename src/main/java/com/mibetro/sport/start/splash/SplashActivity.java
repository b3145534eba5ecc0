/*
 * Hosts the splash screen, unless the app state is already ready and a user is logged in, in which
 * case the activity finishes at once. Otherwise it places a SplashFragment in the common layout,
 * passing along the launching intent's extras. It keeps that fragment as a SplashView so that an
 * activity result with request code 1001 can restart the fragment's account check.
 */
package com.mibetro.sport.start.splash;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.logger.AppLogger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.cutout.CutoutManager;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.start.login.LoginManager2;

public class SplashActivity extends BaseFragmentActivity {

    private SplashView splashView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void initView(View root) {
        // Both conditions are needed to skip the splash; if either fails, the splash fragment is
        // shown.
        if (WearableApplication.getInstance().isStateManagerReady() && LoginManager2.getInstance().isLoggedIn()) {
            AppLogger.log("splash,finish");
            finish();
            return;
        }
        showSplashFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        statusBarInitialized = true;
        CutoutManager.getInstance().onActivityDestroyed(this);
    }

    private void showSplashFragment() {
        SplashFragment fragment = new SplashFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        // Replacing by tag keeps one splash fragment in the container. Allowing state loss lets
        // the commit go through even if the activity state was already saved.
        transaction.replace(R.id.common_layout, fragment, SplashFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        // Stored only so onActivityResult can reach the fragment.
        splashView = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only request code 1001 is forwarded; other results are left to the superclass.
            splashView.onSettingResult();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released so the destroyed activity does not keep the fragment.
        splashView = null;
    }
}
