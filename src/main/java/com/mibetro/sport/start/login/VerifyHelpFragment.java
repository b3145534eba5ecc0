/*
 * Shows the verification-help layout and gives BaseFragment its bound title bar. It adds no view
 * logic.
 */
package com.mibetro.sport.start.login;

import android.view.View;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;

public class VerifyHelpFragment extends BaseFragment {
    @BindView(R.id.titlebar)
    View titlebar;

    @Override
    protected  View getTitleBarView() {
        return titlebar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify_help;
    }

    @Override
    protected void initView(View view) {
    }
}
