/*
 * Shows a titled third-party access screen whose mWechat row opens WechatFragment as a new page.
 */
package com.mibetro.sport.mine.access;

import android.view.View;

import butterknife.BindView;

import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;

public class AccessFragment extends BaseTitleBarFragment {
    @BindView(R.id.thirdparty_wechat)
    View mWechat;

    @Override
    protected void initView(View root) {
        setTitleRes(R.string.mine_thirdparty_access);
    }

    @Override
    protected void initData() {
        super.initData();
        ClickBinder.bind(mWechat, o -> onWechatClick(o));
    }

    private void onWechatClick(Object o) throws Exception {
        // The click payload is ignored, and the page is opened with no arguments.
        openPage(WechatFragment.class, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirdparty_access;
    }
}
