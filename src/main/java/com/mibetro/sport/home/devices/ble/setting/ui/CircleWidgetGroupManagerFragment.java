/*
 * Shows widget groups as a vertical list. It supplies a WidgetGroupListPresenter over the base's
 * model, its layout id, and an adapter whose creation also gives the base recycler a
 * LinearLayoutManager. showData passes straight to the base.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.setting.view.WidgetListView;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetGroupManagerAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.BaseWidgetPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.WidgetGroupListPresenter;

import java.util.List;

public class CircleWidgetGroupManagerFragment extends WidgetGroupManagerFragment implements WidgetListView {
    @Override
    protected BaseWidgetPresenter createPresenter() {
        return new WidgetGroupListPresenter(model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_widget_group_manager;
    }

    @Override
    protected WidgetGroupManagerAdapter createAdapter() {
        // The adapter is built with getContext, while the layout manager below uses
        // getHostContext.
        WidgetGroupManagerAdapter adapter = new WidgetGroupManagerAdapter(getContext());

        // Despite the variable name this is a linear list, not a grid; setting it here requires
        // mRecyclerView to be bound before the base calls createAdapter.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getHostContext());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The orientation is set after the manager is attached; VERTICAL is also
        // LinearLayoutManager's default.
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return adapter;
    }

    @Override
    public void showData(List<WidgetModel> data) {
        super.showData(data);
    }
}
