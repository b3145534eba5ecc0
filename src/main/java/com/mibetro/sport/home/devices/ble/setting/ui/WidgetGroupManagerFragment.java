/*
 * Abstract fragment that lists a device's widget groups in a RecyclerView with drag reordering.
 * onAttach resolves the wearable device from key_param1 before the base attach. initView builds
 * the subclass adapter, saves every list change through the presenter and attaches an
 * ItemTouchHelper bounded by the presenter's current and default style ids. Widgets load on first
 * visibility and again on each dispatchVisible. The presenter answers through showData and
 * setRefreshing.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ble.setting.view.WidgetListView;
import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetGroupManagerAdapter;
import com.mibetro.sport.home.devices.ble.setting.adapter.WidgetTouchHelperCallback;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.BaseWidgetPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.List;

public abstract class WidgetGroupManagerFragment extends BaseMvpTitleBarFragment implements WidgetListView {

    @BindView(R.id.recyclerview)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.tv_desc)
    protected TextView tvDesc;
    protected WearDeviceModel model;
    /**
     * Null until initView runs, which is why showData checks it.
     */
    private WidgetGroupManagerAdapter adapter;

    @Override
    protected MvpView createView() {
        // Calls getManagerView and returns this fragment as the view the presenter talks to.
        getManagerView();
        return this;
    }

    public void showData(List<WidgetModel> widgets) {
        if (adapter != null) {
            // The default style id becomes the max count and the current style id the min count.
            // This is the same pair the touch callback receives.
            adapter.setMaxCount(((BaseWidgetPresenter) presenter).getDefaultStyleId());
            adapter.setMinCount(((BaseWidgetPresenter) presenter).getCurrentStyleId());
            adapter.setWidgets(widgets);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setRefreshing(boolean result) {
        // Reloads the list after a save whatever the result, and shows an error toast only when it
        // failed.
        onFirstVisible();
        if (!result) {
            ToastUtil.showToastResource(R.string.common_set_error);
        }
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleRes(R.string.ble_watch_widget_group);
        adapter = createAdapter();
        adapter.setOnChangeListener(it -> {
            saveWidgets(it);
        });
        mRecyclerView.setAdapter(adapter);
        // The style ids are read once here, so the touch callback keeps these values for the life
        // of the view.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new WidgetTouchHelperCallback(adapter, ((BaseWidgetPresenter) presenter).getCurrentStyleId(), ((BaseWidgetPresenter) presenter).getDefaultStyleId()));
        adapter.setItemTouchHelper(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((BaseWidgetPresenter) presenter).loadWidgets();
    }

    protected abstract WidgetGroupManagerAdapter createAdapter();

    @Override
    public void onAttach(Context activity) {
        // requireArguments throws IllegalStateException when the fragment has no arguments.
        String param1 = requireArguments().getString("key_param1");
        model = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(param1);
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_widget_group_manager;
    }

    @Override
    protected void dispatchVisible() {
        super.dispatchVisible();
        // Makes every visibility change reload the widget list, not only the first one.
        onFirstVisible();
    }


    private void saveWidgets(List<WidgetModel> widgets) {
        ((BaseWidgetPresenter) presenter).saveWidgets(widgets);
    }

    protected WidgetListView getManagerView() {
        return this;
    }
}
