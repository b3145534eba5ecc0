/*
 * Abstract fragment base that gives initView an empty body, so subclasses need not set up views
 * there.
 */
package com.mibetro.sport.data.sportmodel;

import android.view.View;

import com.mibetro.sport.common.base.ui.BaseFragment;

public abstract class BaseSportFragment extends BaseFragment {
    @Override
    protected void initView(View rootView) {

    }
}
