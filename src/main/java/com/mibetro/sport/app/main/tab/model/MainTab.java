package com.mibetro.sport.app.main.tab.model;

import com.mibetro.sport.R;
import com.mibetro.sport.data.homepage.DataFragment;
import com.mibetro.sport.home.page.DeviceHomeFragment;
import com.mibetro.sport.mine.page.MineFragment;

/**
 * The main screen's tabs in their tab bar order: the index is the tab's position.
 */
public enum MainTab {
    Data(0, R.string.main_tab_data, R.drawable.selector_main_data, DataFragment.class),
    DeivceHome(1, R.string.main_tab_device, R.drawable.selector_main_device, DeviceHomeFragment.class),
    Me(2, R.string.main_tab_me, R.drawable.selector_main_me, MineFragment.class);

    private final int index;
    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int index, int resName, int resIcon, Class<?> clz) {
        this.index = index;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    /** The tab at that position, or null for an index that no tab has. */
    public static MainTab getMainTab(int index) {
        for (MainTab tab : values()) {
            if (tab.index == index) {
                return tab;
            }
        }
        return null;
    }

    public int getIndex() {
        return index;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
