/*
 * Hosts UserRightCloseFragment as the whole content of a shared layout. It passes the launching
 * intent's extras to the fragment as its arguments, which is where the fragment reads its delete
 * time.
 */
package com.mibetro.sport.mine.right;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;

public class UserRightCloseActivity extends BaseFragmentActivity {
    @Override
    protected void initView(View rootView) {
        Fragment fragment = new UserRightCloseFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        transaction.replace(R.id.common_layout, fragment, UserRightCloseFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the cost of the transaction being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }
}
