/*
 * Shows the watch's workout list as a reorderable list and sends the new order back to the device.
 * Data arrives through showData, which builds the shared items list, either sport entries split by
 * a tip row or label entries. The adapter and the drag callback read and change that same list. A
 * drag starts only from an item's handle, which snapshots every index. When the drag ends, a
 * changed order is turned into a SportItem or LabelItem payload and passed to the presenter's
 * saveConfig.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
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

import app.device.manager.DeviceManager;
import app.ble.setting.view.FlagView;
import app.proto.messages.LabelItem;
import app.proto.messages.MessageEnvelope;
import app.proto.messages.SportItem;
import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.utils.SportModelFactory;
import com.mibetro.sport.home.devices.ble.setting.presenter.StatusPresenter;
import com.mibetro.sport.home.devices.ble.setting.presenter.WearSettingPresenter;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WorkoutFragment extends BaseMvpFragment<FlagView, StatusPresenter> implements FlagView {

    /**
     * Single source for the adapter, the drag callback and submitOrder; its order is the on-screen
     * order, and the tip row, if any, splits the kept (above) entries from the rest.
     */
    private final List<WorkoutItem> items = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;

    /**
     * Looked up in onAttach from the fragment arguments; many methods dereference it, so it must
     * be set first.
     */
    private WearDeviceModel device;

    private Pair<String, Integer> getSportTypeLabel(int sportType) {
        // Sport and label entries both resolve their text and icon through this factory; label
        // entries pass their labelType in as a sport type.
        SummaryBase summaryBase = SportModelFactory.createForSportType(sportType);
        String string = getString(summaryBase.getTitleRes());
        int resId = summaryBase.getIconRes();
        return new Pair<>(string, resId);
    }

    private boolean isFixedItem(WorkoutItem item) {
        if (item != null && item.sportItem != null) {
            return isFixedData(item.sportItem);
        }
        return false;
    }

    private boolean isFixedData(SportItem sportItem) {
        // sortOrder 0 to 9 marks a fixed entry; its order is sent unchanged and it has no drag
        // handle.
        return sportItem != null && sportItem.sortOrder >= 0 && sportItem.sortOrder < 10;
    }

    private boolean isOrderChanged() {
        // Each currentIndex is compared with the originalIndex saved when the drag began, so an
        // item dropped back where it started counts as no change.
        for (WorkoutItem item : items) {
            if (item.currentIndex != item.originalIndex) {
                return true;
            }
        }
        return false;
    }

    private boolean isCustomItem(WorkoutItem item) {
        if (item != null && item.sportItem != null) {
            return isCustomData(item.sportItem);
        }
        return false;
    }

    private boolean isCustomData(SportItem sportItem) {
        // sortOrder 100 and up marks a custom entry; submitOrder leaves its order alone and it has
        // no drag handle.
        return sportItem != null && sportItem.sortOrder >= 100;
    }

    /**
     * Switches on two raw device module values. When true, submitOrder sends the SportItem payload
     * and createPresenter builds a plain StatusPresenter. device must already be set by onAttach.
     */
    private boolean isLabelMode() {
        return device.getDeviceModule() == 45001 || device.getDeviceModule() == 34001;
    }

    private void refreshIndexes() {
        // Sets both indexes to the list position, so isOrderChanged reports false until the next
        // move.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).updateIndex(i);
        }
    }

    /**
     * Walks the list top to bottom and rebuilds the order the device is sent; only the payload
     * type that matches isLabelMode is used, and the other list is dropped.
     */
    private void submitOrder() {
        List<SportItem> sportItems = new ArrayList<>();
        List<LabelItem> labelItems = new ArrayList<>();
        // Movable entries are renumbered from 10, just past the fixed range. For example, three
        // movable entries above the tip get 10, 11 and 12, and one below it gets 13.
        int index = 10;
        boolean above = true;
        for (WorkoutItem item : items) {
            // The tip row itself is not sent; it only flips the above flag for every entry after
            // it.
            if (item.viewType == 0) {
                above = false;
                continue;
            }
            if (item.sportItem != null) {
                SportItem sportItem = new SportItem();
                sportItem.sportType = item.sportItem.sportType;
                // Fixed and custom entries keep their own sortOrder and are always sent as above,
                // even if they sit below the tip row.
                if (isCustomItem(item) || isFixedItem(item)) {
                    sportItem.sortOrder = item.sportItem.sortOrder;
                    sportItem.aboveLabel = true;
                    sportItems.add(sportItem);
                } else {
                    sportItem.sortOrder = index++;
                    sportItem.aboveLabel = above;
                    sportItems.add(sportItem);
                }
            } else if (item.labelItem != null) {
                // Label entries are sent as the same objects, in their current list order, and
                // carry their own aboveLabel flag.
                labelItems.add(item.labelItem);
            }
        }
        MessageEnvelope result = new MessageEnvelope();
        if (isLabelMode()) {
            SportItem.Payload sportPayload = new SportItem.Payload();
            sportPayload.items = sportItems.toArray(new SportItem[0]);
            result.setPayload70Builder(sportPayload);
        } else {
            LabelItem.Payload labelPayload = new LabelItem.Payload();
            labelPayload.items = labelItems.toArray(new LabelItem[0]);
            result.setPayload14Builder(labelPayload);
        }
        presenter.saveConfig(result);
    }

    /**
     * Builds the display order as: the above group, then custom entries, then the tip row, then
     * the below group.
     * Each group is sorted by ascending sortOrder. Below items are marked disabled, and
     * getItemCount leaves those out.
     */
    private void loadSportItems(SportItem[] items) {
        // Old rows are dropped first, so each payload fully replaces the list.
        this.items.clear();
        List<SportItem> custom = new ArrayList<>();
        List<SportItem> above = new ArrayList<>();
        List<SportItem> below = new ArrayList<>();
        for (SportItem sportItem : items) {
            if (isCustomData(sportItem)) {
                custom.add(sportItem);
            } else if (sportItem.aboveLabel) {
                above.add(sportItem);
            } else {
                below.add(sportItem);
            }
        }
        // Compares by subtracting sortOrder values, which sorts in ascending order for the ranges
        // used here.
        Collections.sort(custom, (o1, o2) -> o1.sortOrder - o2.sortOrder);
        Collections.sort(above, (o1, o2) -> o1.sortOrder - o2.sortOrder);
        Collections.sort(below, (o1, o2) -> o1.sortOrder - o2.sortOrder);
        for (SportItem sportItem : above) {
            this.items.add(new WorkoutItem(TYPE_ITEM, false, sportItem));
        }
        for (SportItem sportItem : custom) {
            this.items.add(new WorkoutItem(TYPE_ITEM, false, sportItem));
        }
        // The tip row has neither a sport nor a label entry; submitOrder and bind tell it apart by
        // viewType alone.
        this.items.add(new WorkoutItem(TYPE_TIP, false, (SportItem) null));
        for (SportItem sportItem : below) {
            this.items.add(new WorkoutItem(TYPE_ITEM, true, sportItem));
        }
        if (adapter != null) {
            // Can run before initView has made the adapter; the list is still filled and is shown
            // once the adapter is attached.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the input order, with no sorting and no tip row, and marks every entry below the label
     * as disabled, so getItemCount shows only the above ones.
     */
    private void loadLabelItems(LabelItem[] items) {
        this.items.clear();
        List<LabelItem> above = new ArrayList<>();
        List<LabelItem> below = new ArrayList<>();
        for (LabelItem labelItem : items) {
            if (labelItem.aboveLabel) {
                above.add(labelItem);
            } else {
                below.add(labelItem);
            }
        }
        for (LabelItem labelItem : above) {
            this.items.add(new WorkoutItem(TYPE_ITEM, false, labelItem));
        }
        for (LabelItem labelItem : below) {
            this.items.add(new WorkoutItem(TYPE_ITEM, true, labelItem));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(Object data) {
        // A null value, another type, or an empty or null array is ignored, and the list on screen
        // stays as it was.
        if (data != null) {
            if (data instanceof SportItem.Payload) {
                SportItem[] sportItems = ((SportItem.Payload) data).items;
                if (sportItems != null && sportItems.length > 0) {
                    loadSportItems(sportItems);
                }
            } else if (data instanceof LabelItem.Payload) {
                LabelItem[] labelItems = ((LabelItem.Payload) data).items;
                if (labelItems != null && labelItems.length > 0) {
                    loadLabelItems(labelItems);
                }
            }
        }
    }

    @Override
    protected StatusPresenter createPresenter() {
        // WearSettingPresenter is returned through the StatusPresenter type, so the fragment calls
        // only the methods the two share.
        return isLabelMode() ? new StatusPresenter(device) : new WearSettingPresenter(device);
    }

    @Override
    protected View getTitleBarView() {
        return titleBar;
    }

    @Override
    public void setEnabledState(boolean enabled) {
        // Being disabled triggers a reload from the device through onFirstVisible; being enabled
        // does nothing.
        if (!enabled) {
            onFirstVisible();
        }
    }

    @Override
    protected void initView(View view) {
        adapter = new WorkoutFragment.MyAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(adapter);

        // dragCallback turns off long-press drags, so rows move only through startDrag from the
        // handle touch in WidgetViewHolder.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Asks the presenter for the current list; the answer comes back through showData.
        presenter.refreshStatus();
    }

    /**
     * One row of the list. Real entries hold either a sport or a label item, and the tip row holds
     * neither. The disabled flag hides the row from getItemCount and greys its icon.
     */
    private static class WorkoutItem {
        int viewType;
        // Position when a drag starts; currentIndex follows the item while it is moved.
        int originalIndex = 0;
        int currentIndex = 0;
        boolean disabled;
        LabelItem labelItem;
        SportItem sportItem;

        WorkoutItem(int viewType, boolean disabled, LabelItem labelItem) {
            this.viewType = viewType;
            this.disabled = disabled;
            this.labelItem = labelItem;
        }

        WorkoutItem(int viewType, boolean disabled, SportItem sportItem) {
            this.viewType = viewType;
            this.disabled = disabled;
            this.sportItem = sportItem;
        }

        public void updateIndex(int index) {
            originalIndex = index;
            currentIndex = index;
        }
    }

    /**
     * Used for both row layouts; the tip layout fills tipView, and the item layout fills the icon,
     * name and handle views.
     */
    class WidgetViewHolder extends RecyclerView.ViewHolder {

        View tipView;
        ImageView iconView;
        TextView nameView;
        ImageView swipeView;

        public WidgetViewHolder(@NonNull View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.tip_info);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            swipeView = itemView.findViewById(R.id.swipe);
            // Only the item layout has a handle, so only those rows can start a drag.
            if (swipeView != null) {
                swipeView.setOnTouchListener((v, event) -> handleSwipeTouch(v, event));
            }
        }

        private boolean handleSwipeTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Starts the drag and then snapshots the indexes, so clearView can tell whether
                // the drop changed anything. Returning false leaves the touch unconsumed.
                itemTouchHelper.startDrag(this);
                refreshIndexes();
                return false;
            }
            return false;
        }

        public void bind() {
            WorkoutItem item = items.get(getAdapterPosition());
            int viewType = getItemViewType();
            if (viewType == 0) {
                // The tip text is shown only when the tip row is the last row of the list, that
                // is, when nothing sits below it.
                tipView.setVisibility(getAdapterPosition() < items.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                // Label rows fall back to labelItem, so a row needs one of the two items set.
                int sportType = item.sportItem != null ? item.sportItem.sportType : item.labelItem.labelType;
                Pair<String, Integer> label = getSportTypeLabel(sportType);
                if (TextUtils.isEmpty(label.first)) {
                    // INVISIBLE keeps the row's height when there is no title, while the icon is
                    // removed.
                    nameView.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.GONE);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    nameView.setText(label.first);
                    iconView.setImageResource(label.second);
                }
                // Only movable entries get a handle; fixed and custom ones cannot start a drag.
                swipeView.setVisibility(isCustomItem(item) || isFixedItem(item) ? View.GONE : View.VISIBLE);
                iconView.setEnabled(!item.disabled);
                nameView.setEnabled(true);
                swipeView.setEnabled(true);
            }
        }

    }

    public class MyAdapter extends RecyclerView.Adapter<WidgetViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
            holder.bind();
        }

        @NonNull
        @Override
        public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The tip row uses its own label layout; every other view type gets the item layout.
            if (viewType == TYPE_TIP) {
                return new WidgetViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_ble_widget_label, viewGroup, false));
            }
            return new WidgetViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_ble_widget, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // Counts only rows that are not disabled. As the loaders build the list, disabled rows
            // come after all others, so adapter positions 0 to count-1 match the same indexes in
            // items.
            if (items != null) {
                for (WorkoutItem item : items) {
                    if (!item.disabled) {
                        count++;
                    }
                }
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }
    }

    private static final int TYPE_ITEM = 1;

    private static final int TYPE_TIP = 0;

    /**
     * Allows vertical drags and no swipes; onSwiped is never reached.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Only a toast; an unpaired device still has its order submitted if it changed.
            if (!device.isPaired()) {
                ToastUtil.showToastResource(R.string.device_please_to_connect);
            }
            if (isOrderChanged()) {
                // The full refresh is posted to the UI thread, and submitOrder then runs at once
                // on the current thread.
                getHostActivity().runOnUiThread(() -> notifyAdapterChanged());
                submitOrder();
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (!device.isPaired()) {
                // Unpaired: the move is accepted but nothing is swapped, so the row stays where it
                // was.
                return true;
            }
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Items with a fixed or custom sort order cannot be displaced.
            WorkoutItem sourceItem = items.get(toPosition);
            // Moving down stops at a custom entry. Moving up stops at a fixed entry, or when a
            // custom entry sits just above the target. Either way the move is accepted but nothing
            // changes.
            if (fromPosition < toPosition) {
                if (isCustomItem(sourceItem)) {
                    return true;
                }
            } else {
                if (isFixedItem(sourceItem) || (toPosition - 1 >= 0 && isCustomItem(items.get(toPosition - 1)))) {
                    return true;
                }
            }
            // The tip row being last means no entry is below it; this is compared after the move.
            boolean originalIsAbove = items.get(items.size() - 1).viewType == TYPE_TIP;
            if (fromPosition < toPosition) {
                // Moves the dragged row down one step at a time and swaps currentIndex values as
                // it goes. Passing the tip row marks the dragged row disabled, so it leaves the
                // visible count.
                for (int i = fromPosition; i < toPosition; i++) {
                    WorkoutItem current = items.get(i);
                    WorkoutItem next = items.get(i + 1);
                    int index = current.currentIndex;
                    current.currentIndex = next.currentIndex;
                    next.currentIndex = index;
                    if (next.viewType == TYPE_TIP) {
                        current.disabled = true;
                    }
                    Collections.swap(items, i, i + 1);
                }
            } else {
                // Moves the dragged row up one step at a time. Passing the tip row makes it
                // enabled and visible again.
                for (int i = fromPosition; i > toPosition; i--) {
                    WorkoutItem current = items.get(i);
                    WorkoutItem previous = items.get(i - 1);
                    int index = current.currentIndex;
                    current.currentIndex = previous.currentIndex;
                    previous.currentIndex = index;
                    if (previous.viewType == TYPE_TIP) {
                        current.disabled = false;
                    }
                    Collections.swap(items, i, i - 1);
                }
            }
            boolean currentIsAbove = items.get(items.size() - 1).viewType == TYPE_TIP;
            // When a row first drops below the tip, the item count and the tip's visibility both
            // change, so a full refresh is needed instead of a single move.
            if (originalIsAbove && !currentIsAbove) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        private void notifyAdapterChanged() {
            adapter.notifyDataSetChanged();
        }

    };

    private MyAdapter adapter;
    private ItemTouchHelper itemTouchHelper;


    @Override
    public void onAttach(Context context) {
        Bundle arguments = getArguments();
        // Fails at once if the fragment was created without arguments, since the device id is read
        // from them.
        Objects.requireNonNull(arguments);
        String deviceId = arguments.getString("key_param1");
        this.device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        // device is set before super.onAttach; isLabelMode and createPresenter dereference it, so
        // it must exist before either runs.
        super.onAttach(context);
    }

    @Override
    protected FlagView createView() {
        // The fragment is its own FlagView, so presenter callbacks such as showData come straight
        // back to it.
        return asCallback();
    }

    protected FlagView asCallback() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_workout;
    }

}
