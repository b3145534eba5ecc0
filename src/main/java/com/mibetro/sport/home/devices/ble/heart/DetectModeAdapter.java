/*
 * Shows detection-mode choices in a RecyclerView, one row per DetectModeItem, and marks the row at
 * selectedPosition as checked. A click on a row reports the row's view and position to the
 * listener set through setItemClickListener. The position comes from the tag that bindItem stores
 * on each row, so onBindViewHolder must have run before a click can be reported.
 */
package com.mibetro.sport.home.devices.ble.heart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.binding.ViewIndexListener;
import app.util.ClickBinder;

import com.mibetro.sport.R;

import java.util.List;

public class DetectModeAdapter extends RecyclerView.Adapter<DetectModeAdapter.MyViewHolder> {
    private Context context;
    private List<DetectModeItem> items;
    private ViewIndexListener itemClickListener;
    /**
     * Defaults to the first row until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dialog_title_tv)
        CheckedTextView titleTextView;
        @BindView(R.id.dialog_des_tv)
        TextView desTextView;

        MyViewHolder(View root) {
            super(root);

            ButterKnife.bind(this, root);
        }

    }

    public DetectModeAdapter(Context context, List<DetectModeItem> items) {
        this.context = context;
        this.items = items;
    }

    private void bindItem(MyViewHolder holder, int i) {
        DetectModeItem item = items.get(i);
        // The click handler reads the position from this tag, so a recycled row always reports the
        // position it was last bound to.
        holder.itemView.setTag(i);
        // A null item leaves whatever text and check state the recycled row already had.
        if (item != null) {
            holder.titleTextView.setText(item.title);
            holder.desTextView.setText(item.description);
            if (selectedPosition == i) {
                holder.titleTextView.setChecked(true);
            } else {
                holder.titleTextView.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder, position);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_single_checked_item_width_des, viewGroup, false);
        final MyViewHolder holder = new MyViewHolder(root);
        // One listener per created row; it works for any position because the position is read
        // from the tag at click time.
        ClickBinder.bindClick(root, item -> handleItemClick(root, item));
        return holder;
    }

    private void handleItemClick(View root, Object item) throws Exception {
        if (itemClickListener != null) {
            // The cast expects the Integer tag stored in bindItem.
            itemClickListener.onViewIndex(root, (Integer) root.getTag());
        }
    }

    public void setItemClickListener(ViewIndexListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old choice is unchecked and only the new one is checked.
        notifyDataSetChanged();
    }

}
