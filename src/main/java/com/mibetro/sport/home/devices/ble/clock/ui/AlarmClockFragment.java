/*
 * List screen for the current device's alarms. The fragment owns alarmClocks, the list the adapter
 * displays. AlarmClockListPresenter loads, deletes and toggles alarms on the device, reading and
 * editing that list through the AlarmClockView methods. Edit mode, switched on through the
 * adapter's listener, shows the delete bar and a select-all button in the title bar; back or the
 * cancel icon leaves it. Saves from AlarmClockAddFragment and finished deletions both arrive as
 * EditAlarmClockEvent in onMessageEvent. That method merges the bean or re-checks the selection,
 * then refreshes the empty state and the adapter.
 */
package com.mibetro.sport.home.devices.ble.clock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;
import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.BusEventType;
import com.mibetro.sport.common.event.EditAlarmClockEvent;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.devices.ble.clock.AlarmClockAdapter;
import com.mibetro.sport.home.devices.ble.clock.AlarmClockView;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;
import com.mibetro.sport.home.devices.ble.clock.presenter.AlarmClockListPresenter;
import com.xiaomi.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@BusEventType
public class AlarmClockFragment extends BaseMvpFragment implements AlarmClockView {

    @BindView(R.id.alarm_clock_editLinear)
    LinearLayout alarmClockEditLinear;
    @BindView(R.id.alarm_clock_toolbar)
    TitleBar titleBar;
    @BindView(R.id.alarm_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.alarm_clock_empty_linear)
    LinearLayout emptyLinear;
    @BindView(R.id.alarm_clock_add_tv)
    TextView addTv;
    @BindView(R.id.clock_max_num_tv)
    TextView mMaxTv;

    /**
     * Read in onAttach and passed to the presenter by createPresenter.
     */
    private DeviceModel2 deviceModel;
    /**
     * Shared with the adapter at construction, so changes here show after notifyDataSetChanged.
     * The presenter also removes deleted items from this list directly.
     */
    private List<AlarmClockBean> alarmClocks = new ArrayList<>();

    private AlarmClockAdapter adapter = null;
    private boolean editMode = false;
    /**
     * Created lazily by getSelectAllButton when edit mode is first entered; it is null before
     * that.
     */
    private Button selectAllButton = null;

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        adapter = new AlarmClockAdapter(getSafeContext(), alarmClocks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSafeContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Once the adapter is attached, the alarms are requested, and the result arrives through
        // showAlarms.
        recyclerView.setAdapter(adapter);
        ((AlarmClockListPresenter) presenter).loadAlarms();
    }

    @Override
    public boolean isBackPressedHandled() {
        // Always reports the back press as handled. In edit mode it only leaves edit mode;
        // otherwise it finishes the activity.
        if (editMode) {
            adapter.setEditMode(false);
            setEditMode(false);
        } else {
            activity.finish();
        }
        return true;
    }

    @Override
    protected MvpView createView() {
        return getAlarmClockView();
    }

    protected AlarmClockView getAlarmClockView() {
        return this;
    }

    @Override
    protected AlarmClockListPresenter createPresenter() {
        return new AlarmClockListPresenter(deviceModel);
    }

    @Override
    public void resetSwitch(CompoundButton button) {
        adapter.revertSwitch(button);
    }

    @Override
    public void onAttach(Context context) {
        // Assigned ahead of the base attach step, so the device is already set whenever
        // createPresenter reads it.
        deviceModel = DeviceManager.getInstance().getCurrentDevice();
        super.onAttach(context);
    }

    @Override
    public List<AlarmClockBean> getAllAlarms() {
        return alarmClocks;
    }

    @Override
    public List<AlarmClockBean> getSelectedAlarms() {
        return adapter.getSelectedAlarms();
    }

    @OnClick({R.id.title_bar_right_container, R.id.alarm_clock_delete_tv, R.id.alarm_clock_add_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_right_container:
                toggleSelectAll();
                break;
            case R.id.alarm_clock_delete_tv:
                // An empty or null selection stops here with a prompt, so this screen never passes
                // an empty list to deleteAlarms.
                List<AlarmClockBean> selectedAlarms = adapter.getSelectedAlarms();
                if (selectedAlarms == null || selectedAlarms.isEmpty()) {
                    showToast(getString(R.string.alarm_select_del));
                    return;
                }
                ((AlarmClockListPresenter) presenter).deleteAlarms(selectedAlarms);
                break;
            case R.id.alarm_clock_add_tv:
                // Adding is refused once the list reaches the capacity, which is 10 until a load
                // reports one. For example, with 10 alarms and no reported capacity, the toast
                // states a limit of 10.
                if (alarmClocks.size() >= ((AlarmClockListPresenter) presenter).getMaxAlarmCount()) {
                    int count = ((AlarmClockListPresenter) presenter).getMaxAlarmCount();
                    showToast(getString(R.string.alarm_add_max_expression, getResources().getQuantityString(R.plurals.alarm_clocks, count, count)));
                    return;
                }
                Bundle args = new Bundle();
                // The add page is given the lowest free id under "key_param1".
                args.putInt("key_param1", getNextAvailableId());
                openPage(AlarmClockAddFragment.class, args);
                break;
        }
    }

