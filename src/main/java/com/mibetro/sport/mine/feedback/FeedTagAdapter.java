/*
 * Shows a fixed array of tags as single-choice text cells. The cell at selectedPosition is marked
 * selected and drawn black, and the rest are drawn in the faded colour. Tapping a cell stores its
 * position and rebinds every cell, so the previous choice is cleared. selectedPosition starts at
 * 0, so the first tag is selected before any tap.
 */
package com.mibetro.sport.mine.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;

public class FeedTagAdapter extends RecyclerView.Adapter<FeedTagAdapter.TagViewHolder> implements View.OnClickListener {
    private Context context;
    private String[] tags;
    private LayoutInflater inflater;
    private int selectedPosition;

    FeedTagAdapter(Context context, String[] tags) {
        this.context = context;
        this.tags = tags;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_feedback_tag, parent, false);
        view.setOnClickListener(this);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
            ((TextView) holder.itemView).setTextColor(context.getResources().getColor(R.color.common_black));
        } else {
            holder.itemView.setSelected(false);
            ((TextView) holder.itemView).setTextColor(context.getResources().getColor(R.color.black_40_transparent));
        }
        // The position is kept as the tag so onClick can tell which cell was tapped.
        holder.itemView.setTag(position);
        ((TextView) holder.itemView).setText(tags[position]);
    }

    @Override
    public int getItemCount() {
        return tags.length;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, read back through its string form.
        selectedPosition = Integer.parseInt(v.getTag().toString());
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TagViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
