/*
 * Adapter for the region list: it keeps its own copy of the regions, shows each one's display name
 * and hides the row of the region passed in as already selected. A map from first pinyin letter to
 * the first position with that letter lets the side index jump to a section. It is built once from
 * the constructor's list, which the presenter sorts by pinyin. Row clicks pass the Region stored
 * as the row's tag to an ItemBinder set by the fragment.
 */
package com.mibetro.sport.start.region;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemBinder;
import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.core.config.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.RegionViewHolder> {

    private List<AppConfig.Region> regions;
    private Context context;
    private HashMap<String, Integer> letterPositions;

    private AppConfig.Region selectedRegion;
    private ItemBinder itemClickListener;

    /**
     * 1.构造器
     */
    RegionListAdapter(Context context, List<AppConfig.Region> regions, AppConfig.Region selectedRegion) {
        this.context = context;
        if (this.regions == null) {
            this.regions = new ArrayList<>();
        }
        // The regions are copied into a new list, so the clear and addAll in resetRegions and
        // showRegions never touch the caller's list.
        this.regions.addAll(regions);
        letterPositions = new HashMap();
        this.selectedRegion = selectedRegion;
        buildLetterIndex(this.regions);
    }

    /**
     * Records the index where each run of equal first letters starts; with sorted pinyin ALBANIA,
     * ANDORRA, BELGIUM this gives A at 0 and B at 2. If a letter appears in two separate runs, the
     * later run's start overwrites the earlier one.
     */
    private void buildLetterIndex(List<AppConfig.Region> regions) {
        if (regions == null || regions.isEmpty()) {
            return;
        }
        for (int i = 0, size = regions.size(); i < size; i++) {
            String currentLetter = regions.get(i).pinyin.substring(0, 1);
            String previousLetter = (i >= 1) ? regions.get(i - 1).pinyin.substring(0, 1) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterPositions.put(currentLetter, i);
            }
        }
    }

    /**
     * 列表项点击事件
     */
    private void onItemClick(View view, Object param) throws Exception {
        // 调用外部的 itemClick 监听器进行处理
        if (itemClickListener != null) {
            // The Region comes from the view tag set in onBindViewHolder, not from the click
            // parameter.
            itemClickListener.bind(view, view.getTag());
        }
    }

    void resetRegions(List<AppConfig.Region> nationList) {
        regions.clear();
        regions.addAll(nationList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    int getPositionForLetter(String letter) {
        // Keys are the first character of the pinyin, which the presenter upper-cases, so the
        // letter is upper-cased to match; a letter with no entry gives -1.
        Integer integer = letterPositions.get(letter.toUpperCase());
        return integer == null ? -1 : integer.intValue();
    }

    public List<AppConfig.Region> getRegions() {
        return regions;
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        AppConfig.Region region = regions.get(position);
        if (region == null)
            return;
        // The tag lets onItemClick recover the Region for this row.
        holder.itemView.setTag(region);
        holder.bindRegion(region);
    }

    @Override
    @NonNull
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_layout_list_item, parent, false);
        // The click is bound once per created view; when the view is rebound to another row, only
        // the tag it reads changes.
        ClickBinder.bindClick(view, param -> onItemClick(view, param));
        return new RegionViewHolder(view);
    }

    //显示地区选择
    void showRegions(List<AppConfig.Region> nationList) {
        regions.clear();
        regions.addAll(nationList);
        notifyDataSetChanged();
    }

    //设置列表项点击监听器
    public void setItemClickListener(ItemBinder listener) {
        this.itemClickListener = listener;
    }

    //ViewHolder
    class RegionViewHolder extends RecyclerView.ViewHolder {
        private TextView countryTv;

        private LinearLayout regionLayout;

        RegionViewHolder(View itemView) {
            super(itemView);
            countryTv = itemView.findViewById(R.id.country_item_tv);
            regionLayout = itemView.findViewById(R.id.region_item_linear);
        }

        public void bindRegion(AppConfig.Region region) {
            // Visibility is reset first because holders are reused; otherwise a row hidden for the
            // selected region would stay hidden when bound to another region.
            regionLayout.setVisibility(View.VISIBLE);
            if (null != selectedRegion) {
                // The selected region is matched by English name and its row is collapsed, so it
                // cannot be picked again; its text is not set.
                if (region.en_name.equals(selectedRegion.en_name)) {
                    regionLayout.setVisibility(View.GONE);
                    return;
                }
            }
            countryTv.setText(region.getDisplayName(context));
        }
    }
}
