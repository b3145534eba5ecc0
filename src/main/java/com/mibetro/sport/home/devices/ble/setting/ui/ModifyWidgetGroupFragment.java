/*
 * Base for widget-group editing screens: subclasses supply the slot images and the presenter.
 * initView sets up the title bar save icon, a two-column grid of candidate widgets and the slot
 * images, and onFirstVisible asks the presenter to load widgets. showWidgets fills the grid, and a
 * grid tap sends the picked widget to updateWidgetAt for the slot in selectedIndex. showData
 * redraws both the slots and the grid. A back press while the presenter reports changes asks for
 * confirmation before the screen closes.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ble.setting.view.WidgetGroupView;
import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.setting.adapter.ModifyWidgetRecyclerAdapter;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.WidgetGroupPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.List;

public abstract class ModifyWidgetGroupFragment extends BaseMvpTitleBarFragment implements WidgetGroupView {

    @BindView(R.id.recycle_view)
    public RecyclerView recyclerView;
    protected WidgetGroupModel widgetGroupModel;
    /**
     * Slot that grid taps write into; subclasses set it in updateImageViews, and it starts at 0.
     */
    protected int selectedIndex;
    protected String keyParam;
    protected ModifyWidgetRecyclerAdapter adapter;
    private CommonDialog confirmDialog;


    /**
     * The same list handed to the adapter; the span lookup reads it by position.
     */
    private List<BleWidgetItem> widgetList;

    @Override
    protected MvpView createView() {
        getWidgetView();
        return this;
    }

    public void showData(WidgetGroupModel model) {
        // Slots are redrawn with the current selectedIndex, so the selection survives a refresh.
        updateImageViews(selectedIndex, model.widget.entries);
        if (recyclerView != null) {
            updateAdapter(model.widget.entries);
        }

    }

    protected void updateAdapter(BleWidgetItem[] data) {
        adapter.setWidgetSlots(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        // true closes the screen, and false keeps it open with a request-failed toast.
        if (loading) {
            finishActivitySafely();
        } else {
            ToastUtil.showToastResource(R.string.common_hint_request_failed);
        }

    }

    protected abstract void initImageViews(View rootView);

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.data_sort);
        getTitleBarView().setRightIconVisible(true);
        getTitleBarView().getRightIcon().setImageResource(R.mipmap.ic_click_confirm);
        getTitleBarView().getRightIcon().setOnClickListener(this::onSaveClicked);
        // The recycler and its adapter are created here, before any showData or updateImageViews
        // call uses the adapter.
        initRecycler();
        initImageViews(view);


    }

    protected abstract void updateImageViews(int position, BleWidgetItem[] widgets);

    @Override
    protected void onFirstVisible() {
        // Widgets are requested after the base first-visible handling, and only on the first time
        // the screen becomes visible.
        super.onFirstVisible();
        ((WidgetGroupPresenter) presenter).loadWidgets();
    }

    @Override
    public boolean isBackPressedHandled() {
        // With no unsaved change, back falls through to the default handling.
        if (!((WidgetGroupPresenter) presenter).isChanged()) {
            return super.isBackPressedHandled();
        }
        // The dialog is built once and reused, and it is shown only when not already visible.
        // Returning true consumes the back press while the user decides.
        if (confirmDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setMessage(getString(R.string.modify_double_confirm));
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> onLeaveConfirmed(dialog, which));
            confirmDialog = builder.build();
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        Bundle b = getArguments();
        if (b != null) {
            // Read before the base onAttach; the subclass uses it to find the device for its
            // presenter.
            keyParam = b.getString("key_param1");
        }
        super.onAttach(context);
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finishActivitySafely();
    }

    @Override
    public void showWidgets(List<BleWidgetItem> data) {
        widgetList = data;
        // The second argument tells the adapter whether this group uses the rectangular model.
        adapter.setWidgets(data, widgetGroupModel instanceof RectWidgetGroupModel);
        // The listener captures this data list, so position indexes the list that was current when
        // the items were shown.
        adapter.setOnItemClickListener((parent, view, position, id) ->
                onWidgetItemClick(data, parent, view, position, id));
        adapter.notifyDataSetChanged();
    }

    private void onWidgetItemClick(List<BleWidgetItem> data, AdapterView<?> parent, View view, int position, long id) {
        ((WidgetGroupPresenter) presenter).updateWidgetAt(selectedIndex, data.get(position));
    }

    private void onSaveClicked(View v) {
        ((WidgetGroupPresenter) presenter).saveCurrentWidget();
    }

    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Rows whose name equals one of the three group header strings span both columns, and all
        // others take one. For example, [header, a, b] gives a full-width header followed by a and
        // b side by side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before showWidgets runs, every position takes one span.
                if (widgetList != null) {
                    BleWidgetItem item = widgetList.get(position);
                    // group headers take the full row
                    if (item != null && (getString(R.string.ble_widget_group_common).equals(item.name) ||
                            getString(R.string.ble_widget_group_fitness).equals(item.name) ||
                            getString(R.string.ble_widget_group_sport).equals(item.name))) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ModifyWidgetRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    protected WidgetGroupView getWidgetView() {
        return this;
    }
}
