/*
 * Hosts one child chart fragment per tab of a date title bar and keeps those children in step with
 * the chosen date. initView reads the arguments, configures the bar, then shows the child for the
 * start tab. Tab clicks go through showSportFragment, which hides the current child and shows or
 * creates the new one, passing it the selected date and the device id. Children report chart picks
 * back through onDataSelected, which resolves a date, stores it on the current child, updates the
 * summary and moves the bar. currentFragment is the one child shown at a time.
 */
package com.mibetro.sport.data.sportbasic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;
import com.mibetro.sport.data.view.DateSelectTitleBarView;
import com.mibetro.sport.data.view.StatusTableLayout;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerEntryGroup;

import fitness.report.dto.TimedEntity;

import org.joda.time.LocalDate;

public abstract class BasicSportFragment<T extends DataBaseSportFragment> extends BaseTitleBarFragment implements DataBaseSportFragment.DataSelectListener {

    /**
     * Nullable: when absent, getSelectedDate falls back to today and setupDateBar does nothing.
     */
    @Nullable
    @BindView(R.id.date_select_view)
    protected DateSelectTitleBarView dateSelectTitleBarView;

    /**
     * The child now shown; null until the first showSportFragment call.
     */
    protected T currentFragment;

    protected String deviceId;
    protected int sportType;

    /**
     * Subclasses map a tab position to the child class to create; it is instantiated by
     * reflection, so it needs a public no-argument constructor.
     */
    protected abstract Class getFragmentClass(int tabPosition);

    /**
     * The tag must be unique per tab, since it is how an already added child is found again
     * instead of being created twice.
     */
    protected abstract String getFragmentTag(int tabPosition);

    /**
     * Arguments carry the bar's current date under "local_date" and the device id under "did"; an
     * existing child also gets the date set directly, because it is shown again rather than
     * recreated.
     */
    protected Bundle buildArguments(T detailFragment) {
        LocalDate date = getSelectedDate();
        if (detailFragment != null)
            detailFragment.selectedDate = date;
        Bundle bundle = new Bundle();
        bundle.putSerializable("local_date", date);
        bundle.putString("did", deviceId);
        return bundle;
    }

    protected LocalDate resolveSelectedDate(RecyclerEntryGroup chartData, TimedEntity timeSelected, int periodType) {
        LocalDate date = null;
        // Entries win over timeSelected, which wins over today. Example: 7 entries give index 3,
        // the exact middle; 6 entries also give index 3, the upper of the two middle ones. With
        // period type 1 the picked date is moved to the start of its week.
        if (chartData != null && chartData.entries != null && chartData.entries.size() > 0) {
            // The entry in the middle of the visible chart range decides the date
            int mid = chartData.entries.size() / 2;
            RecyclerBarEntry entry = (RecyclerBarEntry) chartData.entries.get(mid);
            date = entry.date;
            if (periodType == 1) {
                date = DateUtil.startOfWeek(date);
            }
        } else if (timeSelected != null) {
            date = DateUtil.toLocalDateFromSeconds(timeSelected.getTime());
        } else {
            date = LocalDate.now();
        }
        return date;
    }

    protected LocalDate getSelectedDate() {
        if (dateSelectTitleBarView != null) {
            return dateSelectTitleBarView.getPosDate();
        }
        return LocalDate.now();
    }

    protected void initFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        // Defaults are tab 0 and sport type 6 when the keys are absent; deviceId and sportType are
        // set here because setupDateBar and buildArguments read them next.
        int tabPosition = arguments.getInt("position", 0);
        LocalDate localDate = (LocalDate) arguments.getSerializable("local_date");
        deviceId = arguments.getString("did");
        sportType = arguments.getInt("sport_type", 6);
        setTitleRes(SportTypeUtils.getTypeNameRes(sportType));

        // The bar is configured with the passed date before the first child is shown, because
        // buildArguments takes the child's date from the bar.
        setupDateBar(tabPosition, localDate);

        showSportFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
    }


    protected void setupDateBar(final int tabPosition, LocalDate localDate) {
        if (dateSelectTitleBarView != null) {
            dateSelectTitleBarView.setSelectBarType(0);
            dateSelectTitleBarView.setSummaryType(sportType);
            // Each tab selection swaps in that tab's child; reselecting the current tab does
            // nothing.
            dateSelectTitleBarView.setTabPositionAndListener(tabPosition, new StatusTableLayout.OnTabSelectListener() {
                @Override
                public void onTabSelected(int position) {
                    showSportFragment(getFragmentClass(position), getFragmentTag(position));
                }

                @Override
                public void onTabReselected(int position) {

                }
            });
            // A null date leaves whatever date the bar already holds.
            if (localDate != null) {
                dateSelectTitleBarView.setLocalDate(localDate);
            }
        }
    }


    /**
     * Routes the child's chart selections to onDataSelected; it is called only for newly created
     * children, since existing ones keep their listener.
     */
    protected void attachListener(T fragment) {
        fragment.setDataListener(this);
    }

    public void showSportFragment(Class clazz, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Unchecked cast: the tag lookup returns whatever fragment holds that tag.
        T detailFragment = (T) getChildFragmentManager().findFragmentByTag(tag);
        // Built before the current child is touched, so an existing target child gets the bar's
        // date.
        Bundle arguments = buildArguments(detailFragment);
        // The outgoing child loses its selected date and any chart gesture in progress before it
        // is hidden.
        if (currentFragment != null) {
            currentFragment.selectedDate = null;
            currentFragment.cancelGesture();
            transaction.hide(currentFragment);
            if (currentFragment == detailFragment) {
                // The same tab (an arrow moved its period): a hide and a show in one transaction
                // cancel out, so the hide goes through first and the show reloads the child at its
                // new date.
                transaction.commitNowAllowingStateLoss();
                transaction = getChildFragmentManager().beginTransaction();
            }
        }
        if (detailFragment == null) {
            // Reflection failures are only printed; detailFragment then stays null and nothing is
            // added.
            try {
                detailFragment = (T) clazz.newInstance();
                // Added under its tag so the next findFragmentByTag for this tab reuses it.
                transaction.add(R.id.container, detailFragment, tag);
                detailFragment.setArguments(arguments);
                attachListener(detailFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
            // Allowing state loss lets the commit go through after the host has saved its state
            // instead of throwing; the change may then be lost if state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            detailFragment.setArguments(arguments);
            transaction.show(detailFragment);
            transaction.commitAllowingStateLoss();
        }
        currentFragment = detailFragment;
    }


    @Override
    protected void initView(View rootView) {
        // Arguments are applied first, which also shows the first child; the title bar is styled
        // afterwards.
        initFromArguments(getArguments());

        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.common_page_bg_color));
        getTitleBarView().setDividerVisible(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_basic;
    }

    /**
     * Called on each chart selection with the resolved date and the period type the child
     * reported.
     */
    protected abstract void updateSummary(TimedEntity summary, LocalDate localDate, int periodType);

    /**
     * Invoked by the current child through the listener set in attachListener.
     */
    @Override
    public void onDataSelected(RecyclerEntryGroup chartData, TimedEntity timeSelected, int periodType) {
        LocalDate nearestDate = resolveSelectedDate(chartData, timeSelected, periodType);
        // Kept on the child so its getDate returns the picked date rather than its default.
        currentFragment.selectedDate = nearestDate;
        updateSummary(timeSelected, nearestDate, periodType);
        if (dateSelectTitleBarView != null) {
            dateSelectTitleBarView.setLocalDate(nearestDate);
        }
    }
}
