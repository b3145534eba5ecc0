/*
 * Hosts the screen where the user reorders data items and moves them between enabled and disabled.
 * setupRecyclerView builds the adapter over enabledList, loads the stored order from
 * DataSortHelper into it and attaches drag handling. Each drag step calls back into rebuildList,
 * which joins the fixed items and the adapter's current list into sortedList and renumbers it. The
 * save button writes that list to preferences and posts DataItemSortEvent, but only after some
 * drag has happened.
 */
package com.mibetro.sport.data.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.PrefHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.recycler.itemdecoration.SpaceItemDecoration;
import com.google.gson.Gson;
import com.xiaomi.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataItemSortFragment extends BaseFragment implements DataItemSortAdapter.DataSortListener {

    @BindView(R.id.toolbar)
    protected TitleBar toolbar;
    @BindView(R.id.txt_sortDesc)
    protected TextView txtSortDesc;
    @BindView(R.id.btn_save)
    protected TextView btnSave;


    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    /**
     * fixedList followed by enabledList as of the last rebuild; this is the list that gets saved.
     */
    private List<DataSortBean> sortedList;
    /**
     * 重新排序时使用的列表
     */
    private List<DataSortBean> enabledList;
    /**
     * Items that cannot be sorted. They are kept out of the adapter and placed first in
     * sortedList.
     */
    private List<DataSortBean> fixedList;

    /**
     * Set by rebuildList, which runs on every drag step, so any drag counts as a change even if
     * the order ends up the same.
     */
    private boolean orderChanged;

    private ItemTouchHelper itemTouchHelper;
    private DataItemSortAdapter adapter;
    private SpaceItemDecoration itemDecoration;

    /**
     * Numbers enabled entries by position starting at 1 and marks the rest with -1. Example: fixed
     * types 5 and 6 enabled, then two enabled items, the label bean and one disabled item give ids
     * 1, 2, 3, 4, -1, -1. The label bean's enable flag is left false, so it gets -1.
     */
    private void updateSortIds() {
        for (int index = 0; index < sortedList.size(); index++) {
            DataSortBean bean = sortedList.get(index);
            if (bean.isEnable()) {
                bean.setDataSortId(index + 1);
            } else {
                bean.setDataSortId(-1);
            }
        }
    }

    /**
     * Reads the stored list without dropping disabled entries and splits it into groups. fixedList
     * is replaced here rather than refilled.
     */
    private void loadSortData() {
        List<DataSortBean> sortList = DataSortHelper.getSortList(false);
        List<DataSortBean> enableList = DataSortBean.getVisibleList(sortList);
        List<DataSortBean> disableList = DataSortBean.getInVisibleList(sortList);
        fixedList = DataSortBean.getCantSortList(sortList);

        adapter.updateData(enableList, disableList);
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        sortedList = new ArrayList<>();
        fixedList = new ArrayList<>();
        enabledList = new ArrayList<>();
        // The adapter holds this same list, so enabledList follows the rows and their drag order.
        adapter = new DataItemSortAdapter(activity, enabledList);
        adapter.setDragListener(this);
        mRecyclerView.setAdapter(adapter);
        itemDecoration = new SpaceItemDecoration(DensityUtil.dpToPx(10.0F));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Needs the adapter to exist already, since loading pushes data into it.
        loadSortData();

        // Created after the adapter, and must exist before any handle touch reaches startDrag.
        itemTouchHelper = new ItemTouchHelper(adapter.dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.setLabelText(getString(R.string.data_sort_label));
    }

    private void saveSortOrder() {
        Gson gson = AppUtils.createGson();

        // Brings sortedList and its ids up to date with the current rows before serializing.
        rebuildList();

        String sortList = gson.toJson(sortedList);
        PrefHelper.getInstance().putString(DataSortHelper.DATA_TYPE_HEALTH_SORT, sortList);
        EventBus.getDefault().post(new DataItemSortEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_sort;
    }

    @Override
    protected View getTitleBarView() {
        return toolbar;
    }

    @Override
    protected void initView(View rootView) {
        setupRecyclerView();
    }

    @OnClick(R.id.btn_save)
    public void onClick(View v) {
        // Saves only after at least one drag, and the screen closes either way.
        if (orderChanged) {
            saveSortOrder();
        }
        finishActivitySafely();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void rebuildList() {
        orderChanged = true;
        sortedList.clear();
        sortedList.addAll(fixedList);
        sortedList.addAll(enabledList);

        updateSortIds();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
