/*
 * Operations the main screen exposes for moving between MainTab pages and setting the Me tab icon.
 */
package com.mibetro.sport.app.main.tabbar;

import com.mibetro.sport.app.main.tab.model.MainTab;

public interface MainTabNavigator {

    void setMeTabIcon(String imgUrl);

    void selectTabAt(int tabIndex);

    void selectTab(MainTab tab);

    MainTab getCurrentTab();

    String getFragmentTag(MainTab tab);

}
