/*
 * Shows the stocks configured for a wearable device as a reorderable list, split into an enabled
 * area of at most two stocks and a disabled area, and sends each reorder back through the
 * presenter. The flat list mItems holds an enabled-area label at position 0, then the enabled
 * stocks, then a disabled-area label, then the remaining stocks; the adapter picks a row layout
 * from each item's type. A drag can start only from a row's handle, which records every item's
 * index; onMove swaps neighbours step by step and refuses moves into position 0 or into a full
 * enabled area. When the drag ends, clearView compares the indexes and, if any changed, builds an
 * ordered StockEntry list for upload. Stock rows show a cached quote from the presenter, or a
 * placeholder while one is requested.
 */
package com.mibetro.sport.home.devices.ble.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.proto.messages.StockEntry;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.db.table.StockInfo;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StockFragment extends BaseMvpFragment implements StockListView {

    @BindView(R.id.toolbar)
    protected TitleBar mToolbar;
    @BindView(R.id.list_container)
    View mListContainer;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.info_container)
    View mInfoContainer;
    @BindView(R.id.add_btn)
    View mAddBtn;

    /**
     * Looked up in onAttach from the id in the arguments; createPresenter passes it on, and moves
     * and deletes check its pairing state.
     */
    private WearDeviceModel mDevice;
    private MyAdapter mAdapter;
    /**
     * Rows behind the adapter: a type 0 label, up to two enabled stocks, a type 1 label, then the
     * rest; after showStockList it is either empty or holds both labels.
     */
    private List<SortItem> mItems = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set by onMove when a drag into a full enabled area is refused, and cleared when a move goes
     * through or a new drag starts; clearView reads it to decide on the over-count toast.
     */
    private boolean mOverLimit;

    /**
     * 判断展示列表是否改变
     */
    private boolean isSortChanged() {
        // Compares each row's position at drag start with its position now, so a drag that ends
        // where it began (for example down one row and back) reports no change and nothing is
        // uploaded.
        for (SortItem sortItem : mItems) {
            if (sortItem.currentIndex != sortItem.initialIndex) {
                return true;
            }
        }
        return false;
    }

    private void assignIndexes() {
        // Called when a drag begins so that both indexes equal the current position; onMove then
        // keeps currentIndex equal to the position as it swaps.
        for (int i = 0; i < mItems.size(); i++) {
            SortItem sortItem = mItems.get(i);
            sortItem.setIndex(i);
        }
    }

    @Override
    protected MvpView createView() {
        return getStockView();
    }

    @Override
    protected StockPresenter createPresenter() {
        // Relies on mDevice having been looked up in onAttach.
        return new StockPresenter(mDevice);
    }

    /**
     * Row model: type 0 is the enabled-area label, 1 is the disabled-area label and 2 is a stock
     * carrying its StockEntry; the two indexes serve only to detect whether a drag changed the
     * order.
     */
    class SortItem {
        int type;
        int initialIndex = 0;
        int currentIndex = 0;
        StockEntry stock;

        public SortItem(int type) {
            this.type = type;
        }

        public void setIndex(int index) {
            this.initialIndex = index;
            this.currentIndex = index;
        }

        public SortItem(int type, StockEntry s) {
            this.type = type;
            this.stock = s;
        }
    }

    /**
     * Allows vertical drags only and no swipes; because long press is turned off, drags start
     * solely from the handle in MyViewHolder.onDragTouch.
     */
    public ItemTouchHelper.Callback mItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean isLongPressDragEnabled() {
            return false; //禁用长按拖拽
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (!mDevice.isPaired()) {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
            }
            boolean sortChanged = isSortChanged();
            // The over-count toast needs three things: a refused move, the row left lifted upward
            // by more than a pixel, and no net reorder. This is the case where a stock was pushed
            // up against the full enabled area and nothing else changed.
            if (mOverLimit && viewHolder.itemView.getTranslationY() < -1 && !sortChanged) {
                ToastUtil.showToastResource(R.string.ble_stock_enable_count_over);
            }
            super.clearView(recyclerView, viewHolder);
            // Undoes the white highlight set in onSelectedChanged.
            if (viewHolder != null && viewHolder instanceof MyViewHolder) {
                ((MyViewHolder) viewHolder).itemView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
            }
            // Saving only here sends one upload per drop instead of one per swap.
            if (sortChanged) {
                saveSortOrder();
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning true without touching mItems leaves the list unchanged while the device is
            // unpaired.
            if (!mDevice.isPaired()) {
                return true;
            }
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Nothing may move above the enabled-area label at position 0.
            if (toPosition == 0) return true;//第0位为启用区标签
            int preEnable = getEnabledCount();
            // With two enabled stocks the disabled label sits at position 3, so a stock from below
            // it dropped at position 3 or higher would become a third enabled one; for example, a
            // move from 5 to 2 is refused.
            if (preEnable >= 2 && fromPosition > 3 && toPosition <= 3) {
                //启用区已满，不允许再移入
                mOverLimit = true;
                return true;
            }
            mOverLimit = false;
            // Swapping neighbour by neighbour keeps each item's currentIndex equal to its new
            // position; a drag from 1 to 3 swaps 1 and 2, then 2 and 3. A stock changes area by
            // being swapped past the disabled label.
            if (fromPosition < toPosition) {
                // 向下拖动，寻找下面的元素逐个交换
                for (int i = fromPosition; i < toPosition; i++) {
                    SortItem frontItem = mItems.get(i);
                    SortItem afterItem = mItems.get(i + 1);
                    int ci = frontItem.currentIndex;
                    frontItem.currentIndex = afterItem.currentIndex;
                    afterItem.currentIndex = ci;
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                // 向上拖动，寻找上面的元素逐个交换
                for (int i = fromPosition; i > toPosition; i--) {
                    SortItem frontItem = mItems.get(i);
                    SortItem afterItem = mItems.get(i - 1);
                    int ci = frontItem.currentIndex;
                    frontItem.currentIndex = afterItem.currentIndex;
                    afterItem.currentIndex = ci;
                    Collections.swap(mItems, i, i - 1);
                }
            }
            int afterEnable = getEnabledCount();
            // Label 0 shows its rect only while no stock is enabled, so when the enabled count
            // crosses zero every row is rebound instead of just reporting the move.
            if (preEnable <= 0 && afterEnable > 0) {
                // 启用区由空变为非空，整体刷新
                mAdapter.notifyDataSetChanged();
            } else if (preEnable > 0 && afterEnable <= 0) {
                // 启用区变空，整体刷新
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && viewHolder instanceof MyViewHolder) {
                ((MyViewHolder) viewHolder).itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    };

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Add stays off until a list or removal result reaches updateAddButton.
        mAddBtn.setEnabled(false);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((StockPresenter) presenter).loadStocks();
    }

    @Override
    public void onAttach(Context context) {
        // The device is resolved before super.onAttach; requireNonNull throws if there are no
        // arguments, and onClick passes the id to the search page under the same key.
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        String deviceId = arguments.getString("key_param1");
        mDevice = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        super.onAttach(context);
        setLoadEveryTime(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 计算启用区的项目数
     *
     * @return 大于0则已收藏
     */
    public int getEnabledCount() {
        // Only positions 1 and 2 can hold enabled stocks, and a disabled label at 1 means none.
        // For example, [label, A, label, B] gives 1 and [label, A, B, label] gives 2; an empty or
        // single-row list gives 0.
        int enable = 0;
        if (mItems.size() > 1) {
            if (mItems.get(1).type == 2) {
                enable++;
            } else if (mItems.get(1).type == 1) {
                return 0;
            }
            if (mItems.size() > 2 && mItems.get(2).type == 2) {
                enable++;
            }
        }
        return enable;
    }

    @OnClick({R.id.add_btn})
    void onClick(View view) {
        // The search page receives the device id under the key this fragment reads in onAttach.
        Bundle bundle = new Bundle();
        bundle.putString("key_param1", mDevice.getDid());
        if (view.getId() == R.id.add_btn) {
            openPage(StockSearchFragment.class, bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock;
    }

    @Override
    protected View getTitleBarView() {
        return mToolbar;
    }


    @Override
    public void showStockList(List<StockEntry> list) {
        mItems.clear();
        if (list != null && list.size() > 0) {
            // Sorting by the stored order lets the first entries decide the enabled area.
            Collections.sort(list, new Comparator<StockEntry>() {
                @Override
                public int compare(StockEntry s1, StockEntry s2) {
                    return s1.order - s2.order;
                }
            });
            // Only a leading run of enabled entries, at most two, goes into the enabled area. With
            // A enabled, B disabled and C enabled in that order, the rows become label, A, label,
            // B, C, so C is shown as disabled.
            mItems.add(new SortItem(0));
            int posFavStock = 0;
            if (list.get(0).enabled) {
                mItems.add(new SortItem(2, list.get(0)));
                posFavStock++;
                if (list.size() > 1 && list.get(1).enabled) {
                    mItems.add(new SortItem(2, list.get(1)));
                    posFavStock++;
                }
            }
            //增加列表"disable"分隔
            mItems.add(new SortItem(1));
            // Starts after the entries already placed above the disabled label, so each stock
            // appears once.
            for (int i = posFavStock; i < list.size(); i++) {
                mItems.add(new SortItem(2, list.get(i)));
            }
            mListContainer.setVisibility(View.VISIBLE);
            mInfoContainer.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty list shows the info view and leaves mItems empty.
            mListContainer.setVisibility(View.GONE);
            mInfoContainer.setVisibility(View.VISIBLE);
        }
        updateAddButton();
    }

    /**
     * 更新新增按钮
     */
    private void updateAddButton() {
        // 22 rows are the two labels plus 20 stocks; an empty list has zero rows and keeps add
        // enabled.
        if (mItems.size() >= 22) {
            mAddBtn.setEnabled(false);
        } else {
            mAddBtn.setEnabled(true);
        }
    }

    @Override
    public void showItemRemoved(int pos) {
        // Three rows means the two labels and one stock, so removing that stock empties the page
        // instead of leaving two bare labels.
        if (mItems.size() <= 3) {
            mItems.clear();
            mListContainer.setVisibility(View.GONE);
            mInfoContainer.setVisibility(View.VISIBLE);
        } else {
            int preEnable = getEnabledCount();
            mItems.remove(pos);
            int afterEnable = getEnabledCount();
            // If the enabled area just became empty, label 0 is rebound so that its rect appears.
            if (preEnable > 0 && afterEnable <= 0) {
                mAdapter.notifyItemChanged(0);
            }
            mAdapter.notifyItemRemoved(pos);
        }
        updateAddButton();
    }

    @Override
    public void showItemError(int pos) {
        // Rebinding redraws the row from the cache, or shows the placeholder and asks the
        // presenter again.
        mAdapter.notifyItemChanged(pos);
    }

    @Override
    public void showEmpty() {
        ToastUtil.showToastResource(R.string.common_hint_request_failed);
        mAddBtn.setEnabled(false);
    }

    protected StockListView getStockView() {
        return this;
    }

    @Override
    public void showData(Object event) {
        MvpUtils.update(this, event);
    }

    /**
     * Holder for both area labels; rect is made visible only on the enabled label while that area
     * is empty.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        View divider;
        View rect;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.top_divider);
            label = itemView.findViewById(R.id.label);
            rect = itemView.findViewById(R.id.rect);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteButton;
        TextView nameView;
        TextView marketView;
        TextView symbolView;
        TextView priceView;
        TextView increaseView;
        TextView increasePercentView;
        ImageView arrowView;
        ImageView swipeView;
        View dividerView;

        /**
         * Symbol this holder was last bound to; renderQuote uses it to drop results for a stock
         * the row no longer shows.
         */
        private String symbol;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete);
            nameView = itemView.findViewById(R.id.name);
            marketView = itemView.findViewById(R.id.market);
            symbolView = itemView.findViewById(R.id.symbol);
            priceView = itemView.findViewById(R.id.price);
            increaseView = itemView.findViewById(R.id.increase);
            increasePercentView = itemView.findViewById(R.id.increase_percent);
            arrowView = itemView.findViewById(R.id.arrow);
            swipeView = itemView.findViewById(R.id.swipe);
            dividerView = itemView.findViewById(R.id.divider);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves; onDeleteItem
                    // rejects NO_POSITION, which is -1.
                    getOuterFragment().onDeleteItem(getAdapterPosition());
                }
            });
            // Touching the handle is the only way to start a drag.
            swipeView.setOnTouchListener((view, event) -> onDragTouch(view, event));
        }

        //判定拖动按钮触摸点击，自动触发拖拽
        private boolean onDragTouch(View view, MotionEvent event) {
            // On press, the refusal flag is reset, the drag starts and the index snapshot is
            // taken; returning false lets the touch carry on to the view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mOverLimit = false;
                mItemTouchHelper.startDrag(MyViewHolder.this);
                assignIndexes();
            }
            return false;
        }

        public void bind() {

            // The row is read by adapter position at bind time, and rows without a stock are left
            // untouched.
            SortItem sortItem = mItems.get(getAdapterPosition());
            if (sortItem == null || sortItem.stock == null) return;
            this.symbol = sortItem.stock.symbol;
            // A cached quote is rendered at once; otherwise only the symbol is shown and the
            // presenter is asked to fetch the quote for this position.
            StockInfo stockInfo = ((StockPresenter) presenter).queryStockInfo(symbol);
            if (stockInfo != null) {
                renderQuote(stockInfo);
            } else {
                renderPlaceholder(symbol);
                // async request quote
                ((StockPresenter) presenter).ensureStockInfo(getAdapterPosition(), symbol);
            }
        }

        public void renderQuote(StockInfo stockInfo) {
            // A recycled holder may show another stock by the time a quote arrives, so results for
            // any other symbol are dropped.
            if (!symbol.equals(stockInfo.realmGet$symbol())) {
                // ignore mismatch
                return;
            }
            nameView.setText(stockInfo.realmGet$nameCN());
            marketView.setText(stockInfo.realmGet$market());
            marketView.setVisibility(View.VISIBLE);
            symbolView.setText(stockInfo.realmGet$symbol());
            priceView.setText(String.format(Locale.US, "%.2f", stockInfo.realmGet$latestPrice()));
            // A price equal to the previous close counts as up. For example, a latest price of
            // 10.50 against a previous close of 10.00 gives 0.50 and 5.00%, shown without sign in
            // the up colour with the up arrow.
            boolean isUp = (stockInfo.realmGet$latestPrice() >= stockInfo.realmGet$preClose());
            float increase = (stockInfo.realmGet$latestPrice() - stockInfo.realmGet$preClose());
            float incrPercent = (increase * 100 / stockInfo.realmGet$preClose());
            increaseView.setText(String.format(Locale.US, "%.2f", Math.abs(increase)));
            increaseView.setTextColor(getResources().getColor(isUp ? R.color.stock_up_txt_color : R.color.stock_down_txt_color));
            increasePercentView.setText(String.format(Locale.US, "%.2f", Math.abs(incrPercent)) + "%");
            increasePercentView.setTextColor(getResources().getColor(isUp ? R.color.stock_up_txt_color : R.color.stock_down_txt_color));
            arrowView.setImageResource(isUp ? R.drawable.ic_stock_up_arrow : R.drawable.ic_stock_down_arrow);
            arrowView.setVisibility(View.VISIBLE);
        }

        public void renderPlaceholder(String symbol) {
            // Clears every quote field so a recycled holder shows no figures from another stock;
            // INVISIBLE keeps the market and arrow space in the layout.
            nameView.setText("");
            marketView.setText("");
            marketView.setVisibility(View.INVISIBLE);
            symbolView.setText(symbol);
            priceView.setText("");
            increaseView.setText("");
            increasePercentView.setText("");
            arrowView.setVisibility(View.INVISIBLE);
        }

        final StockFragment getOuterFragment() {
            return StockFragment.this;
        }

    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Labels are counted too, so adapter positions match mItems indexes.
            return mItems != null ? mItems.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            SortItem item = mItems.get(position);
            return item.type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The disabled label needs no binding; only the enabled label's rect depends on state.
            if (getItemViewType(position) == 0) {
                if (getEnabledCount() > 0) {
                    ((LabelViewHolder) holder).rect.setVisibility(View.GONE);
                } else {
                    ((LabelViewHolder) holder).rect.setVisibility(View.VISIBLE);
                }
            } else if (getItemViewType(position) == 1) {
                // nothing
            } else {
                ((MyViewHolder) holder).bind();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Both label types share one layout and differ only in text and top divider; any type
            // other than 0 or 1 is a stock row.
            if (viewType == 0) {
                viewHolder = new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock_label, parent, false));
                ((LabelViewHolder) viewHolder).label.setText(R.string.ble_stock_sort_enable);
                ((LabelViewHolder) viewHolder).divider.setVisibility(View.GONE);
                ((LabelViewHolder) viewHolder).rect.setVisibility(View.GONE);
            } else if (viewType == 1) {
                viewHolder = new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock_label, parent, false));
                ((LabelViewHolder) viewHolder).label.setText(R.string.ble_stock_sort_disable);
                ((LabelViewHolder) viewHolder).divider.setVisibility(View.VISIBLE);
                ((LabelViewHolder) viewHolder).rect.setVisibility(View.GONE);
            } else {
                viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock, parent, false));
            }
            return viewHolder;
        }

    }

    private void saveSortOrder() {
        // Walking the rows in order, every stock before the disabled label is enabled, and order
        // counts stocks across both areas. For example, [label, A, label, B, C] gives A enabled
        // with order 0, B disabled with 1 and C disabled with 2.
        List<StockEntry> list = new ArrayList<>();
        boolean enabled = true;
        int index = 0;
        for (SortItem item : mItems) {
            if (item.type == 1) {
                enabled = false;
                continue;
            }
            if (item.stock == null) {
                continue;
            }
            // Each fresh entry carries only the symbol, the enabled flag and the order.
            StockEntry s = new StockEntry();
            s.symbol = item.stock.symbol;
            s.enabled = enabled;
            s.order = index++;
            list.add(s);
        }
        ((StockPresenter) presenter).uploadStockList(list);
    }

    public void onDeleteItem(int position) {
        // Rejects NO_POSITION and stale positions, and shows a toast instead while unpaired.
        if (position < 0 || position >= mItems.size()) return;
        if (!mDevice.isPaired()) {
            ToastUtil.showToastResource(R.string.device_please_to_connect);
            return;
        }
        SortItem item = mItems.get(position);
        // Label rows carry no stock and are ignored; for a stock row, its position and symbol go
        // to the presenter's addStock.
        if (item == null || item.stock == null) return;
        ((StockPresenter) presenter).addStock(position, item.stock.symbol);
    }

}
