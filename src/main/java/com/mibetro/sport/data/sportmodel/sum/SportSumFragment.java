/*
 * Hosts the week, month, year and all summary pages, chosen by page index, and adds below them a
 * section of its own: a unit mark, an overview child fragment and a personal-best list. Whenever
 * the base class reports a newly selected entry through updateChildData, the mark text and the
 * overview fragment are refreshed from that entry. For timeScale 3 in the current year, the
 * personal bests are also fetched over the network. The response arrives on the main thread, is
 * dropped if the view is destroyed, and is otherwise handed to PersonalBestPageAdapter. Tapping a
 * row reads the local sport record and opens SportFragment with it. dataSubscription holds the
 * single pending request and is disposed on reload and in onDestroy.
 */
package com.mibetro.sport.data.sportmodel.sum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.fitness.api.MaiApiRequests;
import app.weight.model.UserWeightRecord;

import com.mibetro.sport.R;
import com.mibetro.sport.common.db.table.fitness.SportItemRM;
import com.mibetro.sport.core.api.model.MaiCommonResult;
import com.mibetro.sport.core.api.model.fitness.SportViewModel;
import com.mibetro.sport.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.mibetro.sport.data.sportmodel.SportFragment;
import com.mibetro.sport.data.sportmodel.sum.overview.BaseSportSumOverViewFragment;
import com.mibetro.sport.data.sportmodel.sum.overview.SportAllOverViewFragment;
import com.mibetro.sport.data.sportmodel.sum.overview.SportCommonOverViewFragment;
import com.xiaomi.common.util.DateUtil;

import fitness.report.dto.TimedEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.joda.time.LocalDate;

import log.Logger;

public class SportSumFragment extends BasicSportSumFragment<BaseSportSumFragment> {

    /**
     * Bound by SportSumFragment_ViewBinding; initView appends the inflated summary section into
     * it.
     */
    @BindView(R.id.sport_sum_content)
    LinearLayout basicContent;

    private LinearLayout overViewContainer;

    /**
     * 标识container
     */
    private View markContainer;

    /**
     * 标识左侧
     */
    private TextView markLeftText;

    /**
     * 最佳成绩
     */
    private RecyclerView bestRecycler;

    private PersonalBestPageAdapter personalBestAdapter;

    private Disposable dataSubscription;

    /**
     * The overview child shown last, so the next showOverViewFragment call can reset and hide it.
     */
    private BaseSportSumOverViewFragment overViewFragment;

    /**
     * 创建运动汇总的概述 Fragment
     */
    private BaseSportSumOverViewFragment createOverViewFragment() {
        // getOverViewFragmentTag applies the same sportType test, so the fragment found under a
        // tag is of the class created for it.
        if (sportType == 6) {
            return new SportAllOverViewFragment();
        }
        return new SportCommonOverViewFragment();
    }
    
    private String getOverViewFragmentTag() {
        if (sportType == 6) {
            return "SportAllOverView";
        }
        return "SportCommonOverView";
    }

    @Override
    protected String getFragmentTag(int page) {
        // Page 0 is week, 1 is month, 2 is year, and any other index falls to the all page;
        // getFragmentClass must keep the same mapping so that each tag names its own class.
        if (page == 1) {
            return "SportSumMonthFragment";
        } else if (page == 0) {
            return "SportSumWeekFragment";
        } else if (page == 2) {
            return "SportSumYearFragment";
        } else {
            return "SportSumAllFragment";
        }
    }

    @Override
    protected Class getFragmentClass(int page) {
        if (page == 1) {
            return SportSumMonthFragment.class;
        } else if (page == 0) {
            return SportSumWeekFragment.class;
        } else if (page == 2) {
            return SportSumYearFragment.class;
        } else {
            return SportSumAllFragment.class;
        }
    }

