/*
 * Feeds a RecyclerView whose list holds enabled items, then one label placeholder with typeId 0,
 * then disabled items, and lets the user drag item rows up and down by their sort handle. A touch
 * on the handle asks the listener to start a drag. dragCallback then swaps entries in the shared
 * items list, sets each dragged item's enable flag by whether it lands above the label, and asks
 * the listener to rebuild its order. dividerPosition tracks the label's index so onMove can decide
 * that flag, and updateData resets it whenever the list is refilled.
 */
package com.mibetro.sport.data.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

import java.util.Collections;
import java.util.List;

public class DataItemSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, stored by reference, so the caller sees every swap and refill
     * made here.
     */
    private List<DataSortBean> items;
    private Context context;
    private DataSortListener listener;
    private String labelText;

    public static class FunViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.sort)
        ImageView sort;

        public FunViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rect)
        View rect;
        @BindView(R.id.sort_label)
        TextView sortLabel;

        Context context;

        LabelHolder(@NonNull View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        /**
         * Falls back to the data_sort_label_kit string when text is null or empty, which is the
         * case before setLabelText is called.
         */
        public void bindLabel(String text) {
            if (TextUtils.isEmpty(text)) {
                text = context.getString(R.string.data_sort_label_kit);
            }
            sortLabel.setText(text);
        }
    }

    public interface DataSortListener {
        void startDrag(RecyclerView.ViewHolder viewHolder);

        void rebuildList();
    }


    public DataItemSortAdapter(Context context, List<DataSortBean> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Returning false leaves the touch unconsumed. listener must be set through setDragListener
     * before the handle is touched, because it is used here without a null check.
     */
    private boolean onSortTouch(FunViewHolder holder, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.startDrag(holder);
                break;
        }
        return false;
    }


    /**
     * 给 itemTouchHelper 提供拖动和滑动的回调
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

        // Runs when a drag ends. Rebinding every row refreshes the icons for changed enable flags
        // and the label's rect visibility. RecyclerView rejects change notifications while it
        // computes layout, hence the guard.
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            Logger.debug("DataItemSortAdapter", "clearView: ");
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }

        }

        // Drags start only from a sort-handle touch through startDrag, never from a long press, so
        // the label row, which has no handle, cannot be dragged.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions are read before the swap: fromPos is the dragged row and toPos is the row
            // it passes over.
            int fromPos = source.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            Logger.debug("DataItemSortAdapter", "onMove: " + fromPos + "   " + toPos);

            // Passing over the label moves the label to fromPos, so dividerPosition follows it.
            // Example: enabled A and B, the label at 2 and disabled C at 3. Dragging C onto the
            // label sets dividerPosition to 3 and C's enable to 2 < 3, which is true, and after
            // the swap the list reads A, B, C, label.
            if (target instanceof LabelHolder) {
                dividerPosition = fromPos;
            }
            // An item landing at an index before the label's becomes enabled, and one landing at
            // or after it becomes disabled.
            items.get(fromPos).enable = toPos < dividerPosition;
            Logger.debug("DataItemSortAdapter", "gap pos: " + dividerPosition + "  or " + (toPos < dividerPosition));

            Collections.swap(items, fromPos, toPos);
            // After the swap, fromPos holds the displaced row. If that row is the label and the
            // drag reached the last index, the label stops being last, which changes its rect
            // visibility, so all rows are rebound instead of just moved.
            int footPos = getItemCount() - 1;
            if (!recyclerView.isComputingLayout()) {
                if (items.get(fromPos).getTypeId() == 0 && toPos == footPos) {
                    Logger.debug("DataItemSortAdapter", "onMove: " + " start has disable");
                    notifyDataSetChanged();
                } else {
                    notifyItemMoved(fromPos, toPos);
                }
            }
            // The listener rebuilds its sorted list from the shared items on every drag step, not
            // only at the drop. Returning true accepts the move.
            if (listener != null) {
                listener.rebuildList();
            }
            return true;
        }

        // The swipe flags passed to SimpleCallback are 0, so swiping is off and this has nothing
        // to handle.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type id doubles as the view type: 0 selects the label layout, and any other value
        // selects an item row.
        return items.get(position).getTypeId();
    }

    /**
     * Rebinds all rows so that the label picks up the new text.
     */
    public void setLabelText(String text) {
        labelText = text;
        notifyDataSetChanged();
    }

    public void setDragListener(DataSortListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the label row in items, which onMove compares drop positions against.
     */
    private int dividerPosition = 0;

    /**
     * Refills the shared list in place with enabled items, a new label bean with typeId 0, then
     * disabled items. Either list may be null and is then skipped. dividerPosition becomes the
     * enabled count, which is the label's index; for example, 3 enabled items put the label at 3.
     */
    public void updateData(List<DataSortBean> enableList, List<DataSortBean> disableList) {
        items.clear();
        if (enableList != null) {
            items.addAll(enableList);
        }
        dividerPosition = items.size();

        DataSortBean bean = new DataSortBean();
        bean.setTypeId(0);
        items.add(bean);
        if (disableList != null) {
            items.addAll(disableList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Label rows get their text and rect visibility. Item rows get the name and an icon chosen
        // by type and enable flag.
        if (getItemViewType(position) == 0) {
            LabelHolder labelHolder = (LabelHolder) holder;
            labelHolder.rect.setVisibility(hasTrailingItems() ? View.GONE : View.VISIBLE);
            labelHolder.bindLabel(labelText);
        } else {
            DataSortBean appBean = items.get(position);
            FunViewHolder funHolder = (FunViewHolder) holder;
            funHolder.icon.setImageResource(SportTypeUtils.getWidgetIconRes(appBean.getTypeId(),
                    appBean.isEnable()));
            funHolder.name.setText(appBean.getSportTypeName());
        }

    }

    /**
     * True when some row follows the label, meaning the last entry is not typeId 0. rect is hidden
     * in that case and shown when the label ends the list.
     */
    private boolean hasTrailingItems() {
        return !items.isEmpty() && items.get(getItemCount() - 1).getTypeId() != 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Only item rows get the touch listener on their sort handle. The lambda captures its own
        // holder, so the drag starts for that row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.tool_setting_label, parent, false);
            LabelHolder viewHolder = new LabelHolder(view, context);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_sort, parent, false);
            FunViewHolder viewHolder = new FunViewHolder(view);
            viewHolder.sort.setOnTouchListener((v, event) -> onSortTouch(viewHolder, v, event));
            return viewHolder;
        }
    }
}
