/*
 * Shows a wearable device's notification-forwarding settings as one RecyclerView list and sends
 * each switch change to NotifyPresenter. onAttach resolves the device from the fragment arguments,
 * initView starts loading installed apps, and showNotifyItems hands the result to refreshItems,
 * which rebuilds the shared items list: a master switch, then, only while sync is on, two setting
 * switches (the second optional), a label and one row per app. ItemViewHolder.onCheckedChanged
 * writes changes through the presenter or first asks for confirmation or access; enabling the
 * telephony entry runs a chain of runtime permission requests (phone, call log on API 28 and up,
 * contacts) that onRequestPermissionsResult continues by request code and that ends by adding the
 * entry. Whenever a change is refused or cancelled, rows are put back to stored state by rebinding
 * them.
 */
package com.mibetro.sport.home.devices.ble.notify;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.secure.prefs.AppPrefs;
import app.util.AppUtils;
import app.util.LabelKeyUtil;
import app.util.NavigationHelper;
import app.util.PermissionHelper;
import app.bridge.AppConfigBridge;
import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.WearableApplication;
import com.mibetro.sport.common.base.mvp.BaseMvpTitleBarFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.device.model.wear.WearDeviceModel;
import com.mibetro.sport.common.util.sp.BleSharePrefConfig;
import com.mibetro.sport.common.widget.button.ISwitchButton;
import com.mibetro.sport.common.widget.button.SwitchButton;
import com.mibetro.sport.common.widget.dialog.CommonDialog;
import com.xiaomi.common.util.DensityUtil;
import com.xiaomi.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * MVP view for this settings screen; the base class's presenter field is cast to NotifyPresenter
 * wherever it is used.
 */
public class NotifyFragment extends BaseMvpTitleBarFragment implements NotifyView {
    /**
     * Wearable looked up in onAttach from the ID in the arguments; openHelp and the app rows check
     * it for null before use.
     */
    private WearDeviceModel device;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private MyAdapter adapter;

    /**
     * Assigned in onAttach ahead of super.onAttach; createPresenter passes it to NotifyPresenter
     * together with device.
     */
    private PackageManager packageManager;
    /**
     * App list delivered by the presenter through showNotifyItems; refreshItems adds one type-4
     * row per entry, in list order.
     */
    private List<AppEntry> appList;
    /**
     * Flat row model shared by the adapter and the view holders; each ListItem.type is also the
     * RecyclerView view type (0 master switch, 1 switch bound to isOnlyScreenLockEnabled, 2 switch
     * bound to isAutoScreenEnabled, 3 label, 4 app).
     */
    private final List<ListItem> items = new ArrayList<>();

    @Override
    protected MvpView createView() {
        // The returned interface is discarded; the fragment itself is returned as the MVP view.
        getViewInterface();
        return this;
    }

    @Override
    public void showNotifyItems(List<AppEntry> appList) {
        // Keeps the list so later rebuilds, such as after toggling the master switch, can reuse it
        // without reloading.
        this.appList = appList;
        refreshItems();
    }

    @Override
    protected NotifyPresenter createPresenter() {
        // Reads packageManager and device, so both must already be set by onAttach when the base
        // class creates the presenter.
        return new NotifyPresenter(packageManager, device);
    }

    @Override
    protected void initView(View rootView) {
        getTitleBarView().setTitleResource(R.string.device_notification);
        adapter = new MyAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getHostContext());
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(OrientationHelper.VERTICAL);
        // The adapter starts with an empty items list; rows appear once the presenter answers
        // loadAppList through showNotifyItems.
        mRecyclerView.setAdapter(adapter);

