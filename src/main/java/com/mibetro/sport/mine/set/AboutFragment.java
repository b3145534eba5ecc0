/*
 * Shows the about screen: it sets the title, then fills the app-name label and the version row's
 * right-hand value from AppVersionUtils, using the host activity as the context.
 */
package com.mibetro.sport.mine.set;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.AppVersionUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.widget.set.SetRightArrowView;

public class AboutFragment extends BaseTitleBarFragment {
    @BindView(R.id.app_name_tv)
    TextView mAppNameTv;
    @BindView(R.id.app_version_view)
    SetRightArrowView mAppVersionView;

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.setting_about);
        mAppNameTv.setText(AppVersionUtils.getAppName(getHostActivity()));
        mAppVersionView.setRightValue(AppVersionUtils.getVersionName(getHostActivity()));
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain app_name_tv and app_version_view, because the binding looks up
        // both as required views.
        return R.layout.fragment_about;
    }
}
