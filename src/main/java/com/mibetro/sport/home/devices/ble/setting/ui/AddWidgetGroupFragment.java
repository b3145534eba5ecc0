/*
 * Shows the watch widget-group styles that a device reports as supported, in a two-column grid,
 * and opens the circle modify page for the style the user picks. onAttach reads the device key and
 * the list of already-added styles from the arguments. initView then reads the device's
 * "widget_group" setting, splits its comma-separated "support_style" value into ints and installs
 * the adapter. The adapter dims and disables styles that are already added and passes taps on the
 * others to startModifyFragment, which builds a WidgetGroupModel for that style and replaces the
 * page.
 */
package com.mibetro.sport.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.home.devices.ble.setting.model.CircleWidgetGroupModel;
import com.mibetro.sport.home.devices.ble.setting.model.WidgetGroupModel;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 手表widget表盘组替换
 */
public class AddWidgetGroupFragment extends BaseTitleBarFragment {

    /**
     * Both keys are read in onAttach.
     */
    static final String KEY_ADDED_STYLES = "key_param2";
    static final String KEY_DEVICE_ID = "key_param1";
    private List<Integer> addedStyles;
    private String deviceKey;

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    /**
     * Stays null until initView parses the device setting, so getItemCount reports 0 before then.
     */
    private int[] supportStyles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_widget_group;
    }

    /*
    点击 'add' 按钮, 跳转到设置页面
     */
    private void startModifyFragment(String[] supports, AdapterView<?> parent, View view, int position, long id) {
        // A copy of the fragment's own arguments is used, so the device id travels on to the modify page.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : null;
        if (args == null) {
            args = new Bundle();
        }
        // The position indexes stringSupportStyles and supportStyles alike, because both come from
        // the same split; for "3,5" and position 1, mode becomes 5.
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.priority = -1;
        trackInfo.mode = Integer.parseInt(supports[position]);
        WidgetGroupModel model = new WidgetGroupModel(1, false, trackInfo);

        // The model JSON goes under the same key string as KEY_ADDED_STYLES, so in the copied
        // bundle it takes the place of the added-styles list.
        args.putString("key_param2", new Gson().toJson(model));
        replacePage(CircleModifyWidgetGroupFragment.class, args);
    }


    @Override
    protected void initView(View view) {
        getTitleBarView().setTitleResource(R.string.ble_watch_widget_group_select);
        // deviceKey must already have been set by onAttach, since the device lookup depends on it.
        Map<String, String> widgetSupport = DeviceManager.getInstance().getDeviceById(deviceKey).getSettingMap("widget_group");
        if (widgetSupport == null) {
            return;
        }
        String support = widgetSupport.get("support_style");
        // Returning early leaves supportStyles null and sets no adapter, so the grid stays empty.
        if (support == null || TextUtils.isEmpty(support)) {
            return;
        }
        String[] stringSupportStyles = support.split(",");
        supportStyles = new int[stringSupportStyles.length];
        for (int i = 0; i < stringSupportStyles.length; i++) {
            // Each entry must be a bare integer; Integer.parseInt throws on anything else,
            // including surrounding spaces such as " 5".
            supportStyles[i] = Integer.parseInt(stringSupportStyles[i]);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        AddWidgetRecyclerAdapter adapter = new AddWidgetRecyclerAdapter();
        // The lambda captures the string array, so the click handler parses the mode text again
        // rather than reading supportStyles.
        adapter.setOnItemClickListener((parent, view1, position, id) -> startModifyFragment(stringSupportStyles, parent, view1, position, id));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Bundle args = getArguments();
        if (args != null) {
            // Runs before super.onAttach and before the view is created, so initView can already
            // use deviceKey and addedStyles.
            deviceKey = args.getString(KEY_DEVICE_ID);
            addedStyles = args.getIntegerArrayList(KEY_ADDED_STYLES);
        }
        super.onAttach(context);
    }


    private class AddWidgetRecyclerAdapter extends RecyclerView.Adapter<AddWidgetRecyclerAdapter.ViewHolder> {
        private AdapterView.OnItemClickListener itemClickListener;

        public AddWidgetRecyclerAdapter() {

        }

        // 检查styles的风格是否已经存在, 存在表示已经添加过, 只显示不能点击
        private boolean isStyleAvailable(int style) {
            // A linear scan; a style listed in addedStyles makes the item unavailable.
            for (Integer addedStyle : addedStyles) {
                if (style == addedStyle) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return supportStyles == null ? 0 : supportStyles.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int style = supportStyles[position];
            boolean styleAvailable = isStyleAvailable(style);

            Pair<String, Integer> stringIntegerPair = CircleWidgetGroupModel.getWidgetIconGroupNamePair(getContext(), style);
            // The name and icon are set only when the name is non-empty; otherwise the holder
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(stringIntegerPair.first)) {
                holder.nameView.setText(stringIntegerPair.first);
                holder.iconView.setImageResource(stringIntegerPair.second);
            }
            holder.itemView.setClickable(styleAvailable);
            if (styleAvailable) {
                holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
            }
            // Added styles are drawn at 0.3 alpha and show the "added" label; available ones are
            // fully opaque with the label hidden.
            holder.nameView.setAlpha(styleAvailable ? 1.0f : 0.3f);
            holder.iconView.setAlpha(styleAvailable ? 1.0f : 0.3f);
            holder.hasAddedView.setVisibility(styleAvailable ? View.INVISIBLE : View.VISIBLE);
        }

        private void onItemClicked(@NonNull ViewHolder holder, View v) {
            // No AdapterView exists here, so parent is null and the adapter position is passed as
            // both position and id.
            itemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getAdapterPosition());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_ble_add_widget_group, parent, false);
            return new ViewHolder(view);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView iconView;
            final TextView nameView;
            final TextView hasAddedView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.icon);
                nameView = itemView.findViewById(R.id.name);
                hasAddedView = itemView.findViewById(R.id.tv_has_added);
            }
        }
    }
}
