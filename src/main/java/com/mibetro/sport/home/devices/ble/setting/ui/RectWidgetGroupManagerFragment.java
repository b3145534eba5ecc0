/*
 * Rectangular-watch variant of the widget group manager. It supplies a vertical list adapter, a
 * RectWidgetGroupListPresenter built on the device model, title-bar styling and the description
 * text. Loading, saving and drag handling stay in the base class.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ble.setting.view.WidgetListView;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetGroupManagerAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.RectWidgetGroupListPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.BaseWidgetPresenter;

import java.util.List;

public class RectWidgetGroupManagerFragment extends WidgetGroupManagerFragment implements WidgetListView {

    public RectWidgetGroupManagerFragment() {
    }

    @Override
    public void showData(List<WidgetModel> widgets) {
        super.showData(widgets);
    }

    @Override
    protected WidgetGroupManagerAdapter createAdapter() {
        WidgetGroupManagerAdapter adapter = new WidgetGroupManagerAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachedActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return adapter;
    }

    @Override
    protected BaseWidgetPresenter createPresenter() {
        // model is resolved from key_param1 in the base onAttach.
        return new RectWidgetGroupListPresenter(model);
    }

    @Override
    protected void initView(View view) {
        // super.initView builds the adapter and touch helper first; the title-bar and description
        // overrides below then apply on top.
        super.initView(view);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.card_list_background));
        mTitleBar.setDividerVisible(false);

        tvDesc.setText(getString(R.string.ble_watch_rect_widget_group_enable_label));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_widget_group_manager;
    }
}