        ((NotifyPresenter) presenter).loadAppList();
    }

    @Override
    public void revertSwitch(final ISwitchButton buttonView) {
        // Called back by the presenter when a setting could not be applied; the given switch is
        // shown as off after an error toast.
        ToastUtil.showToastResource(R.string.common_set_error);
        buttonView.setChecked(false);
    }

    /**
     * Handles a change of the master switch after onCheckedChanged has seen it differ from the
     * stored state. Turning on needs notification listener access and turning off needs
     * confirmation; nothing is stored until the change is allowed.
     */
    private void applyNotifySwitch(boolean isChecked) {
        if (isChecked) {
            // Without listener access nothing is stored; rebinding row 0 puts the switch back to
            // the stored state while the dialog offers the system access screen.
            if (!AppUtils.isNotificationListenerEnabled(getContext())) {
                //为了防止开启通知失败，还原开关状态
                adapter.notifyItemChanged(0);

                CommonDialog.Builder scanBuilder = new CommonDialog.Builder(activity);
                scanBuilder.setTitle(R.string.permission_grant_authorization_title)
                        .setMessageText(getString(R.string.permission_setting_dialog_content, getString(R.string.ble_notice_permission_alert)))
                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(R.string.permission_to_grant_authorization, this::openNotificationSettings)
                        .setGravity(Gravity.BOTTOM);
                scanBuilder.create().show();
            } else {
                ((NotifyPresenter) presenter).setSyncEnabled(isChecked);
                // Enabling adds the sub-setting and app rows, so the whole list is rebuilt.
                refreshItems();
            }
        } else {
            // Cancel rebinds row 0 through restoreNotifySwitch, putting the switch back on; Close
            // stores the off state (isChecked is false in this branch) and collapses the list to
            // the master row.
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setMessage(R.string.notification_close_alert).setNegativeButton(R.string.common_cancel, this::restoreNotifySwitch).setPositiveButton(R.string.common_close, (dialog, which) -> {
                ((NotifyPresenter) presenter).setSyncEnabled(isChecked);
                refreshItems();
            }).setGravity(Gravity.BOTTOM);
            builder.create().show();
        }
    }

    /**
     * Rebuilds items from current presenter state and rebinds every row. For example, with sync
     * on, isAutoScreenStored true and three apps, the list is types 0,1,2,3,4,4,4 (seven rows);
     * with sync off it is only the type-0 row.
     */
    private void refreshItems() {
        items.clear();
        items.add(new ListItem(0));
        if (((NotifyPresenter) presenter).isNotifySyncEnabled()) {
            items.add(new ListItem(1));
            // Row 2 appears only when isAutoScreenStored is true, so the app rows start at
            // position 3 or 4.
            if(((NotifyPresenter) presenter).isAutoScreenStored()){
                items.add(new ListItem(2));
            }

            items.add(new ListItem(3));

            for (AppEntry appEntry : appList) {
                items.add(new ListItem(4, appEntry));
            }
        }
        // A full rebind also resets every switch to its stored value, which is why the refusal
        // paths elsewhere call notifyDataSetChanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates holders per view type; every type inflates layout_item_setting except type 3, which
     * falls through to the label layout.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemViewHolder holder;
            // The master row shows an underlined help link whose text is also used as the web page
            // title in openHelp.
            if (viewType == 0) {
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
                holder.itemInfoContainer.setVisibility(View.VISIBLE);
                String text = getString(R.string.device_notification_open_sub_info);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemSubInfoView.setText(spannableString);
                holder.itemSubInfoView.setOnClickListener(v -> openHelp(text, v));
            } else if (viewType == 1) {
                // Types 1 and 2 get the same look: a visible divider and a 54 dp row whose text
                // container is 53 dp; the divider's layout params are set back unchanged.
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setLayoutParams(lp);

                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(activity, 54.0F);
                holder.itemView.setLayoutParams(layoutParams);

                layoutParams = holder.textContainer.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(activity, 53.0F);
                holder.textContainer.setLayoutParams(layoutParams);
            } else if (viewType == 2) {
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.dividerView.getLayoutParams();
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setLayoutParams(lp);

                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(activity, 54.0F);
                holder.itemView.setLayoutParams(layoutParams);

                layoutParams = holder.textContainer.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(activity, 53.0F);
                holder.textContainer.setLayoutParams(layoutParams);
            } else if (viewType == 4) {
                // App rows keep the default row height but get a 62 dp text container.
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
                ViewGroup.LayoutParams layoutParams = holder.textContainer.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(activity, 62.0F);
                holder.textContainer.setLayoutParams(layoutParams);
            } else {
                // Reached by type 3; its text is fixed here at creation, so bindItem has no branch
                // for it.
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting_label, parent, false));
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(R.string.device_notification_label);
            }
            return holder;
        }

        /**
         * If the device has been removed meanwhile, the screen closes with a toast instead of
         * opening the help page taken from the app config.
         */
        private void openHelp(String title, View v) {
            if (device == null) {
                finishView();
                ToastUtil.showToastResource(R.string.common_hint_device_removed);
            } else {
                NavigationHelper.getInstance().openWebPage(getContext(), title, AppConfigBridge.getInstance().getAppConfig().h5Url.helpNotification);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Binding is done by the holder, which reads its own view type and adapter position.
            holder.bindItem();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type values come straight from ListItem, so they must stay within the cases
            // onCreateViewHolder and bindItem handle.
            return items.get(position).type;
        }
    }

    /**
     * One row of the list; app is set only for type-4 rows and is null otherwise.
     */
    public static class ListItem {
        int type;
        AppEntry app;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, AppEntry app) {
            this.type = type;
            this.app = app;
        }
    }

    /**
     * Holder for all row types and listener for its own switch. Views absent from an inflated
     * layout come back null from findViewById, hence the null checks below; bindItem and
     * onCheckedChanged branch on the same view type.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements ISwitchButton.OnCheckedChangeListener {
        private final View dividerView;
        private final View itemInfoContainer;
        private final TextView itemInfoView;
        private final TextView itemSubInfoView;
        private final View textContainer;
        private final TextView labelView;
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView arrowView;
        private final SwitchButton checkBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            dividerView = itemView.findViewById(R.id.divider);
            textContainer = itemView.findViewById(R.id.text_container);
            labelView = itemView.findViewById(R.id.label);
            itemInfoContainer = itemView.findViewById(R.id.item_info_container);
            itemInfoView = itemView.findViewById(R.id.item_info);
            itemSubInfoView = itemView.findViewById(R.id.item_sub_info);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            arrowView = itemView.findViewById(R.id.arrow);
            checkBox = itemView.findViewById(R.id.checkbox);

            // Defaults for switch rows: icon shown, arrow hidden, switch shown and reporting
            // changes to this holder.
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (arrowView != null) {
                arrowView.setVisibility(View.GONE);
            }
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeCallback(this);
            }
        }


        /**
         * Positive action of the screen-on confirmation: asks the presenter to enable it, passing
         * the dialog and the switch so it can act on them.
         */
        private  void onSwitchConfirmed(ISwitchButton buttonView, DialogInterface dialog, int which) {
            ((NotifyPresenter) presenter).switchSyncEnabled(true, dialog, buttonView);
        }
        /**
         * Opens the system do-not-disturb access screen so the telephony entry can be enabled
         * afterwards.
         */
        private void openDndSettings(DialogInterface dialog, int which) {
            AppUtils.openNotificationPolicySettings(getContext());
        }

        /**
         * Sets each switch from stored presenter state. onCheckedChanged compares against that
         * same state, so the setChecked calls made here while binding write nothing.
         */
        public void bindItem() {
            if (getItemViewType() == 0) {
                iconView.setImageResource(R.drawable.ic_ble_device_notify);
                iconView.setVisibility(View.GONE);
                nameView.setText(getString(R.string.device_notification));
                checkBox.setChecked(((NotifyPresenter) presenter).isNotifySyncEnabled());
                // The help link is visible only while sync is on; both states show an info line,
                // with different text.
                if (((NotifyPresenter) presenter).isNotifySyncEnabled()) {
                    itemInfoView.setVisibility(View.VISIBLE);
                    itemSubInfoView.setVisibility(View.VISIBLE);
                    itemInfoView.setText(R.string.device_notification_open_info);
                } else {
                    itemInfoView.setVisibility(View.VISIBLE);
                    itemSubInfoView.setVisibility(View.GONE);
                    itemInfoView.setText(R.string.device_notification_close_info);
                }
            } else if (getItemViewType() == 1) {
                iconView.setVisibility(View.GONE);
                nameView.setText(getString(R.string.device_notification_only_screen_lock));
                checkBox.setChecked(((NotifyPresenter) presenter).isOnlyScreenLockEnabled());
            } else if(getItemViewType() == 2){
                iconView.setVisibility(View.GONE);
                nameView.setText(getString(R.string.device_notify_screen_on));
                checkBox.setChecked(((NotifyPresenter) presenter).isAutoScreenEnabled());
            }else if (getItemViewType() == 4) {
                // App rows look up their entry by adapter position; the switch is on when the
                // package is in the device's notify list, keyed by the device ID.
                ListItem item = items.get(getAdapterPosition());
                if (item.app != null && device != null) {
                    boolean exist = NotifyPresenter.isNotifyPackage(device.getDid(), item.app.getPackage());
                    iconView.setImageDrawable(item.app.loadIcon());
                    nameView.setText(item.app.loadLabel());
                    checkBox.setChecked(exist);
                }
            }
        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton buttonView) {
            // Each branch first compares the new switch value with stored state, so only a real
            // user change does anything.
            if (getItemViewType() == 0) {
                if (((NotifyPresenter) presenter).isNotifySyncEnabled() != isChecked) {
                    applyNotifySwitch(isChecked);
                }
            } else if (getItemViewType() == 1) {
                // This setting is written directly, with no dialog.
                if (((NotifyPresenter) presenter).isOnlyScreenLockEnabled() != isChecked) {
                    ((NotifyPresenter) presenter).setOnlyScreenLock(isChecked);
                }
            }else if(getItemViewType() == 2){
                if(((NotifyPresenter) presenter).isAutoScreenEnabled() == isChecked){
                    // The switch already matches stored state, e.g. after a rebind; nothing to write.
                }else if(isChecked){
                    CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                    builder
                            .setTitle(R.string.dialog_message_title_second_confirm)
                            .setMessage(R.string.dialog_message_notify_screen_on)
                            .setPositiveButton(R.string.common_open, (dialog, which) -> onSwitchConfirmed(buttonView, dialog, which))
                            .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                                dialog.dismiss();
                                buttonView.setChecked(false);
                            })
                            .show();
                }else {
                    ((NotifyPresenter) presenter).switchSyncEnabled(false, progressDialog, buttonView);
                }
            } else {
                // For an app row the stored flag is compared with the switch; nothing happens when
                // they match, such as after a rebind.
                ListItem item = items.get(getAdapterPosition());
                if (item.app != null && device != null) {
                    boolean exist = NotifyPresenter.isNotifyPackage(device.getDid(), item.app.getPackage());
                    if (exist != isChecked) {
                        // Enabling the telephony entry needs do-not-disturb policy access and then
                        // runtime permissions; its list entry is added only at the end of the
                        // permission chain, not here.
                        if (item.app instanceof TelephonyEntry && isChecked) {
                            // 检测勿扰权限
                            if (getContext() != null && !AppUtils.isNotificationPolicyGranted(getContext())) {
                                // 恢复开关状态
                                if (adapter != null) {
                                    // Rebinding all rows shows the telephony switch in its stored
                                    // off state again while access is missing.
                                    adapter.notifyDataSetChanged();
                                }
                                CommonDialog.Builder scanBuilder = new CommonDialog.Builder(activity);
                                scanBuilder.setTitle(R.string.permission_grant_authorization_title)
                                        .setMessageText(getString(R.string.permission_setting_dialog_content, getString(R.string.ble_do_not_disturb_permission_alert)))
                                        .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                                            dialog.dismiss();
                                        })
                                        .setPositiveButton(R.string.permission_to_grant_authorization, this::openDndSettings)
                                        .setGravity(Gravity.BOTTOM);
                                scanBuilder.create().show();
                            } else {
                                // Starts the chain phone, then call log on API 28 and up, then
                                // contacts; each step moves on directly when its permissions are
                                // already granted.
                                requestCallPermissions();
                            }
                        } else {
                            ((NotifyPresenter) presenter).updateNotifyList(item.app.getPackage(), isChecked);
                            if(isChecked){
                                showItemOpenAlert();
                            }
                        }

                    }
                }
            }
        }
    }


    private void openNotificationSettings(DialogInterface dialog, int which) {
        AppUtils.openNotificationAccessSettings(getContext());
    }

    /**
     * Rebinding row 0 returns the master switch to its stored on state after the user cancels
     * turning it off.
     */
    private void restoreNotifySwitch(DialogInterface dialog, int which) {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onAttach(Context context) {
        // The arguments are required; requireNonNull throws if the fragment was created without
        // them. Fields are set before super.onAttach because createPresenter reads them.
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        String deviceId = arguments.getString("key_param1");
        device = (WearDeviceModel) DeviceManager.getInstance().getDeviceById(deviceId);
        packageManager = WearableApplication.getInstance().getPackageManager();
        super.onAttach(context);
    }

    // region 权限申请相关

    // 生成电话相关权限列表
    private String[] getPhonePermissions() {
        // Phone permissions by API level: 28 and up gives ANSWER_PHONE_CALLS and READ_PHONE_STATE;
        // 26 to 27 gives CALL_PHONE, ANSWER_PHONE_CALLS, READ_CALL_LOG and READ_PHONE_STATE; 25
        // and below gives CALL_PHONE, READ_CALL_LOG and READ_PHONE_STATE. On 28 and up the call
        // log is requested separately with request code 2.
        List<String> permissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0+ (API 28+)
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0-8.1 (API 26-27)
            permissions.add(Manifest.permission.CALL_PHONE);
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        } else {
            // Android 7.1及以下 (API ≤ 25)
            permissions.add(Manifest.permission.CALL_PHONE);
        }

        // Android 9.0以下 需要READ_CALL_LOG
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.READ_CALL_LOG);
        }
        permissions.add(Manifest.permission.READ_PHONE_STATE);

        return permissions.toArray(new String[0]);
    }

    /**
     * 请求通讯录权限
     */
    private void requestContactsPermission() {
        // Last step of the telephony chain: once contacts access is granted, here or in
        // onRequestPermissionsResult, the telephony entry is added and the hint shown.
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        
        // 检查是否还有缺失的权限
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            // 检查是否已显示过隐私协议弹窗
            if (AppPrefs.isPrivacyContacts()) {
                // 已显示过弹窗，直接申请权限
                PermissionHelper.getInstance().requestPermissions(this, permissions);
            } else {
                // 还没显示过弹窗，显示隐私协议弹窗
                PermissionHelper.getInstance().promptContactsPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onReject() {
                        // 用户拒绝权限，恢复开关状态
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAllow() {
                        // 用户同意权限
                        AppPrefs.setPrivacyContacts(true);
                        PermissionHelper.getInstance().requestPermissions(NotifyFragment.this, permissions);
                    }
                });
            }
        } else {
            // 权限已授予，开启通知

            ((NotifyPresenter) presenter).updateNotifyList("telephony_app", true);
            showItemOpenAlert();
        }
    }

    /**
     * 请求通话记录权限
     */
    private void requestCallLogPermission() {
        // Middle step on API 28 and up; request code 2 makes onRequestPermissionsResult continue
        // with contacts. The privacy prompt appears only until AppPrefs records consent, and
        // rejecting it rebinds the rows.
        String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG};
        
        // 检查是否还有缺失的权限
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            // 检查是否已显示过隐私协议弹窗
            if (AppPrefs.isPrivacyCallLog()) {
                // 已显示过弹窗，直接申请权限
                PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions, 2);
            } else {
                // 还没显示过弹窗，显示隐私协议弹窗
                PermissionHelper.getInstance().promptCallLogPermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onReject() {
                        // 用户拒绝权限，恢复开关状态
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAllow() {
                        // 用户同意权限
                        AppPrefs.setPrivacyCallLog(true);
                        PermissionHelper.getInstance().requestPermissionsWithCode(NotifyFragment.this, permissions, 2);
                    }
                });
            }
        } else {
            // 通话记录权限已授予，继续申请通讯录权限
            requestContactsPermission();
        }
    }

    /**
     * 请求电话权限（包括通话记录权限）
     */
    private void requestCallPermissions() {
        // First step; request code 1 makes onRequestPermissionsResult continue with call log or
        // contacts depending on API level, matching the already-granted branch below.
        String[] permissions = getPhonePermissions();
        
        // 检查是否还有缺失的权限
        if (PermissionHelper.getInstance().hasMissingPermissions(permissions)) {
            // 检查是否已显示过隐私协议弹窗
            if (AppPrefs.isPrivacyPhone()) {
                // 已显示过弹窗，直接申请权限
                PermissionHelper.getInstance().requestPermissionsWithCode(this, permissions, 1);
            } else {
                // 还没显示过弹窗，显示隐私协议弹窗
                PermissionHelper.getInstance().promptPhonePermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onReject() {
                        // 用户拒绝权限，恢复开关状态
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAllow() {
                        // 用户同意权限
                        AppPrefs.setPrivacyPhone(true);
                        PermissionHelper.getInstance().requestPermissionsWithCode(NotifyFragment.this, permissions, 1);
                    }
                });
            }
        } else {
            // 权限已授予，检查是否需要通话记录权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+，需要检查通话记录权限
                requestCallLogPermission();
            } else {
                // Android 9.0以下，继续申请通讯录权限
                requestContactsPermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial stops the chain: rows are rebound so the telephony switch shows off again,
        // and the first permission that is still denied with no rationale offered by the system is
        // treated as permanently denied and explained in a dialog.
        if (!PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // 检查被永久拒绝的权限
            String denyPermission = null;
            // Example: if READ_PHONE_STATE was denied with "don't ask again", checkSelfPermission
            // reports it denied and shouldShowRequestPermissionRationale returns false, so it is
            // the one passed to showPermissionDialog.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED 
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    denyPermission = permission;
                    break;
                }
            }
            if (!TextUtils.isEmpty(denyPermission)) {
                PermissionHelper.getInstance().showPermissionDialog(activity, denyPermission, (dialog, which) -> {
                });
            }
            return;
        }
        // Request codes 1 and 2 continue the chain; any other code is treated as its final step
        // and adds the telephony entry.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0+，继续申请通话记录权限
                requestCallLogPermission();
            } else {
                // Android 9.0以下，继续申请通讯录权限
                requestContactsPermission();
            }
        } else if (requestCode == 2) {
            // 通话记录权限申请完成，继续申请通讯录权限
            requestContactsPermission();
        } else {
            // 权限申请完成，开启通知
            ((NotifyPresenter) presenter).updateNotifyList("telephony_app", true);
            showItemOpenAlert();
        }
    }


    // endregion

    private void exitFragment(DialogInterface dialog, int which) {
        // Closes the screen when the user declines listener access in onResume.
        this.finishView();
    }

    protected NotifyView getViewInterface() {
        return this;
    }

    /**
     * One selectable app built from a ResolveInfo; each accessor prefers appInfo when it is
     * non-null. The constructor derives key from the label through LabelKeyUtil and type from a
     * fixed table of nine package names (0 to 8); any other package keeps -1.
     */
    public static class AppEntry {
        PackageManager packageManager;
        ApplicationInfo appInfo;
        ResolveInfo resolveInfo;
        String key;
        int type = -1;

        public AppEntry(PackageManager packageManager, ResolveInfo resolveInfo) {
            this.packageManager = packageManager;
            this.resolveInfo = resolveInfo;
            // loadLabel and getPackage are overridable and are called here during construction, so
            // a TelephonyEntry's overrides run and give it its own key and type 0 through the
            // "telephony_app" package.
            this.key = LabelKeyUtil.toLabelKey(loadLabel());
            if ("telephony_app".equals(getPackage())) {
                this.type = 0;
            } else if ("com.android.mms".equals(getPackage())) {
                this.type = 1;
            } else if ("com.whatsapp".equals(getPackage())) {
                this.type = 2;
            } else if ("com.twitter.android".equals(getPackage())) {
                this.type = 3;
            } else if ("com.facebook.katana".equals(getPackage())) {
                this.type = 4;
            } else if ("com.instagram.android".equals(getPackage())) {
                this.type = 5;
            } else if ("com.google.android.gm".equals(getPackage())) {
                this.type = 6;
            } else if ("com.tencent.mm".equals(getPackage())) {
                this.type = 7;
            }
            else if("com.eg.android.AlipayGphone".equals(getPackage())){
                this.type = 8;
            }
        }

        public Drawable loadIcon() {
            if (appInfo != null) {
                return appInfo.loadIcon(packageManager);
            }
            // Without appInfo, icon, label and package come from the resolved activity's
            // application.
            return resolveInfo.activityInfo.applicationInfo.loadIcon(packageManager);
        }

        public String loadLabel() {
            if (appInfo != null) {
                return appInfo.loadLabel(packageManager).toString();
            }
            return resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
        }

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        public String getPackage() {
            if (appInfo != null) {
                return appInfo.packageName;
            }
            return resolveInfo.activityInfo.packageName;
        }
    }

    /**
     * Entry for phone calls: fixed icon and label from resources and the package name
     * "telephony_app", the same key updateNotifyList receives when it is enabled. Enabling it
     * takes the permission path in onCheckedChanged.
     */
    public static class TelephonyEntry extends AppEntry {

        public TelephonyEntry(PackageManager packageManager, ResolveInfo resolveInfo) {
            super(packageManager, resolveInfo);
        }

        @Override
        public Drawable loadIcon() {
            return WearableApplication.getInstance().getResources().getDrawable(R.drawable.ic_ble_device_incall);
        }

        @Override
        public String loadLabel() {
            return WearableApplication.getInstance().getString(R.string.common_telephony);
        }

        @Override
        public String getPackage() {
            return "telephony_app";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble_notify;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings screen: without listener
        // access a non-cancelable dialog offers the settings page, and Cancel closes the fragment.
        if (!AppUtils.isNotificationListenerEnabled(getContext())) {
            CommonDialog.Builder scanBuilder = new CommonDialog.Builder(activity);
            scanBuilder.setTitle(R.string.permission_grant_authorization_title)
                    .setMessageText(getString(R.string.permission_setting_dialog_content, getString(R.string.ble_notice_permission_alert)))
                    .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                        exitFragment(dialog, which);
                    })
                    .setPositiveButton(R.string.permission_to_grant_authorization, (dialog, which) -> {
                        openNotificationSettings(dialog, which);
                    })
                    .setCancelable(false).setGravity(Gravity.BOTTOM);
            scanBuilder.create().show();
        }
    }

    @Override
    public void showData(Object msg) {
        // Passes presenter messages to MvpUtils.update with this fragment as the target.
        MvpUtils.update(this, msg);
    }

    /**
     * 插入通知成功的提示语
     */
    private void showItemOpenAlert() {

        // Shown at most once per device: the flag is cleared before the dialog appears, so later
        // enables stay silent.
        if(BleSharePrefConfig.getInstance().isShowNotificationItemOpenAlert(device.getDid())){
            BleSharePrefConfig.getInstance().hideNotificationItemOpenAlert(device.getDid());
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setMessage(R.string.notification_item_open_alert)
                    .setNeutralButton(R.string.common_known, (dialog, which) -> { })
                    .setGravity(Gravity.BOTTOM);
            builder.create().show();
        }
    }
}
