/*
 * Feeds a RecyclerView whose first row is a calendar header, followed by one row per DataModel and
 * then a single footer row. getItemViewType maps each position to a type code: 100 for the header,
 * 101 for the footer, otherwise the model's own type field. onCreateViewHolder inflates the
 * matching layout for that code, and onBindViewHolder dispatches on the holder's class. Data rows
 * index the list at position minus the header count. The current date and deviceStatus are shared
 * by every bind. setDeviceStatus also pushes status changes straight into the header view kept
 * from creation, and row clicks are forwarded to an optional OnItemClickListener.
 */
package com.mibetro.sport.data.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibetro.sport.R;
import com.mibetro.sport.core.bluetooth.ble.bouncycastle.crypto.OutputLengthException;
import com.mibetro.sport.data.homepage.viewholder.BaseViewHolder;
import com.mibetro.sport.data.homepage.viewholder.CommonContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.CurseContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.DailyActivityViewHolder;
import com.mibetro.sport.data.homepage.viewholder.DrinkContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.EnergyContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.HeartRateContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.SleepContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.Spo2ContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.SportContentViewHolder;
import com.mibetro.sport.data.homepage.viewholder.SportRecordViewHolder;
import com.mibetro.sport.data.homepage.viewholder.StressContentViewHolder;
import com.mibetro.sport.data.view.DataHeaderView;
import com.xiaomi.viewlib.banner.SingleClickListener;
import log.Logger;

import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.joda.time.LocalDate;

