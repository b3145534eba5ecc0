/*
 * Activity host screen: it maps tab positions to day, week, month and year child fragments, adds
 * the activity content layout below the base screen, and forwards activity results to the shown
 * child.
 */
package com.mibetro.sport.data.sportbasic.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;

import fitness.report.dto.TimedEntity;

import org.joda.time.LocalDate;

public class ActivityFragment extends BasicSportFragment<BaseActivityFragment> {

    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;

    /**
     * Positions 1, 2 and 3 give week, month and year; any other value, including 0, gives the day
     * view.
     */
    @Override
    protected Class getFragmentClass(int position) {
        if (position == 2) {
            return ActivityMonthFragment.class;
        } else if (position == 1) {
            return ActivityWeekFragment.class;
        } else if (position == 3) {
            return ActivityYearFragment.class;
        }
        return ActivityDayFragment.class;
    }

    /**
     * Follows the same mapping as getFragmentClass; each tag is the class's simple name and is
     * unique per tab, as findFragmentByTag needs.
     */
    @Override
    protected String getFragmentTag(int position) {
        if (position == 2) {
            return "ActivityMonthFragment";
        } else if (position == 1) {
            return "ActivityWeekFragment";
        } else if (position == 3) {
            return "ActivityYearFragment";
        }
        return "ActivityDayFragment";
    }

    @Override
    protected void initView(View rootView) {
        // super.initView runs first, so the arguments are read and the first child is shown before
        // the content is added.
        super.initView(rootView);
        // Inflated with no parent, so the content root's layout params from XML are not applied;
        // the view is then appended to basicContent.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_activity_content, null, false);
        basicContent.addView(view);

    }

    /**
     * Left empty, so this screen shows no summary.
     */
    @Override
    protected void updateSummary(TimedEntity summary, LocalDate localDate, int periodType) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Forwarded only to the shown child; hidden children do not receive it.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
