/*
 * Backs a RecyclerView listing candidate widgets for a device's widget slots. Rows whose name
 * equals one of three group-title strings draw as headers; all other rows are selectable widget
 * cells. The host supplies the list and mode through setWidgets, the slot array through
 * setWidgetSlots and the slot being edited through setSelectedPosition. Binding compares each
 * widget against the slots and marks it as the edited slot's widget, as placed in another slot, or
 * as free. Taps go to the item-click listener, taps on a goal's value, name or arrow go to the
 * value-change listener, and updateWidgetValue writes an edited goal back into both the list and
 * the slots.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.proto.messages.BleWidgetItem;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.RectWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.ui.RectModifyWidgetGroupFragment;

import java.util.List;

public class ModifyWidgetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BleWidgetItem> widgets;
    private AdapterView.OnItemClickListener itemClickListener;
    private final Context context;
    /**
     * Index into widgetSlots of the slot being edited. onBindViewHolder reads widgetSlots at this
     * index without a length check, so it must stay below the array length whenever slots are set.
     */
    private int selectedPosition = 0;
    /**
     * Widgets currently placed in slots. Null entries are empty slots and are skipped by every
     * loop and check here.
     */
    private BleWidgetItem[] widgetSlots;
    /**
     * Chosen in setWidgets. It selects the icon/name model, the field that drives the background,
     * and whether placed widgets are dimmed and locked.
     */
    private boolean rectMode;
    private RectModifyWidgetGroupFragment.ValueChangeListener widgetChangeListener;

    public ModifyWidgetRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arguments must be non-null. Group must match first. When both are type 16, only the four
     * listed codes can match, and then sportType must be equal too; any other type-16 pair never
     * matches. Otherwise a widget2 code of 1569 or 1585 never matches, and other items match on type
     * plus code. The else branch checks only widget2, so the argument order matters.
     */
    private boolean isSameWidget(BleWidgetItem widget1, BleWidgetItem widget2) {
        if (widget1.group != widget2.group) {
            return false;
        }
        if (widget2.type == 16
                && widget1.type == 16) {
            // Example: both type 16 with code 1601 and sportTypes 3 and 4 gives false, while equal
            // sportTypes give true.
            if ((widget1.code == 1569
                    && widget2.code == 1569)
                    || (widget1.code == 1585
                    && widget2.code == 1585)
                    || (widget1.code == 1601
                    && widget2.code == 1601)
                    || (widget1.code == 1602
                    && widget2.code == 1602)) {
                return widget1.sportType == widget2.sportType;
            }
        } else {
            // Example: widget1 type 16 code 1569 against widget2 type 3 code 1569 lands here and
            // gives false because of widget2's code.
            if (widget2.code != 1569
                    && widget2.code != 1585) {
                return widget1.type == widget2.type && widget1.code == widget2.code;
            }
        }
        return false;
    }

    /**
     * True when the widget matches any non-null slot. The widget is passed first to isSameWidget,
     * so the slot's code decides the 1569/1585 exclusion. A null slot array gives false.
     */
    private boolean isSelectedWidget(BleWidgetItem widget) {
        if (widgetSlots != null) {
            for (BleWidgetItem item : widgetSlots) {
                if (item != null && isSameWidget(widget, item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return widgets == null ? 0 : widgets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a widget cell and type 2 a header. A row is a header only when its name equals
        // one of three localized group-title strings, so the header test depends on the current
        // locale's text.
        int type = 1;
        if (widgets != null) {
            BleWidgetItem item = widgets.get(position);
            if (item != null) {
                if (context.getString(R.string.ble_widget_group_common).equals(item.name) ||
                        context.getString(R.string.ble_widget_group_fitness).equals(item.name)
                        || context.getString(R.string.ble_widget_group_sport).equals(item.name)) {
                    type = 2;
                }
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BleWidgetItem item = widgets.get(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            if (item != null) {
                vh.titleView.setText(item.name);
            }
        } else if (holder instanceof ModifyWidgetRecyclerAdapter.ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // Captured once per bind. The click lambda below uses this snapshot, so a row must be
            // rebound before its clicks reflect changed slots.
            boolean selected = isSelectedWidget(item);
            Pair<String, Integer> pair;
            if (rectMode) {
                pair = RectWidgetGroupModel.getWidgetIconNamePair(context, item);
            } else {
                pair = CircleWidgetGroupModel.getWidgetIconNamePair(context, item);
            }
            String name = pair.first;
            vh.nameView.setText(name);
            vh.iconView.setImageResource(pair.second);
            // In rect mode the background follows kind, in circle mode it follows group. Only the
            // value 1 shows it, and INVISIBLE keeps the row's layout size.
            if ((rectMode ? item.kind : item.group) == 1) {
                vh.backgroundView.setVisibility(View.VISIBLE);
            } else {
                vh.backgroundView.setVisibility(View.INVISIBLE);
            }
            // Re-set on every bind because holders are recycled across items.
            vh.itemView.setOnClickListener(v -> {
                onItemClicked(selected, vh, v);
            });
            // There are three states: the edited slot's own widget (full alpha, activated
            // selector), a widget placed in another slot, or a free widget. Here the slot is the
            // first argument to isSameWidget, while isSelectedWidget passes the item first. Rect
            // mode only toggles the selector.
            if (widgetSlots != null && widgetSlots[selectedPosition] != null && isSameWidget(widgetSlots[selectedPosition], item)) {
                if (!rectMode) {
                    setItemAlpha(vh, 1f);
                    vh.selectedView.setVisibility(View.INVISIBLE);
                }
                vh.selectorView.setActivated(true);
            } else if (selected) {
                if (!rectMode) {
                    // In circle mode a widget placed elsewhere is dimmed to 0.3 and shows the
                    // selected label. onItemClicked also ignores its taps.
                    setItemAlpha(vh, 0.3f);
                    vh.selectedView.setVisibility(View.VISIBLE);
                }
                vh.selectorView.setActivated(false);
            } else {
                if (!rectMode) {
                    setItemAlpha(vh, 1f);
                    vh.selectedView.setVisibility(View.INVISIBLE);
                }
                vh.selectorView.setActivated(false);
            }

            if (item.goal != null) {
                vh.arrowView.setVisibility(View.VISIBLE);
                vh.weekTargetView.setVisibility(View.VISIBLE);

                int unitRes;
                // Goal type 1 uses the calorie plural. Every other goal type uses hours.
                if (item.goal.type == 1)
                    unitRes = R.plurals.common_unit_calorie_desc;
                else
                    unitRes = R.plurals.hour_in;

                // The value is both the plural quantity and the format argument. For example, a
                // value of 2 with hours picks the form for 2 and inserts 2.
                String goalUnit = context.getResources().getQuantityString(unitRes, item.goal.value, item.goal.value);
                vh.weekTargetView.setText(goalUnit);
                // All three taps forward the same goal type, item id and value, so they behave
                // identically.
                vh.weekTargetView.setOnClickListener((view) -> onValueClick(item, view));
                vh.nameView.setOnClickListener((view) -> onNameClick(item, view));
                vh.arrowView.setOnClickListener((view) -> onArrowClick(item, view));
            } else {
                // Without a goal, the name click is detached so a recycled row cannot report an
                // earlier item's goal. The target and arrow are only hidden.
                vh.weekTargetView.setVisibility(View.INVISIBLE);
                vh.arrowView.setVisibility(View.INVISIBLE);
                vh.nameView.setOnClickListener(null);
                vh.nameView.setClickable(false);
            }
        }
    }

    /**
     * In circle mode, widgets already placed in a slot ignore taps, while rect mode forwards every
     * tap. The adapter position is passed as both position and id with a null parent.
     * itemClickListener must be set before any row is tapped.
     */
    private void onItemClicked(boolean selected, ViewHolder vh, View v) {
        if (rectMode || !selected) {
            itemClickListener.onItemClick(null, vh.itemView, vh.getAdapterPosition(), vh.getAdapterPosition());
        }
    }

    /**
     * Does nothing without a goal or a listener. Otherwise it reports goal type, item id and goal
     * value so the host can edit the goal.
     */
    private void onValueClick(BleWidgetItem item, View view) {
        if (item.goal != null && widgetChangeListener != null) {
            widgetChangeListener.onValuesChanged(item.goal.type, item.id, item.goal.value);
        }
    }

    private void onNameClick(BleWidgetItem item, View view) {
        if (item.goal != null && widgetChangeListener != null) {
            widgetChangeListener.onValuesChanged(item.goal.type, item.id, item.goal.value);
        }
    }

    private void onArrowClick(BleWidgetItem item, View view) {
        if (item.goal != null && widgetChangeListener != null) {
            widgetChangeListener.onValuesChanged(item.goal.type, item.id, item.goal.value);
        }
    }

    /**
     * Text views take the float alpha, and image views take it scaled to 0–255 and truncated. For
     * example, 0.3 becomes 76.
     */
    private void setItemAlpha(@NonNull ViewHolder vh, float alpha) {
        vh.nameView.setAlpha(alpha);
        vh.selectedView.setAlpha(alpha);
        vh.selectorView.setImageAlpha((int) (255 * alpha));
        vh.iconView.setImageAlpha((int) (255 * alpha));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 comes from getItemViewType's header test.
        if (viewType == 2) {
            View addWidgetView = LayoutInflater.from(context).inflate(R.layout.layout_item_modify_widget_title, parent, false);
            return new TitleViewHolder(addWidgetView);
        }
        View addWidgetView = LayoutInflater.from(context).inflate(R.layout.layout_item_ble_add_widget, parent, false);
        return new ViewHolder(addWidgetView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The position is stored even when widgets is null. Only the matching goal row is rebound, so
     * other rows keep their old highlight until the host refreshes them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (widgets == null) {
            return;
        }
        // copy the selected slot's goal value into the list entry of the same goal type
        if (widgetSlots != null && selectedPosition < widgetSlots.length && widgetSlots[selectedPosition] != null && widgetSlots[selectedPosition].goal != null) {
            // Stops at the first list entry of the slot's goal type, so later entries of that type
            // keep their old value.
            for (int i = 0; i < widgets.size(); i++) {
                if (widgets.get(i) != null && widgets.get(i).goal != null) {
                    if (widgets.get(i).goal.type == widgetSlots[selectedPosition].goal.type) {
                        widgets.get(i).goal.value = widgetSlots[selectedPosition].goal.value;
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stored as given, and updateWidgetValue edits these slot items in place.
     */
    public void setWidgetSlots(BleWidgetItem[] widgetSlots) {
        this.widgetSlots = widgetSlots;
    }

    /**
     * Writes an edited goal into the first list entry with that goal type and rebinds it, then
     * into every slot whose id equals sportType. For example, (500, 1, 7) sets the first calorie
     * goal in the list to 500 and gives each slot with id 7 type 1 and value 500. widgets must be
     * non-null, a slot whose id matches must carry a goal, and slot edits trigger no rebind.
     */
    public void updateWidgetValue(int goalValue, int type, int sportType) {
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i) != null && widgets.get(i).goal != null) {
                if (widgets.get(i).goal.type == type) {
                    widgets.get(i).goal.value = goalValue;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        // The selectedPosition check only gates the loop. The loop itself scans every slot, not
        // just the selected one.
        if (widgetSlots != null && selectedPosition < widgetSlots.length) {
            for (BleWidgetItem item : widgetSlots) {
                if (item != null && item.id == sportType) {
                    item.goal.type = type;
                    item.goal.value = goalValue;
                }
            }
        }
    }

    public void setWidgetChangeListener(RectModifyWidgetGroupFragment.ValueChangeListener listener) {
        widgetChangeListener = listener;
    }

    /**
     * No notify call is made here, so the host refreshes the view after setting the list.
     */
    public void setWidgets(List<BleWidgetItem> widgets, boolean rectMode) {
        this.widgets = widgets;
        this.rectMode = rectMode;
    }

    /**
     * Header row that shows the group title from the item's name.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Widget cell. selectedView is the label shown in circle mode on widgets placed in another
     * slot, and selectorView is activated for the edited slot's widget.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView selectedView;
        final ImageView selectorView;
        final ImageView backgroundView;
        final ImageView arrowView;
        final TextView weekTargetView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected);
            selectorView = itemView.findViewById(R.id.iv_selector);
            backgroundView = itemView.findViewById(R.id.background);
            arrowView = itemView.findViewById(R.id.iv_arrow_right);
            weekTargetView = itemView.findViewById(R.id.tv_week_target);
        }
    }
}
