/*
 * Drag handler for a vertical list of widget entries held by WidgetGroupManagerAdapter.
 * getMovementFlags lets only non-resident entries be dragged. onMove checks each step against
 * resident neighbours and the group-size warnings, then shifts the dragged entry one slot at a
 * time. clearView notifies the adapter once a drag ends with a changed order. The adapter's widget
 * list is shared state: onMove reorders it in place along with each entry's targetIndex, widget
 * priority and isHide flag, and warnings go through one CommonDialog reference so they do not
 * stack.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetModel;

import java.util.Collections;

public class WidgetTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

    private final WidgetGroupManagerAdapter adapter;

    /**
     * minCount and maxCount only fill in the warning messages; the checks in onMove look at
     * positions 0 and 6 rather than at these counts.
     */
    private int minCount;
    private int maxCount;
    /**
     * Last warning shown; while it is still showing, further refused moves return at once instead
     * of opening another dialog.
     */
    private CommonDialog dialog;

    public WidgetTouchHelperCallback(WidgetGroupManagerAdapter adapter, int minCount, int maxCount) {
        // Drags go up and down only; swipe directions are 0, so onSwiped is never given work.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.adapter = adapter;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    /**
     * True as soon as one entry's targetIndex differs from its index; onMove exchanges targetIndex
     * values between neighbours, so a drag that left entries out of their starting slots shows up
     * here.
     */
    private boolean isOrderChanged() {
        for(WidgetModel model : adapter.getWidgets()) {
            if (model.targetIndex != model.index) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the drag ends; the adapter is told and fully redrawn only if the order
        // actually changed, so a drag dropped back in place triggers no refresh.
        if (isOrderChanged()) {
            adapter.notifyWidgetsChanged();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
       int position = viewHolder.getAdapterPosition();
       // The holder can be detached from the adapter during layout; default flags are used instead
       // of indexing the list with -1.
       if(position == RecyclerView.NO_POSITION) {
           return super.getMovementFlags(recyclerView, viewHolder);
       }
       boolean isResident = adapter.getWidgets().get(position).isResident();
       // Resident entries get neither drag nor swipe flags, so they can never be picked up.
       return isResident ? ItemTouchHelper.Callback.makeMovementFlags(0, 0) :super.getMovementFlags(recyclerView,viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        WidgetModel targetModel = adapter.getWidgets().get(toPosition);
        // Dragging the first entry while the one below it is type 0 is refused with the too-little
        // warning; true is returned but the list is left untouched.
        if (fromPosition == 0) {
            if (adapter.getWidgets().get(fromPosition + 1).type == 0) {
                if (dialog != null && dialog.isShowing())
                    return true;
                CommonDialog.Builder builder = new CommonDialog.Builder(recyclerView.getContext());
                builder.setMessage(recyclerView.getContext().getString(R.string.widget_group_too_little, minCount));
                builder.setPositiveButton(R.string.common_known, (dialog12, which) -> dialog12.dismiss());
                dialog = builder.show();
                return true;
            }
        }
        // Moving down stops at a resident entry; moving up stops at a head-resident entry or
        // directly below any resident one, so resident entries keep their slots.
        if (fromPosition < toPosition) {
            if (targetModel.isResident()) {
                return true;
            }
        } else if (targetModel.isHeadResident() || (toPosition - 1 >= 0) && adapter.getWidgets().get(toPosition - 1).isResident()) {
                return true;
            }
        // Same refusal for the entry at position 6 moved up while the entry above it is type 0,
        // using maxCount.
        if (fromPosition == 6 && toPosition < fromPosition) {
            if (adapter.getWidgets().get(fromPosition - 1).type == 0) {
                if (dialog != null && dialog.isShowing())
                    return true;
                CommonDialog.Builder builder = new CommonDialog.Builder(recyclerView.getContext());
                builder.setMessage(recyclerView.getContext().getString(R.string.widget_group_too_much, maxCount));
                builder.setPositiveButton(R.string.common_known, (dialog1, which) -> dialog1.dismiss());
                dialog = builder.show();
                return true;
            }
        }
        boolean needUpdateAll = false;
        // Records whether the list ended with a type 0 entry before this move, for the notify
        // choice at the end.
        if (adapter.getWidgets().get(adapter.getWidgets().size() - 1).type == 0) {
            needUpdateAll = true;
        }
        if (fromPosition < toPosition) {
            // The dragged entry moves one slot per step, exchanging targetIndex and, when the
            // neighbour has a widget, priority with each entry it passes; passing a type 0 entry
            // sets isHide. Example: from 2 to 4 swaps slots 2 and 3, then 3 and 4, so the entries
            // formerly at 3 and 4 end at 2 and 3.
            for (int i = fromPosition; i < toPosition; i++) {
                // Each entry in the range is cast to WidgetGroupModel, so the list is expected to
                // hold only that type.
                WidgetGroupModel model = (WidgetGroupModel) adapter.getWidgets().get(i);
                WidgetGroupModel targetModel1 = (WidgetGroupModel) adapter.getWidgets().get(i + 1);
                if (targetModel1.type == 0) {
                    model.isHide = true;
                }

                int index = model.targetIndex;
                model.targetIndex = targetModel1.targetIndex;
                targetModel1.targetIndex = index;
                if (targetModel1.widget != null) {
                    int sortIndex = model.widget.priority;
                    model.widget.priority = targetModel1.widget.priority;
                    targetModel1.widget.priority = sortIndex;
                }
                Collections.swap(adapter.getWidgets(), i, i + 1);
            }
        } else {
            // Mirror of the downward loop; passing a type 0 entry on the way up clears isHide
            // instead.
            for (int i = fromPosition; i > toPosition; i--) {
                WidgetGroupModel model = (WidgetGroupModel) adapter.getWidgets().get(i);
                WidgetGroupModel targetModel1 = (WidgetGroupModel) adapter.getWidgets().get(i - 1);
                if (targetModel1.type == 0) {
                    model.isHide = false;
                }
                int index = model.targetIndex;
                model.targetIndex = targetModel1.targetIndex;
                targetModel1.targetIndex = index;
                if (targetModel1.widget != null) {
                    int sortIndex = model.widget.priority;
                    model.widget.priority = targetModel1.widget.priority;
                    targetModel1.widget.priority = sortIndex;
                }
                Collections.swap(adapter.getWidgets(), i, i - 1);
            }
        }
        // A full refresh is used only when a type 0 entry was last before the move and no longer
        // is; otherwise a single move animation suffices.
        if (!needUpdateAll || adapter.getWidgets().get(adapter.getWidgets().size() - 1).type == 0) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag through ItemTouchHelper.
        return false;
    }



}
