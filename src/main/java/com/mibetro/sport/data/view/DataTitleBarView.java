/*
 * Wraps a four-tab StatusTableLayout used to pick a time range. The constructor inflates the
 * layout into this view, and onFinishInflate looks up the tab bar and its four tabs. The remaining
 * methods either pass position and listener calls through to the tab bar or relabel the tabs.
 */
package com.mibetro.sport.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mibetro.sport.R;

public class DataTitleBarView extends LinearLayout {
    public StatusTableLayout tabLayout;
    private StatusTextView firstTab;
    private StatusTextView secondTab;
    private StatusTextView thirdTab;
    private StatusTextView fourthTab;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = findViewById(R.id.tl_container);
        firstTab = findViewById(R.id.tl_1);
        secondTab = findViewById(R.id.tl_2);
        thirdTab = findViewById(R.id.tl_3);
        fourthTab = findViewById(R.id.tl_4);
    }

    public DataTitleBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.layout_data_title_bar, this);
    }

    public int getPosition() {
        // Reads the tab bar's current index directly; DateSelectTitleBarView treats 0 to 3 as day,
        // week, month and year.
        return tabLayout.currentTab;
    }

    public void setType(int type){
        // Type 0 labels the tabs day, week, month and year, while type 1 shifts them to week,
        // month, year and all; any other type leaves the labels unchanged.
        if(type == 0){
            firstTab.setText(R.string.common_date_day);
            secondTab.setText(R.string.common_date_week);
            thirdTab.setText(R.string.common_date_month);
            fourthTab.setText(R.string.common_date_year);
        }else if(type == 1){
            firstTab.setText(R.string.common_date_week);
            secondTab.setText(R.string.common_date_month);
            thirdTab.setText(R.string.common_date_year);
            fourthTab.setText(R.string.common_date_all);
        }
        invalidate();
    }

    public void setOnTabSelectListener(StatusTableLayout.OnTabSelectListener listener) {
        tabLayout.setOnTabSelectListener(listener);
    }

    public void setPosition(int position) {
        tabLayout.setCurrentTab(position);
    }

}
