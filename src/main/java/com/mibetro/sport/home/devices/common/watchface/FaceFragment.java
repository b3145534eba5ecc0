/*
 * Shows the watch-face management screen as a pager with the user's own faces and, only when the
 * current device matches the "market" key, a second market page. initView reads the current
 * device, builds the page list with createPages and, when the market page exists, links the radio
 * group and the pager both ways. A tap on a tab moves the pager, and a swipe moves the check.
 */
package com.mibetro.sport.home.devices.common.watchface;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.common.device.model.DeviceModel2;

import java.util.ArrayList;

public class FaceFragment extends BaseTitleBarFragment {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;

    /**
     * The order matters: index 0 is always the own-faces page and index 1 the market page, and
     * both switchPage and the page listener rely on it.
     */
    private ArrayList<Fragment> createPages(boolean showMarket) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FaceMeFragment());
        if (showMarket) {
            fragments.add(new FaceMarketFragment());
        }
        return fragments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face;
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }


    /**
     * Any checked id other than R.id.me maps to page 1. Without a market page this listener is
     * never installed, so index 1 is never requested.
     */
    private void switchPage(RadioGroup group, int checkId) {
        mViewPager.setCurrentItem(checkId == R.id.me ? 0 : 1);
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.device_clock_dial_management);
        setBackgroundRes(R.color.common_white);
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        // With no current device the method returns before an adapter is set, so the pager stays
        // empty.
        if (deviceModel == null){
            Logger.w("FaceFragment","deviceModel null");
            showToast(R.string.common_hint_device_exception);
            return;
        }
        if (!deviceModel.matchesKey("market")){
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mRadioGroup.check(position == 0 ? R.id.me : R.id.more);
                }
            });
            mRadioGroup.setOnCheckedChangeListener((group, checkId)->switchPage(group, checkId));
        }
        // The adapter receives one page or two, using the same market check that chose the radio
        // group's visibility.
        mViewPager.setAdapter(new FaceFragmentAdapter(getChildFragmentManager(), createPages(deviceModel.matchesKey("market"))));
    }
}
