/*
 * Keeps a two-button radio group and a ViewPager on the same page in both directions: checking a
 * button selects page 0 or 1, and selecting a page checks the radio button at that index. Each
 * side mutes its own listener while it changes the other, so a change does not bounce back.
 */
package com.mibetro.sport.common.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.mibetro.sport.R;

public class TopTwoTabView extends FrameLayout implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;

    protected TopTwoTabView(Context context) {
        super(context);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.top_two_radio_left:
                if (viewPager != null) {
                    // The listener is removed around setCurrentItem so the resulting
                    // onPageSelected does not re-check the radio button.
                    viewPager.removeOnPageChangeListener(this);
                    viewPager.setCurrentItem(0);
                    viewPager.addOnPageChangeListener(this);
                }
                break;
            case R.id.top_two_radio_right:
                if (viewPager != null) {
                    viewPager.removeOnPageChangeListener(this);
                    viewPager.setCurrentItem(1);
                    viewPager.addOnPageChangeListener(this);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page position is used as the child index, so the group needs one radio button per
        // page, in page order.
        radioGroup.setOnCheckedChangeListener(null);
        ((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only the page-change listener is registered here.
     */
    public void setUpViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }
}
