/*
 * Backs a RecyclerView list of alarms that works in two modes. In normal mode each row shows a
 * Switch that flips the alarm's on/off state and reports it through OnItemCheckedListener. In edit
 * mode, entered by a long press or by setEditMode, the switch is hidden and a CheckBox adds or
 * removes the row's bean in selectedAlarms, reported through OnSelectionChangeListener. Both
 * buttons reach onCheckedChanged, which tells them apart by tag: the switch carries its Integer
 * position and the checkbox its bean. Mode and selection changes rebind every row so the visible
 * controls match the state.
 */
package com.mibetro.sport.home.devices.ble.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.ClickBinder;

import com.mibetro.sport.R;
import com.mibetro.sport.home.devices.ble.clock.bean.AlarmClockBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockAdapter extends RecyclerView.Adapter<AlarmClockAdapter.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private List<AlarmClockBean> alarms;
    private OnItemCheckedListener checkedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean editMode = false;
    /**
     * Beans selected in edit mode. AlarmClockBean does not override equals, so contains and remove
     * match by object identity, not by alarm id.
     */
    private List<AlarmClockBean> selectedAlarms = new ArrayList<>();
    private OnEditModeListener editModeListener = null;
    private OnSelectionChangeListener selectionListener = null;

    public AlarmClockAdapter(Context context, List<AlarmClockBean> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_clock_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The long-click handler is bound once per holder and reads the bean from itemView's tag,
        // so it acts on whatever row the holder currently shows.
        ClickBinder.bindLongClick(holder.itemView, o -> handleLongClick(holder, o));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AlarmClockBean bean = alarms.get(position);
        if (null == bean) {
            return;
        }
        holder.itemView.setTag(bean);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.clockTimeTv.setText(bean.getTimeText());
        holder.clockDesTv.setText(String.format("%s | %s", bean.getRepeatDescription(context), bean.getWaitText(context)));

        if (editMode) {
            holder.switchCheck.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Recycled holders keep their old checkbox state, so each bind resets it from
            // selectedAlarms.
            if (selectedAlarms.contains(bean)) {
                AppUtils.setCheckedSilently(holder.checkBox, true, this);
            } else {
                AppUtils.setCheckedSilently(holder.checkBox, false, this);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.switchCheck.setVisibility(View.VISIBLE);
        }
        //不显示分割线
        holder.clockLine.setVisibility(View.GONE);

        // The tag types differ on purpose: onCheckedChanged treats an AlarmClockBean tag as the
        // checkbox and any other tag as the switch's Integer position.
        holder.switchCheck.setTag(position);
        holder.checkBox.setTag(bean);
        if (bean.getSwitchState().equals("on")) {
            AppUtils.setCheckedSilently(holder.switchCheck, true, this);
        } else {
            AppUtils.setCheckedSilently(holder.switchCheck, false, this);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing in edit mode. The listener gets a null AdapterView and the
                // bound position as both position and id.
                if (!editMode && itemClickListener != null)
                    itemClickListener.onItemClick(null, holder.itemView, position, position);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clock_name_tv)
        TextView clockTimeTv;
        @BindView(R.id.clock_des_tv)
        TextView clockDesTv;
        @BindView(R.id.clock_item_switch)
        Switch switchCheck;
        @BindView(R.id.clock_item_checkbox)
        CheckBox checkBox;
        @BindView(R.id.clock_item_lineview)
        View clockLine;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    private void handleLongClick(MyViewHolder holder, Object o) throws Exception {
        // A long press while already editing is ignored, so the first pressed row stays the only
        // one preselected.
        if (editMode) {
            return;
        }
        this.editMode = true;
        AlarmClockBean bean = (AlarmClockBean) holder.itemView.getTag();
        selectedAlarms.add(bean);
        // A full rebind swaps every row from switch to checkbox and ticks the pressed row.
        notifyDataSetChanged();
        if (null != editModeListener) {
            editModeListener.onEditModeChanged(true);
        }
    }

    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }


    /**
     * Sets the alarm at the switch's tagged position to off and schedules a rebind of that row,
     * which redraws the switch unchecked. The button's listener is cleared during the update and
     * then set back to this adapter.
     */
    public void revertSwitch(CompoundButton buttonView) {
        buttonView.setOnCheckedChangeListener(null);
        int position = (int) buttonView.getTag();
        alarms.get(position).setSwitchState("off");
        notifyItemChanged(position);
        buttonView.setOnCheckedChangeListener(this);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode always starts with an empty selection.
        selectedAlarms.clear();
        notifyDataSetChanged();
    }

    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public void setItemCheckedListener(OnItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checkbox branch: updates the selection and hands the listener the live list, not a copy.
        if (buttonView.getTag() instanceof AlarmClockBean) {
            // editMode
            AlarmClockBean bean = (AlarmClockBean) buttonView.getTag();
            if (isChecked) {
                selectedAlarms.add(bean);
            } else {
                selectedAlarms.remove(bean);
            }
            if (null != selectionListener) {
                selectionListener.onSelectionChanged(buttonView, selectedAlarms);
            }
            return;
        }
        // Switch branch: the Integer tag indexes alarms, so it must still match the list when the
        // event fires.
        int position = (int) buttonView.getTag();
        AlarmClockBean bean = alarms.get(position);
        if (isChecked) {
            bean.setSwitchState("on");
        } else {
            bean.setSwitchState("off");
        }
        // Rebinding the row also refreshes its description, whose wait text depends on
        // switchState.
        notifyItemChanged(position);
        if (null != checkedListener) {
            checkedListener.onItemChecked(buttonView, bean, isChecked);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the adapter's selection.
     */
    public List<AlarmClockBean> getSelectedAlarms() {
        return selectedAlarms;
    }

    /**
     * Selecting all copies every bean reference from alarms; passing false only clears the
     * selection.
     */
    public void selectAll(boolean selected) {
        selectedAlarms.clear();
        if (selected) {
            selectedAlarms.addAll(alarms);
        }
        notifyDataSetChanged();
    }

    public interface OnEditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(CompoundButton buttonView, AlarmClockBean bean, boolean isChecked);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(View buttonView, List<AlarmClockBean> selected);
    }

}
