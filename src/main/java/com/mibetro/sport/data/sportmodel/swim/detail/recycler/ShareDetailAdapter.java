/*
 * Binds SwimDetailItem entries into a share grid and can tell each cell which column it falls in.
 * When columns is 0, a cell is bound plainly. Otherwise bindWithPosition derives a column code
 * from the adapter position and passes it to SportDetailItemView.bindItemWithGravity.
 */
package com.mibetro.sport.data.sportmodel.swim.detail.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.view.SportDetailItemView;

import java.util.List;

public class ShareDetailAdapter extends RecyclerView.Adapter<ShareDetailAdapter.ShareDetailViewHolder> {
    private int layoutRes;
    private LayoutInflater inflater;
    private List<SwimDetailItem> items;
    private int columns;

    @Override
    public void onBindViewHolder(@NonNull ShareDetailAdapter.ShareDetailViewHolder holder, int position) {
        SwimDetailItem item = items.get(position);
        if (this.columns == 0) {
            holder.bind(item);
        } else {
            holder.bindWithPosition(item, position);
        }
    }

    @NonNull
    @Override
    public ShareDetailAdapter.ShareDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A layoutRes of -1 selects the default share grid layout. Any other value is inflated as
        // given.
        if (layoutRes == -1) layoutRes = R.layout.layout_data_detail_grid_share;
        View v = inflater.inflate(this.layoutRes, parent, false);
        return new ShareDetailViewHolder(v, this.columns);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ShareDetailViewHolder extends RecyclerView.ViewHolder {
        SportDetailItemView detailView;
        /**
         * Copied from the adapter when the holder is created, so it holds the column count as it
         * was at that moment.
         */
        int columns;

        public ShareDetailViewHolder(@NonNull View itemView, int columns) {
            super(itemView);
            detailView = itemView.findViewById(R.id.detailItemView);
            this.columns = columns;
        }

        /**
         * Turns a position into the column code that is passed on. For 2 columns, positions 0, 1,
         * 2, 3 give 1, 2, 1, 2. For 3 columns, positions 0, 1, 2 give 1, 0, 2 and then repeat. Any
         * other column count gives 0.
         */
        private int getColumnPosition(int position) {
            int colPos = 0;
            if (this.columns == 2) {
                int rGravity = (position + 1) % 2;
                if (rGravity == 0) colPos = 2;
                else colPos = 1;
            } else if (this.columns == 3) {
                int rGravity = (position + 1) % 3;
                if (rGravity == 0) colPos = 2;
                else if (rGravity == 2) colPos = 0;
                else colPos = 1;
            }
            return colPos;
        }

        public void bind(SwimDetailItem item) {
            detailView.bindItem(item);
        }

        public void bindWithPosition(SwimDetailItem item, int position) {
            int col = getColumnPosition(position);
            detailView.bindItemWithGravity(item, col);
        }
    }
}