    private void updateMarkView(TimedEntity sportSumEntry) {
        if (sportSumEntry == null) {
            markContainer.setVisibility(View.GONE);
            return;
        }

        // The cast throws unless a UserWeightRecord is passed in. Type 1 labels the mark with the
        // times unit, 2 with distance and 3 with kcal; any other type hides the mark.
        UserWeightRecord entry = (UserWeightRecord) sportSumEntry;
        int type = entry.type;
        switch (type) {
            case 1:
                markContainer.setVisibility(View.VISIBLE);
                String unit = getString(R.string.unit_Times);
                markLeftText.setText(unit);
                break;
            case 2:
                markContainer.setVisibility(View.VISIBLE);
                markLeftText.setText(getString(R.string.distance));
                break;
            case 3:
                markContainer.setVisibility(View.VISIBLE);
                markLeftText.setText(getString(R.string.unit_sport_sum_kcal));
                break;
            default:
                markContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void openSportDetail(View view, String did, Long startTs, int type) {
        Bundle bundle = new Bundle();
        // A tapped row only carries the device id, start time and type, so the full record is read
        // back to fill every argument SportFragment receives.
        SportItemRM sportItemRM = SportItemRM.querySportItem(did, startTs, type);
        bundle.putString("did", sportItemRM.getDid());
        bundle.putLong("startTs", sportItemRM.getStartTs());
        bundle.putInt("sport_type", sportItemRM.getType());
        bundle.putLong("sport_item_id", sportItemRM.getId());
        bundle.putString("keyDataItem", sportItemRM.getKeyDataItem());

        openPage(SportFragment.class, bundle);
    }

    /**
     * 概述回调
     */
    private void onOverViewResult(MaiCommonResult result) throws Exception {
        // The answer is asynchronous and may land after the view is gone, when the recycler and
        // adapter must not be touched.
        if (isViewDestroyed()) {
            return;
        }
        // A failed or empty response leaves the list as it was; a successful one is also kept in
        // overViewResponse.
        if (result != null && result.isSuccess()) {
            Object resultBodyObject = result.resultBodyObject;
            if (resultBodyObject != null) {
                overViewResponse = (SportViewModel.SportOverViewResponse) resultBodyObject;
                bindPersonalBest(overViewResponse);
            }
        }
    }

    private SportViewModel.SportOverViewResponse overViewResponse;

    /**
     * 加载概述
     */
    private void loadOverView() {
        // Each call disposes the previous request before replacing dataSubscription, so
        // onDestroy only has the latest one to dispose.
        // The answer comes on the request's dispatcher thread; the list is bound on the main one.
        if (dataSubscription != null && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
        dataSubscription = MaiApiRequests.fetchSportOverViewBest(sportType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    SportSumFragment.this.onOverViewResult(result);
                }, throwable -> {
                    Logger.error("SportSumFragment", throwable);
                });
    }

    private void showOverViewFragment(UserWeightRecord entry, String tag) {
        // One transaction both hides the previous overview and adds or shows the requested one, so
        // the two swap together.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (overViewFragment != null) {
            // The outgoing fragment is reset before it is hidden, even when the same tag finds it
            // again to be shown next.
            overViewFragment.reset();
            transaction.hide(overViewFragment);
        }

        BaseSportSumOverViewFragment fragment = (BaseSportSumOverViewFragment) getChildFragmentManager().findFragmentByTag(tag);
        // A fragment is created only once per tag; after that the child manager returns it, and it
        // just receives the new summary.
        if (fragment == null) {
            try {
                fragment = createOverViewFragment();
                fragment.setSummary(entry);
                transaction.add(R.id.over_view_container, fragment, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commitAllowingStateLoss lets the swap go through even after the host's state was
            // saved, where commit would throw; the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(fragment);
            fragment.setSummary(entry);
            transaction.commitAllowingStateLoss();
        }
        overViewFragment = fragment;
    }


    private void bindPersonalBest(SportViewModel.SportOverViewResponse response) {
        // The list is shown only when the response carries personal bests.
        if (response != null && response.personalbest != null) {
            bestRecycler.setVisibility(View.VISIBLE);
            personalBestAdapter.setPersonalBest(response.personalbest, sportType);
        } else {
            bestRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateChildData(TimedEntity child, LocalDate pivotDay, int timeScale) {
        updateMarkView(child);
        // With no selected entry the overview is hidden; otherwise the tag chosen by sportType
        // picks the child to show.
        if (child == null) {
            overViewContainer.setVisibility(View.GONE);
        } else {
            overViewContainer.setVisibility(View.VISIBLE);
            showOverViewFragment((UserWeightRecord) child, getOverViewFragmentTag());
        }
        // Personal bests load only for timeScale 3 with an entry whose pivot day lies in the
        // current year; a pivot day in an earlier year, for example, hides the list instead of
        // fetching it.
        if (timeScale == 3 && child != null && DateUtil.isSameYear(pivotDay, LocalDate.now())) {
            loadOverView();
        } else {
            bestRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without a parent and then added to basicContent, so basicContent must already
        // be bound when this runs.
        View rootView = inflater.inflate(R.layout.fragment_sport_sum, null, false);

        markContainer = rootView.findViewById(R.id.mark_container);
        markLeftText = rootView.findViewById(R.id.mark_left);
        overViewContainer = rootView.findViewById(R.id.over_view_container);
        bestRecycler = rootView.findViewById(R.id.best);
        basicContent.addView(rootView);

        bestRecycler.setLayoutManager(new FullyLinearLayoutManager(activity));
        // Row taps reach openSportDetail through the ItemClickListener.
        personalBestAdapter = new PersonalBestPageAdapter(this::openSportDetail);
        bestRecycler.setAdapter(personalBestAdapter);
        // Item animations are turned off because the adapter refreshes the whole list on each
        // response.
        bestRecycler.setItemAnimator(null);
        bestRecycler.setHasFixedSize(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here drops a request still in flight, so its result does not arrive after the
        // fragment is gone.
        if (dataSubscription != null && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
    }
}