    public int getNextAvailableId() {
        // Returns the first gap in the ids, or one past the last. With ids 1, 2, 4 in that order,
        // curId becomes 2, then 3, and the loop stops at 4 because 3 is smaller, giving 3; with 1,
        // 2, 3 it gives 4. The shared list itself is reordered by the sort.
        if (alarmClocks == null || alarmClocks.size() == 0) return 1;
        Collections.sort(alarmClocks);
        int curId = 1;
        for (int i = 0; i < alarmClocks.size(); i++) {
            AlarmClockBean at = alarmClocks.get(i);
            // If the first id is above 1, such as 3, the loop stops at once and returns 1.
            if (curId < at.getAlarmId()) break;
            curId = at.getAlarmId() + 1;
        }
        return curId;
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event instanceof EditAlarmClockEvent) {
            // A bean means a saved alarm: it replaces the entry with the same id, or it is
            // appended when no id matches. A null bean follows a deletion, so only the selection
            // state is re-checked.
            AlarmClockBean alarmClockBean = ((EditAlarmClockEvent) event).getAlarmClockBean();
            if (alarmClockBean != null) {
                boolean update = false;
                if (containsAlarm(alarmClocks, alarmClockBean)) {
                    update = true;
                    for (int i = 0; i < alarmClocks.size(); i++) {
                        if (alarmClockBean.getAlarmId() == alarmClocks.get(i).getAlarmId()) {
                            alarmClocks.set(i, alarmClockBean);
                            break;
                        }
                    }
                }
                if (!update) {
                    alarmClocks.add(alarmClockBean);
                }
            } else {
                updateSelectionState(getSelectedAlarms());
            }
            refreshEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches by alarm id only, unlike the equals-based removal in the presenter.
     */
    private boolean containsAlarm(List<AlarmClockBean> alarmClocks, AlarmClockBean alarmClock) {
        for (AlarmClockBean a : alarmClocks) {
            if (a.getAlarmId() == alarmClock.getAlarmId()) return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Wires the adapter's callbacks for entering edit mode, switch toggles, selection changes
        // and row taps.
        adapter.setEditModeListener((b) -> setEditMode(b));
        adapter.setItemCheckedListener((v, a, c) -> onAlarmSwitchChanged(v, a, c));
        adapter.setSelectionListener((v, s) -> onSelectionChanged(v, s));
        adapter.setItemClickListener((adapterView, selectView, position, id) -> onAlarmItemClick(adapterView, selectView, position, id));
    }

    private void onAlarmItemClick(AdapterView adapterView, View selectView, int position, long id) {
        Bundle args = new Bundle();
        // Editing passes both the id and the bean; the add page reads the bean as the alarm to
        // edit.
        args.putInt("key_param1", alarmClocks.get(position).getAlarmId());
        args.putParcelable("key_clock_bean", alarmClocks.get(position));
        openPage(AlarmClockAddFragment.class, args);
    }

    private void onSelectionChanged(View view, List alarmClockBeans) {
        updateSelectionState(alarmClockBeans);
    }

    /**
     * isOpen is not sent on its own; setAlarmEnabled sends the bean as it stands.
     */
    private void onAlarmSwitchChanged(CompoundButton view, AlarmClockBean alarm, boolean isOpen) {
        ((AlarmClockListPresenter) presenter).setAlarmEnabled(view, alarm);
    }


    private void updateSelectionState(List<AlarmClockBean> alarmClockBeans) {
        // Outside edit mode there is no selection title to update. Because selectAllButton is
        // created when edit mode starts, it is set whenever this check passes.
        if (!editMode) return;
        // 检查是否全部删除
        if (alarmClocks.size() == 0) {
            // A deletion that emptied the list closes edit mode.
            adapter.setEditMode(false);
            setEditMode(false);
        } else if (alarmClockBeans.size() == alarmClocks.size()) {
            // Every item is selected, so the count title is shown and select-all is marked.
            String selectedStr = getResources().getQuantityString(R.plurals.common_selected_num, alarmClockBeans.size(), alarmClockBeans.size());
            titleBar.setTitle(selectedStr);
            selectAllButton.setSelected(true);

        } else {
            // A partial selection clears select-all; with nothing selected, the prompt replaces
            // the count.
            if (alarmClockBeans.size() == 0) {
                titleBar.setTitle(getString(R.string.alarm_select_please));
            } else {
                String selectedStr = getResources().getQuantityString(R.plurals.common_selected_num, alarmClockBeans.size(), alarmClockBeans.size());
                titleBar.setTitle(selectedStr);
            }
            selectAllButton.setSelected(false);
        }
    }

    private void onSelectAllClick(Object o) throws Exception {
        toggleSelectAll();
    }

    private void toggleSelectAll() {
        // Flips between selecting every item and none, and the title follows. For example, 4
        // alarms give the plural count string for 4.
        if (selectAllButton.isSelected()) {
            selectAllButton.setSelected(false);
            adapter.selectAll(false);
            titleBar.setTitle(getString(R.string.alarm_select_please));
        } else {
            selectAllButton.setSelected(true);
            adapter.selectAll(true);
            String selectedStr = getResources().getQuantityString(R.plurals.common_selected_num, alarmClocks.size(), alarmClocks.size());
            titleBar.setTitle(selectedStr);
        }
    }

    private Button getSelectAllButton() {
        if (selectAllButton == null) {
            selectAllButton = new Button(getContext());
            // A 20 dp square centred in the title bar's right container, drawn by a selector so
            // its selected state shows as checked.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(20.0F), Gravity.CENTER);
            selectAllButton.setLayoutParams(params);
            Drawable drawable = getResources().getDrawable(R.drawable.selector_choose);
            selectAllButton.setBackground(drawable);
            // Taps go through ClickBinder to onSelectAllClick, which toggles the same way as a tap
            // on the right container.
            ClickBinder.bind(selectAllButton, (sender) -> onSelectAllClick(sender));
            selectAllButton.setText("");
            selectAllButton.setGravity(Gravity.CENTER);
        }
        return selectAllButton;
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            alarmClockEditLinear.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.GONE);
            if (selectAllButton != null) {
                // If the button exists from an earlier edit session, its check state is synced to
                // whether every item is selected.
                if (adapter.getSelectedAlarms().size() == alarmClocks.size()) {
                    selectAllButton.setSelected(true);
                } else {
                    selectAllButton.setSelected(false);
                }
            }
            // Entering edit mode always titles the screen with a count of one.
            String selectedStr = getResources().getQuantityString(R.plurals.common_selected_num, 1, 1);
            titleBar.setTitle(selectedStr);
            titleBar.setLeftIconResource(R.drawable.ic_cancel_left_toolbar);
            titleBar.addCustomRightView(getSelectAllButton());
            // The cancel icon runs the same path as the back key, which leaves edit mode.
            titleBar.setOnLeftIconClickListener(this::isBackPressedHandled);

        } else {
            titleBar.setTitle(getString(R.string.alarm_clock));
            titleBar.hideCustomRightContainer();
            alarmClockEditLinear.setVisibility(View.GONE);
            addTv.setVisibility(View.VISIBLE);
            titleBar.setLeftIconResource(R.drawable.back_page_icon);
        }
    }

    public void refreshEmptyState() {
        if (alarmClocks.size() > 0) {
            emptyLinear.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLinear.setVisibility(View.VISIBLE);
            // The empty view states how many alarms can be added, using the capacity from
            // getMaxAlarmCount.
            String numStr = getResources().getQuantityString(R.plurals.alarm_clocks, ((AlarmClockListPresenter) presenter).getMaxAlarmCount(), ((AlarmClockListPresenter) presenter).getMaxAlarmCount());
            mMaxTv.setText(activity.getString(R.string.alarm_limit_add_number_expression, numStr));
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectedAlarms(List alarms) {
        // Null is the presenter's signal for a failed delete: the list stays as it was and a toast
        // is shown.
        if (alarms != null) {
            alarmClocks.clear();
            alarmClocks.addAll(alarms);
            refreshEmptyState();
            adapter.notifyDataSetChanged();
        } else {
            showToast(getString(R.string.common_delete_failure));
        }
    }

    @Override
    public void showAlarms(List alarms) {
        // Replaces the contents rather than the list object, because the adapter keeps a reference
        // to this same list.
        alarmClocks.clear();
        alarmClocks.addAll(alarms);
        refreshEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showData(Object o) {
        MvpUtils.update(this, o);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_clock;
    }

}
