package com.mibetro.sport.data.homepage.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * view and rootView both hold the item view passed in.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public View rootView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.view = itemView;
        this.rootView = itemView;
    }
}
