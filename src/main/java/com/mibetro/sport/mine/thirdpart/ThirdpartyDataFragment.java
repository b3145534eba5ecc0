/*
 * Fragment that shows a title bar above a vertical list whose rows come from the adapter
 * FitnessUtils.createAdapter returns. Both view fields are assigned by
 * ThirdpartyDataFragment_ViewBinding, so initView depends on that binding having run first.
 */
package com.mibetro.sport.mine.thirdpart;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.fitness.ui.FitnessUtils;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;

/**
 * 第三方服务
 */
public class ThirdpartyDataFragment extends BaseFragment {

    @BindView(R.id.setting_toolbar)
    TitleBar titleBar;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thirdparty_data;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View rootView) {
        // A LinearLayoutManager with default settings lays the rows out as a vertical list.
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(FitnessUtils.createAdapter());
    }

}
