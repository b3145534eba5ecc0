/*
 * Hosts the sleep pages under the shared basic-sport container. It maps a page position to a day,
 * week, month or year fragment class and a matching tag, and adds the sleep content layout into
 * the bound container.
 */
package com.mibetro.sport.data.sportbasic.sleep;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;

import org.joda.time.LocalDate;

public class SleepFragment extends BasicSportFragment<BaseSleepFragment> {

    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;

    @Override
    protected void updateSummary(TimedEntity timedEntity, LocalDate date, int range) {
    }

    @Override
    protected Class getFragmentClass(int position) {
        if (position == 2) {
            return SleepMonthFragment.class;
        } else if (position == 1) {
            return SleepWeekFragment.class;
        } else if (position == 3) {
            return SleepYearFragment.class;
        }
        return SleepDayFragment.class;
    }

    @Override
    protected String getFragmentTag(int position) {

        if (position == 2) {
            return "SleepMonthFragment";
        } else if (position == 1) {
            return "SleepWeekFragment";
        } else if (position == 3) {
            return "SleepYearFragment";
        }
        return "SleepDayFragment";

    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        // Inflated without a parent, so addView below sets the layout params the container uses.
        View layout = LayoutInflater.from(activity).inflate(R.layout.fragment_sleep_content, null, false);

        basicContent.addView(layout);

    }
}
