/*
 * Binds a list of SwimDetailItem title/value pairs into a RecyclerView. Each row is inflated from
 * the same grid layout and passes its item to the SportDetailItemView inside it, which does the
 * display work.
 */
package com.mibetro.sport.data.sportmodel.swim.detail.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.SportDetailItemView;

import java.util.List;

public class DataDetailAdapter extends RecyclerView.Adapter<DataDetailAdapter.DataDetailViewHolder> {

    private Context context;
    private List<SwimDetailItem> items;
    private LayoutInflater inflater;

    public DataDetailAdapter(Context context, List<SwimDetailItem> items) {
        this.context = context;
        // The caller's list reference is kept, not copied, so later changes to it show up after
        // the usual notify calls.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull DataDetailViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public DataDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_data_detail_grid_bottom, parent, false);
        return new DataDetailViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class DataDetailViewHolder extends RecyclerView.ViewHolder {
        /**
         * The layout must contain a SportDetailItemView with the id detailItemView. All display
         * logic lives in that view's bindItem.
         */
        SportDetailItemView detailView;

        public DataDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            detailView = itemView.findViewById(R.id.detailItemView);
        }

        public void bind(SwimDetailItem item) {
            detailView.bindItem(item);
        }
    }
}
