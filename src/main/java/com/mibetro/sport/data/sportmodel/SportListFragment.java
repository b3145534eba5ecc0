/*
 * Shows the sport records for one selected sport type in collapsible groups, below an overview
 * panel, with a menu that slides in for switching the type. onFirstVisible also runs on
 * pull-to-refresh and after a type change. It clears the state and merges three background
 * requests. Each result reaches onDataLoaded, which updates the menu entries, or the overview and
 * personal-best group, or appends a day-items group to dataList. The inner grouped adapter reads
 * dataList directly, so each change to that list is followed by a matching notify call. The menu
 * adapter reads sportTypeNames, and sportType decides the checked entry, which data is requested
 * and how rows are drawn.
 */
package com.mibetro.sport.data.sportmodel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import log.Logger;
import app.fitness.api.MaiApiRequests;
import app.config.server.ServerConfig;
import app.util.AppUtils;
import app.util.PrefHelper;
import app.fitness.getter.FitnessDataGetter;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.SportItemDeletedEvent;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.sportmodel.sum.SportSumFragment;
import com.mibetro.sport.data.view.SportListItemView;
import com.mibetro.sport.data.view.SportListOverviewView;
import com.mibetro.sport.fitness.getter.sport.data.DaySportItems;
import com.mibetro.sport.fitness.getter.sport.data.PersonalBestData;
import com.mibetro.sport.fitness.getter.sport.data.SportDataHolder;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.refresh.MiSmartRefreshLayout;
import com.xiaomi.viewlib.refresh.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@BusEventType
public class SportListFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.sport_type_container)
    View sportTypeContainer;
    @BindView(R.id.sport_type)
    TextView sportTypeTV;

    @BindView(R.id.menu_container)
    View menuContainer;
    @BindView(R.id.menu)
    View menu;
    @BindView(R.id.menu_title)
    TextView menuTitleTV;
    @BindView(R.id.menu_recycler)
    RecyclerView menuRecycler;
    /**
     * Shows one row per sportTypeNames entry and is created in initView.
     */
    private MenuRecyclerViewAdapter menuAdapter;

    @BindView(R.id.data_refresh_layout)
    MiSmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.img_empty)
    View imgEmpty;
    @BindView(R.id.over_view)
    SportListOverviewView overView;

    /**
     * Created in initView; the methods that may run before it exists check it for null.
     */
    private MyGroupedRecyclerViewAdapter groupedAdapter;

    /**
     * Holds the running load. It is cleared before each reload and when the view is destroyed, so
     * results from an earlier load are dropped.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * One entry per adapter group, in display order; an entry's index is the group position that
     * every adapter callback receives.
     */
    List<SportDataHolder> dataList = new ArrayList<>();
    /**
     * Menu entries keyed by sport type; SparseArray keeps the keys in ascending order, and a menu
     * position is an index into that order.
     */
    SparseArray<String> sportTypeNames = new SparseArray<>();
    /**
     * The type currently shown; 6 is the fallback when nothing is saved or a chosen type has no
     * menu name.
     */
    private int sportType = 6;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_list;
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    /**
     * Restores the saved type and wires the click, touch and refresh listeners and both adapters.
     * It then seeds the menu with type 6 alone until the real type list arrives.
     */
    @Override
    protected void initView(View view) {
        setStatusBarDarkFont(false);
        sportType = PrefHelper.getInstance().getInt("sport_list_summary_type_new", 6);

        sportTypeContainer.setOnClickListener(v -> onSportTypeClick(v));
        menu.setPadding(0, ServerConfig.environmentFlag, 0, 0);
        menuContainer.setOnTouchListener((v, event)-> onMenuTouch(v, event));
        groupedAdapter = new MyGroupedRecyclerViewAdapter(activity);
        groupedAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> onHeaderClick(adapter, holder, groupPosition));
        groupedAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> onChildClick(adapter, holder, groupPosition, childPosition));
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(groupedAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {onRefresh(refreshLayout);});

        menuAdapter = new MenuRecyclerViewAdapter();
        menuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRecycler.setAdapter(menuAdapter);
        applyMenuTypes(null);
    }

    /**
     * Runs a full reload. Disposing the old subscription first cancels a load still in flight, and
     * clearing dataList first keeps groups from two loads apart. merge hands over the items of all
     * three sources in arrival order on the main thread, so the order of groups depends on which
     * source answers first. The first error ends the whole merge and goes to onLoadError instead
     * of onLoadFinished.
     */
    @Override
    protected void onFirstVisible() {
        showDefaultLoading();
        disposables.clear();
        dataList.clear();
        if (groupedAdapter != null) groupedAdapter.notifyDataChanged();
        sportTypeNames.clear();
        // Type 6 is put back at once, so the menu keeps an entry while the type list is loading.
        sportTypeNames.put(6, getString(SportTypeUtils.getDetailedTypeNameRes(6)));
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
        // The three sources emit different types, which is how onDataLoaded tells their results
        // apart.
        disposables.add(Observable.merge(
                MaiApiRequests.fetchSportSummaryTypes().map(result -> result.resultBodyObject),
                MaiApiRequests.fetchSportOverView(sportType,false).map(result -> result.resultBodyObject),
                FitnessDataGetter.getInstance().syncSportData(sportType)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    onDataLoaded(data);
                }, e -> {
                    onLoadError(e);
                }, () -> onLoadFinished())
        );
    }

    /**
     * Back is consumed to close an open menu; otherwise the base class decides.
     */
    @Override
    public boolean isBackPressedHandled() {
        if (menuContainer.getVisibility() == View.VISIBLE) {
            hideMenu();
            return true;
        }
        return super.isBackPressedHandled();
    }

    /**
     * Disposing here keeps a late result from touching views that are being released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    /**
     * Each deleted record is removed from the loaded groups one at a time; a null or empty list
     * changes nothing.
     */
    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof SportItemDeletedEvent) {
            List<SportItemRM> sportItemList = ((SportItemDeletedEvent)event).sportItemList;
            if (sportItemList != null && sportItemList.size() > 0) {
                for (SportItemRM sportItemRM : sportItemList) {
                    removeDeletedItem(sportItemRM);
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setOnRightIconClickListener(() -> openSumPage());
    }

    /**
     * Writes the current type and every menu type id, in ascending key order, into this fragment's
     * own arguments bundle and opens SportSumFragment with it. Nothing opens when no arguments are
     * set.
     */
    private void openSumPage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt("sport_type", sportType);
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < sportTypeNames.size(); i ++) {
                list.add(sportTypeNames.keyAt(i));
            }
            bundle.putIntegerArrayList("menu_data_list", list);
            openPage(SportSumFragment.class, bundle);
        }
    }

    /**
     * Any error ends the load with the empty image shown, even when some groups were already
     * added.
     */
    private void onLoadError(Throwable e) throws Exception {
        Logger.error("SportListFragment", e);
        dismissLoading();
        refreshLayout.finishRefresh();
        recycler.setVisibility(View.GONE);
        imgEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once all three sources have completed; the list is shown only if at least one group was
     * added, otherwise the empty image is.
     */
    private void onLoadFinished() throws Exception {
        dismissLoading();
        refreshLayout.finishRefresh();
        if (dataList.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes each merged result by its runtime type and ignores any other type. For an overview
     * response, the personal-best group is added before the statistics are applied.
     */
    private void onDataLoaded(Object data) throws Exception {
        if (data instanceof List) {
            applyMenuTypes((List<Integer>) data);
        } else if ((data instanceof SportViewModel.SportOverViewResponse)) {
            SportViewModel.SportOverViewResponse resp = (SportViewModel.SportOverViewResponse)data;
            addPersonalBest(resp);
            applyStatistics(resp);
        } else if (data instanceof DaySportItems) {
            addDayItems((DaySportItems)data);
        }
    }

    /**
     * Pull-to-refresh reruns the full initial load.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        onFirstVisible();
    }

    /**
     * Opens SportFragment for the tapped record, with the same five bundle keys in both branches.
     * A personal-best row looks up its record by device id, start time and type, and does nothing
     * when any of these is missing or the type is not positive. Any other row takes its record
     * from the item view, and does nothing when the view is not a SportListItemView.
     */
    private void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        SportDataHolder dataHolder = dataList.get(groupPosition);
        if (dataHolder instanceof PersonalBestData) {
            SportViewModel.PersonalBest.Ext ext = ((PersonalBestData)dataHolder).extras.get(childPosition);
            if (ext.deviceId == null || ext.type == null || ext.startTs == null || ext.type <= 0) return;
            SportItemRM item = SportItemRM.querySportItem(ext.deviceId, ext.startTs, ext.type);
            Bundle bundle = new Bundle();
            bundle.putString("did", item.realmGet$did());
            bundle.putLong("startTs", item.realmGet$startTs());
            bundle.putInt("sport_type", item.realmGet$type());
            bundle.putLong("sport_item_id", item.realmGet$id());
            bundle.putString("keyDataItem", item.realmGet$keyDataItem());
            openPage(SportFragment.class, bundle);
        } else {
            if (holder.itemView instanceof SportListItemView) {
                SportItemRM item = ((SportListItemView)(holder.itemView)).getSportItem();
                Bundle bundle = new Bundle();
                bundle.putLong("sport_item_id", item.realmGet$id());
                bundle.putString("did", item.realmGet$did());
                bundle.putLong("startTs", item.realmGet$startTs());
                bundle.putInt("sport_type", item.realmGet$type());
                bundle.putString("keyDataItem", item.realmGet$keyDataItem());
                openPage(SportFragment.class, bundle);
            }
        }
    }

    /**
     * Toggles a day-items group by its ready flag; a personal-best header does nothing. With ready
     * set, expandGroup clears it and reports the children removed; with ready unset, collapseGroup
     * sets it and reports them inserted.
     */
    private void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
        SportDataHolder dataHolder = dataList.get(groupPosition);
        if(dataHolder instanceof PersonalBestData)  return;
        if (groupedAdapter.isGroupExpanded(groupPosition)) {
            groupedAdapter.expandGroup(groupPosition);
        } else {
            groupedAdapter.collapseGroup(groupPosition);
        }
    }

    // Closes the menu when a tap ends outside of the menu panel.
    private boolean onMenuTouch(View v, MotionEvent event) {
        // Consuming ACTION_DOWN is needed for Android to deliver the later ACTION_UP to this
        // listener; returning true also keeps touches from reaching the views under the overlay.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            if (x < menu.getLeft() || y < menu.getTop() || x > menu.getRight() || y > menu.getBottom())
                hideMenu();
            return true;
        }
        return false;
    }

    private void onSportTypeClick(View v) {
        showMenu();
    }

    /**
     * The overview panel keeps its previous figures when the response has no statistics.
     */
    private void applyStatistics(SportViewModel.SportOverViewResponse data) {
        if (data.statistics != null) {
            overView.setStatistics(data.statistics);
            overView.setDataType(sportType);
        }
    }

    /**
     * Adds a personal-best group only when the type is not 6 and the response's personal-best data
     * yields at least one entry. The group is appended after any groups already present.
     */
    private void addPersonalBest(SportViewModel.SportOverViewResponse data) {
        if (data.personalbest == null || sportType == 6) return;
        PersonalBestData year = new PersonalBestData(data.personalbest);
        List<Pair<String, String>> extras = year.entries;
        if (extras == null || extras.size() == 0) return;
        dataList.add(year);
        if (groupedAdapter != null) groupedAdapter.notifyGroupInserted(dataList.size() - 1);
    }

    /**
     * Only a group added to an empty list starts with ready set, and it is announced with a full
     * notifyDataChanged; later groups start unset and are inserted one by one. If the
     * personal-best group arrived first, no day group starts with ready set.
     */
    private void addDayItems(DaySportItems data) {
        if (dataList.size() == 0) {
            SportDataHolder month = new SportDataHolder(data);
            month.ready = true;
            dataList.add(month);
            if (groupedAdapter != null) groupedAdapter.notifyDataChanged();
        } else {
            dataList.add(new SportDataHolder(data));
            if (groupedAdapter != null) groupedAdapter.notifyGroupInserted(dataList.size() - 1);
        }
    }

    /**
     * Fades the container out and slides the panel up by half its height over the platform's short
     * animation time, and turns dark status-bar mode off. Visibility becomes GONE right after the
     * animations start, so isBackPressedHandled treats the menu as closed at once.
     */
    private void hideMenu() {
        AppUtils.setStatusBarDarkMode(activity, false);
        menuContainer.clearAnimation();
        menu.clearAnimation();
        Animation panelLeftInAlpha = new AlphaAnimation(1.0F, 0.0F);
        panelLeftInAlpha.setDuration((long)getResources().getInteger(android.R.integer.config_shortAnimTime));
        menuContainer.startAnimation(panelLeftInAlpha);
        Animation panelLeftInTrans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f
                , TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
        panelLeftInTrans.setDuration((long)getResources().getInteger(android.R.integer.config_shortAnimTime));
        menu.startAnimation(panelLeftInTrans);
        menuContainer.setVisibility(View.GONE);
    }

    /**
     * Mirrors hideMenu. The container is made visible before the animations start; it then fades
     * in while the panel slides down from half its height above its resting place.
     */
    private void showMenu() {
        AppUtils.setStatusBarDarkMode(activity, true);
        menuContainer.setVisibility(View.VISIBLE);
        menuContainer.clearAnimation();
        menu.clearAnimation();
        Animation panelLeftInAlpha = new AlphaAnimation(0.0F, 1.0F);
        panelLeftInAlpha.setDuration((long)getResources().getInteger(android.R.integer.config_shortAnimTime));
        menuContainer.startAnimation(panelLeftInAlpha);
        Animation panelLeftInTrans = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f
                , TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        panelLeftInTrans.setDuration((long)getResources().getInteger(android.R.integer.config_shortAnimTime));
        menu.startAnimation(panelLeftInTrans);
    }

    /**
     * Rebuilds the menu from scratch: type 6 is always added, then each received type, and a
     * repeated id leaves a single entry. Null, as passed from initView, leaves type 6 alone. The
     * title is refreshed afterwards because the current type's name may only now be known.
     */
    private void applyMenuTypes(List<Integer> data) {
        sportTypeNames.clear();
        sportTypeNames.put(6, getString(SportTypeUtils.getDetailedTypeNameRes(6)));
        if (data != null) {
            for (Integer type : data) {
                sportTypeNames.put(type, getString(SportTypeUtils.getDetailedTypeNameRes(type)));
            }
        }
        refreshTitleText();
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to a menu type, falling back to 6 when the type has no name, and stores the
     * requested id for the next start. It only clears dataList and loads nothing;
     * MenuViewHolder.onClick calls onFirstVisible right after.
     */
    private void selectSummaryType(int viewType) {
        if (TextUtils.isEmpty(sportTypeNames.get(viewType))) {
            sportType = 6;
        } else {
            sportType = viewType;
        }
        overView.setDataType(sportType);
        PrefHelper.getInstance().putInt("sport_list_summary_type_new", viewType);
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
        refreshTitleText();
        dataList.clear();
        if (groupedAdapter != null) groupedAdapter.notifyDataChanged();
    }

    /**
     * Both titles show the current type's name, or empty text while that type has no entry.
     */
    private void refreshTitleText() {
        sportTypeTV.setText(sportTypeNames.get(sportType));
        menuTitleTV.setText(sportTypeNames.get(sportType));
    }

    /**
     * Removes a deleted record from every group whose day items hold records. removeItem gives the
     * record's index inside the group, and a negative result triggers no child notification. A
     * group left with no records is removed as a whole.
     */
    private void removeDeletedItem(SportItemRM deleted) {
        int i = 0;
        for (Iterator<SportDataHolder> iterator = dataList.iterator(); iterator.hasNext(); i ++) {
            SportDataHolder holder = iterator.next();
            if (holder.dayItems != null && holder.dayItems.sportItems != null && holder.dayItems.sportItems.size() > 0) {
                int subPos = holder.dayItems.removeItem(sportType, deleted);
                if (holder.dayItems.sportItems.size() <= 0) {
                    iterator.remove();
                    if (groupedAdapter != null) groupedAdapter.notifyGroupRemoved(i);
                } else if (subPos >= 0 && groupedAdapter != null) {
                    // With a summary, child 0 is the summary row (see getChildViewType()), so the
                    // item sits one row lower: subPos 2 is child 3.
                    if (holder.hasSummary()) {
                        // The summary row's totals change with the removal, so it is redrawn as
                        // well.
                        groupedAdapter.notifyChildChanged(i, 0);
                        groupedAdapter.notifyChildRemoved(i, subPos + 1);
                    } else {
                        groupedAdapter.notifyChildRemoved(i, subPos);
                    }
                }
            }
        }
    }

    /**
     * Draws dataList as groups, each with a header, its child rows and a footer. Personal-best
     * groups use their own header (view type 1) and rows (type 2). Day groups use a month header
     * and item rows, led by a summary row when the group has one.
     */
    public class MyGroupedRecyclerViewAdapter extends GroupedRecyclerViewAdapter {

        public MyGroupedRecyclerViewAdapter(Context context) {
            super(context);
        }

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        /**
         * Any view type other than TYPE_HEADER, such as the 1 returned for personal-best groups,
         * gets the personal-best header layout.
         */
        @Override
        public int getHeaderLayout(int viewType) {
            return viewType == GroupedRecyclerViewAdapter.TYPE_HEADER ? R.layout.layout_item_sport_list_header : R.layout.layout_item_sport_list_personalbest_header;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public int getHeaderViewType(int groupPosition) {
            if (dataList.get(groupPosition) instanceof PersonalBestData) return 1;
            return super.getHeaderViewType(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return dataList.get(groupPosition).getChildCount();
        }

        /**
         * Personal-best headers stay as inflated. A day-group header shows the month and year of
         * the group's date and an icon chosen by its ready flag.
         */
        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            SportDataHolder dataHolder = dataList.get(groupPosition);
            if (!(dataHolder instanceof PersonalBestData)) {
                holder.setText(R.id.header_month,  DateUtil.formatMonth(dataHolder.getDate()));
                holder.setText(R.id.header_year, String.valueOf(dataHolder.getDate().getYear()));
                holder.setImageResource(R.id.expand_icon,
                        dataHolder.ready ? R.drawable.ic_list_expand_close : R.drawable.right_arrow_icon);
            }
        }

        @Override
        public int getFooterLayout(int groupPosition) {
            return R.layout.layout_item_sport_list_footer;
        }

        @Override
        public int getChildViewType(int groupPosition, int childPosition) {
            SportDataHolder dataHolder = dataList.get(groupPosition);
            // 3 marks the summary row; getChildLayout() and onBindChildViewHolder() test the same
            // value, so it must change in all three places together.
            if(dataHolder instanceof PersonalBestData) return 2;
            return (dataHolder.hasSummary()
                    && childPosition == 0)
                    ?3:super.getChildViewType(groupPosition, childPosition);
        }

        /**
         * A type that is neither 3 nor TYPE_CHILD, such as the 2 used for personal-best groups,
         * gets the personal-best row layout.
         */
        @Override
        public int getChildLayout(int viewType) {
            if (viewType == 3) return R.layout.layout_item_sport_list_summary;
            if (viewType == GroupedRecyclerViewAdapter.TYPE_CHILD) return R.layout.layout_item_sport_list_item;
            return R.layout.layout_item_sport_list_personalbest_item;
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        }

        /**
         * A personal-best row shows the name/value pair at its index in entries; onChildClick
         * reads extras at the same index, so the two lists must stay aligned. An item row receives
         * the current sportType along with its record.
         */
        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            SportDataHolder dataHolder = dataList.get(groupPosition);
            if (dataHolder instanceof PersonalBestData) {
                Pair<String, String> entry = ((PersonalBestData)dataHolder).entries.get(childPosition);
                holder.setText(R.id.name, entry.first);
                holder.setText(R.id.value, entry.second);
            } else {
                // The row type is taken from getChildViewType() so binding stays in step with the
                // layout inflated for it.
                int viewType = this.getChildViewType(groupPosition, childPosition);
                if (viewType == 3) {
                    bindSummaryItem(holder, dataHolder.getStats());
                } else if (holder.itemView instanceof SportListItemView){
                    ((SportListItemView)(holder.itemView)).updateItem(sportType, dataHolder.getItem(childPosition));
                }
            }
        }
        /**
         * Hands over to setExpanded with animation.
         */
        public void expandGroup(int groupPosition) {
            this.setExpanded(groupPosition, true);
        }

        /**
         * Clears ready before notifying, because the header binding reads that flag. With animate
         * set, it redraws the header and reports the group's children removed; otherwise it
         * redraws everything.
         */
        public void setExpanded(int groupPosition, boolean animate) {
            dataList.get(groupPosition).ready = false;
            if (animate) {
                this.notifyHeaderChanged(groupPosition);
                this.notifyChildrenRemoved(groupPosition);
            } else {
                this.notifyDataChanged();
            }

        }

        public void collapseGroup(int groupPosition) {
            this.setCollapsed(groupPosition, true);
        }

        /**
         * Counterpart of setExpanded: it sets ready, then redraws the header and reports the
         * group's children inserted, or redraws everything.
         */
        public void setCollapsed(int groupPosition, boolean animate) {
            dataList.get(groupPosition).ready = true;
            if (animate) {
                this.notifyHeaderChanged(groupPosition);
                this.notifyChildrenInserted(groupPosition);
            } else {
                this.notifyDataChanged();
            }

        }

        /**
         * onHeaderClick calls expandGroup on a group whose ready flag is set and collapseGroup on
         * one whose flag is unset.
         */
        public boolean isGroupExpanded(int groupPosition) {
            return dataList.get(groupPosition).ready;
        }
    }

    /**
     * Fills up to three value/unit pairs: distance divided by 1000 in km, or else calories, in the
     * first; jump count, or else duration in hours, in the second; the sport-day count in the
     * third. A slot whose fields are all null is left as it was. Duration is divided by 3600 and
     * rounded, so 5400 gives 1.5 and shows as 2.
     */
    private void bindSummaryItem(BaseViewHolder holder, DaySportItems.Stats data) {
        if (data.distance != null) {
            holder.setText(R.id.value_1,
                    ChartUtils.formatValue(String.valueOf(Math.round(data.distance/1000))));
            holder.setText(R.id.unit_1, getString(R.string.unit_Km));
        } else if (data.calories != null) {
            holder.setText(R.id.value_1,
                    ChartUtils.formatValue(String.valueOf(data.calories)));
            holder.setText(R.id.unit_1, getString(R.string.unit_sport_sum_kcal));
        }
        if (data.jumpTimes != null) {
            holder.setText(R.id.value_2,
                    ChartUtils.formatValue(String.valueOf(data.jumpTimes)));
            holder.setText(R.id.unit_2, getString(R.string.unit_sport_sum_jump_times));
        } else if (data.duration != null) {
            holder.setText(R.id.value_2, ChartUtils.formatValue(String.valueOf(Math.round(data.duration*1.0f/60/60 ))));
            holder.setText(R.id.unit_2, getString(R.string.unit_hours));
        }
        if (data.sportDays != null) {
            holder.setText(R.id.value_3, ChartUtils.formatValue(String.valueOf(data.getSportDayCount())));
            holder.setText(R.id.unit_3, getString(R.string.unit_days));
        }
    }

    /**
     * One row per sportTypeNames entry, in sorted key order; the row for the current sportType
     * gets the check icon and the primary text colour.
     */
    public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            holder.textView.setText(sportTypeNames.get(sportTypeNames.keyAt(position)));
            if (sportTypeNames.keyAt(position) == sportType) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(getResources().getColor(R.color.common_primary));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.textView.setTextColor(getResources().getColor(R.color.text_color_333));
            }
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sport_list_menu, parent, false));
        }

        @Override
        public int getItemCount() {
            return sportTypeNames.size();
        }
    }

    /**
     * Each menu row handles its own clicks.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView checkIcon;
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.menu_text);
            checkIcon = itemView.findViewById(R.id.current);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is negative while the row has no valid position, for example
            // during an update, and the click is then dropped.
            int pos = this.getAdapterPosition();
            if (pos < 0) return;
            int type = sportTypeNames.keyAt(pos);
            // Picking the current type only closes the menu; another type resets the list and
            // reloads it.
            if (type != sportType) {
                selectSummaryType(type);
                onFirstVisible();
            }
            hideMenu();
        }
    }
}
