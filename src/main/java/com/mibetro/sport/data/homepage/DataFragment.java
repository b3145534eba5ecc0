/*
 * Shows the data home page: a two-column RecyclerView of cards, one per data type, for one day and
 * one device, with pull-to-refresh and date selection. loadData asks loadFitnessData for one day,
 * and the result arrives in onFitnessDataReady. There, onDataLoaded rebuilds itemMap with default
 * cards and fills them from reports and records. rebuildDisplayItems then filters and orders
 * displayItems into items, the list handed to the adapter, which it refills in place. Device
 * events, device-list and sync events, and timezone broadcasts run updateDevice and loadData
 * again. A running-sport card is added and removed through the SportEventHandler callbacks, with
 * sportRunning recording whether it is shown.
 */
package com.mibetro.sport.data.homepage;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.common.callback.StringCallback;
import app.device.manager.DeviceEventDispatcher;
import app.device.manager.DeviceManager;
import app.tracking.DisplayMode;
import app.tracking.TrackerHelper;
import app.util.AppUtils;
import fitness.report.daily.TimedRecord;
import app.fitness.sport.SportManager;
import fitness.sport.message.SportDataPacket;
import app.sport.session.SportEventHandler;
import app.logger.AppLogger;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.mvp.BasePresenter;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.helper.model.DeviceEvent;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.ConnectStatusChangeEvent;
import com.mibetro.sport.common.event.DeviceListChangeEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.event.SyncResultEvent;
import com.mibetro.sport.data.curse.CurseFirstSetFragment;
import com.mibetro.sport.data.curse.CurseFragment;
import com.mibetro.sport.data.curse.data.CurseCalendarManager;
import com.mibetro.sport.data.curse.data.CurseConfig;
import com.mibetro.sport.data.recycler.itemdecoration.SpaceDataItemDecoration;
import com.mibetro.sport.data.sportbasic.DataBaseMvpFragment;
import com.mibetro.sport.data.sportbasic.activity.ActivityFragment;
import com.mibetro.sport.data.sportbasic.drink.DrinkFragment;
import com.mibetro.sport.data.sportbasic.energy.EnergyFragment;
import com.mibetro.sport.data.sportbasic.rate.RateFragment;
import com.mibetro.sport.data.sportbasic.sleep.SleepFragment;
import com.mibetro.sport.data.sportbasic.spo.Spo2Fragment;
import com.mibetro.sport.data.sportbasic.stress.PressureFragment;
import com.mibetro.sport.data.sportmodel.GpsValuesCache;
import com.mibetro.sport.data.sportmodel.SportListFragment;
import com.mibetro.sport.data.sportmodel.sport.SportHasGpsFragment;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.util.DataFormatUtil;
import com.mibetro.sport.data.view.DataHeaderView;
import com.mibetro.sport.data.view.DataRefreshHeader;
import com.mibetro.sport.fitness.getter.daily.record.BaseFitnessRecord;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.getter.data.query.DeviceTimedQuery;
import com.mibetro.sport.fitness.getter.sport.report.SportBasicReport;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.refresh.SmartRefreshLayout;
import com.xiaomi.viewlib.refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

/**
 * Serves as the adapter's click listener and the data bar's listener. updateDevice also registers
 * it as a state listener with the current device's SportManager.
 */
