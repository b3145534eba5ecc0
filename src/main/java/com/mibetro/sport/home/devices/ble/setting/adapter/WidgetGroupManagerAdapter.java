/*
 * Backs a reorderable, swipe-to-delete RecyclerView of a device's widget groups. View type 2 is an
 * add row, type 0 a hide label, and any other type a group row. Each bind looks up its model by
 * adapter position. Group rows take their icon and name from the rect or circle model according to
 * the model's class, and tapping one opens the matching modify fragment with the model serialized
 * to JSON. The add row opens AddWidgetGroupFragment with the modes already in use, deletion hands
 * onChangeListener a copy of the list without the row, and dragging starts from a row's swipe
 * handle through the injected ItemTouchHelper.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;
import app.util.NavigationHelper;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.data.view.SwipeRevealLayout;
import com.mibetro.sport.data.view.ViewBinderHelper;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;
import com.mibetro.sport.home.devices.ble.setting.ui.AddWidgetGroupFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.CircleModifyWidgetGroupFragment;
import com.mibetro.sport.home.devices.ble.setting.ui.RectModifyWidgetGroupFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class WidgetGroupManagerAdapter extends RecyclerView.Adapter<WidgetGroupManagerAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Binds each group row's swipe state under its position as a string key. After a move, the
     * same key therefore refers to whichever model now sits at that position.
     */
    private final ViewBinderHelper viewBinder = new ViewBinderHelper();
    private List<WidgetModel> widgets;
    private Action1<List<WidgetModel>> onChangeListener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Upper limit used by onAddClick. It stays 0 until set, and then any non-empty list triggers
     * the too-many dialog.
     */
    private int maxCount;
    /**
     * Lower limit used by onDeleteClick. With the default 0, deleting is refused while the list
     * has one row or fewer.
     */
    private int minCount;

    public WidgetGroupManagerAdapter(Context context) {
        this.context = context;
        viewBinder.setOpenOnlyOne(true);
    }

    /**
     * Stores each model's list position in its index. Called when a drag starts, so indexes
     * reflect the order before the move.
     */
    private void updateIndexes() {
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).setIndex(i);
        }
    }

    @Override
    public int getItemCount() {
        return widgets != null ? widgets.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's own type field, which ties the layouts in
        // onCreateViewHolder to model data. widgets must be non-null here.
        return widgets.get(position).type;
    }

    /**
     * Hands the adapter's current list, not a copy, to the listener, for example after a reorder.
     */
    public void notifyWidgetsChanged() {
        if (onChangeListener != null) {
            onChangeListener.call(widgets);
        }
    }

    public List<WidgetModel> getWidgets() {
        return widgets;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // bind reads the model through getAdapterPosition, not the position argument.
        holder.bind();
        // Only group rows get swipe binding. The cast assumes the group layout's root view is a
        // SwipeRevealLayout. Rect rows are forced closed on every bind.
        if (getItemViewType(position) != 2 && getItemViewType(position) != 0) {
            viewBinder.bind((SwipeRevealLayout) holder.itemView, Integer.toString(position));
            if (widgets.get(position) instanceof RectWidgetGroupModel) {
                viewBinder.closeLayout(String.valueOf(position));
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View addWidgetView = LayoutInflater.from(context).inflate(R.layout.layout_item_ble_widget_group_add, parent, false);
            return new MyViewHolder(addWidgetView);
        } else if (viewType == 0) {
            View hideWidgetView = LayoutInflater.from(context).inflate(R.layout.layout_item_ble_widget_group_hide_label, parent, false);
            return new MyViewHolder(hideWidgetView);
        } else {
            View widgetView = LayoutInflater.from(context).inflate(R.layout.layout_item_ble_widget_group, parent, false);
            return new MyViewHolder(widgetView);
        }
    }

    public void setOnChangeListener(Action1<List<WidgetModel>> onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setWidgets(List<WidgetModel> widgets) {
        this.widgets = widgets;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final SwipeRevealLayout swipeLayout;
        private final ImageView circleIconView;
        private final ImageView rectIconView;
        private final ImageView deleteView;
        private final View contentView;
        private final TextView nameView;
        private final ImageView swipeView;

        /**
         * Like the fields above, it is looked up in every layout type, but only group rows use
         * these views.
         */
        private LinearLayout itemLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe_reveal_layout);
            contentView = itemView.findViewById(R.id.content);
            circleIconView = itemView.findViewById(R.id.icon_circle);
            rectIconView = itemView.findViewById(R.id.icon_rect);
            nameView = itemView.findViewById(R.id.name);
            swipeView = itemView.findViewById(R.id.swipe);
            deleteView = itemView.findViewById(R.id.iv_delete);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }

        /**
         * The limit counts every row in widgets, including add and hide rows. With maxCount 8,
         * nine rows show the dialog and eight rows navigate. The bundle carries the current device
         * id and the mode of every model that has a widget.
         */
        private void onAddClick(View view) {
            if (widgets.size() > maxCount) {
                CommonDialog.Builder builder = new CommonDialog.Builder(context);
                builder.setMessage(context.getString(R.string.widget_group_too_much, maxCount));
                builder.setNegativeButton(R.string.common_known, (dialog, which) -> dialog.dismiss());
                builder.show();
            } else {
                Bundle bundle = new Bundle();
                ArrayList<Integer> trackInfos = new ArrayList<>();
                for (WidgetModel model : widgets) {
                    if (model.widget != null) {
                        // Assumes any model that has a widget is a WidgetGroupModel.
                        trackInfos.add(((WidgetGroupModel) model).widget.mode);
                    }
                }
                // Requires a current device, and its id is read at tap time.
                bundle.putString("key_param1", DeviceManager.getInstance().getCurrentDevice().getDid());
                bundle.putIntegerArrayList("key_param2", trackInfos);
                NavigationHelper navigationHelper = NavigationHelper.getInstance();
                FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
                paramsBuilder.setFragmentClass(AddWidgetGroupFragment.class);
                paramsBuilder.setArguments(bundle);
                paramsBuilder.setShowTitleBar(true);
                navigationHelper.startFragment(context, paramsBuilder.build());
            }

        }

        /**
         * On press, starts dragging this row through itemTouchHelper, which must be set, and
         * refreshes indexes first. Returning false lets the rest of the touch reach other
         * handlers.
         */
        private boolean onSwipeTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(MyViewHolder.this);
                updateIndexes();
            }
            return false;
        }

        /**
         * Acts only when the row is swiped open and still has a position, and closes it first. The
         * limit is size <= minCount + 1: with minCount 3, four rows are refused and five rows ask
         * for confirmation. The position is captured now and used later by removeWidget.
         */
        private void onDeleteClick(View v) {
            if (swipeLayout.isOpened()) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    swipeLayout.close(true);
                    if (widgets.size() <= minCount + 1) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(context);
                        builder.setMessage(context.getString(R.string.widget_group_too_little, minCount));
                        builder.setNegativeButton(R.string.common_known, (dialog, which) -> dialog.dismiss());
                        builder.show();
                    } else {
                        CommonDialog.Builder builder = new CommonDialog.Builder(context);
                        builder.setMessage(context.getString(R.string.confirm_delete_card));
                        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> removeWidget(pos, dialog, which));
                        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
                        builder.show();
                    }
                }
            }
        }

        private void onItemClick(boolean rectMode, WidgetModel model, View view) {
            if (rectMode) {
                // Hidden groups open nothing in rect mode, but they do open in circle mode.
                if (model.isHide) {
                    return;
                }
            }
            String did = DeviceManager.getInstance().getCurrentDevice().getDid();
            Bundle bundle = new Bundle();
            bundle.putString("key_param1", did);
            // The model travels as JSON under key_param2, and the device id under key_param1.
            bundle.putString("key_param2", new Gson().toJson(model));
            Class<?> clazz;
            if (rectMode) {
                clazz = RectModifyWidgetGroupFragment.class;
            } else {
                clazz = CircleModifyWidgetGroupFragment.class;
            }
            NavigationHelper navigationHelper = NavigationHelper.getInstance();
            FragmentParams.Builder paramsBuilder = new FragmentParams.Builder();
            paramsBuilder.setFragmentClass(clazz);
            paramsBuilder.setArguments(bundle);
            paramsBuilder.setShowTitleBar(false);
            navigationHelper.startFragment(context, paramsBuilder.build());
        }

        /**
         * Removes the row from a copy, so the adapter's list and view are unchanged until the
         * listener's owner applies the new list. Without a listener, the delete has no effect.
         */
        private void removeWidget(int pos, DialogInterface dialog, int which) {
            List<WidgetModel> widgetModels = new ArrayList<>(widgets);
            widgetModels.remove(pos);

            if (onChangeListener != null) {
                onChangeListener.call(widgetModels);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bind() {
            WidgetModel model = widgets.get(getAdapterPosition());
            if (getItemViewType() == 2) {
                itemView.setOnClickListener(this::onAddClick);
            } else if (getItemViewType() != 0) {
                // Assumes every group row's widget is a TrackInfo, whose mode picks the icon and
                // name.
                TrackInfo trackInfo = (TrackInfo) model.widget;
                Pair<String, Integer> pair = null;
                boolean rectMode = model instanceof RectWidgetGroupModel;
                if (rectMode) {
                    pair = RectWidgetGroupModel.getWidgetIconGroupNamePair(context, trackInfo.mode, model);
                } else {
                    pair = CircleWidgetGroupModel.getWidgetIconGroupNamePair(context, trackInfo.mode);
                }
                // An empty name hides the name text and removes the drag, delete and open
                // handlers, so such a row cannot be moved, deleted or opened.
                if (TextUtils.isEmpty(pair.first)) {
                    nameView.setVisibility(View.INVISIBLE);
                    swipeView.setOnTouchListener(null);
                    deleteView.setOnClickListener(null);
                    contentView.setOnClickListener(null);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                    // Rect rows dim hidden groups to half alpha, disable their icon and drop the
                    // delete icon. Circle rows keep the delete icon.
                    if (rectMode) {
                        rectIconView.setVisibility(View.VISIBLE);
                        rectIconView.setImageResource(pair.second);
                        rectIconView.setEnabled(!model.isHide);
                        itemLayout.setAlpha(model.isHide ? 0.5f : 1F);
                        deleteView.setVisibility(View.GONE);
                    } else {
                        circleIconView.setVisibility(View.VISIBLE);
                        circleIconView.setImageResource(pair.second);
                    }
                    nameView.setText(pair.first);
                    // Resident and head-resident groups hide the drag handle, although the touch
                    // listener below is still attached.
                    swipeView.setVisibility(model.isResident() || model.isHeadResident() ? View.GONE : View.VISIBLE);
                    nameView.setEnabled(true);
                    swipeView.setEnabled(true);
                    swipeView.setOnTouchListener(this::onSwipeTouch);
                    deleteView.setOnClickListener(this::onDeleteClick);
                    // rectMode and model are captured per bind, so a recycled holder always opens
                    // its current model.
                    contentView.setOnClickListener(v -> onItemClick(rectMode, model, v));
                }
            }
        }
    }
}
