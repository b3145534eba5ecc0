/*
 * Screen that turns calendar sync on or off and lists the calendar accounts delivered by
 * CalendarSyncPresenter. The switch starts from presenter.isCalendarSyncEnabled(), and it is
 * switched on when the "key_param2" argument is true. Turning it on without READ_CALENDAR
 * permission shows a dialog and does not call the presenter. Accepting the dialog requests the
 * permission with code 1; on grant, onRequestPermissionsResult enables sync and loads events.
 * Declining closes the screen. Account lists passed to showData replace the adapter's list and
 * redraw it.
 */
package com.mibetro.sport.home.devices.ble.setting.ui.monitor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ble.setting.view.CalendarListView;
import app.util.PermissionHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.mibetro.sport.common.widget.set.SetSwitchView;
import com.mibetro.sport.home.devices.ble.calendar.CalendarInfo;
import com.mibetro.sport.home.devices.ble.setting.presenter.command.CalendarSyncPresenter;
import com.xiaomi.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventFragment extends BaseMvpTitleBarFragment<CalendarListView, CalendarSyncPresenter>
        implements CalendarListView{

    @BindView(R.id.ssv_calendar_event)
    SetSwitchView ssvCalendarEvent;

    @BindView(R.id.rv_calendar_account)
    RecyclerView rvCalendarAccount;

    /**
     * Read from "key_param1" in onAttach and passed to the presenter when it is created.
     */
    private String param;

    private CalendarAccountAdapter accountAdapter;

    /**
     * Read from "key_param2" in onAttach. It makes initView check the switch, and it picks the
     * first-time wording of the permission dialog.
     */
    private boolean firstPrompt = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_event;
    }

    @Override
    protected CalendarListView createView() {
        return this.asView();
    }

    @Override
    protected CalendarSyncPresenter createPresenter() {
        return new CalendarSyncPresenter(param);
    }

    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.title_calendar_event);
        // The stored state is applied before the callback is attached, while the firstPrompt
        // change below is made after it.
        ssvCalendarEvent.setChecked(presenter.isCalendarSyncEnabled());
        ssvCalendarEvent.getSwitch().setOnCheckedChangeCallback((isChecked, b) -> onCalendarToggled(isChecked, b));
        if (firstPrompt) {
            ssvCalendarEvent.setChecked(true);
        }
        // The adapter is created here, so showData relies on initView having run first.
        this.accountAdapter = new CalendarAccountAdapter();
        rvCalendarAccount.setAdapter(accountAdapter);
    }

    /**
     * Only switching on is checked for permission; switching off always reaches the presenter.
     */
    private void onCalendarToggled(boolean isChecked, ISwitchButton source) {
        if (isChecked && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            this.showPermissionDialog();
            return;
        }
        // The switch is disabled around the presenter call and re-enabled in the same call, right
        // after it returns.
        ssvCalendarEvent.setEnabled(false);
        presenter.setCalendarSyncEnabled(isChecked);
        ssvCalendarEvent.setEnabled(true);
        // Events are loaded only when sync is turned on.
        if (isChecked) {
            presenter.loadCalendarEvents();
        }
    }

    public void showPermissionDialog() {
        // When firstPrompt is true, the dialog uses the first-time message; otherwise it uses the
        // general one.
        int msgResource = firstPrompt ? R.string.dialog_read_calendar_permission_msg_first : R.string.dialog_read_calendar_permission_msg;
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(msgResource);
        builder.setNegativeButton(R.string.current_not_open, (dialog, which) -> onPermissionCancel(dialog, which));
        builder.setPositiveButton(R.string.common_go_open, (dialog, which) -> onPermissionGrant(dialog, which));
        builder.show();
    }

    private void onPermissionGrant(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Request code 1 comes back in onRequestPermissionsResult, which passes it to
        // PermissionHelper.
        PermissionHelper.getInstance().requestPermissionsWithCode(this,
                new String[]{Manifest.permission.READ_CALENDAR}, 1);
    }

    private void onPermissionCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining leaves sync unchanged and closes the screen through finishView.
        finishView();
    }

    /**
     * Replaces the whole list, then redraws every row.
     */
    public void showData(List<CalendarInfo> list) {
        accountAdapter.setAccounts(list);
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        if (getArguments() != null) {
            this.param = getArguments().getString("key_param1");
            // Defaults to false when the key is absent.
            this.firstPrompt = getArguments().getBoolean("key_param2", false);
        }
        super.onAttach(context);
    }

    protected CalendarListView asView() {
        return this;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, the sync flag is set and events are loaded here. Any other result is handed to
        // PermissionHelper.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            this.presenter.setCalendarSyncEnabled(true);
            this.presenter.loadCalendarEvents();
        } else {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode,
                    permissions, grantResults, true);
        }
    }

    /**
     * Shows one row per CalendarInfo: a TextView 40dp tall with a calendar icon, showing the
     * account's displayName.
     */
    public static class CalendarAccountAdapter extends RecyclerView.Adapter<CalendarAccountAdapter.ViewHolder> {

        /**
         * setAccounts swaps in the caller's list by plain assignment, so callers must then call
         * notifyDataSetChanged, as showData does.
         */
        public List<CalendarInfo> accounts = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code with no layout file, and the TextView itself is the holder's
            // itemView.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(parent.getContext(), 40)));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_calendar_account, 0,
                    0, 0);
            textView.setCompoundDrawablePadding(DensityUtil.dpToPx(parent.getContext(), 10));
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#FF333333"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(accounts.get(position).displayName);
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        public void setAccounts(List<CalendarInfo> list) {
            // list must be non-null, because getItemCount calls size() on it.
            this.accounts = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