public class DataAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used only as the log tag in setDeviceStatus.
     */
    private static final String TAG = DataAdapter.class.getSimpleName();
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Kept as the passed reference, so adapter rows track this list's contents. Row n (n ≥ 1)
     * reads index n - 1, and the footer sits at index size + 1.
     */
    private final List<DataModel> dataList;
    /**
     * Handed to the header and most data rows on bind. setDate only replaces it, so the new value
     * appears when rows are next bound.
     */
    private LocalDate date;
    /**
     * Starts at -1, so the first setDeviceStatus call with any other value counts as a change and
     * reaches the header.
     */
    private int deviceStatus = -1;
    private final DataHeaderView.OnDataBarClickListener dataBarClickListener;
    /**
     * Assigned only when the header holder is created and null before that. setDeviceStatus and
     * header binding both go through this field rather than the holder.
     */
    private DataHeaderView headerView;
    private OnItemClickListener onItemClickListener;

    /**
     * Package-private, so only code in this package builds the adapter; the inflater is derived
     * once from the given context.
     */
    DataAdapter(Context context, LocalDate date, List<DataModel> dataList, DataHeaderView.OnDataBarClickListener dataBarClickListener) {
        this.context = context;
        this.date = date;
        this.dataList = dataList;
        this.dataBarClickListener = dataBarClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 100 is the header, 101 the footer, the rest are data item types
        if (viewType == 100) {
            // The inflated view is cast to DataHeaderView, so the header layout's root must be
            // that class; the reference is kept for later status updates.
            headerView = (DataHeaderView) inflater.inflate(R.layout.layout_header_data_calendar, parent, false);
            headerView.setOnDataBarClickListener(dataBarClickListener);
            // The status given here is the value at creation time; the header is refreshed with
            // the current status in onBindViewHolder and setDeviceStatus.
            return new HeaderViewHolder(headerView, deviceStatus);
        } else if (viewType == 101) {
            return new BottomViewHolder(inflater.inflate(R.layout.layout_data_item_footer, parent, false));
        }
        else if(viewType == 4){
            View view = inflater.inflate(R.layout.layout_data_item_rate, parent, false);
            HeartRateContentViewHolder heartRateContentViewHolder = new HeartRateContentViewHolder(view);
            return heartRateContentViewHolder;
        }else if(viewType == 1){
            View view = inflater.inflate(R.layout.layout_data_item_sleep, parent, false);
            SleepContentViewHolder sleepContentViewHolder = new SleepContentViewHolder(view,context);
            return sleepContentViewHolder;
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_data_item_stress, parent, false);
            StressContentViewHolder sleepContentViewHolder = new StressContentViewHolder(view, context);
            return sleepContentViewHolder;
        } else if (viewType == 16) {
            View view = inflater.inflate(R.layout.layout_data_item_spo2, parent, false);
            Spo2ContentViewHolder spo2ContentViewHolder = new Spo2ContentViewHolder(view, context);
            return spo2ContentViewHolder;
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.layout_data_item_energy, parent, false);
            EnergyContentViewHolder energyContentViewHolder = new EnergyContentViewHolder(view, context);
            return energyContentViewHolder;
        } else if (viewType == 5) {
            return new DailyActivityViewHolder(inflater.inflate(R.layout.layout_data_item_daily_activity, parent, false), context);
        } else if (viewType == 6) {
            return new SportRecordViewHolder(inflater.inflate(R.layout.layout_data_item_sport_recode, parent, false), context);
        } else if (viewType == -1) {
            View view = inflater.inflate(R.layout.layout_data_item_sport, parent, false);
            SportContentViewHolder sportContentViewHolder = new SportContentViewHolder(view, context);
            return sportContentViewHolder;
        } else if (viewType == 18) {
            return new CurseContentViewHolder(inflater.inflate(R.layout.layout_data_item_curse, parent, false), context);
        } else if (viewType == 19) {
            return new DrinkContentViewHolder(inflater.inflate(R.layout.layout_data_item_drink, parent, false), context);
        } else {
            // A model whose type has no branch fails here at creation time; for example a
            // DataModel with type 7 throws NotImplementedException.
            throw new NotImplementedException("viewType must implement");
        }
    }

    /**
     * The position is captured when the row is bound, so a click reports that bound position. One
     * listener instance is shared by the holder's view and its optional rootView.
     */
    private void bindClickListener(final BaseViewHolder holder, final int position) {
        SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks on position -1 or on the header are dropped before the listener is
                // consulted.
                if (position == -1 || isHeaderPosition(position)) return;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, position);
                }
            }
        };
        holder.view.setOnClickListener(clickListener);
        // rootView may be absent, so only the main view is guaranteed to receive the listener.
        if (null != holder.rootView) {
            holder.rootView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Binds through the stored headerView field, which works because only one header row
            // exists and it is the view this holder wraps.
            headerView.bind(context, date, deviceStatus);
        } else if (holder instanceof CommonContentViewHolder) {
            // Data rows are offset by the single header; for example position 3 reads dataList
            // index 2.
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((CommonContentViewHolder) holder).bind(context, dataModel, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof SleepContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((SleepContentViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof HeartRateContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((HeartRateContentViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        }else if (holder instanceof StressContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((StressContentViewHolder) holder).bindData(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        }else if (holder instanceof EnergyContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((EnergyContentViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof SportContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((SportContentViewHolder) holder).bind();
            bindClickListener(holder, position);
        } else if (holder instanceof SportRecordViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((SportRecordViewHolder) holder).bindData(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof DailyActivityViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((DailyActivityViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof CurseContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((CurseContentViewHolder) holder).bindCurseData(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof BottomViewHolder) {
            // The footer gets the same click forwarding as data rows, using its position
            // getHeaderCount() + getDataCount().
            bindClickListener(holder, position);
        } else if (holder instanceof Spo2ContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((Spo2ContentViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        } else if (holder instanceof DrinkContentViewHolder) {
            DataModel dataModel = dataList.get(position - getHeaderCount());
            ((DrinkContentViewHolder) holder).bind(dataModel, date, deviceStatus);
            bindClickListener(holder, position);
        }
    }

    public int getDataCount() {
        return dataList.size();
    }

    /**
     * With five models this returns 1 + 5 + 1 = 7 rows.
     */
    @Override
    public int getItemCount() {
        // one header and one footer around the data items
        return getHeaderCount() + getDataCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With five models, position 0 gives 100, positions 1 to 5 give each model's type, and
        // position 6 (or beyond) gives 101.
        int dataCount = getDataCount();
        if (position < getHeaderCount()) {
            return 100;
        } else if (position >= dataCount + getHeaderCount()) {
            return 101;
        }
        DataModel dataModel = dataList.get(position - getHeaderCount());
        // A null list entry at a data position throws, naming the list index, instead of returning
        // a view type.
        if (dataModel == null) {
            throw new OutputLengthException("mDataList cannot get " + (position - getHeaderCount()) + "'s dataModel");
        }
        // This value must match one of the codes handled in onCreateViewHolder.
        return dataModel.type;
    }

    /**
     * Fixed at one header row; every position-to-index conversion in the adapter subtracts this.
     */
    public int getHeaderCount() {
        return 1;
    }

    /**
     * Returns null for the footer and for any position past it; other positions are converted to a
     * list index by subtracting the header count.
     */
    public DataModel getDataItem(int position) {
        if (!isFooterPosition(position))
            return dataList.get(position - getHeaderCount());
        else return null;
    }

    /**
     * Reads the model's type through getDataItem, so it relies on that method returning a model
     * for the position.
     */
    public int getDataItemType(int position) {
        return getDataItem(position).type;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * With five models, positions 6 and above count as footer.
     */
    public boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataCount();
    }

    public static class BottomViewHolder extends BaseViewHolder {
        View footerView;

        /**
         * The footer view is stored on the holder; click handling is attached later in
         * onBindViewHolder.
         */
        BottomViewHolder(View footerView) {
            super(footerView);
            TextView btn_manage = footerView.findViewById(R.id.txt_sort_btn);
            this.footerView = footerView;
        }
    }

    public static class HeaderViewHolder extends BaseViewHolder {
        /**
         * The header view becomes the holder's item view; binding is done through the adapter's
         * headerView field.
         */
        public HeaderViewHolder(DataHeaderView headerView, int deviceStatus) {
            super(headerView);
        }
    }

    public void setDeviceStatus(int deviceStatus) {
        // Logs the old and new status before comparing them.
        Logger.debug(TAG, "setDeviceStatus  " + this.deviceStatus + "  :  " + deviceStatus);
        // Equal values are ignored, so repeated calls with the same status do not touch the
        // header. Data rows pick up a new status only when they are next bound.
        if (this.deviceStatus != deviceStatus) {
            this.deviceStatus = deviceStatus;
            // Before the header holder exists the status is only stored, and it is applied when
            // the header is created and bound.
            if (headerView != null) {
                headerView.updateConnectStatus(deviceStatus);
            }
        }
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * With no listener set, or after it is set to null, data and footer clicks are ignored.
     */
    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the bound holder and its adapter position, header included in the count; the
         * header itself never triggers this.
         */
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
}
