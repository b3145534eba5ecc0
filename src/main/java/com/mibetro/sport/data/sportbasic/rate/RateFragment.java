/*
 * Hosts the heart-rate screen and picks which child fragment to show for a period type. Both
 * getFragmentClass and getFragmentTag map 3, 2 and 1 to the year, month and week fragments, and
 * any other value to the day fragment. initView adds the heart-rate content layout into the base
 * layout's container.
 */
package com.mibetro.sport.data.sportbasic.rate;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;

import io.reactivex.disposables.CompositeDisposable;

import org.joda.time.LocalDate;

public class RateFragment extends BasicSportFragment<BaseRateFragment> {
    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Any periodType other than 1, 2 or 3 falls back to the day fragment, including 0 and negative
     * values.
     */
    @Override
    protected Class getFragmentClass(int periodType) {
        if(periodType == 3) {
            return RateYearFragment.class;
        } else if (periodType == 2) {
            return RateMonthFragment.class;
        } else if (periodType == 1) {
            return RateWeekFragment.class;
        }
        return RateDayFragment.class;
    }

    /**
     * Left empty; the child fragments fill in their own summary values.
     */
    @Override
    protected void updateSummary(TimedEntity report, LocalDate date, int periodType) {
    }

    /**
     * Must stay in step with getFragmentClass. For example, unit 2 gives the tag
     * "RateMonthFragment" for the class RateMonthFragment.
     */
    @Override
    protected String getFragmentTag(int unit) {
        if(unit == 3) {
            return "RateYearFragment";
        } else if (unit == 2) {
            return "RateMonthFragment";
        } else if (unit == 1) {
            return "RateWeekFragment";
        }
        return "RateDayFragment";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Inflated without a parent, so the root's layout_ attributes are not applied; addView
        // then gives it the container's default layout params.
        View sportBasicView = LayoutInflater.from(activity).inflate(R.layout.fragment_rate_content, null, false);
        basicContent.addView(sportBasicView);

        sportBasicView.findViewById(R.id.img_left);
        sportBasicView.findViewById(R.id.txt_header_title);
        sportBasicView.findViewById(R.id.img_right);
    }

    @Override
    public void onDestroy() {
        // The null check and reset let a second onDestroy pass without disposing again.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }
}
