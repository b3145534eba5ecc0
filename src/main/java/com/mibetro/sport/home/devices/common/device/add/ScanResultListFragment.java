/*
 * Shows the devices that ScanFragment collected, received as the "key_param1" list, or an empty
 * state when there are none. Tapping a device opens BindDeviceFragment with that device, help
 * opens a web page, and retry goes back through the host's back handling. mExitRequested sets that
 * deliberate back step, which goes to the base handling, apart from any other back press, which
 * finishes the activity.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.bridge.AppConfigBridge;
import app.util.ClickBinder;
import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.home.devices.ble.bind.BindDeviceFragment;

import java.util.ArrayList;

public class ScanResultListFragment extends BaseFragment {
    @BindView(R.id.result)
    View mResult;
    @BindView(R.id.empty)
    View mEmpty;

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.help)
    View mHelp;

    @BindView(R.id.retry)
    View mRetry;

    /**
     * Read from the arguments in onAttach; null or empty leads to the empty state.
     */
    private ArrayList<ScanDeviceBean> mDevices;
    /**
     * Created only when there are devices, so it is null in the empty state.
     */
    private ScanDevicePageAdapter mAdapter;

    /**
     * Set only by finishWithBack and cleared by the next isBackPressedHandled call.
     */
    private boolean mExitRequested = false;

    private void onDeviceItemClick(View view, Object data) {
        // data is cast to ScanDeviceBean and sent on to the bind page under "key_param1".
        ScanDeviceBean scanDeviceBean = (ScanDeviceBean) data;
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param1", scanDeviceBean);
        openPage(BindDeviceFragment.class, bundle);
    }

    private void onHelpClick(Object o) throws Exception {
        NavigationHelper.getInstance().openWebPage(activity, getString(R.string.device_search_failed_help),
                AppConfigBridge.getInstance().getAppConfig().h5Url.helpContFindDevice);
    }

    private void finishWithBack() {
        // The flag is set before onBackPressed so that isBackPressedHandled sees it during that
        // same back press.
        mExitRequested = true;
        activity.onBackPressed();
    }

    private void onRetryClick(Object o) throws Exception {
        finishWithBack();
    }

    /**
     * The empty state uses the white page background, and the result state uses the standard one.
     */
    private void showEmptyState() {
        mEmpty.setVisibility(View.VISIBLE);
        mResult.setVisibility(View.GONE);
        rootView.setBackgroundColor(getResources().getColor(R.color.common_page_bg_white_color));
    }

    private void showResultState() {
        mEmpty.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        rootView.setBackgroundColor(getResources().getColor(R.color.common_page_bg_color));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Receives the list that ScanFragment's showResultList put under the same key.
        mDevices = this.getArguments().getParcelableArrayList("key_param1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_result;
    }

    @Override
    protected void initView(View rootView) {
        // Returning early leaves mAdapter null, which initData checks for.
        if (mDevices == null || mDevices.size() <= 0) {
            showEmptyState();
            return;
        }

        showResultState();

        mAdapter = new ScanDevicePageAdapter(getHostActivity(), mDevices);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Vertical is already LinearLayoutManager's default, so this only restates the
        // orientation.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean isBackPressedHandled() {
        // On a retry the flag is reset and the base class handles back; any other back press
        // closes the activity and reports the press as handled.
        if (mExitRequested) {
            mExitRequested = false;
            return super.isBackPressedHandled();
        }
        activity.finish();
        return true;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initData() {
        // Skipped in the empty state, where no adapter exists.
        if (mAdapter != null) {
            mAdapter.setListener(ScanResultListFragment.this::onDeviceItemClick);
        }

        ClickBinder.bind(mHelp, ScanResultListFragment.this::onHelpClick);
        ClickBinder.bind(mRetry, ScanResultListFragment.this::onRetryClick);
    }
}
