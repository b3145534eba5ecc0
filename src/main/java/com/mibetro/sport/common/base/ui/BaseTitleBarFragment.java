package com.mibetro.sport.common.base.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.TitleBar;

/**
 * A fragment whose layout holds a TitleBar under R.id.title_bar. BaseFragment pushes it below
 * the status bar and wires its back icon to handleBackOrFinish.
 */
public abstract class BaseTitleBarFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;

    @Override
    protected TitleBar getTitleBarView() {
        return mTitleBar;
    }

    protected void setTitleRes(@StringRes int titleRes) {
        if (mTitleBar != null) {
            mTitleBar.setTitleResource(titleRes);
        }
    }

    /** The title bar's background (a colour or a drawable). */
    protected void setBackgroundRes(@DrawableRes int res) {
        if (mTitleBar != null) {
            mTitleBar.setBackgroundResource(res);
        }
    }

    protected void setTitleText(CharSequence title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }
}
