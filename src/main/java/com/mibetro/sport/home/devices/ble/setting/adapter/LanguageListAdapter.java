/*
 * Shows downloadable language packages as a list of rows, each with a name, size, description and
 * an action button. setItems supplies the list, and onBindViewHolder fills a row from one
 * LanguagePackageInfo. A tap on the button is reported to the ViewIndexListener with the row's
 * current position, which the caller can resolve back to a package through getItem.
 */
package com.mibetro.sport.home.devices.ble.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ViewIndexListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.ble.setting.model.LanguagePackageInfo;
import com.xiaomi.viewlib.banner.SingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {
    private List<LanguagePackageInfo> items;
    private final Context context;
    private ViewIndexListener itemListener;

    public LanguageListAdapter(Context context) {
        this.context = context;
    }

    public LanguagePackageInfo getItem(int index) {
        // Returns null rather than throwing when no list is set or the index is past the end.
        if (null != items && items.size() > index) return items.get(index);
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageListAdapter.ViewHolder holder, int position) {
        LanguagePackageInfo languagePackageInfo = items.get(position);
        holder.tvTitle.setText(languagePackageInfo.displayName);
        // Converts bytes to megabytes with two decimals. A fileSize of 1572864 gives 1.5, shown as
        // 1.50M, using the decimal mark of the default locale.
        holder.tvLabel.setText(String.format(Locale.getDefault(), "%1$.2fM", languagePackageInfo.fileSize / (1024f * 1024f)));
        holder.tvInfo.setText(languagePackageInfo.description);
        // A new listener replaces the old one on every bind. It reads the position at click time,
        // so a row that has moved since binding still reports its current index.
        holder.tvUpdate.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (null != itemListener) {
                    itemListener.onViewIndex(view, holder.getAdapterPosition());
                }
            }
        });
        // State 0 shows the install text, states 1 and 3 show the update text, and any other value
        // hides the button.
        switch (languagePackageInfo.updateState) {
            case 0:
                holder.tvUpdate.setVisibility(View.VISIBLE);
                holder.tvUpdate.setText(R.string.update_install);
                break;
            case 1:
            case 3:
                holder.tvUpdate.setVisibility(View.VISIBLE);
                holder.tvUpdate.setText(R.string.common_update);
                break;
            default:
                holder.tvUpdate.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @NonNull
    @Override
    public LanguageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_language_package, parent, false);
        return new LanguageListAdapter.ViewHolder(view);
    }

    public void setItems(List<LanguagePackageInfo> items) {
        // A null list is replaced by an empty one, so later getItemCount and getItem calls see an
        // empty list.
        if (null == items) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setItemListener(ViewIndexListener itemListener) {
        this.itemListener = itemListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_package_title)
        public TextView tvTitle;
        @BindView(R.id.tv_update)
        public TextView tvUpdate;
        @BindView(R.id.tv_package_info)
        public TextView tvInfo;
        @BindView(R.id.tv_file_size_label)
        public TextView tvLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the four annotated fields from the row view when the holder is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }
}
