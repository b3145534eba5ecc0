package com.mibetro.sport.data.homepage.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * rootView always holds the item view passed in; view is never set in this class.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public View rootView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
    }
}
