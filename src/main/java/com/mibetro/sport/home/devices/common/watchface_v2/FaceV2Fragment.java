/*
 * Hosts the three-tab watch face screen: a ViewPager holding the me, market and DIY face
 * fragments, kept in step with a radio group. Swiping a page checks the matching radio button, and
 * checking a button moves the pager. TAB_IDS gives the order the two sides share. When there is no
 * current device, the screen only shows a toast and leaves the pager without an adapter.
 */
package com.mibetro.sport.home.devices.common.watchface_v2;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.device.manager.DeviceManager;
import log.Logger;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.home.devices.common.watchface.FaceFragmentAdapter;
import com.mibetro.sport.home.devices.common.watchface.FaceMarketFragment;

import java.util.ArrayList;

public class FaceV2Fragment extends BaseTitleBarFragment {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;

    /**
     * This order must match createTabFragments, because a page position and a radio id are linked
     * only by array index.
     */
    private static final int[] TAB_IDS = new int[]{R.id.me, R.id.more, R.id.diy};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_v2;
    }

    @Override
    protected void initView(View view) {
        setTitleRes(R.string.device_clock_dial_management);
        // The early return leaves both the radio group and the pager without listeners, and leaves
        // the pager without an adapter.
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            Logger.log("FaceFragment", "deviceModel null");
            showToast(R.string.common_hint_device_exception);
            return;
        }
        mRadioGroup.setVisibility(View.VISIBLE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires onTabChecked, which sets the pager to the page it
                // is already showing.
                mRadioGroup.check(TAB_IDS[position]);
            }
        });
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        // A limit of 2 keeps all three tab fragments alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FaceFragmentAdapter(getChildFragmentManager(), createTabFragments()));
    }

    @Override
    protected boolean isTitleBarTransparent() {
        return false;
    }

    private ArrayList<Fragment> createTabFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new FaceMeV2Fragment());
        list.add(new FaceMarketFragment());
        list.add(new FaceDiyFragment());
        return list;
    }

    private void onTabChecked(RadioGroup parent, int checkedId) {
        // A checked id that is not in TAB_IDS leaves the current page unchanged.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                mViewPager.setCurrentItem(i);
            }
        }
    }
}
