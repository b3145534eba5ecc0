/*
 * Hosts the SpO2 screen and picks the child fragment class and tag for a period type: 3 gives
 * year, 2 month, 1 week, and any other value day. initView inflates the SpO2 content layout and
 * appends it to basicContent, which the ButterKnife binding fills. A CompositeDisposable is held
 * for the fragment's lifetime and disposed in onDestroy.
 */
package com.mibetro.sport.data.sportbasic.spo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import fitness.report.dto.TimedEntity;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportbasic.BasicSportFragment;

import io.reactivex.disposables.CompositeDisposable;

import org.joda.time.LocalDate;

public class Spo2Fragment extends BasicSportFragment<BaseSpo2Fragment> {
    @BindView(R.id.sport_basic_content)
    LinearLayout basicContent;

    @Override
    protected Class getFragmentClass(int fragmentType) {
        // Any type other than 1, 2 or 3, including negative values, falls through to the day
        // fragment.
        if (fragmentType == 3) {
            return Spo2YearFragment.class;
        } else if (fragmentType == 2) {
            return Spo2MonthFragment.class;
        } else if (fragmentType == 1) {
            return Spo2WeekFragment.class;
        } else
            return Spo2DayFragment.class;
    }

    @Override
    protected String getFragmentTag(int fragmentType) {
        // Tags follow the same type mapping as getFragmentClass, so each class always gets its own
        // tag.
        if (fragmentType == 3) {
            return "Spo2YearFragment";
        } else if (fragmentType == 2) {
            return "Spo2MonthFragment";
        } else if (fragmentType == 1) {
            return "Spo2WeekFragment";
        } else
            return "Spo2DayFragment";
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The view is inflated without a parent and then attached by addView, so the layout is not
        // added twice.
        View mSportContent = LayoutInflater.from(activity).inflate(R.layout.fragment_spo2_content, null, false);
        basicContent.addView(mSportContent);
        mSportContent.findViewById(R.id.img_left);
        mSportContent.findViewById(R.id.txt_header_title);
        mSportContent.findViewById(R.id.img_right);
    }


    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public void onDestroy() {
        // The field is nulled after disposal, so a second onDestroy skips this block.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }


    @Override
    protected void updateSummary(TimedEntity record, LocalDate date, int timeUnit) {

    }
}
