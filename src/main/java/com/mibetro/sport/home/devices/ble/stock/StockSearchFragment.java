/*
 * Shows a stock search screen for one device and lets the user add results to that device's stock
 * list. Typing in the search box is debounced through a Handler; when the text settles, the
 * presenter's searchStock runs, and the results are shown in a RecyclerView. Replies that arrive
 * for text the user has since changed are ignored. selectedStocks mirrors the device's list sorted
 * by order: it is loaded by loadStockList on first visibility and replaced by showStocksAdded.
 * Tapping a result's button builds the device's full new list with buildSelection and passes it to
 * the presenter's addStock. showAddError then re-binds the row so its button matches the list
 * again.
 */
package com.mibetro.sport.home.devices.ble.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.util.KeyboardUtils;
import app.proto.messages.StockEntry;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.ClearEditText;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.http.resp.ble.StockModel;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class StockSearchFragment extends BaseMvpFragment implements StockSuggestView {

    /**
     * Looked up in onAttach from the "key_param1" argument and passed to the presenter in
     * createPresenter.
     */
    private WearDeviceModel device;

    @BindView(R.id.toolbar)
    protected TitleBar mToolbar;
    @BindView(R.id.rl_search)
    ClearEditText mSearch;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    private MyAdapter adapter;
    /**
     * The latest search response; null before any search and after the box is cleared, which makes
     * the adapter report zero rows.
     */
    private StockModel.StockSuggestResult stockSuggestResult;
    /**
     * Set only after a failed search for the current text, so the keyboard search action can retry
     * exactly that query; any edit resets it.
     */
    private String lastQuery;

    /**
     * Kept sorted by order so that indexes 0 and 1 are the first two entries buildSelection
     * checks; the add button refuses once it holds 20 entries.
     */
    private List<StockEntry> selectedStocks=  new ArrayList<>();

    /**
     * Message what 1 carries a keyword; it runs a search only if the keyword is non-empty and
     * still equals the box text, so stale delayed messages do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String keyword = (String) msg.obj;
                if (!TextUtils.isEmpty(keyword) && keyword.equals(mSearch.getText().toString())) {
                    ((StockSearchPresenter) presenter).searchStock(keyword);
                }
            }
        }
    };

    // Inserts the chosen search result into the stock list: after the two pinned entries
    // when both are pinned, otherwise at the top as the pinned entry.
    private StockEntry.Group buildSelection(int selectIndex) {
        // Worked example: with [A on, B on, C] and X chosen, the result is A 0 on, B 1 on, X 2
        // off, C 3 off. With [A on, B off], the else branch gives X 0 on, A 1 on, B 2 off. Since j
        // always equals i, only the first old entry keeps its enabled flag.
        boolean hasFixedItems = selectedStocks.size() >= 2 && selectedStocks.get(0).enabled && selectedStocks.get(1).enabled;
        List<StockEntry> list = new ArrayList<>();
        if (hasFixedItems) {
            StockEntry stockItem = new StockEntry();
            stockItem.symbol = selectedStocks.get(0).symbol;
            stockItem.enabled = true;
            stockItem.order = 0;
            list.add(stockItem);
            StockEntry stockItem1 = new StockEntry();
            stockItem1.symbol = selectedStocks.get(1).symbol;
            stockItem1.enabled = true;
            stockItem1.order = 1;
            list.add(stockItem1);
            StockEntry stockItem2 = new StockEntry();
            StockModel.StockSuggestResult.Item temp = stockSuggestResult.items.get(selectIndex);
            stockItem2.symbol = temp.symbol;
            stockItem2.enabled = false;
            stockItem2.order = 2;
            list.add(stockItem2);
            for (int i=2;i<selectedStocks.size();i++) {
                StockEntry stockItem3 = new StockEntry();
                stockItem3.symbol = selectedStocks.get(i).symbol;
                stockItem3.enabled = false;
                stockItem3.order = i+1;
                list.add(stockItem3);
            }
        } else {
            StockEntry head = new StockEntry();
            StockModel.StockSuggestResult.Item temp = stockSuggestResult.items.get(selectIndex);
            head.symbol = temp.symbol;
            head.enabled = true;
            head.order = 0;
            list.add(head);
            for (int i =0,j=0;i< selectedStocks.size();i++,j++) {
                StockEntry stockItem = new StockEntry();
                stockItem.symbol = selectedStocks.get(i).symbol;
                if (j<=0) {
                    stockItem.enabled = selectedStocks.get(i).enabled;
                } else {
                    stockItem.enabled = false;
                }
                stockItem.order = i+1;
                list.add(stockItem);
            }
        }
        StockEntry.Group items = new StockEntry.Group();
        items.entries = list.toArray(new StockEntry[0]);
        return items;
    }

    private void showResults() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls.
     */
    private boolean hideKeyboard(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(mSearch);
        return false;
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(String query, StockModel.StockSuggestResult result) {
        // Results for text no longer in the box are dropped, so a slow earlier response cannot
        // replace newer results.
        if (query.equals(mSearch.getText().toString())) {
            stockSuggestResult = result;
            adapter.notifyDataSetChanged();
            if (stockSuggestResult != null && stockSuggestResult.items !=null && stockSuggestResult.items.size()>0) {
                showResults();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Replaces the selection with the presenter's list and re-binds only the tapped row, which
     * then shows added or not according to isAdded.
     */
    @Override
    public void showStocksAdded(List<StockEntry> stockList, int index) {
        if (stockList == null) {
            selectedStocks = new ArrayList<>();
        } else {
            selectedStocks = stockList;
        }
        // The sort happens in place on the list passed in and compares by subtracting order
        // values.
        Collections.sort(selectedStocks, new Comparator<StockEntry>() {
            @Override
            public int compare(StockEntry t1, StockEntry t2) {
                return t1.order - t2.order;
            }
        });
        adapter.notifyItemChanged(index);
    }

    @Override
    protected StockSearchPresenter createPresenter() {
        return new StockSearchPresenter(device);
    }

    /**
     * Linear scan by exact symbol match; an empty list always gives false.
     */
    public boolean isAdded(String symbol) {
        if (selectedStocks!=null && selectedStocks.size()>0) {
            for (int i=0;i<selectedStocks.size();i++) {
                if (selectedStocks.get(i).symbol.equals(symbol)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showSearchError(String query) {
        if (query.equals(mSearch.getText().toString())) {
            lastQuery = query;
            ToastUtil.showToast(getString(R.string.common_hint_request_failed));
        }
    }

    @Override
    protected View getTitleBarView() {
        return mToolbar;
    }

    @Override
    public void showStockList(List<StockEntry> stockList) {
        if (stockList == null) {
            selectedStocks = new ArrayList<>();
        } else {
            selectedStocks = stockList;
        }
        Collections.sort(selectedStocks, new Comparator<StockEntry>() {
            @Override
            public int compare(StockEntry t1, StockEntry t2) {
                return t1.order - t2.order;
            }
        });
    }

    @Override
    protected void initView(View view) {
        showEmpty();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        mRecyclerView.setAdapter(adapter);
        // The touch listener hides the keyboard whenever the results list is touched.
        mRecyclerView.setOnTouchListener((v, evnet) -> hideKeyboard(v, evnet));
        mSearch.setTextChangedLister(new ClearEditText.TextChangeListener() {
            @Override
            public void onTextChange(String s) {
                lastQuery = null;
                // Clearing the box cancels any pending search and drops the old results at once
                // rather than waiting for a reply.
                if (s.equals("")) {
                    handler.removeMessages(1);
                    stockSuggestResult = null;
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    // Each keystroke cancels the pending message and schedules a new one 100 ms
                    // later, so only a pause in typing triggers a search.
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(handler.obtainMessage(1, s), 100);
                }
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(mSearch);
                    // The retry runs only when the last search failed for exactly this text;
                    // otherwise the action just hides the keyboard and is still reported as
                    // handled.
                    if (lastQuery != null && lastQuery.equals(mSearch.getText().toString())) {
                        handler.removeMessages(1);
                        handler.sendMessage(handler.obtainMessage(1, lastQuery));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((StockSearchPresenter) presenter).loadStockList();
    }

    @Override
    public void showAddError(int index) {
        ToastUtil.showToast(getString(R.string.common_hint_request_failed));
        // Re-binding the row restores the add button that the click handler disabled ahead of the
        // reply.
        adapter.notifyItemChanged(index);
    }

    /**
     * Row view for one search result; its button adds that result to the device's list.
     */
    class StockResultHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView marketView;
        TextView symbolView;
        ImageView addButton;

        public StockResultHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            marketView = itemView.findViewById(R.id.market);
            symbolView = itemView.findViewById(R.id.symbol);
            addButton = itemView.findViewById(R.id.btn);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideKeyboard(mSearch);
                    // Checks run in this order: paired device, then fewer than 20 stocks, then not
                    // already added. Only when all pass is the button switched to added and
                    // disabled before the presenter replies.
                    if (!device.isPaired()) {
                        ToastUtil.showToastResource(R.string.device_please_to_connect);
                        return;
                    }
                    if (selectedStocks.size() >= 20) {
                        ToastUtil.showToast(getString(R.string.ble_stock_count_over));
                        return;
                    }
                    if (!isAdded(stockSuggestResult.items.get(getAdapterPosition()).symbol)) {
                        addButton.setImageResource(R.drawable.ic_stock_search_added);
                        addButton.setEnabled(false);
                        ((StockSearchPresenter) presenter).addStock(getAdapterPosition(), stockSuggestResult.items.get(getAdapterPosition()), buildSelection(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<StockResultHolder> {

        @Override
        public void onBindViewHolder(@NonNull StockResultHolder holder, int position) {
            holder.nameView.setText(stockSuggestResult.items.get(position).nameCN);
            holder.marketView.setText(stockSuggestResult.items.get(position).market);
            holder.symbolView.setText(stockSuggestResult.items.get(position).symbol);
            if (!isAdded(stockSuggestResult.items.get(position).symbol)) {
                holder.addButton.setImageResource(R.drawable.ic_stock_search_add);
                holder.addButton.setEnabled(true);
            } else {
                holder.addButton.setImageResource(R.drawable.ic_stock_search_added);
                holder.addButton.setEnabled(false);
            }
        }

        @NonNull
        @Override
        public StockResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StockResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock_search, parent, false));
        }

        @Override
        public int getItemCount() {
            return stockSuggestResult != null && stockSuggestResult.items!=null ? stockSuggestResult.items.size() : 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        // requireNonNull throws if the fragment has no arguments. createPresenter reads device, so
        // it is looked up before super.onAttach.
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        String deviceId = arguments.getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected MvpView createView() {
        return getMvpView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_search;
    }

    @Override
    public void showData(Object message) {
        MvpUtils.update(this, message);
    }

    protected StockSuggestView getMvpView() {
        return this;
    }
}
