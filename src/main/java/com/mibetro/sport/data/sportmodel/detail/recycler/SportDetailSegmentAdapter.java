/*
 * Binds the PaceRecord rows built by the segment fragment to three kinds of view: bar rows,
 * one-line summaries and two-line summaries. mode picks the drawables and how the value is
 * formatted. Each holder forces its row to a fixed height from dimension resources, and
 * computeTotalHeight sums those same heights, so the caller can size the list without measuring
 * it. Bar width scales against maxBarWidth, which is set from the parent's width when the first
 * holder is created.
 */
package com.mibetro.sport.data.sportmodel.detail.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sport.data.DurationFormatter;
import app.sport.data.FormattedDuration;

import com.mibetro.sport.R;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.List;

public class SportDetailSegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PaceRecord> items;
    private int mode;
    private LayoutInflater inflater;

    /**
     * Holds drawable resource ids: primary for the row that fills the full width, secondary for
     * the other highlighted extreme, default for every other row.
     */
    private int primaryBarDrawable;
    private int secondaryBarDrawable;
    private int defaultBarDrawable;

    /**
     * These pixel heights are applied by the holders and also summed in computeTotalHeight, so the
     * two stay consistent.
     */
    private int itemHeight;
    private int summaryHeight;
    private int summaryTwoLineHeight;
    /**
     * bar最大宽度
     */
    private int maxBarWidth;
    private float minBarWidth;

    public SportDetailSegmentAdapter(Context context, int mode, List<PaceRecord> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
        inflater = LayoutInflater.from(context);

        // modes 0 (pace) and 1 (speed) use the running bars, the swim modes use the swim bars
        if (mode == 0
                || mode == 1) {
            // In speed mode the two highlight drawables are swapped relative to pace mode.
            if (mode == 0) {
                primaryBarDrawable = R.drawable.rect_segment_max;
                secondaryBarDrawable = R.drawable.rect_segment_min;
            } else {
                primaryBarDrawable = R.drawable.rect_segment_min;
                secondaryBarDrawable = R.drawable.rect_segment_max;
            }
            defaultBarDrawable = R.drawable.rect_segment;
            minBarWidth = context.getResources().getDimension(R.dimen.sport_segment_bar_min_width);
        } else {
            primaryBarDrawable = R.drawable.rect_segment_swim;
            secondaryBarDrawable = R.drawable.rect_segment_swim_min;
            defaultBarDrawable = R.drawable.rect_segment_swim;
            minBarWidth = context.getResources().getDimension(R.dimen.sport_segment_swim_bar_min_width);
        }

        itemHeight = (int) context.getResources().getDimension(R.dimen.sport_segment_height);
        summaryHeight = (int) context.getResources().getDimension(R.dimen.sport_segment_summary_height);
        summaryTwoLineHeight = (int) context.getResources().getDimension(R.dimen.sport_segment_summary_two_line_height);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The record's kind is used directly as the view type: 1 is a one-line summary, 2 a two-line
     * summary, and anything else a bar row.
     */
    @Override
    public int getItemViewType(int position) {
        PaceRecord record = items.get(position);
        if (record != null) {
            return record.kind;
        }
        return 0;
    }

    /**
     * Records are bound only when non-null. The bar row also stores its record as the root view's
     * tag.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SummaryHolder) {
            PaceRecord record = items.get(position);
            if (record != null) {
                ((SummaryHolder) holder).bind(record);
            }
        } else if (holder instanceof SwimSummaryHolder) {
            PaceRecord record = items.get(position);
            if (record != null) {
                ((SwimSummaryHolder) holder).bind(record);
            }
        } else if (holder instanceof SegmentHolder) {
            PaceRecord record = items.get(position);
            if (record != null) {
                SegmentHolder segmentHolder = (SegmentHolder) holder;
                segmentHolder.rootView.setTag(record);
                ((SegmentHolder) holder).bind(record);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Set once from the first parent that has a non-zero width, at 90 percent of it; for
        // example, a 1000 px parent gives 900. It is not recomputed later.
        if (maxBarWidth <= 0) {
            maxBarWidth = parent.getWidth() * 90 / 100;
        }

        if (viewType == 1) {
            return new SummaryHolder(inflater.inflate(R.layout.layout_swim_segment_summ, parent, false));
        }else if (viewType == 2) {
            return new SwimSummaryHolder(inflater.inflate(R.layout.layout_swim_segment_summ_two_line, parent, false));
        }
        return new SegmentHolder(inflater.inflate(R.layout.layout_sport_segment_item, parent, false));
    }

    class SegmentHolder extends RecyclerView.ViewHolder {
        View rootView;
        View barView;
        TextView valueText1;
        TextView valueText2;
        TextView valueText3;

        public SegmentHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            rootView = itemView;
            barView = itemView.findViewById(R.id.segment_image_value);
            valueText1 = rootView.findViewById(R.id.segment_text_value_1);
            valueText2 = rootView.findViewById(R.id.segment_text_value_2);
            valueText3 = rootView.findViewById(R.id.segment_text_value_3);
        }

        /**
         * Only kind-0 records are drawn. autoLap decides between a bar with lap number and value,
         * or a single line of text for a partial segment.
         */
        public void bind(PaceRecord item) {
            if (item.kind == 0) {
                if (item.autoLap) {
                    barView.setVisibility(View.VISIBLE);
                    valueText1.setVisibility(View.VISIBLE);
                    valueText2.setVisibility(View.VISIBLE);
                    valueText3.setVisibility(View.GONE);

                    // Speed mode passes reverse = true, so the flag and ratio lookups on the
                    // record are inverted.
                    boolean reverse = mode == 1? true : false;
                    if (item.pickFlag(reverse)) {
                        barView.getLayoutParams().width = maxBarWidth;
                        // The item count includes summary rows. With two rows or fewer the
                        // full-width bar keeps the default drawable.
                        if (items.size() <= 2) {
                            barView.setBackgroundResource(defaultBarDrawable);
                        } else {
                            barView.setBackgroundResource(primaryBarDrawable);
                        }
                    } else {
                        // Below the min/max width threshold, the width is lifted above
                        // minBarWidth. With maxBarWidth 900, minBarWidth 60 and a speed ratio of
                        // 0.1, that branch gives 60 + 840 × 0.1 = 144; the other branch would give
                        // 90.
                        float ratio = item.getPaceRatio(reverse);
                        if (ratio < minBarWidth / maxBarWidth) {
                            float x = (maxBarWidth - minBarWidth) * item.getSpeedRatio(reverse);
                            barView.getLayoutParams().width = (int) (minBarWidth + x);
                        } else {
                            float x = maxBarWidth * item.getSpeedRatio(reverse);
                            barView.getLayoutParams().width = (int) x;
                        }

                        if (item.pickOtherFlag(reverse) && items.size()>2) {
                            barView.setBackgroundResource(secondaryBarDrawable);
                        } else {
                            barView.setBackgroundResource(defaultBarDrawable);
                        }
                    }
                    valueText1.setText(String.valueOf(item.lapIndex));
                    if (mode == 0) {
                        valueText2.setText(DurationFormatter.formatPace(item.pace));
                    } else if (mode == 1) {
                        valueText2.setText(ChartUtils.formatDecimal(2, item.computeSpeed()));
                    } else if(mode == 2){
                        FormattedDuration duration = DurationFormatter.format(item.pace);
                        valueText2.setText(duration.value);
                    } else {
                        FormattedDuration duration = DurationFormatter.format(item.pace);
                        valueText2.setText(duration.value);
                    }
                } else {
                    // A partial segment shows only the formatted pace, inside a descriptive
                    // string.
                    barView.setVisibility(View.GONE);
                    valueText1.setVisibility(View.GONE);
                    valueText2.setVisibility(View.GONE);
                    valueText3.setVisibility(View.VISIBLE);
                    FormattedDuration duration = DurationFormatter.format(item.pace);
                    valueText3.setText(context.getString(R.string.data_sport_detail_unwholeKm_desc, duration.value));
                }
            }
        }
    }

    class SummaryHolder extends RecyclerView.ViewHolder {
        TextView summaryText;

        public SummaryHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = summaryHeight;
            summaryText = itemView.findViewById(R.id.txt_summary);
        }

        public void bind(PaceRecord item) {
            summaryText.setText(item.title);
        }
    }

    class SwimSummaryHolder extends RecyclerView.ViewHolder {
        TextView summaryText1;
        TextView summaryText2;

        public SwimSummaryHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = summaryTwoLineHeight;
            summaryText1 = itemView.findViewById(R.id.txt_summary);
            summaryText2 = itemView.findViewById(R.id.txt_summary_2);
        }

        public void bind(PaceRecord item) {
            summaryText1.setText(item.title);
            summaryText2.setText(item.label);
        }
    }

    /**
     * Sums the same fixed heights the holders apply, by view type. For example, 5 bar rows and 5
     * one-line summaries give 5 × itemHeight + 5 × summaryHeight.
     */
    public int computeTotalHeight() {
        int height = 0;
        for (int i = 0; i < getItemCount(); ++i) {
            int viewType = getItemViewType(i);
            height += viewType == 1 ? summaryHeight : viewType == 2 ? summaryTwoLineHeight : itemHeight;
        }
        return height;
    }
}
