/*
 * Builds a TabLayout tab for every MainTab value and keeps one fragment per tab in
 * R.id.main_content_container, showing the selected one and hiding the rest rather than removing
 * them. Selecting a tab, by the user or through selectTab or selectTabAt, reaches onTabSelected.
 * That method switches the fragment, records currentTab, then passes the tab to the TabFilter.
 * Fragments are found by a tag built from the tab index, so ones the FragmentManager restores
 * after recreation are reused rather than duplicated. The Me tab icon can later be loaded from a
 * URL once its view has a width.
 */
package com.mibetro.sport.app.main.tabbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.binding.TabFilter;
import app.util.GlideHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.main.tab.model.MainTab;
import com.mibetro.sport.common.base.ui.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class MainTabController implements MainTabNavigator, TabLayout.OnTabSelectedListener {

    private TabFilter listener;
    private boolean selectionHandled = false;
    /**
     * Fragment currently shown; it is null until the first switch, which tells switchFragment to
     * sweep restored fragments.
     */
    private BaseFragment currentFragment = null;
    private MainTab currentTab = MainTab.Data;
    private TabLayout tabLayout;
    private FragmentActivity activity;

    public MainTabController(FragmentActivity activity,
                             TabLayout tabLayout,
                             TabFilter listener){
        this.activity = activity;
        this.tabLayout = tabLayout;
        this.listener = listener;
        setupTabs(activity, tabLayout);
    }

    private View createTabView(Context context, MainTab tab){
        View view = LayoutInflater.from(context).inflate(R.layout.main_tab_indicator, null);
        ImageView icon = ( ImageView) view.findViewById(R.id.tab_item_imgv);
        TextView textView = view.findViewById(R.id.tab_item_tv);
        icon.setImageResource(tab.getResIcon());
        textView.setText(tab.getResName());
        return view;
    }

    private void loadTabIcon(ImageView icon, String imgUrl){
        // A width of zero means the icon has not been laid out yet, so loading waits for a layout
        // pass that gives it a size.
        if (icon.getWidth() == 0) {
            // 等待布局完成后再加载图片
            icon.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (icon.getWidth() == 0) {
                                return;
                            }
                            // The listener removes itself before the first load, so later layout
                            // passes do not load the image again.
                            icon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            GlideHelper.loadCenterCrop(icon, imgUrl, R.drawable.selector_main_me);
                        }
                    });
        } else {
            GlideHelper.loadCenterCrop(icon, imgUrl, R.drawable.selector_main_me);
        }
    }

    /**
     * TabLayout positions come from this index, which matches a tab's position only while MainTab
     * indices follow the values() order used by setupTabs.
     */
    private int getTabIndex(MainTab tab){
        return tab.getIndex();
    }

    private TabLayout.Tab createTab(FragmentActivity activity, MainTab tab){
        TabLayout.Tab mTab = tabLayout.newTab();
        mTab.setTag(tab);
        mTab.setCustomView(createTabView(activity, tab));
        return mTab;
    }

    private void setupTabs(FragmentActivity activity, TabLayout tabLayout){
        for (MainTab tab : MainTab.values()){
            TabLayout.Tab mTab = createTab(activity, tab);
            if (mTab == null) continue;
            tabLayout.addTab(mTab);
        }

        // The first fragment is shown directly, and the listener is added only afterwards, so
        // adding the tabs does not go through onTabSelected.
        switchFragment(MainTab.Data);
        tabLayout.addOnTabSelectedListener(this);
    }

    private void switchFragment(MainTab tab){
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = (BaseFragment)activity.getSupportFragmentManager().findFragmentByTag(getFragmentTag(tab));
        // With no current fragment, every fragment restored under another tab's tag is hidden, so
        // only the target ends up visible.
        if (currentFragment != null){
            transaction.hide(currentFragment);
        } else {
            for (MainTab other : MainTab.values()) {
                BaseFragment restored = (BaseFragment)activity.getSupportFragmentManager().findFragmentByTag(getFragmentTag(other));
                if (restored != null && other != tab) {
                    transaction.hide(restored);
                }
            }
        }

        // A missing fragment is created from the tab's class and added under its tag; if creation
        // fails, the stack trace is printed and nothing is added.
        if (fragment == null){
            try {
                fragment = (BaseFragment)tab.getClz().newInstance();
                transaction.add(R.id.main_content_container, fragment, getFragmentTag(tab));
            } catch (IllegalAccessException | InstantiationException | NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
        }

        // commitAllowingStateLoss lets the switch go ahead even after the activity has saved its
        // state, at the risk of the change being lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public void setMeTabIcon(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;
        int index = getTabIndex(MainTab.Me);
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        View customView = tab.getCustomView();

        if (customView != null) {
            ImageView icon = customView.findViewById(R.id.tab_item_imgv);
            if (icon == null){
                return;
            }
            loadTabIcon(icon, imgUrl);
        }
    }

    @Override
    public void selectTabAt(int tabIndex) {
        selectTab(MainTab.getMainTab(tabIndex));
    }

    @Override
    public void selectTab(MainTab tab) {
        if (tab == null || tabLayout == null) return;
        // Throws if no tab sits at that index. select() fires onTabSelected through this listener
        // unless the tab is already selected, in which case the empty onTabReselected runs.
        Objects.requireNonNull(tabLayout.getTabAt(getTabIndex(tab))).select();
    }

    @Override
    public MainTab getCurrentTab() {
        return currentTab;
    }

    @Override
    public String getFragmentTag(MainTab tab) {
        // The tag is the decimal index, so index 2 gives "2".
        return "" + tab.getIndex();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainTab mTab = (MainTab) tab.getTag();
        switchFragment(mTab);
        currentTab = mTab;

        if (listener != null) {
            selectionHandled = listener.accept(mTab);
        }

        if (selectionHandled){
            selectionHandled = false;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