@BusEventType
public class DataFragment extends DataBaseMvpFragment<MvpView, BasePresenter> implements
        DataHeaderView.OnDataBarClickListener, DataAdapter.OnItemClickListener, SportEventHandler {

    @BindView(R.id.root)
    LinearLayout mRootView;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.data_refresh_layout)
    SmartRefreshLayout refreshLayout;

    private DataRefreshHeader headerView;

    /**
     * Created once in initView and given the items list, so every later rebuild must refill that
     * same list rather than assign a new one.
     */
    DataAdapter adapter;

    /**
     * The day shown. It starts as today, is reset to today by timezoneReceiver, and is changed by
     * onDateSelected.
     */
    LocalDate date;

    /**
     * The sorted cards the adapter renders, rebuilt from displayItems by rebuildDisplayItems.
     */
    List<DataModel> items;
    /**
     * Candidate cards before filtering: the default cards, one card per sport report, and the
     * running-sport card.
     */
    List<DataModel> displayItems;
    /**
     * Daily records waiting for onDataLoaded to copy them onto the matching cards.
     */
    List<DataModel> recordItems;
    /**
     * One default card per type, keyed by type, so timed records can update a card in place.
     */
    Map<Integer, DataModel> itemMap;

    DeviceModel2[] devices;
    DeviceModel2 currentDevice;
    /**
     * Set by updateDevice; event-driven reloads pass it to loadData.
     */
    String currentDid;

    /**
     * Equal to currentDid after each updateDevice; loadData overwrites it, and createDefaultItem
     * uses it as the card key.
     */
    String selectedDid;

    /**
     * Blocks a second requestData while one is pending. It is cleared in onFitnessDataReady,
     * onFitnessDataComplete and onInvisible.
     */
    private boolean requesting;

    /**
     * Set at the end of initView(), so onVisible builds the list only when initView has not run
     * yet.
     */
    private boolean initialized = false;

    private List<DataSortBean> sortBeans;
    /**
     * Maps each sort bean's typeId to its bean, plus the fixed -1 entry added in loadSortBeans.
     */
    private HashMap<Integer, DataSortBean> sortBeanMap;

    /**
     * True while the running-sport card is in the lists. clearData resets it, and onRawData uses
     * it to decide whether to remove the last card.
     */
    private final AtomicBoolean sportRunning = new AtomicBoolean(false);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    /**
     * Registered on the application context in onAttach and unregistered in onDetach. On a
     * timezone change it resets the day to today and reloads for selectedDid.
     */
    private final BroadcastReceiver timezoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            date = LocalDate.now();
            loadData(selectedDid);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The receiver is registered on the application context, so onDetach must unregister it
        // from that same context or it stays registered after the fragment goes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        WearableApplication.getInstance().registerReceiver(timezoneReceiver, intentFilter);
        updateDevice();
        DeviceEventDispatcher.getInstance().addListener(connectListener);
    }

    @Override
    protected void initData() {
        updateDevice();
    }

    /**
     * Pads the root view by the status bar height, builds the list, and connects pull-to-refresh
     * to onPullRefresh.
     */
    @Override
    protected void initView(View contentView) {
        TrackerHelper.setDisplayMode(DisplayMode.DATA);
        mRootView.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, 0);
        updateDevice();
        initView();

        refreshLayout.setDragRate(0.7f);
        refreshLayout.setReboundDuration(1000);
        headerView = new DataRefreshHeader(activity);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Creates the lists, the grid and the adapter, fills displayItems with the default cards, and
     * orders them once before attaching the adapter.
     */
    @SuppressLint("UseSparseArrays")
    private void initView() {
        date = LocalDate.now();
        itemMap = new HashMap<>();
        items = new ArrayList<>();
        displayItems = new ArrayList<>();
        recordItems = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // Types 1, 2, 3, 4, 16, 18 and 19 take one of the two columns, so two such cards share a
        // row. Headers, footers and every other type, such as 5, 6 and -1, take both columns. For
        // example, a type-4 card at position 3 returns 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isFooterPosition(position) || adapter.isHeaderPosition(position)) {
                    return 2;
                }
                DataModel dataModel = adapter.getDataItem(position);
                int dataType = dataModel.type;
                if (dataType == 1
                        || dataType == 2
                        || dataType == 3
                        || dataType == 4
                        || dataType == 16
                        || dataType == 18
                        || dataType == 19) {  //设置一格中所占的个数改变
                    return 1;
                }
                return 2;
            }
        });
        recycler.setLayoutManager(layoutManager);
        SpaceDataItemDecoration spaceDataItemDecoration = new SpaceDataItemDecoration();
        recycler.addItemDecoration(spaceDataItemDecoration);
        adapter = new DataAdapter(activity, date, items, this);
        adapter.setOnItemClickListener(this);
        initDefaultItems();
        // The HashMap iteration order does not matter here, because rebuildDisplayItems sorts
        // items afterwards.
        if (!itemMap.isEmpty()) {
            for (int type : itemMap.keySet()) {
                DataModel item = itemMap.get(type);
                if (item != null) {
                    displayItems.add(item);
                }
            }
        }
        rebuildDisplayItems();
        recycler.setAdapter(adapter);
        initialized = true;
    }

    /**
     * Stops the refresh animation after 500 ms whatever happens, then acts on the current device's
     * connect state. States 2 and 6 do nothing, 1 and 4 switch to the device, and 5 and 7 start a
     * sync. Any other state, a missing device, or a host that is not MainActivity also does
     * nothing. New data arrives later through the status listener and SyncResultEvent.
     */
    private void onPullRefresh(RefreshLayout layout) {
        AppLogger.log(String.format("%s start  from pullRefresh", DataFragment.class.getSimpleName()));
        layout.finishRefresh(500);
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null) {
            if (deviceModel.getConnectState() == 2 || deviceModel.getConnectState() == 6) {
                return;
            }

            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (deviceModel.getConnectState() == 1 || deviceModel.getConnectState() == 4) {
                    mainActivity.switchDevice(deviceModel);
                    return;
                }
                if (deviceModel.getConnectState() != 5 && deviceModel.getConnectState() != 7) {
                    return;
                }
                AppLogger.log(String.format("%s start sync from pullRefresh,status:%d\n", DataFragment.class.getSimpleName(),deviceModel.getConnectState()));
                mainActivity.syncDevice(true);
            }
        }
    }

    /**
     * Any dispatcher result refreshes the device, the device type shown by the adapter, and the
     * data for currentDid.
     */
    private final StringCallback connectListener = new StringCallback() {
        @Override
        public void onResult(String result) {
            updateDevice();
            updateDataType();
            loadData(currentDid);
        }
    };

    /**
     * Kept as one instance so the same listener reference is passed to addEventListener and to
     * removeEventListener.
     */
    private Consumer<Object> deviceStatusListener = status -> DataFragment.this.onDeviceStatusChanged(status);

    /**
     * Expects an Integer status. Status 7 ends the refresh as successful and posts a
     * SyncResultEvent, which onMessageEvent turns into a reload. Status 3 starts a sync. Statuses
     * 1, 4 and 5 end the refresh as failed. Any other status only updates the device type.
     */
    private void onDeviceStatusChanged(Object status) {
        Integer status1 = (Integer) status;
        Logger.log(" mDeviceStatusListener", "  " + status1);
        updateDataType();
        if (status1 == 7) {
            refreshLayout.finishRefresh(true);
            EventBus.getDefault().post(new SyncResultEvent(true, selectedDid));
        } else if (status1 == 3) {
            ((MainActivity) activity).syncDevice(true);
        } else if (status1 == 1 || status1 == 4 || status1 == 5) {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * The device id is only stored for card keys; requestData always asks for "watch_all". The
     * adapter's date is updated even when requestData drops the call because a request is still
     * pending.
     */
    private void loadData(String deviceId) {
        this.selectedDid = deviceId;
        requestData(date);
        adapter.setDate(date);
    }


    /**
     * Resets the lists and default cards, then handles each record by its class, with the first
     * matching check winning. A SportBasicReport becomes its own card, a TimedRecord fills the
     * default card of its type, and a BaseFitnessRecord waits in recordItems. The default cards
     * are then added and everything is re-sorted.
     */
    private void onDataLoaded(Map<FitnessDataKey, List<Object>> dataMap) {
        clearData();
        initDefaultItems();

        for (FitnessDataKey key : dataMap.keySet()) {
            List<Object> records = dataMap.get(key);
            if (records != null && records.size() > 0) {
                for (Object record : records) {
                    if (record instanceof SportBasicReport) {
                        addReport(FitnessDataKey.getDataSportType(key), (SportBasicReport) record);
                    } else if (record instanceof TimedRecord) {
                        updateDataItem(FitnessDataKey.getDataSportType(key), (DeviceTimedQuery) record);
                    } else if (record instanceof BaseFitnessRecord) {
                        addDailyRecord(FitnessDataKey.getDataSportType(key), (BaseFitnessRecord) record);
                    }
                }
            }
        }
        // Each daily record is copied onto every card that isSameItem matches; a record that
        // matches no card is dropped.
        for (int i = 0; i < recordItems.size(); i++) {
            DataModel recordItem = recordItems.get(i);
            for (DataModel model : itemMap.values()) {
                if (recordItem.isSameItem(model)) {
                    model.setRecord(recordItem.record);
                }
            }
        }

        if (!itemMap.isEmpty()) {
            for (int type : itemMap.keySet()) {
                DataModel item = itemMap.get(type);
                if (item != null) {
                    displayItems.add(item);
                }
            }
        }
        rebuildDisplayItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * The lists are cleared in place so the adapter keeps the same items reference. Resetting
     * sportRunning means the running card comes back only on the next onConnectionEvent.
     */
    private void clearData() {
        if (items != null) {
            items.clear();
        }
        if (displayItems != null) {
            displayItems.clear();
        }
        if (recordItems != null) {
            recordItems.clear();
        }
        if (itemMap != null) {
            itemMap.clear();
        }
        sportRunning.set(false);
    }

    /**
     * With no devices, it clears the ids and detaches the status listener. Otherwise it prefers
     * the manager's current device and falls back to the first device in the list. It then
     * attaches the listeners to the chosen device.
     */
    private void updateDevice() {
        devices = DeviceManager.getInstance().getAllDevices();
        if (devices == null || devices.length == 0) {
            currentDid = null;
            if (currentDevice != null) {
                currentDevice.removeEventListener(DeviceEvent.DEVICE_STATUS, deviceStatusListener);
                currentDevice = null;
            }
        } else {
            // This local variable shadows the field; `this.currentDevice` below refers to the
            // field.
            DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
            if (currentDevice != null) {
                // When the current device changed, removeEventListener is called with the listener
                // on the device being left.
                if (this.currentDevice != null && !this.currentDevice.getDid().equals(currentDevice.getDid())) {
                    this.currentDevice.removeEventListener(DeviceEvent.DEVICE_STATUS, deviceStatusListener);
                }
                this.currentDevice = currentDevice;
                currentDid = currentDevice.getDid();
            } else {
                // current is null
                currentDevice = devices[0];
                this.currentDevice = currentDevice;
                currentDid = currentDevice.getDid();
            }
        }
        // Resets selectedDid, so an id passed to an earlier loadData is replaced by the current
        // device's id.
        selectedDid = currentDid;
        if (this.currentDevice != null) {
            this.currentDevice.addEventListener(DeviceEvent.DEVICE_STATUS, deviceStatusListener);
            // The running-sport card follows the device's sport session (onConnectionEvent,
            // onRawData).
            SportManager sport = SportManager.getInstance(this.currentDevice);
            // Removed before being added again, because updateDevice runs from onAttach, initData,
            // initView and device events.
            sport.removeStateListener(this);
            sport.addStateListener(this);
        }
    }

    /**
     * A device code of -1 is passed on as -1; any other code is mapped to its type index before
     * the adapter gets it.
     */
    private void updateDataType() {
        int deviceCode = DataFormatUtil.getDeviceCode();
        int dataType;
        if (deviceCode == -1) {
            dataType = -1;
        } else {
            dataType = DataFormatUtil.mapSportTypeIndex(deviceCode);
        }
        adapter.setDeviceStatus(dataType);
    }

    /**
     * Always false; this fragment reacts only through onConnectionEvent and onRawData.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }

    /**
     * Applies the same connect-state rules as onPullRefresh, without a refresh header to finish.
     */
    @Override
    public void onConnectClick() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel != null) {
            if (deviceModel.getConnectState() == 2 || deviceModel.getConnectState() == 6) {
                return;
            }

            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (deviceModel.getConnectState() == 1 || deviceModel.getConnectState() == 4) {
                    mainActivity.switchDevice(deviceModel);
                    return;
                }
                if (deviceModel.getConnectState() != 5 && deviceModel.getConnectState() != 7) {
                    return;
                }
                //sync
                AppLogger.log(String.format("%s start sync from connect container, status:%d\n", DataFragment.class.getSimpleName(),deviceModel.getConnectState()));
                mainActivity.syncDevice(true);
            }
        }
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    /**
     * Adds the running-sport card only when a sport is ongoing and the card is not already shown.
     * The rebuild places it by its sort id, which loadSortBeans sets to Integer.MAX_VALUE.
     */
    @Override
    public void onConnectionEvent(@NonNull SportDataPacket packet) {
        FitnessLogger.logInfo("DataFragment", "onSportStarted");
        addRunningSportItem(displayItems);
        rebuildDisplayItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores both arguments. When the running card is flagged, it takes the last item of items
     * and removes it from displayItems too, so a later rebuild does not bring it back.
     */
    @Override
    public void onRawData(boolean success, byte[] data) {
        if (items != null && items.size() > 0) {
            DataModel model = items.get(items.size() - 1);
            if (sportRunning.get() && model != null) {
                FitnessLogger.logInfo("DataFragment", "onSportFinished");
                displayItems.remove(model);
                items.remove(model);
                adapter.notifyDataSetChanged();
                sportRunning.set(false);
            }
        }
    }

    /**
     * Clears the pending flag first, so a loadData started while the result is being applied can
     * request again.
     */
    @Override
    public void onFitnessDataReady(Map<FitnessDataKey, List<Object>> dataMap) {
        requesting = false;
        onDataLoaded(dataMap);
    }

    @Override
    public void onFitnessDataComplete() {
        super.onFitnessDataComplete();
        requesting = false;
    }

    /**
     * Shows the default empty cards for every type, the same page as a load that returned no data.
     */
    @Override
    public void onFitnessDataFailed() {
        clearData();
        initDefaultItems();

        if (!itemMap.isEmpty()) {
            for (int type : itemMap.keySet()) {
                DataModel item = itemMap.get(type);
                if (item != null) {
                    displayItems.add(item);
                }
            }
        }
        rebuildDisplayItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        GpsValuesCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Removes everything that onAttach and updateDevice registered: the timezone receiver, the
     * status and dispatcher listeners, and the sport state listener.
     */
    @Override
    public void onDetach() {
        WearableApplication.getInstance().unregisterReceiver(timezoneReceiver);
        super.onDetach();
        if (currentDevice != null) {
            currentDevice.removeEventListener(DeviceEvent.DEVICE_STATUS, deviceStatusListener);
        }
        DeviceEventDispatcher.getInstance().removeListener(connectListener);
        if (currentDevice != null) {
            SportManager.getInstance(currentDevice).removeStateListener(this);
        }
    }


    /**
     * Passes the card's device id, if it has one, and the selected date to the detail page. The
     * footer opens the sort page with no arguments; a card type with no branch below opens
     * nothing.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Bundle bundle = new Bundle();
        // The model can be null at the footer position, and a card with an empty key adds no "did"
        // entry.
        DataModel model = adapter.getDataItem(position);
        if (model != null && !TextUtils.isEmpty(model.key)) {
            bundle.putString("did", model.key);
        }
        bundle.putSerializable("local_date", date);
        if (adapter.isFooterPosition(position)) {
            openPage(DataItemSortFragment.class, null);
        } else {
            int dataType = adapter.getDataItemType(position);
            bundle.putInt("sport_type", dataType);
            if (dataType == -1) {
                openPage(SportHasGpsFragment.class, bundle);
            } else if (dataType == 1) {
                openPage(SleepFragment.class, bundle);
            } else if (dataType == 4) {
                openPage(RateFragment.class, bundle);
            } else if (dataType == 2) {
                openPage(PressureFragment.class, bundle);
            } else if (dataType == 3) {
                openPage(EnergyFragment.class, bundle);
            } else if (dataType == 18) {
                // Example: with no saved config, or a config whose first time is 0, a type-18 card
                // opens the first-setup page instead of CurseFragment.
                CurseConfig config = CurseCalendarManager.INSTANCE.getConfig();
                if(null==config||config.getFirstTime()==0){
                    //首次进入生理周期界面
                    openPage(CurseFirstSetFragment.class, bundle);
                }else {
                    openPage(CurseFragment.class, bundle);
                }
            } else if (dataType == 5) {
                openPage(ActivityFragment.class, bundle);
            } else if (dataType == 6) {
                openPage(SportListFragment.class, bundle);
            } else if (dataType == 16) {//血氧
                openPage(Spo2Fragment.class, bundle);
            } else if (dataType == 19) {//喝水
                openPage(DrinkFragment.class, bundle);
            }
        }
    }

    /**
     * Choosing the day already shown does not trigger a reload.
     */
    @Override
    public void onDateSelected(LocalDate d) {
        if (DateUtil.isSameDate(d, date)) {
            return;
        }
        date = d;
        loadData(selectedDid);
    }

    /**
     * No MVP view or presenter is created for this page.
     */
    @Override
    protected MvpView createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Builds the list if it has not been built yet and re-sorts it if the order was changed on the
     * sort page. It requests data on the first load and refreshes the device type on every show.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (!initialized) {
            initView();
        }
        boolean changed = DataSortHelper.isOrderChanged(sortBeans);
        Logger.log("DataFragment", "onVisible: changed = " + changed);
        if (changed) {
            rebuildDisplayItems();
        }
        if (isFirstLoad) {
            Logger.log("DataFragment", "isFirstVisible  need request data");
            loadData(selectedDid);
        }
        updateDataType();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Clearing the flag here means a request left pending while the page was hidden does not
        // block the next loadData.
        requesting = false;
    }

    @Override
    protected void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Events are handled only while the view is valid and after it has been created.
        if (messageEvent == null || isViewInvalid()) return;
        if (isViewCreated) {
            if (messageEvent instanceof DeviceListChangeEvent) {
                updateDevice();
                updateDataType();
                loadData(currentDid);
            } else if (messageEvent instanceof DataItemSortEvent) {
                // The adapter is notified even when the order is unchanged.
                if (DataSortHelper.isOrderChanged(sortBeans))  {
                    rebuildDisplayItems();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (messageEvent instanceof SyncResultEvent) {
                updateDataType();
                loadData(currentDid);
            }
        }
    }

    /*-----------------------------------------------data handling--------------------------------------------------------*/

    private void addRunningSportItem(List<DataModel> dataModels) {
        // Adds a type -1 card with no data to the given list when the current device has a sport
        // running.
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            return;
        }
        boolean running = SportManager.getInstance(device).isSportOngoing();
        // The check stops a second card from being added; sportRunning then copies `running`, so a
        // stopped sport clears the flag here without removing the card.
        if (running && !sportRunning.get()) {
            // add no data

            DataModel model = new DataModel();
            model.type = -1;
            dataModels.add(model);
        }

        sportRunning.set(running);
    }

    /**
     * Reloads the sort beans and refills items with the candidate cards whose type has a bean and
     * whose sort ids are both non-negative, copying the bean's id onto the card. Cards without a
     * bean are left out. If displayItems is empty, items is left as it was.
     */
    private void rebuildDisplayItems() {
        loadSortBeans();

        if (displayItems != null && displayItems.size() > 0) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            for (int i = 0; i < displayItems.size(); i++) {
                DataModel dataModel = displayItems.get(i);
                DataSortBean sortBean = sortBeanMap.get(dataModel.type);
                // Example: a type-4 card whose bean has dataSortId 2 gets dataSortId 2 and is
                // kept; a card type with no bean is dropped.
                if (sortBean != null && sortBean.dataSortId >= 0 && dataModel.dataSortId >= 0) {
                    dataModel.dataSortId = sortBean.dataSortId;
                    addItem(dataModel);
                }
            }
            // Sorted by DataModel's natural ordering.
            Collections.sort(items);
        }
    }

    /**
     * Puts one fresh card for each of nine types into itemMap, replacing any card already stored
     * for that type.
     */
    private void initDefaultItems() {
        itemMap.put(5, createDefaultItem(5));
        itemMap.put(6, createDefaultItem(6));
        itemMap.put(4, createDefaultItem(4));
        itemMap.put(2, createDefaultItem(2));
        itemMap.put(3, createDefaultItem(3));
        itemMap.put(1, createDefaultItem(1));
        itemMap.put(16, createDefaultItem(16));
        itemMap.put(19, createDefaultItem(19));
        itemMap.put(18, createDefaultItem(18));
    }

    /**
     * A card for the start of the selected day, keyed by selectedDid. `visible` stays true until
     * updateDataItem fills it.
     */
    private DataModel createDefaultItem(int type) {
        DataModel item = new DataModel();
        item.type = type;
        item.sortTime = DateUtil.startOfDaySeconds(date);
        item.key = selectedDid;
        item.visible = true;
        return item;
    }

    /**
     * Stored in recordItems until onDataLoaded copies the record onto the matching cards.
     */
    private void addDailyRecord(int type, BaseFitnessRecord record) {
        DataModel item = new DataModel();
        item.type = type;
        item.record = record;
        item.key = record.getDid();
        item.sortTime = record.getTime();
        recordItems.add(item);
    }

    private void addItem(DataModel item) {
        items.add(item);
    }

    /**
     * Each report becomes its own card, but only when its type has a sort bean. It relies on
     * sortBeanMap having been built by an earlier rebuildDisplayItems.
     */
    private void addReport(int type, SportBasicReport report) {
        DataModel item = new DataModel();
        item.type = type;
        item.key = report.getDid();
        item.sortTime = report.getTime();
        item.setData(report);
        DataSortBean sortBean = sortBeanMap.get(item.type);
        if (sortBean != null) {
            displayItems.add(item);
            if (sortBean.dataSortId >= 0) {
                item.dataSortId = sortBean.dataSortId;
            }
        }
    }

    /**
     * The first record for a card fills it and sets visible to false. After that, only records
     * with an empty did or with currentDid replace it. Example: a record from device A fills the
     * card, then a record from device B is ignored unless B is the current device.
     */
    private void updateDataItem(int type, DeviceTimedQuery q) {
        DataModel item = itemMap.get(type);
        String did = q.getDid();
        if (item != null && (item.visible || TextUtils.isEmpty(did) || TextUtils.equals(did, currentDid))) {
            item.type = type;
            item.key = did;
            item.sortTime = q.getTime();
            item.visible = false;
            item.setData(q);
        }
    }

    /**
     * Reloads the sort list and rebuilds the type-to-bean map from scratch.
     */
    private void loadSortBeans() {
        sortBeans = DataSortHelper.getSortList(false);
        if (sortBeanMap == null) {
            sortBeanMap = new HashMap<>();
        } else {
            sortBeanMap.clear();
        }
        for (int i = 0; i < sortBeans.size(); i++) {
            DataSortBean sortBean = sortBeans.get(i);
            sortBeanMap.put(sortBean.typeId, sortBean);
        }
        // Adds a fixed entry for the running-sport card (type -1), with its label, sorted last:
        // onRawData removes the last card when the sport stops.
        sortBeanMap.put(-1, new DataSortBean(-1, SportTypeUtils.getTypeLabel(-1)));
        sortBeanMap.get(-1).dataSortId = Integer.MAX_VALUE;
    }

    /**
     * While a request is pending, further calls are dropped rather than queued. The window runs
     * from the start of loadDate to the start of the next day, in seconds, so one request covers
     * exactly one day.
     */
    private void requestData(LocalDate loadDate) {
        if (requesting) {
            return;
        }
        requesting = true;
        loadFitnessData("watch_all", "days", DateUtil.startOfDaySeconds(loadDate), DateUtil.startOfDaySeconds(loadDate.plusDays(1)));
    }
}
