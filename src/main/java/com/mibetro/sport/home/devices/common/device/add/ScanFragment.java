/*
 * Drives the device-search screen. It obtains coarse-location permission, checks the location
 * service, and then asks ScanPresenter to scan while three stacked wave images pulse. Each
 * reported device is looked up in the app config by its (rssi, deviceType) pair. It is kept only
 * if that product's type matches the ScanProductInfo passed under "key_param1", and only if its
 * MAC address is not already in mScanDevices. When the presenter reports a stop or the end of the
 * scan, the collected list is handed to ScanResultListFragment under the same key. Becoming
 * invisible stops both the animations and the scan.
 */
package com.mibetro.sport.home.devices.common.device.add;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.device.product.ProductMapper;
import app.bridge.AppConfigBridge;
import app.util.ClickBinder;
import app.util.NavigationHelper;
import app.util.PermissionHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.mvp.BaseMvpFragment;
import com.mibetro.sport.common.base.mvp.MvpUtils;
import com.mibetro.sport.common.base.mvp.MvpView;
import com.mibetro.sport.common.widget.TitleBar;
import com.mibetro.sport.core.bluetooth.ble.BleDevice;
import com.mibetro.sport.core.config.model.ProductModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import log.Logger;

public class ScanFragment extends BaseMvpFragment implements ScanView {
    /**
     * Read from the arguments in onAttach and null when there are none; a null value makes the
     * presenter finish the view instead of searching.
     */
    private ScanProductInfo productInfo;
    /**
     * Only coarse location is used, and the same array serves both for checking for missing
     * permissions and for requesting them.
     */
    private final String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Devices accepted so far, in discovery order, passed whole to the result page.
     */
    private final ArrayList<ScanDeviceBean> mScanDevices = new ArrayList<>();

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_wave_1)
    ImageView mWave1;
    @BindView(R.id.iv_wave_2)
    ImageView mWave2;
    @BindView(R.id.iv_wave_3)
    ImageView mWave3;
    @BindView(R.id.help)
    View mHelp;


    /**
     * Only mWave1 is tested because the three waves are bound and cleared together, so they are
     * null together.
     */
    private void stopWaveAnimations() {
        if (mWave1 != null) {
            mWave1.clearAnimation();
            mWave2.clearAnimation();
            mWave3.clearAnimation();
        }
    }

    /**
     * Only the product's type is compared with the requested productType; no other product field
     * takes part in the match.
     */
    private boolean isTargetProduct(@NonNull ProductModel.Product product) {
        return product.type == productInfo.productType;
    }

    /**
     * Linear search comparing the MAC passed by onDeviceFound with each bean's getDeviceAddress(),
     * so a device reported twice is kept once. The empty check is only a shortcut, since the loop
     * would also return false.
     */
    private boolean containsDevice(String deviceName) {
        if (mScanDevices.size() == 0) {
            return false;
        }
        for (ScanDeviceBean device : mScanDevices) {
            if (deviceName.equals(device.getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With every permission granted the flow moves on to the location-service check; otherwise
        // the user is prompted, with a callback that finishes the activity.
        if (PermissionHelper.getInstance().isAllGranted(requestCode, grantResults)) {
            checkLocationAndScan();
        } else {
            PermissionHelper.getInstance().promptEnableLocation(getHostActivity(), () -> ScanFragment.this.finishActivitySafely());
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001 the permission is checked again: if it is still missing the
        // activity closes, and if it is granted the flow resumes at the location-service check.
        if (requestCode == 1001) {
            if (PermissionHelper.getInstance().hasMissingPermissions(mPermissions)) {
                activity.finish();
            } else {
                checkLocationAndScan();
            }
            // Returning here keeps this result from also reaching the location and Bluetooth
            // handlers below.
            return;
        }
        // When the helper claims this result as the location prompt's, the scan begins at once.
        if (PermissionHelper.getInstance().handleLocationResult(getHostActivity(), requestCode, resultCode, () -> ScanFragment.this.finishActivitySafely())) {
            beginScan();
            return;
        }
        // A true return leads into the presenter's Bluetooth-opening path, which searches once
        // Bluetooth is confirmed; finishView is the handler's callback.
        if (PermissionHelper.getInstance().handleBluetoothResult(getContext(), requestCode, resultCode, this::finishView)) {
            ((ScanPresenter) presenter).startScanWithPermission(productInfo);
        }
    }

    /**
     * The timer's Long value is ignored. The destroyed check matters because the timer can fire
     * after the view is gone, and the outcome returns through onRequestPermissionsResult.
     */
    private void requestLocationPermission(Long number) throws Exception {
        if (isViewDestroyed()) return;
        PermissionHelper.getInstance().requestPermissionsWithCode(this, mPermissions, 1003);
    }

    /**
     * Entry point of the flow, called from onFirstVisible. A missing permission is requested after
     * a 100-microsecond timer observed on the main thread, outside the current call; if the
     * permission is present, the location check runs immediately.
     */
    private void checkPermissionAndScan() {
        if (PermissionHelper.getInstance().hasMissingPermissions(mPermissions)) {
            Observable.timer(100L, TimeUnit.MICROSECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(number -> requestLocationPermission(number));
        } else {
            checkLocationAndScan();
        }
    }

    /**
     * All three waves share an 800 ms period, and each scale range ends where the next begins (1x
     * to 2x, 2x to 3x, 3x to 4x), so together they read as one outward ripple.
     */
    private void startWaveAnimations() {
        startWave1Animation();
        startWave2Animation();
        startWave3Animation();
    }

    private void startWave1Animation() {
        // Passing true makes the children share the set's interpolator. A repeat count of -1 is
        // Animation.INFINITE and is set on each child, and the scale pivots at the view's centre
        // (0.5, 0.5).
        AnimationSet animationSet1 = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, 2, 1, 2,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation1.setRepeatCount(-1);
        // The alpha runs from 0.16 to 0.08 and the next wave starts at 0.08, so the opacity halves
        // across each ring until wave 3 fades to 0.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.16F, 0.08F);
        alphaAnimation1.setRepeatCount(-1);
        animationSet1.addAnimation(scaleAnimation1);
        animationSet1.addAnimation(alphaAnimation1);
        // Setting the duration on the set applies it to every child, which keeps the scale and
        // fade in step.
        animationSet1.setDuration(800);
        animationSet1.setInterpolator(new LinearInterpolator());
        mWave1.startAnimation(animationSet1);
    }

    private void startWave2Animation() {
        AnimationSet animationSet2 = new AnimationSet(true);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(2, 3, 2, 3,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation2.setRepeatCount(-1);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.08F, 0.04F);
        alphaAnimation2.setRepeatCount(-1);
        animationSet2.addAnimation(scaleAnimation2);
        animationSet2.addAnimation(alphaAnimation2);
        animationSet2.setDuration(800);
        animationSet2.setInterpolator(new LinearInterpolator());
        mWave2.startAnimation(animationSet2);
    }

    private void startWave3Animation() {
        AnimationSet animationSet3 = new AnimationSet(true);
        ScaleAnimation scaleAnimation3 = new ScaleAnimation(3, 4, 3, 4,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation3.setRepeatCount(-1);
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.04F, 0F);
        alphaAnimation3.setRepeatCount(-1);
        animationSet3.addAnimation(scaleAnimation3);
        animationSet3.addAnimation(alphaAnimation3);
        animationSet3.setDuration(800);
        animationSet3.setInterpolator(new LinearInterpolator());
        mWave3.startAnimation(animationSet3);
    }

    /**
     * A true return means the location service still needs enabling; nothing starts here in that
     * case, and onActivityResult begins the scan once the location result is handled.
     */
    private void checkLocationAndScan() {
        boolean needEnable = PermissionHelper.getInstance().ensureLocationEnabled(
                getHostActivity(), () -> finishActivitySafely());
        if (!needEnable) {
            beginScan();
        }
    }

    /**
     * The animations start even when startScan returns early to wait for Bluetooth;
     * onActivityResult then continues the search.
     */
    private void beginScan() {
        this.setLoadEveryTime(true);
        startWaveAnimations();
        ((ScanPresenter) presenter).startScan(productInfo);
    }

    /**
     * Opens the help page titled device_search_failed_help at the URL in the app config's
     * h5Url.helpContFindDevice; the click argument is unused.
     */
    private void onHelpClick(Object o) throws Exception {
        NavigationHelper.getInstance().openWebPage(activity, getString(R.string.device_search_failed_help),
                AppConfigBridge.getInstance().getAppConfig().h5Url.helpContFindDevice);
    }

    @Override
    protected MvpView createView() {
        // The result of asScanView is discarded, and the fragment itself is the view the presenter
        // talks to.
        asScanView();
        return this;
    }

    @Override
    protected ScanPresenter createPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scanning;
    }

    @Override
    protected void initData() {
        ClickBinder.bind(mHelp, ScanFragment.this::onHelpClick);
    }

    @Override
    public void showResultList() {
        // Both presenter end paths arrive here, so this guard keeps a destroyed fragment from
        // navigating.
        if (isViewDestroyed()) {
            return;
        }
        stopWaveAnimations();
        Bundle b = new Bundle();
        // The list is sent even when it is empty, and the result page then shows its empty state.
        b.putParcelableArrayList("key_param1", mScanDevices);
        openPageInHost(ScanResultListFragment.class, b);
    }

    /**
     * Each bean pairs the BleDevice with the product mapped to ScanProductInfo. There is no
     * duplicate check here, so onDeviceFound checks containsDevice first.
     */
    protected void addScanDevice(ProductModel.Product product, BleDevice d) {
        ScanDeviceBean deviceBean = new ScanDeviceBean();
        deviceBean.setProductInfo(ProductMapper.toScanProductInfo(product));
        deviceBean.setDevice(d);
        mScanDevices.add(deviceBean);
    }

    @Override
    public void onDeviceFound(BleDevice d) {
        // Reports with a zero rssi or deviceType, or with no MAC, are logged and dropped, since
        // they give no lookup pair or no key for de-duplication.
        if (d == null || d.rssi == 0 || d.deviceType == 0 || null == d.getMacAddress()) {
            if (d != null) {
                Logger.log("SEARCH BLE NullName:" + d.getDisplayName() + " deviceType:" + d.rssi +
                        " deviceModel:" + d.deviceType + " address:" + d.getMacAddress());
            }
            return;
        }
        // Example: two reports with the same MAC whose pair maps to a product of the target type
        // produce one entry, and a pair with no product produces none.
        ProductModel.Product product = AppConfigBridge.getInstance().getProductByPair(new Pair<>(d.rssi, d.deviceType));
        Logger.log("SEARCH BLE,name:" + d.getDisplayName() + " deviceType:" + d.rssi +
                " deviceModel:" + d.deviceType + " deviceModelName:" + (product == null ? "product==null" : product.deviceModelName));
        if (product == null || !isTargetProduct(product) || containsDevice(d.getMacAddress())) {
            return;
        }
        addScanDevice(product, d);
    }

    @Override
    public void onScanStopped(int resultCode) {
        // The result code is not used; any stop shows the result list.
        showResultList();
    }

    @Override
    protected void onFirstVisible() {
        // The permission and scan flow runs on first visibility only, not every time the fragment
        // is shown again.
        checkPermissionAndScan();
    }

    @Override
    protected void onInvisible() {
        // Both the animations and the scan stop whenever the fragment becomes invisible.
        super.onInvisible();
        stopWaveAnimations();
        ((ScanPresenter) presenter).stopScan();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != getArguments()) {
            productInfo = getArguments().getParcelable("key_param1");
        }
    }

    protected ScanView asScanView() {
        return this;
    }

    @Override
    public void showData(Object event) {
        // Events are dispatched to this view through MvpUtils.update.
        MvpUtils.update(this, event);
    }
}
