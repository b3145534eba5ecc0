/*
 * A vertical layout that shows the watch faces in a three-column grid and opens a watch face
 * screen when the whole view is tapped. On a tap, it checks that the current device is paired,
 * reads the device's "watch_face"/"version" setting, and opens FaceFragment for version 1 or
 * FaceV2Fragment for version 2. An unpaired device gets a toast instead. setData builds the
 * adapter once and later only hands it new lists. While the view is attached to a window, it
 * listens on the default EventBus and reloads the adapter's dials whenever a FaceSetEvent arrives.
 */
package com.mibetro.sport.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;
import app.util.ClickBinder;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.event.MessageEvent;
import com.mibetro.sport.common.manager.fragment.FragmentParams;
import com.mibetro.sport.home.devices.common.adapter.ClockDialManageAdapter;
import com.mibetro.sport.home.devices.common.watchface.FaceFragment;
import com.mibetro.sport.home.devices.common.watchface.data.FaceSetEvent;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceDecor;
import com.mibetro.sport.home.devices.common.watchface.widget.FaceIcon;
import com.mibetro.sport.home.devices.common.watchface_v2.FaceV2Fragment;
import com.xiaomi.common.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFaceManageView extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Created on the first setData call, which the constructor makes through initViews; from then
     * on it is only updated and never replaced.
     */
    private ClockDialManageAdapter adapter;
    /**
     * Kept for building the adapter and for starting the chosen fragment from the tap handler.
     */
    private Context context;

    public WatchFaceManageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchFaceManageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_clock_dial_manager, this, true);
        // The handler given to ClickBinder with this view does the pairing check and the
        // navigation described above.
        ClickBinder.bind(this, v -> {
            DeviceModel2 my = DeviceManager.getInstance().getCurrentDevice();
            if (my.isPaired()){
                FragmentParams params = null;
                String version = my.getSetting("watch_face", "version");
                // An empty or null setting falls back to version 1: "" gives 1 and FaceFragment,
                // while "2" gives FaceV2Fragment. A non-numeric value makes parseInt throw
                // NumberFormatException.
                int versionCode = TextUtils.isEmpty(version)? 1: Integer.parseInt(version);
                if (versionCode == 1) {
                    FragmentParams.Builder builder = new FragmentParams.Builder();
                    builder.setFragmentClass(FaceFragment.class);
                    builder.setFlag(true);
                    params = builder.build();
                } else if (versionCode == 2) {
                    FragmentParams.Builder builder = new FragmentParams.Builder();
                    builder.setFragmentClass(FaceV2Fragment.class);
                    builder.setFlag(true);
                    params = builder.build();
                }
                // For any version other than 1 or 2, params is still null at this point and is
                // passed on as is.
                NavigationHelper.getInstance().startFragment(context, params);
            } else {
                ToastUtil.showToastResource(R.string.common_hint_device_connect_check);
            }
        });
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.clock_dial_recycleView);
        // Passing null here creates the adapter with no dials, so every later setData call takes
        // the setDials branch.
        setData(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setData(List<WatchFaceInfo> dials) {
        if (adapter == null) {
            adapter = new ClockDialManageAdapter(context, dials);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            // Grid setup is queued with post and runs later on the UI thread. Because adapter is
            // already assigned, any setData call made before then updates this same adapter.
            recyclerView.post(() -> {
                setupRecyclerView(gridLayoutManager);
            });
        } else {
            adapter.setDials(dials);
        }
    }

    private void setupRecyclerView(GridLayoutManager gridLayoutManager) {
        FaceDecor faceDecor = new FaceDecor(FaceIcon.gap, 1, false);
        recyclerView.addItemDecoration(faceDecor);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The listener returns this layout's onTouchEvent result. When that result is true, the
        // event counts as consumed and the RecyclerView's own touch handling is skipped.
        recyclerView.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    private boolean handleTouch(View v, MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so events only reach
        // the view while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceSetEvent(MessageEvent event) {
        if (event instanceof FaceSetEvent) {
            if (null != adapter) {
                adapter.reloadDials();
            }
        }
    }
}
