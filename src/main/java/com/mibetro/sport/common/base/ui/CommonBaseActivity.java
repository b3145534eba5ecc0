/*
 * Hosts one fragment in R.id.fragment_container, built from the FragmentParams extra of the
 * launching intent. showFragment swaps in later fragments, optionally on the back stack. Back
 * presses and activity results go to whichever fragment sits in the container.
 */
package com.mibetro.sport.common.base.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;

import java.io.Serializable;

/**
 * The screen host: shows the fragment named by the FragmentParams in the "fragment_param"
 * extra (put there as Parcelable or Serializable by NavigationHelper). Back first asks the top
 * fragment, then pops the host's back stack, then closes the host.
 */
public class CommonBaseActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_base;
    }

    @Override
    protected void initView(View view) {
        // After a recreation the fragment manager has already restored the container's fragment,
        // and building it again would replace that fragment and lose its state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentParams params = readParams(getIntent());
        if (params == null || params.targetClass == null) {
            finish();
            return;
        }
        // The first fragment stays off the back stack, so pressing back on it finishes the
        // activity instead of popping to an empty container.
        params.addToBackStack = false;
        showFragment(params);
    }

    static FragmentParams readParams(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The params are tried three ways: the raw extra, then as Parcelable, then as
        // Serializable. Any other type, or no extra, gives null.
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(FragmentParams.EXTRA);
        if (extra instanceof FragmentParams) {
            return (FragmentParams) extra;
        }
        Parcelable parcelable = intent.getParcelableExtra(FragmentParams.EXTRA);
        if (parcelable instanceof FragmentParams) {
            return (FragmentParams) parcelable;
        }
        Serializable serializable = intent.getSerializableExtra(FragmentParams.EXTRA);
        return serializable instanceof FragmentParams ? (FragmentParams) serializable : null;
    }

    public void showFragment(FragmentParams params) {
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor; without one, this throws
            // IllegalArgumentException.
            fragment = (Fragment) params.targetClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + params.targetClass, e);
        }
        if (params.arguments != null) {
            fragment.setArguments(params.arguments);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The class name serves as both the fragment tag and the back stack entry name.
        transaction.replace(R.id.fragment_container, fragment, params.targetClass.getName());
        if (params.addToBackStack) {
            transaction.addToBackStack(params.targetClass.getName());
        }
        // commitAllowingStateLoss does not throw after the state was saved, but such a change may
        // be missing once the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment && ((BaseFragment) current).isBackPressedHandled()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is also handed to the container's fragment, so a result requested through the
        // activity still reaches it.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getCurrentFragment();
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
