/*
 * Lets the user reorder a device's system widgets by dragging, move them between a shown and a
 * hidden section, and pass the list to the presenter's saveWidgets. The presenter loads the list
 * and calls showData, which fills the single widgets list that the adapter, the view holders and
 * the drag callback all read and change. A label row of type 0 splits the list: an item dragged
 * down past it gets isHide set, and an item dragged up past it gets isHide cleared. Resident
 * widgets have no drag handle and cannot be passed over, so they stay in place.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.ble.setting.view.WidgetListView;
import app.proto.messages.SystemWidget;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.home.devices.ble.setting.model.SystemWidgetModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.home.devices.ble.setting.presenter.SystemWidgetPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.WidgetSettingPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WidgetManagerFragment extends BaseMvpTitleBarFragment implements WidgetListView {

    /**
     * Assigned by the generated view binding class when the layout is bound, and set back to null
     * on unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView = null;

    private MyAdapter adapter;
    /**
     * showData replaces the contents of this list but keeps the same object, so the adapter always
     * reads the current data.
     */
    private final List<WidgetModel> widgets = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Looked up in onAttach from the fragment arguments and handed to the presenter in
     * createPresenter.
     */
    private WearDeviceModel device;

    public class MyAdapter extends RecyclerView.Adapter<WidgetViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
            holder.bind();
        }

        @NonNull
        @Override
        public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type comes from WidgetModel.type: 0 inflates the label row, and any other
            // value inflates the widget row.
            if (viewType == 0) {
                return new WidgetViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_ble_widget_label, parent, false));
            } else {
                return new WidgetViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_ble_widget, parent, false));

            }
        }

        @Override
        public int getItemCount() {
            return widgets != null ? widgets.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return widgets.get(position).type;
        }
    }

    class WidgetViewHolder extends RecyclerView.ViewHolder {
        View tipInfo;
        ImageView iconView;
        TextView nameView;
        ImageView swipeView;

        public WidgetViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views missing from the inflated layout come back null; bind reads only tipInfo for
            // type 0 rows and the other three views for all other rows.
            tipInfo = itemView.findViewById(R.id.tip_info);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            swipeView = itemView.findViewById(R.id.swipe);
            // Only rows whose layout has a drag handle get the touch listener.
            if (swipeView != null) {
                swipeView.setOnTouchListener(this::onTouch);
            }
        }

        /**
         * Touching the handle starts the drag by hand, because long-press drag is turned off in
         * the callback. It also stores each item's current position as its index, which
         * isOrderChanged compares against later. Returning false leaves the event unconsumed.
         */
        private boolean onTouch(View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
                updateIndexes();
            }
            return false;
        }

        public void bind() {
            WidgetModel widget = widgets.get(getAdapterPosition());
            if (getItemViewType() == 0) {
                // The hint shows only when the label is the last row, meaning no widget sits in
                // the hidden section below it.
                tipInfo.setVisibility(getAdapterPosition() >= widgets.size() - 1 ? View.VISIBLE : View.GONE);
            } else {
                SystemWidget systemWidget = (SystemWidget) widget.widget;
                Pair<String, Integer> pair = SystemWidgetModel.getWidgetNamePair(getContext(), systemWidget);
                // With an empty name the row keeps its height (the text is invisible), but the
                // icon is removed.
                if (TextUtils.isEmpty(pair.first)) {
                    nameView.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.GONE);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    nameView.setText(pair.first);
                    iconView.setImageResource(pair.second);
                }
                // Resident and head-resident widgets get no drag handle, so they can never be
                // picked up.
                swipeView.setVisibility(widget.isResident() || widget.isHeadResident() ? View.GONE : View.VISIBLE);
                // The icon looks disabled for widgets in the hidden section.
                iconView.setEnabled(!widget.isHide);
                nameView.setEnabled(true);
                swipeView.setEnabled(true);
            }
        }
    }

    private void updateIndexes() {
        for (int i = 0; i < widgets.size(); i++) {
            WidgetModel widget = widgets.get(i);
            widget.setIndex(i);
        }
    }

    /**
     * Returns true as soon as any item's targetIndex differs from the index stored when the drag
     * started.
     */
    private boolean isOrderChanged() {
        for (WidgetModel widget : widgets) {
            if (widget.targetIndex != widget.index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected WidgetSettingPresenter createPresenter() {
        return new SystemWidgetPresenter(device);
    }

    @Override
    protected MvpView createView() {
        return getWidgetView();
    }

    /**
     * A refresh request just reloads the widgets through the presenter.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        onFirstVisible();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((WidgetSettingPresenter) presenter).loadWidgets();
    }

    /**
     * adapter is null until initView runs. Data that arrives earlier is still stored here and
     * shown once the adapter is attached, because the adapter reads this same list.
     */
    public void showData(List<WidgetModel> widgets) {
        dismissLoading();
        this.widgets.clear();
        this.widgets.addAll(widgets);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        // device must be set before the presenter is built, because createPresenter passes it on.
        // requireNonNull fails at once when the fragment has no arguments.
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        String deviceAddress = arguments.getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceAddress);

        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_widget_manager;
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_settings_widget_manager);
        adapter = new MyAdapter();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(adapter);
        // Attaches the drag callback. A drag starts only from a handle touch.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Allows vertical dragging only. The swipe directions are 0, so no swipe gesture ever reaches
     * onSwiped.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the dragged row is released. After a reorder, a full rebind refreshes the
            // state of each row, such as the handle, the enabled icon and the label hint.
            if (isOrderChanged()) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            final int sourcePosition = viewHolder.getAdapterPosition();
            final int targetPosition = target.getAdapterPosition();
            WidgetModel targetWidget = widgets.get(targetPosition);
            // Resident widgets keep their place and cannot be passed over
            if (sourcePosition < targetPosition) {
                // Moving down onto a resident widget causes no swap, but true is still returned.
                if (targetWidget.isResident()) {
                    return true;
                }
            } else {
                if (targetWidget.isHeadResident()) {
                    return true;
                } else {
                    // Moving up is also blocked when the row just above the target is resident.
                    // For example, with residents at 0 and 1, a drag from 4 to 2 is stopped.
                    int preIndex = targetPosition - 1;
                    if (preIndex >= 0 && widgets.get(preIndex).isResident()) {
                        return true;
                    }
                }
            }

            // Records whether the label is last right now. If the move takes that away, the
            // label's hint must be rebound, which notifyItemMoved alone does not do.
            boolean notifyAll = widgets.get(widgets.size() - 1).type == 0;

            // Moving past the label item (type 0) hides or shows the widget
            if (sourcePosition < targetPosition) {
                // Moves the dragged item one step at a time, so it is always the source at i. For
                // example, a drag from 2 to 4 swaps 2 with 3, then 3 with 4. The targetIndex
                // values are swapped as well, so each value stays with its slot rather than with
                // its item.
                for (int i = sourcePosition; i < targetPosition; i++) {
                    WidgetModel source = widgets.get(i);
                    WidgetModel target2 = widgets.get(i + 1);
                    int tmp = source.targetIndex;
                    source.targetIndex = target2.targetIndex;
                    target2.targetIndex = tmp;
                    // Passing the label on the way down moves the item into the hidden section.
                    if (target2.type == 0) {
                        source.isHide = true;
                    }
                    Collections.swap(widgets, i, i + 1);
                }
            } else {
                for (int i = sourcePosition; i > targetPosition; i--) {
                    WidgetModel source = widgets.get(i);
                    WidgetModel target2 = widgets.get(i - 1);
                    int tmp = source.targetIndex;
                    source.targetIndex = target2.targetIndex;
                    target2.targetIndex = tmp;
                    // Passing the label on the way up brings the item back into the shown section.
                    if (target2.type == 0) {
                        source.isHide = false;
                    }
                    Collections.swap(widgets, i, i - 1);
                }
            }
            notifyAll = notifyAll && widgets.get(widgets.size() - 1).type != 0;
            if (notifyAll) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemMoved(sourcePosition, targetPosition);
            }

            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * Hands the whole list to the presenter, with its current order and isHide flags.
     */
    @OnClick({R.id.btn_save})
    public void onClick(View view) {
        ((WidgetSettingPresenter) presenter).saveWidgets(widgets);
    }

    /**
     * Returns this fragment as the view that createView gives to the MVP base class.
     */
    protected WidgetListView getWidgetView() {
        return this;
    }
}
