/*
 * Second and last page of the Alexa guide after sign-in, showing a wake-up guide image for the
 * current device. The complete button restarts MainActivity with the device-switch action when the
 * flow began from settings, and otherwise finishes the host activity.
 */
package com.mibetro.sport.home.devices.ble.avs;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.MainActivity;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;
import com.mibetro.sport.common.widget.TitleBar;

import java.util.Objects;

public class AvsGuideTwoFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.iv_avs_guide)
    ImageView mIvAvsGuide;

    private boolean fromSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avs_guide_2_after_login;
    }

    @Override
    protected View getTitleBarView() {
        return mTitleBar;
    }

    @Override
    protected void initView(View layout) {
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        // With no current device the image view keeps its layout default; otherwise the product's
        // alexa guideWakeup string is parsed as a URI and loaded.
        if (current != null)
            mIvAvsGuide.setImageURI(Uri.parse(current.getProduct().alexa.guideWakeup));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        Objects.requireNonNull(arguments);
        // Same key and default as in AvsGuideOneFragment, which puts this flag into the bundle.
        fromSettings = arguments.getBoolean("key_param2", false);
    }

    @OnClick(R.id.complete)
    public void onClick(View view) {
        // The flag decides the exit: a flow started from settings goes back to MainActivity with a
        // null extra argument, and any other flow just closes the host activity.
        if (fromSettings)
            MainActivity.startMainActivity("wear.action.SWITCH_DEVICE", null);
        else
            activity.finish();
    }

    @Override
    public boolean isBackPressedHandled() {
        return true;
    }
}
